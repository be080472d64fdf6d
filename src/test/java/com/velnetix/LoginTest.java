/*
 * Exercises the login screen, the me tab and its menu against StubBackend. The login test types a
 * mobile and requests a code, then reads the code StubBackend recorded for that mobile and submits
 * it. A successful login finishes LandingActivity and stores uid and type both in the
 * application's login bean and in default SharedPreferences. The me tab tests check what logged-in
 * and logged-out users see, and that logging out there takes booking rights away. The menu test
 * walks the me list's rows and item clicks, including the rating entry when no app store can take
 * its intent.
 */
package com.velnetix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnetix.activity.*;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Builds a fresh row view from the adapter, passing no view to reuse, and reads the text of
	 * one TextView in it.
	 */
	private static String row(ListView list, int pos, int id) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void code() {
		LandingActivity landing = start(LandingActivity.class, null);
		type(landing, R.id.login_password, "12345678901");
		click(landing, R.id.button_verification);
		settle();
		// The first number is refused before any request is sent: the button keeps its label and
		// StubBackend records no code for it.
		assertEquals("获取验证码", text(landing, R.id.button_verification));
		assertNull(backend.code("12345678901"));
		type(landing, R.id.login_password, HOLDER);
		click(landing, R.id.button_verification);
		shadowOf(Looper.getMainLooper()).idle();
		// An accepted number starts the countdown on the button at once, while the code reaches
		// StubBackend only later.
		assertEquals("60秒", text(landing, R.id.button_verification));
		waitFor(() -> backend.code(HOLDER) != null);
		// A different number typed during the countdown still gets its own code.
		type(landing, R.id.login_password, "17012345678");
		click(landing, R.id.button_verification);
		waitFor(() -> backend.code("17012345678") != null);
	}

	@Test
	public void login() {
		LandingActivity landing = start(LandingActivity.class, null);
		click(landing, R.id.tv_contract);
		assertEquals("服务协议", text(follow(landing, Contract.class), R.id.top_text));
		type(landing, R.id.login_password, HOLDER);
		click(landing, R.id.button_verification);
		waitFor(() -> backend.code(HOLDER) != null);
		settle();
		String code = backend.code(HOLDER);
		// Picks a code sure to differ from the real one. For example, if StubBackend sent 483920
		// the test types 000000; only when it sent 000000 does the test type 111111.
		type(landing, R.id.login_account, code.equals("000000") ? "111111" : "000000");
		click(landing, R.id.button_loign);
		settle();
		assertEquals("验证码输入错误！", toast());
		// A wrong code leaves the login screen open.
		assertFalse(landing.isFinishing());
		type(landing, R.id.login_account, code);
		click(landing, R.id.button_loign);
		waitFor(landing::isFinishing);
		String uid = backend.uidOf(HOLDER);
		assertEquals(uid, MyApplication.instance.getLoginBackBean().getUid());
		assertTrue(MyApplication.instance.getLoginBackBean().getType());
		// These are the same keys StartTest writes to check that the application restores a saved
		// login.
		android.content.SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
		assertEquals(uid, p.getString("uid", null));
		assertTrue(p.getBoolean("type", false));
	}

	@Test
	public void meTab() throws Exception {
		String uid = login(HOLDER);
		// Gives the user one YH10 coupon before the me tab loads, so the count row reads 1张.
		ask("/center/addCoupon?uid=" + uid + "&code=YH10", null);
		HomepageActivity home = start(HomepageActivity.class, null);
		click(home, R.id.btn_function_l);
		waitFor(() -> text(home, R.id.phone).equals(HOLDER));
		ListView list = home.findViewById(R.id.me_listview);
		// Money is kept in fen: the 100000 on the card StubBackend seeds shows here as 1000.
		assertEquals("1000", row(list, 0, R.id.money));
		assertEquals("1张", row(list, 1, R.id.me_text_youhuizhang));
		assertEquals("退出登录", text(home, R.id.tuichu));
		// Logging out from the me tab flips the button to login and clears the phone. The washing
		// entry on the first tab then asks for login again and starts nothing.
		click(home, R.id.tuichu);
		assertEquals("登录", text(home, R.id.tuichu));
		assertEquals("未登录", text(home, R.id.phone));
		click(home, R.id.btn_conversation_l);
		click(home, R.id.rl_yuyuexizao);
		settle();
		assertEquals("请登录后在下订单", toast());
		assertNull(next(home));
	}

	@Test
	public void menu() {
		HomepageActivity home = start(HomepageActivity.class, null);
		click(home, R.id.btn_function_l);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = home.findViewById(R.id.me_listview);
		// While logged out, the coupon count reads 0张.
		assertEquals("0张", row(list, 1, R.id.me_text_youhuizhang));
		// Row 2 is built over views first made for rows 0 and 1. It must show me_go and hide
		// me_text_cz and me_text_youhuizhang, whatever the earlier row had set.
		View recycled = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.me_go).getVisibility());
		assertEquals(View.GONE, recycled.findViewById(R.id.me_text_cz).getVisibility());
		recycled = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
		assertEquals(View.GONE, recycled.findViewById(R.id.me_text_youhuizhang).getVisibility());
		// Expected targets of rows 0 to 4; null marks the row that opens nothing and only toasts.
		Class<?>[] opens = { ActivityRechargeableCard.class, ActivityCouponList.class, MySite.class, null,
				FeedBackActivity.class };
		for (int i = 0; i < opens.length; i++) {
			shadowOf(list).performItemClick(i);
			shadowOf(Looper.getMainLooper()).idle();
			Intent in = next(home);
			if (opens[i] == null) {
				assertNull(in);
				assertEquals("暂时无分享内容", toast());
			} else
				assertEquals(opens[i].getName(), in.getComponent().getClassName());
		}
		shadowOf(list).performItemClick(5);
		Intent rate = next(home);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.velnetix", rate.getDataString());
		assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// no activity resolves. The second click therefore takes the app's no-market path and
		// shows its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(list).performItemClick(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未找到应用市场", toast());
	}
}
