package com.doding.base.utils;

/**
 * Stand-in for the doding library's text helper.
 */
public class DecoderTools {

	/**
	 * The text without spaces, tabs, carriage returns and newlines; "" for null.
	 */
	public static String replaceBlank(String text) {
		return text == null ? "" : text.replaceAll("[ \t\r\n]", "");
	}
}
