package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the cocos2d-x engine's activity: the engine and its native game are not rebuilt.
 * It keeps the context for getContext() and shows a placeholder where the game's view would be.
 */
public class Cocos2dxActivity extends Activity {

	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		TextView game = new TextView(this);
		game.setText("cocos2d-x game");
		game.setGravity(Gravity.CENTER);
		game.setTextColor(Color.WHITE);
		game.setBackgroundColor(Color.rgb(44, 62, 80));
		setContentView(game);
	}
}
