/*
 * Exercises the card screens against the stub backend. These are opened from the home screen's me
 * list or a home button. The tests cover the balance for a card holder and the toast for a user
 * without a card, the recharge link, resetting the card password, the forgot-password flow with
 * the code the backend sent, sending feedback, and WXEntryActivity finishing at once. The me
 * helper taps a me list row and follows the screen it starts. The tap helper returns the toast
 * that a single click raised.
 */
package com.velnetix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.velnetix.activity.*;
import com.velnetix.utils.Interface;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CardTest extends AppTest {
	private static <T extends Activity> T me(int row, Class<T> type) {
		HomepageActivity home = start(HomepageActivity.class, null);
		click(home, R.id.btn_function_l);
		ListView list = (ListView) home.findViewById(R.id.me_listview);
		// The click goes to the list with a row view built from its adapter, so the item listener
		// gets position row.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return follow(home, type);
	}

	private static ResetPswd reset() {
		ActivityRechargeableCard card = me(0, ActivityRechargeableCard.class);
		click(card, R.id.card_btn_pswd);
		return follow(card, ResetPswd.class);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Clearing first keeps an earlier toast from being returned. Idling shows only toasts raised
	 * on the main thread, while answers from the network still need waitFor.
	 */
	private static String tap(Activity a, int id) {
		ShadowToast.reset();
		click(a, id);
		shadowOf(Looper.getMainLooper()).idle();
		return toast();
	}

	@Test
	public void balance() {
		login(HOLDER);
		ActivityRechargeableCard card = me(0, ActivityRechargeableCard.class);
		// The holder's card balance shows as ￥1000 once its request is answered.
		waitFor(() -> text(card, R.id.tv_zhanghu_yu_e).equals("￥1000"));
		// Logs in as a second user who has no activated card, so opening the card screen ends in
		// the toast below.
		login("13900139000");
		HomepageActivity home = start(HomepageActivity.class, null);
		click(home, R.id.rl_meichongka);
		ShadowToast.reset();
		follow(home, ActivityRechargeableCard.class);
		waitFor(() -> "没有激活美宠卡".equals(toast()));
	}

	@Test
	public void recharge() {
		login(HOLDER);
		ActivityRechargeableCard card = me(0, ActivityRechargeableCard.class);
		click(card, R.id.chongzhicard);
		follow(card, DialPhoneActivity.class);
	}

	@Test
	public void resetPassword() throws Exception {
		String uid = login(HOLDER);
		ResetPswd r = reset();
		// reset_1 takes the current password 123456, and reset_3 and reset_2 take the new one
		// twice.
		type(r, R.id.reset_1, "123456");
		type(r, R.id.reset_3, "654321");
		type(r, R.id.reset_2, "654321");
		click(r, R.id.btn_reset_ok);
		waitFor(r::isFinishing);
		assertEquals("654321", backend.cardPassword(uid));
		// Paying with the card's password check accepts the new password.
		assertEquals("密码正确", ask(Interface.PAY_CARD_cid_yanzhen_URL(uid), "password=654321"));
	}

	@Test
	public void resetMismatch() {
		String uid = login(HOLDER);
		ResetPswd r = reset();
		type(r, R.id.reset_1, "123456");
		type(r, R.id.reset_3, "654321");
		type(r, R.id.reset_2, "654322");
		assertEquals("密码错误", tap(r, R.id.btn_reset_ok));
		// Matching entries of only five digits are refused too.
		type(r, R.id.reset_3, "12345");
		type(r, R.id.reset_2, "12345");
		assertEquals("密码错误", tap(r, R.id.btn_reset_ok));
		// Lets any request already sent arrive before checking that the password is unchanged.
		settle();
		assertEquals("123456", backend.cardPassword(uid));
		assertFalse(r.isFinishing());
	}

	@Test
	public void forgot() {
		String uid = login(HOLDER);
		ResetPswd r = reset();
		click(r, R.id.reset_tv);
		ForgotPassword f = follow(r, ForgotPassword.class);
		type(f, R.id.editText1, HOLDER);
		tap(f, R.id.forgot_btn);
		waitFor(() -> "验证码获取成功！".equals(toast()));
		// Chooses a code that differs from the one the backend sent.
		type(f, R.id.editText2, backend.code(HOLDER).equals("000000") ? "111111" : "000000");
		type(f, R.id.editText3, "888888");
		assertEquals("验证码输入错误！", tap(f, R.id.btn_forgot_pswd));
		settle();
		assertEquals("123456", backend.cardPassword(uid));
		type(f, R.id.editText2, backend.code(HOLDER));
		click(f, R.id.btn_forgot_pswd);
		waitFor(() -> "888888".equals(backend.cardPassword(uid)));
		// The new password appears in none of the URLs the backend received.
		assertFalse(backend.urls().toString().contains("888888"));
	}

	@Test
	public void forgotEmpty() {
		String uid = login(HOLDER);
		ResetPswd r = reset();
		click(r, R.id.reset_tv);
		ForgotPassword f = follow(r, ForgotPassword.class);
		assertEquals("手机号不可以为空！", tap(f, R.id.forgot_btn));
		// Both buttons refuse while the mobile number is empty.
		assertEquals("手机号不可以为空！", tap(f, R.id.btn_forgot_pswd));
		type(f, R.id.editText1, HOLDER);
		click(f, R.id.forgot_btn);
		waitFor(() -> "验证码获取成功！".equals(toast()));
		assertEquals("验证码不可以为空！", tap(f, R.id.btn_forgot_pswd));
		type(f, R.id.editText2, backend.code(HOLDER));
		assertEquals("新密码不可以为空！", tap(f, R.id.btn_forgot_pswd));
		settle();
		assertEquals("123456", backend.cardPassword(uid));
	}

	@Test
	public void feedback() {
		String uid = login(HOLDER);
		FeedBackActivity fb = me(4, FeedBackActivity.class);
		type(fb, R.id.edt_fankui, "洗得很干净");
		type(fb, R.id.edt_number, "13700137000");
		click(fb, R.id.top_submit);
		waitFor(fb::isFinishing);
		// The backend stored exactly these three feedback fields.
		assertEquals(Map.of("uid", uid, "Content", "洗得很干净", "Contact_way", "13700137000"), backend.lastFeedback());
	}

	@Test
	public void wxEntry() {
		// WXEntryActivity is already finishing when setup returns.
		assertTrue(start(WXEntryActivity.class, null).isFinishing());
	}
}
