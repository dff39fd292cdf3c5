package com.renrizo.candylink;

/**
 * The second network's open-screen ad: the same placeholder as FullscreenActivity_baidu.
 */
public class FullscreenActivity_gdt extends FullscreenActivity_baidu {
}
