/*
 * Books through ActivityOrderSubmit end to end against the stub backend. Pets are chosen on
 * ButtomTagActivity, the groomer, day and slot on ActivitySelectMentorAndTime, and the address on
 * MySite, and giveBack hands each choice back to the order screen. After submitting, the test
 * checks the order the backend stored. Other tests cover the limits on pet rows, a slot already
 * booked, submitting with a choice missing, and the workflow screen passing its title and cid on.
 */
package com.velnetix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnetix.activity.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppTest {
	/**
	 * Gives the date n days from today as yyyy-MM-dd, the form in which order_time is stored; for
	 * example, day(2) is the day after tomorrow.
	 */
	static String day(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * Walks down the view tree by child indexes: child(v, 1, 2) is child 2 of v's child 1.
	 */
	static View child(View v, int... path) {
		for (int i : path)
			v = ((ViewGroup) v).getChildAt(i);
		return v;
	}

	ActivityOrderSubmit open() {
		login(HOLDER);
		HomepageActivity home = start(HomepageActivity.class, null);
		click(home, R.id.rl_yuyuexizao);
		ActivityOrderSubmit s = follow(home, ActivityOrderSubmit.class);
		// Picking a pet reads the categories, so open waits until all eight are loaded.
		waitFor(() -> MyApplication.instance.getPetCategory() != null && MyApplication.instance.getPetCategory().size() == 8);
		return s;
	}

	View row(Activity s, int i) {
		return child(s.findViewById(R.id.pet_category), i);
	}

	void pickPet(ActivityOrderSubmit s, int row, int r, int c) {
		row(s, row).findViewById(R.id.xuanzequanzhong).performClick();
		ButtomTagActivity tag = follow(s, ButtomTagActivity.class);
		// Clicks the first child of cell c in row r of the tag grid.
		child(tag.findViewById(R.id.pet_category), r, c, 0).performClick();
		giveBack(s, tag);
	}

	ActivitySelectMentorAndTime groomers(ActivityOrderSubmit s) {
		click(s, R.id.meichongshi);
		ActivitySelectMentorAndTime m = follow(s, ActivitySelectMentorAndTime.class);
		// Slot 12 showing 可预约 next to three groomer pages means the slots have loaded.
		waitFor(() -> ((ViewGroup) m.findViewById(R.id.view_pager)).getChildCount() == 3 && "可预约".equals(state(m, 12)));
		return m;
	}

	void site(ActivityOrderSubmit s) throws Exception {
		// The seeded address's area and address are joined in the result, so "SH" and "Road1" show
		// as "SHRoad1".
		ask("/center/addAddress?uid=" + backend.uidOf(HOLDER) + "&name=Li&mobile=13900000000&area=SH&address=Road1", "");
		click(s, R.id.order_site);
		MySite site = follow(s, MySite.class);
		ListView lv = site.findViewById(R.id.lv_sites);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		// MySite chooses an address on an item click, so the click goes to the list with row 0's
		// view.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		giveBack(s, site);
	}

	static View slot(Activity m, int n) {
		// Slots are numbered from 1 in rows of four: slot 7 is row (7-1)/4 = 1, column (7-1)%4 =
		// 2, and slot 12 is row 2, column 3.
		return child(m.findViewById(R.id.time), (n - 1) / 4, (n - 1) % 4);
	}

	static String state(Activity m, int n) {
		// A slot's second child holds its state text.
		return ((TextView) child(slot(m, n), 1)).getText().toString();
	}

	@Test
	public void booking() throws Exception {
		ActivityOrderSubmit s = open();
		// Cell (1, 2) is 比熊, which the stored order records as pet_cate_id 6.
		pickPet(s, 0, 1, 2);
		assertEquals("比熊", ((TextView) row(s, 0).findViewById(R.id.quanzhongname)).getText().toString());
		ActivitySelectMentorAndTime m = groomers(s);
		// The second groomer gives tech_id 2, the third day gives day(2), and slot 7 gives 15:00
		// and time_point 7.
		child(m.findViewById(R.id.view_pager), 1).performClick();
		child(m.findViewById(R.id.day_hlv), 2).performClick();
		// Waits for the chosen day's slots to arrive before tapping one.
		settle();
		slot(m, 7).performClick();
		giveBack(s, m);
		assertEquals("张敏 " + day(2) + " 15:00", text(s, R.id.tech_name));
		site(s);
		assertEquals("SHRoad1|Li|13900000000", text(s, R.id.user_address));
		((EditText) s.findViewById(R.id.et_note)).setText("gentle");
		click(s, R.id.order_submit);
		waitFor(s::isFinishing);
		Intent pay = next(s);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		Map<String, String> o = backend.order(pay.getStringExtra("oid"));
		assertEquals("1|6|2|" + day(2) + "|7|SHRoad1|Li|13900000000|gentle", String.join("|", o.get("cid"), o.get("pet_cate_id"),
				o.get("tech_id"), o.get("order_time"), o.get("time_point"), o.get("user_address"), o.get("note")));
	}

	@Test
	public void petRows() {
		ActivityOrderSubmit s = open();
		ViewGroup rows = s.findViewById(R.id.pet_category);
		click(s, R.id.add_pet);
		// The new second row gets a pet, and the first row stays empty.
		pickPet(s, 1, 0, 1);
		assertEquals("金毛", ((TextView) row(s, 1).findViewById(R.id.quanzhongname)).getText().toString());
		assertEquals("", ((TextView) row(s, 0).findViewById(R.id.quanzhongname)).getText().toString());
		click(s, R.id.add_pet);
		click(s, R.id.add_pet);
		// The third add_pet is the one refused, so the rows stay at three.
		settle();
		assertEquals("最多选择3种犬", toast());
		assertEquals(3, rows.getChildCount());
		View second = row(s, 1);
		second.findViewById(R.id.pet_delete).performClick();
		assertEquals(2, rows.getChildCount());
		// The delete removes that very row view, not just its contents.
		assertEquals(-1, rows.indexOfChild(second));
		row(s, 1).findViewById(R.id.pet_delete).performClick();
		// Deleting the last row is refused, and one row remains.
		row(s, 0).findViewById(R.id.pet_delete).performClick();
		settle();
		assertEquals("最少选择一种犬", toast());
		assertEquals(1, rows.getChildCount());
	}

	@Test
	public void bookedSlot() throws Exception {
		ActivityOrderSubmit s = open();
		// Books slot 3 of today with groomer 1 straight through the backend, so the groomer screen
		// shows that slot as full.
		ask("/order/subOrder?uid=" + backend.uidOf(HOLDER) + "&cid=1&pet_cate_id=1&user_address=x&tech_id=1&order_time=" + day(0) + "&time_point=3", "");
		ActivitySelectMentorAndTime m = groomers(s);
		assertEquals("预约满", state(m, 3));
		assertEquals("可预约", state(m, 4));
		slot(m, 3).performClick();
		assertFalse(m.isFinishing());
		// Tapping a full slot neither finishes the screen nor sets a result.
		assertNull(shadowOf(m).getResultIntent());
	}

	@Test
	public void missing() throws Exception {
		ActivityOrderSubmit s = open();
		pickPet(s, 0, 0, 0);
		click(s, R.id.order_submit);
		settle();
		assertEquals("请填写完信息", toast());
		assertFalse(s.isFinishing());
		// groomer and address chosen, then the row of the only picked pet deleted
		ActivitySelectMentorAndTime m = groomers(s);
		slot(m, 1).performClick();
		giveBack(s, m);
		site(s);
		// The added row is still empty when the pet's row is deleted, so no pet remains chosen.
		click(s, R.id.add_pet);
		row(s, 0).findViewById(R.id.pet_delete).performClick();
		// Clears the earlier toast, so the check below sees only this submit's toast.
		ShadowToast.reset();
		click(s, R.id.order_submit);
		settle();
		assertEquals("请填写完信息", toast());
		assertFalse(s.isFinishing());
		// No order was stored under oid 1.
		assertNull(backend.order("1"));
	}

	@Test
	public void workflow() {
		Intent i = new Intent().putExtra("title", "预约美容").putExtra("cid", 2);
		ActivityOrderWorkflow w = start(ActivityOrderWorkflow.class, i);
		// bt_next finishes the workflow screen and starts the order screen with the title, and the
		// groomer screen later gets cid 2.
		click(w, R.id.bt_next);
		assertTrue(w.isFinishing());
		ActivityOrderSubmit s = follow(w, ActivityOrderSubmit.class);
		assertEquals("预约美容", text(s, R.id.top_text));
		click(s, R.id.meichongshi);
		assertEquals(2, next(s).getIntExtra("cid", 0));
	}
}
