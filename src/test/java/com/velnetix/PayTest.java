/*
 * Drives PayActivity through its payment choices against StubBackend: on site, coupon, the
 * stored-value card with its password dialog, and the error screens. order places a one-pet
 * washing order for uid 1001 worth 5000 fen, so open waits until the screen shows 50. Payments go
 * to StubBackend's /order/pay, and the tests check its order, card and coupon records rather than
 * only the screen. refusedAndFailed changes the JVM proxy port to make requests fail, then
 * restores it in finally because StubBackend is reached through that setting.
 */
package com.velnetix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavo.model.Coupon;
import com.velnetix.activity.*;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends AppTest {

	private static String order() throws Exception {
		// The address is sent already encoded and reads a|b|1.
		return ask("/order/subOrder", "uid=1001&cid=1&pet_cate_id=1&user_address=a%7Cb%7C1&tech_id=1&order_time=2030-01-01&time_point=1");
	}

	private static PayActivity open(String oid) {
		PayActivity p = start(PayActivity.class, new Intent().putExtra("oid", oid));
		waitFor(() -> text(p, R.id.money).equals("50"));
		return p;
	}

	// waits for getdatacid's answer: refreshJiemiancid sets shimoney again
	private static void cad(PayActivity p) {
		((TextView) p.findViewById(R.id.shimoney)).setText("");
		// The cleared text is what lets the wait below detect the refill; with the old amount left
		// in place, the wait would end at once.
		click(p, R.id.cad);
		waitFor(() -> !text(p, R.id.shimoney).isEmpty());
	}

	/**
	 * Submitting with the card chosen opens a dialog; the test fills the password field of the
	 * latest dialog and confirms.
	 */
	private static void password(PayActivity p, String pw) {
		click(p, R.id.tijaio);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.pay_password)).setText(pw);
		d.findViewById(R.id.pay_sure).performClick();
	}

	@Test
	public void onSite() throws Exception {
		login(HOLDER);
		String oid = order();
		PayActivity p = open(oid);
		click(p, R.id.shangmei);
		click(p, R.id.tijaio);
		waitFor(p::isFinishing);
		Map<String, String> o = backend.order(oid);
		assertEquals("2", o.get("pay_type"));
		assertEquals("1", o.get("status"));
		assertEquals("5000", o.get("pay_money"));
		follow(p, OrderResult.class);
	}

	@Test
	public void coupon() throws Exception {
		login(HOLDER);
		assertEquals("兑换成功", ask("/center/addCoupon?uid=1001&code=YH10", ""));
		String oid = order();
		PayActivity p = open(oid);
		click(p, R.id.select_coupon);
		ActivityCouponList list = follow(p, ActivityCouponList.class);
		ListView lv = list.findViewById(R.id.coupon_list);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		shadowOf(lv).performItemClick(0);
		giveBack(p, list);
		// The YH10 coupon is worth 1000 fen, so 5000 − 1000 leaves 4000 fen, shown as 40.
		assertEquals("10", text(p, R.id.jianmoney));
		assertEquals("40", text(p, R.id.shimoney));
		click(p, R.id.tijaio);
		waitFor(p::isFinishing);
		assertEquals("4000", backend.order(oid).get("pay_money"));
		assertEquals("1000", backend.order(oid).get("reduce_money"));
		// User coupon ids start at 1 after StubBackend's reset, so id 1 is the coupon just added.
		assertTrue(backend.couponUsed("1"));
	}

	@Test
	public void card() throws Exception {
		login(HOLDER);
		String oid = order();
		PayActivity p = open(oid);
		cad(p);
		password(p, "111111");
		// StubBackend's checkCardPwd rejects the wrong password before any payment, so the balance
		// and status stay unchanged.
		waitFor(() -> "密码错误".equals(toast()));
		settle();
		assertEquals(100000, backend.cardBalance("1001"));
		assertEquals("0", backend.order(oid).get("status"));
		password(p, "123456");
		waitFor(p::isFinishing);
		// 100000 − 5000 = 95000 fen.
		assertEquals(95000, backend.cardBalance("1001"));
		assertEquals("3", backend.order(oid).get("pay_type"));
		assertEquals("1", backend.order(oid).get("pay_status"));
		follow(p, OrderResult.class);
		// The card password must not appear in any request URL that StubBackend recorded.
		assertFalse(backend.urls().toString().contains("password"));
	}

	@Test
	public void weixinAfterCard() throws Exception {
		login(HOLDER);
		String oid = order();
		PayActivity p = open(oid);
		cad(p);
		click(p, R.id.weixin);
		click(p, R.id.tijaio);
		// Switching to weixin after picking the card means no password dialog is shown.
		assertNull(ShadowDialog.getLatestDialog());
		waitFor(p::isFinishing);
		assertEquals("2", backend.order(oid).get("pay_type"));
	}

	@Test
	public void firstCardPaysNothing() throws Exception {
		login(HOLDER);
		// The homepage loads the card with frsused 1, after which PayActivity shows 0 to pay.
		// card() skips this step and pays the full 5000.
		start(HomepageActivity.class, null);
		waitFor(() -> MyApplication.instance.getUserCard().getFrsused() == 1);
		String oid = order();
		PayActivity p = open(oid);
		assertEquals("0", text(p, R.id.shimoney));
		cad(p);
		assertEquals("0", text(p, R.id.shimoney));
		password(p, "123456");
		waitFor(p::isFinishing);
		assertEquals(100000, backend.cardBalance("1001"));
		assertEquals("0", backend.order(oid).get("pay_money"));
		assertEquals("1", backend.order(oid).get("status"));
		// StubBackend clears frsused on any payment by a user who has a card, and the
		// application's copy must follow it.
		assertEquals(0, MyApplication.instance.getUserCard().getFrsused());
	}

	@Test
	public void refusedAndFailed() throws Exception {
		login(HOLDER);
		String oid = order();
		// Paying beforehand with reduce_money 1000 leaves the order at status 1. PayActivity then
		// shows 10 off, but StubBackend refuses a second payment.
		ask("/order/pay", "oid=" + oid + "&uid=1001&pay_type=2&reduce_money=1000&pay_money=4000");
		PayActivity p = open(oid);
		assertEquals("10", text(p, R.id.jianmoney));
		click(p, R.id.tijaio);
		waitFor(() -> "订单不是待付款状态".equals(toast()));
		assertNull(next(p));
		assertFalse(p.isFinishing());
		// the app opens OrderDefeatecActivity only when the request fails (onFailure)
		String port = System.getProperty("http.proxyPort");
		// Port 1 is expected to refuse the connection; finally puts StubBackend's port back even
		// if the wait fails.
		System.setProperty("http.proxyPort", "1");
		try {
			click(p, R.id.tijaio);
			waitFor(p::isFinishing);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		OrderDefeatecActivity d = follow(p, OrderDefeatecActivity.class);
		click(d, R.id.btn_chongxintijiao);
		// The retry button leads back to the homepage.
		assertEquals(HomepageActivity.class.getName(), next(d).getComponent().getClassName());
	}

	@Test
	public void addCoupon() {
		login(HOLDER);
		ActivityCouponList list = start(ActivityCouponList.class, null);
		click(list, R.id.rite_text);
		ActivityAddCoupon add = follow(list, ActivityAddCoupon.class);
		((EditText) add.findViewById(R.id.duihuanma)).setText("BAD");
		click(add, R.id.add_coupon_ok);
		// StubBackend accepts only YH10 and YH20 as codes.
		waitFor(() -> "兑换码无效".equals(toast()));
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.duihuanma)).setText("YH20");
		click(add, R.id.add_coupon_ok);
		waitFor(add::isFinishing);
		// -1 is the value of Activity.RESULT_OK.
		assertEquals(-1, shadowOf(add).getResultCode());
		giveBack(list, add);
		ListView lv = list.findViewById(R.id.coupon_list);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		// StubBackend names a YH20 coupon after its worth in yuan.
		assertEquals("20元优惠券", ((Coupon) lv.getAdapter().getItem(0)).getName());
	}
}
