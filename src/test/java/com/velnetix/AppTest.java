package com.velnetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.StubBackend;

import com.velnetix.activity.LandingActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The tests' base: the stub backend (reached through the proxy setting) and waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final StubBackend backend = StubBackend.start();
	protected static final String HOLDER = "13800138000";

	@Before
	public void resetBackend() {
		backend.reset();
	}

	/**
	 * Lets each request the app still has under way answer in this test: an answer that comes in
	 * while the next test's application is not yet made fails that test's start on its toast.
	 */
	@After
	public void finishRequests() {
		waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().values().stream()
				.noneMatch(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith("net.tsz.afinal."))));
	}

	/** Runs the main looper until cond holds: the app's requests are answered on other threads. */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 30000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets answers to requests already sent arrive, for checks that nothing changes. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Logs in on the app's own login screen, with the code the stub sent; returns the uid. */
	protected static String login(String mobile) {
		LandingActivity landing = start(LandingActivity.class, null);
		((EditText) landing.findViewById(R.id.login_password)).setText(mobile);
		landing.findViewById(R.id.button_verification).performClick();
		waitFor(() -> ReflectionHelpers.getField(landing, "yanzhenma") != null);
		((EditText) landing.findViewById(R.id.login_account)).setText(backend.code(mobile));
		landing.findViewById(R.id.button_loign).performClick();
		waitFor(landing::isFinishing);
		return MyApplication.instance.getLoginBackBean().getUid();
	}

	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the screen that `from` started last, with its intent, as Android would. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Hands the result `child` finished with to `parent`, which started it for a result. */
	protected static void giveBack(Activity parent, Activity child) {
		Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Asks the stub straight, for what a job starts from: a GET, or with a form a POST; returns its data. */
	protected static String ask(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("/") ? "http://api.service.example" + url : url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("data");
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
