/*
 * Drives the address list screen MySite through the app against the stub backend. Addresses are
 * seeded straight into the backend with ask, and the screen is reached from the home screen's me
 * list. The tests cover the list rows, deleting rows, adding an address with the area wheels, an
 * add that is refused, and picking an address for an order. fromMe or login must run before add,
 * since add reads the uid they set.
 */
package com.velnetix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnetix.activity.*;
import com.velnetix.utils.Interface;


import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AddressTest extends AppTest {
	String uid;

	void add(String name, String mobile, String address) throws Exception {
		// The backend's data text must equal the expected answer, so a refused add fails the test
		// here rather than later.
		assertEquals("添加成功", ask(Interface.INDEND_ADDRESS_URL(uid, name, mobile, "", address), ""));
	}

	MySite sites(Activity from, int n) {
		MySite s = follow(from, MySite.class);
		ListView lv = s.findViewById(R.id.lv_sites);
		// The list fills only after the request is answered on another thread, so waitFor runs the
		// main looper until the adapter holds n rows.
		waitFor(() -> lv.getAdapter().getCount() == n);
		return s;
	}

	String row(MySite s, int pos, int id) {
		ListView lv = s.findViewById(R.id.lv_sites);
		// A fresh row is built from the adapter instead of reading an on-screen child, so this
		// works before the ListView has laid anything out.
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	MySite fromMe(int n) throws Exception {
		uid = login(HOLDER);
		// A count of 2 seeds two addresses and a count above 2 adds a third; the tests use 0, 2
		// and 3.
		if (n > 0) {
			add("张三", "13900000001", "朝阳路1号");
			add("李四", "13900000002", "南京路2号");
		}
		if (n > 2) {
			add("王五", "13900000003", "科技园3号");
		}
		HomepageActivity home = start(HomepageActivity.class, null);
		click(home, R.id.btn_function_l);
		ListView me = home.findViewById(R.id.me_listview);
		// Position 2 of the me list opens MySite.
		shadowOf(me).performItemClick(2);
		return sites(home, n);
	}

	@Test
	public void list() throws Exception {
		MySite s = fromMe(2);
		assertEquals("李四", row(s, 1, R.id.site_name));
		assertEquals("13900000002", row(s, 1, R.id.site_phone));
		assertEquals("南京路2号", row(s, 1, R.id.my_site));
	}

	@Test
	public void delete() throws Exception {
		MySite s = fromMe(3);
		ListView lv = s.findViewById(R.id.lv_sites);
		// two rows deleted before either answer arrives
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.delet_site).performClick();
		// Both row views are built from the adapter as it stood before any answer, so positions 0
		// and 1 are the first two seeded addresses.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.delet_site).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("王五", row(s, 0, R.id.site_name));
		assertEquals(1, backend.addresses(uid).size());
		assertEquals("王五", backend.addresses(uid).get(0).get("name"));
	}

	/**
	 * The wheel's only child is the column of row TextViews, and a row's click listener makes item
	 * i current, which notifies the wheel's listeners.
	 */
	void pick(WheelView w, int i) {
		((ViewGroup) w.getChildAt(0)).getChildAt(i).performClick();
	}

	void fill(Activity a, String name, String mobile, String address) {
		((EditText) a.findViewById(R.id.site)).setText(name);
		((EditText) a.findViewById(R.id.site_Mobile)).setText(mobile);
		((EditText) a.findViewById(R.id.site_Address)).setText(address);
		click(a, R.id.site_true);
	}

	@Test
	public void addWithWheels() throws Exception {
		MySite s = fromMe(0);
		click(s, R.id.delect);
		ActivityAddNewSite a = follow(s, ActivityAddNewSite.class);
		click(a, R.id.bt_quyu);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		View v = p.getContentView();
		// Province 2 becomes current, then the city wheel is refilled with city 0 current. The
		// city listener runs after the province listener, so the button ends on the text set for
		// city 0.
		pick(v.findViewById(R.id.wheel_province), 2);
		assertEquals("广州市", text(a, R.id.bt_quyu));
		pick(v.findViewById(R.id.wheel_city), 1);
		assertEquals("深圳市", text(a, R.id.bt_quyu));
		fill(a, "王五", "13900000003", "科技园3号");
		waitFor(a::isFinishing);
		MySite back = sites(a, 1);
		assertEquals("深圳市科技园3号", row(back, 0, R.id.my_site));
		// The stored address is the chosen city's name followed by the typed address.
		assertEquals("深圳市科技园3号", backend.addresses(uid).get(0).get("address"));
	}

	@Test
	public void addRefusedStays() throws Exception {
		uid = login(HOLDER);
		ActivityAddNewSite a = start(ActivityAddNewSite.class, null);
		// The address field is left empty.
		fill(a, "王五", "13900000003", "");
		settle();
		assertFalse(a.isFinishing());
		// No screen was started and nothing was stored.
		assertNull(next(a));
		assertTrue(backend.addresses(uid).isEmpty());
	}

	@Test
	public void pickReturnsAddress() throws Exception {
		uid = login(HOLDER);
		add("张三", "13900000001", "朝阳路1号");
		HomepageActivity home = start(HomepageActivity.class, null);
		click(home, R.id.rl_yuyuexizao);
		ActivityOrderSubmit order = follow(home, ActivityOrderSubmit.class);
		click(order, R.id.order_site);
		MySite s = sites(order, 1);
		ListView lv = s.findViewById(R.id.lv_sites);
		// Choosing a row finishes MySite with a result, which giveBack hands to the order screen
		// as address|name|mobile.
		shadowOf(lv).performItemClick(0);
		assertTrue(s.isFinishing());
		giveBack(order, s);
		assertEquals("朝阳路1号|张三|13900000001", text(order, R.id.user_address));
	}
}
