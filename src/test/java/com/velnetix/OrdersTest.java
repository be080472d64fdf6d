/*
 * Tests the orders tab of HomepageActivity and the detail screen IndendnextActivity, with orders
 * placed directly through StubBackend's HTTP paths. Each test logs in and keeps the uid in a field
 * that order reads. It then builds the homepage with tab, which also fills the list field that row
 * and open use, so tab must run before either. StubBackend lists a user's orders newest first, so
 * position 0 is the last order placed. Slots differ within a test because StubBackend refuses a
 * second order for the same technician, day and slot unless the first was cancelled.
 */
package com.velnetix;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnetix.activity.HomepageActivity;
import com.velnetix.activity.IndendnextActivity;
import com.velnetix.activity.PayActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Shadows;

public class OrdersTest extends AppTest {
	String uid;
	HomepageActivity home;
	ListView list;

	/**
	 * Joins key-value pairs into a form body, encoding only the values, and sends it with ask; kv
	 * needs an even length. For example, the | in the address value goes out as %7C.
	 */
	static String post(String path, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		return ask(path, b.toString());
	}

	/**
	 * Books technician 1 on a fixed day, and the test uses what post returns as the new oid.
	 * StubBackend prices the order per pet: 5000 fen each for cid 1 and 10000 fen each for cid 2.
	 */
	String order(String cid, String pets, int slot) throws Exception {
		return post("/order/subOrder", "uid", uid, "cid", cid, "pet_cate_id", pets, "user_address",
				"长安街1号|张三|13900000000", "tech_id", "1", "order_time", "2030-01-01", "time_point", "" + slot, "note", "轻一点");
	}

	void tab(int n) {
		home = start(HomepageActivity.class, null);
		click(home, R.id.btn_address_list_l);
		list = home.findViewById(R.id.indend_list);
		// Waits both for n orders and for all eight pet categories StubBackend serves to reach the
		// application before any rows are read.
		waitFor(() -> list.getCount() == n && MyApplication.instance.getPetCategory().size() == 8);
	}

	String row(int pos, int id) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	IndendnextActivity open(int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		IndendnextActivity d = follow(home, IndendnextActivity.class);
		// Details load after the screen opens; a non-empty status text shows that they arrived.
		waitFor(() -> !text(d, R.id.status).isEmpty());
		return d;
	}

	@Test
	public void lists() throws Exception {
		uid = login(HOLDER);
		order("1", "1,3", 1);
		order("2", "2", 2);
		tab(2);
		// Row 0 is the later cid 2 order with pet 2 (金毛), 10000 fen shown as 100. Row 1 is the cid
		// 1 order with two pets, 2 × 5000 = 10000 fen, which also shows as 100.
		assertEquals("美容 金毛 待付款 100", row(0, R.id.catename) + " " + row(0, R.id.pet_cate_id) + " "
				+ row(0, R.id.status) + " " + row(0, R.id.order_money));
		assertEquals("洗澡 泰迪,哈士奇 100", row(1, R.id.catename) + " " + row(1, R.id.pet_cate_id) + " " + row(1, R.id.order_money));
	}

	@Test
	public void details() throws Exception {
		uid = login(HOLDER);
		String oid = order("1", "1,3", 2);
		tab(1);
		IndendnextActivity d = open(0);
		assertEquals(oid, d.getIntent().getStringExtra("oid"));
		int[] ids = { R.id.indend_oid, R.id.status, R.id.catename, R.id.weizixinxi, R.id.lianxiren, R.id.dianhua,
				R.id.shangmentime, R.id.tech_name, R.id.note, R.id.fuwumoney, R.id.reduce_money, R.id.pay_money };
		StringBuilder s = new StringBuilder();
		for (int id : ids)
			s.append(text(d, id)).append(';');
		// The user_address text is shown split at | into place, contact and phone. Slot 2 is
		// expected as 10:00 and technician 1 as 王丽.
		assertEquals(backend.order(oid).get("order_sn") + ";待付款;洗澡;长安街1号;张三;13900000000;2030-01-01 10:00;王丽;轻一点;"
				+ "￥100;减免 ￥0;实付 ￥100;", s.toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.zhifu).getVisibility());
	}

	@Test
	public void cancel() throws Exception {
		uid = login(HOLDER);
		String oid = order("1", "1", 3);
		tab(1);
		IndendnextActivity d = open(0);
		click(d, R.id.quxiaodingdan);
		waitFor(d::isFinishing);
		// StubBackend marks a cancelled order with status -2.
		assertEquals("-2", backend.order(oid).get("status"));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(d).getResultCode());
		giveBack(home, d);
		// Once the detail screen's result is handed back to the homepage, the list reloads and
		// shows the order as cancelled.
		waitFor(() -> row(0, R.id.status).equals("已取消"));
	}

	@Test
	public void pay() throws Exception {
		uid = login(HOLDER);
		String oid = order("2", "1", 4);
		tab(1);
		IndendnextActivity d = open(0);
		click(d, R.id.zhifu);
		Intent i = next(d);
		assertEquals(PayActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(oid, i.getStringExtra("oid"));
		assertTrue(d.isFinishing());
	}

	@Test
	public void noPayWhenDone() throws Exception {
		uid = login(HOLDER);
		// The three orders end as paid on site (status 1, pay_type 2), paid by card (pay_type 3,
		// with 5000 fen taken from the 100000 balance) and cancelled (status -2). None of them may
		// show the pay button.
		String site = order("1", "1", 5), card = order("1", "1", 6), gone = order("1", "1", 7);
		post("/order/pay", "oid", site, "uid", uid, "pay_type", "2", "reduce_money", "0", "pay_money", "5000");
		post("/order/pay", "oid", card, "uid", uid, "pay_type", "3", "reduce_money", "0", "pay_money", "5000", "user_card_id", "1");
		post("/order/cancelOrder", "uid", uid, "oid", gone);
		tab(3);
		for (int pos = 0; pos < 3; pos++)
			assertEquals(View.GONE, open(pos).findViewById(R.id.zhifu).getVisibility());
		// Position 2 is the oldest order, the one paid on site, so StubBackend refuses to cancel
		// it because its status is not 0.
		IndendnextActivity d = open(2);
		click(d, R.id.quxiaodingdan);
		waitFor(() -> "订单无法取消".equals(toast()));
		assertFalse(d.isFinishing());
		assertEquals("1", backend.order(site).get("status"));
	}
}
