package com.renrizo.candylink;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Open-screen ad. No ad network is named by the code, so the ad is a plain full-screen
 * placeholder; after it has shown, the game's MainActivity opens.
 */
public class FullscreenActivity_baidu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		TextView ad = new TextView(this);
		ad.setText("AD");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(230, 126, 34));
		setContentView(ad);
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
