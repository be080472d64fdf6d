/*
 * Checks the app's start: the splash screen's timer and the application restoring a saved login
 * from default SharedPreferences.
 */
package com.velnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.velnetix.activity.HomepageActivity;
import com.velnetix.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

	@Test
	public void splashStartsHomepageOnceItsTimerRunsOut() {
		MainActivity splash = start(MainActivity.class, null);
		// Nothing has started at 1500 ms, but by 2100 ms the homepage has started and the splash
		// is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(null, next(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(HomepageActivity.class.getName(), next(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void applicationRestoresTheSavedLogin() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("type", true).putString("uid", "1001").commit();
		// Running onCreate again makes the application read the keys just written, which are the
		// ones a login stores.
		MyApplication.instance.onCreate();
		assertTrue(MyApplication.instance.getLoginBackBean().getType());
		assertEquals("1001", MyApplication.instance.getLoginBackBean().getUid());
	}
}
