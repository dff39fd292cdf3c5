package com.doding.base.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.doding.base.model.TjAtom;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for the doding library's download service: it downloads the ad of the extra
 * "single_ad" off the main thread into the app's files as <packageName>.apk, then stops.
 */
public class PullLoadService extends IntentService {

	public PullLoadService() {
		super("PullLoadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		TjAtom atom = (TjAtom) intent.getSerializableExtra("single_ad");
		try (InputStream in = new URL(atom.getUrl()).openStream();
				OutputStream out = openFileOutput(atom.getPackageName() + ".apk", Context.MODE_PRIVATE)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			Log.i("PullLoadService", "downloaded " + atom.getPackageName());
		} catch (Exception e) {
			Log.e("PullLoadService", "download failed: " + atom.getUrl(), e);
		}
	}
}
