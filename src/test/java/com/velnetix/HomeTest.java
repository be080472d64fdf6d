/*
 * Drives HomepageActivity under Robolectric against StubBackend. It covers tab switching, the
 * advert banner, the booking entries, the phone dialer and the user card. Each test builds a fresh
 * homepage with start, clicks views, and idles or waits on the main looper so that posted work and
 * backend answers are applied before it asserts. Login state changes which path the booking
 * entries take, so the activity is built again after login before those paths are checked.
 */
package com.velnetix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnetix.activity.ActivityOrderSubmit;
import com.velnetix.activity.DialPhoneActivity;
import com.velnetix.activity.HomepageActivity;
import com.velnetix.adapter.ImagePagerAdapter;
import com.velnetix.widget.AutoScrollViewPager;

import java.time.Duration;

import org.junit.Test;

public class HomeTest extends AppTest {

	private static HomepageActivity home() {
		return start(HomepageActivity.class, null);
	}

	/** Which of the three fragments' views show, and which tabs are selected, as "VS-GN-GN". */
	private static String tabs(HomepageActivity a) {
		// Idling first lets work posted by a preceding click run before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup c = a.findViewById(R.id.fragment_container);
		int[] ids = { R.id.btn_conversation_l, R.id.btn_address_list_l, R.id.btn_function_l };
		StringBuilder s = new StringBuilder();
		// Relies on the container's first three children being the three tab views in tab order;
		// for example "GN-VS-GN" means only the second child shows and only the second tab button
		// is selected.
		for (int i = 0; i < 3; i++)
			s.append(i > 0 ? "-" : "").append(c.getChildAt(i).getVisibility() == View.VISIBLE ? "V" : "G")
					.append(a.findViewById(ids[i]).isSelected() ? "S" : "N");
		return s.toString();
	}

	@Test
	public void tabsSwitch() {
		HomepageActivity a = home();
		assertEquals("VS-GN-GN", tabs(a));
		click(a, R.id.btn_address_list_l);
		assertEquals("GN-VS-GN", tabs(a));
		// The address tab has a second button whose selection must follow the first.
		assertTrue(a.findViewById(R.id.btn_address_list_t).isSelected());
		click(a, R.id.btn_function_l);
		assertEquals("GN-GN-VS", tabs(a));
		click(a, R.id.btn_conversation_l);
		assertEquals("VS-GN-GN", tabs(a));
	}

	@Test
	public void bannerFillsAndScrolls() {
		HomepageActivity a = home();
		AutoScrollViewPager pager = a.findViewById(R.id.view_pager);
		ImagePagerAdapter adapter = (ImagePagerAdapter) pager.getAdapter();
		// StubBackend's getAdvert returns at most four pictures, so four pages means the whole
		// list arrived. A drawable on the first page shows that its /img/ download was applied.
		waitFor(() -> adapter.getCount() == 4);
		ImageView page = (ImageView) pager.getChildAt(0);
		waitFor(() -> page.getDrawable() != null);
		assertEquals(0, pager.getCurrentItem());
		// Each 2000 ms of looper time must advance one page, and after index 3 the pager wraps
		// back to 0.
		for (int i : new int[] { 1, 2, 3, 0 }) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			assertEquals(i, pager.getCurrentItem());
		}
	}

	@Test
	public void bookingEntriesNeedLogin() {
		HomepageActivity a = home();
		// While logged out, the washing entry only toasts and the beauty entry starts no activity.
		click(a, R.id.rl_yuyuexizao);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请登录后在下订单", toast());
		click(a, R.id.rl_yuyuemeirong);
		assertNull(next(a));
		login(HOLDER);
		a = home();
		click(a, R.id.rl_yuyuexizao);
		// The cid extra selects the service: 1 is washing and 2 is beauty, which matches how
		// StubBackend's subOrder names and prices them.
		assertEquals(1, shadowOf(a).peekNextStartedActivity().getIntExtra("cid", 0));
		assertEquals("预约洗澡", text(follow(a, ActivityOrderSubmit.class), R.id.top_text));
		next(a);
		click(a, R.id.rl_yuyuemeirong);
		assertEquals(2, shadowOf(a).peekNextStartedActivity().getIntExtra("cid", 0));
		assertEquals("预约美容", text(follow(a, ActivityOrderSubmit.class), R.id.top_text));
	}

	@Test
	public void telephoneDials() {
		HomepageActivity a = home();
		click(a, R.id.telephone);
		DialPhoneActivity dial = follow(a, DialPhoneActivity.class);
		click(dial, R.id.dial_call);
		Intent i = next(dial);
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		// The dial intent must carry the number the dial screen shows.
		assertEquals("tel:" + text(dial, R.id.dial_number), i.getDataString());
	}

	@Test
	public void loggedInKeepsCard() {
		login(HOLDER);
		home();
		// The card is fetched after the homepage starts, so the test waits for its id. The
		// expected frsused 1 and balance 100000 are the values StubBackend's reset gives its
		// seeded card.
		waitFor(() -> MyApplication.instance.getUserCard().getUser_card_id() != null);
		assertEquals(1, MyApplication.instance.getUserCard().getFrsused());
		assertEquals("100000", MyApplication.instance.getUserCard().getBalance());
	}
}
