package com.renrizo.candylink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.FileReader;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric, its host: not a test, so `mvn test` leaves it out. Run it with
 * `mvn -B -ntp test -Dtest=AppStart [-Donline=FILE]`: FILE's properties become the online
 * parameters; it launches GuideMainActivity as Android does, follows each activity that is started
 * and prints the log and each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		String file = System.getProperty("online");
		if (file != null && !file.isEmpty()) {
			Properties online = new Properties();
			online.load(new FileReader(file));
			SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
					.getSharedPreferences(MobclickAgent.ONLINE_CONFIG, 0).edit();
			for (String key : online.stringPropertyNames()) {
				editor.putString(key, online.getProperty(key));
			}
			editor.commit();
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideMainActivity.class);
		while (intent != null) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			System.out.println("== screen reached: " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
