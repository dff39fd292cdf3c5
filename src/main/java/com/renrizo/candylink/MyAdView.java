package com.renrizo.candylink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The game's ads. The code names no ad network, so the ads are plain stand-ins: a placeholder
 * banner at the bottom of the activity and a placeholder interstitial that the user closes.
 */
public class MyAdView {

	private static MyAdView instance;
	private Activity activity;

	private MyAdView(Activity activity) {
		this.activity = activity;
		activity.addContentView(placeholder(activity), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 120, Gravity.BOTTOM));
	}

	/**
	 * A placeholder ad: "AD" on orange.
	 */
	static TextView placeholder(Context context) {
		TextView ad = new TextView(context);
		ad.setText("AD");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(230, 126, 34));
		return ad;
	}

	/**
	 * The one MyAdView of the activity on top; made, with its banner, on the first call from it.
	 */
	public static MyAdView getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new MyAdView(activity);
		}
		return instance;
	}

	/**
	 * Shows the interstitial.
	 */
	public void ShowChaPing() {
		new AlertDialog.Builder(activity).setMessage("AD").setPositiveButton("Close", null).show();
	}
}
