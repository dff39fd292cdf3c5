package com.renrizo.candylink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Open-screen ad. No ad network is named by the code, so the ad is a plain full-screen
 * placeholder; after it has shown, the game's MainActivity opens.
 */
public class FullscreenActivity_baidu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyAdView.placeholder(this));
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(FullscreenActivity_baidu.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}, 3000);
	}
}
