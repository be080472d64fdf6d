/*
 * Checks the app against the stub backend. The home screen loads the pet categories into the
 * application object, and MyUtils tells accepted, refused and data-less response bodies apart and
 * formats money.
 */
package com.velnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnetix.activity.HomepageActivity;
import com.velnetix.utils.MyUtils;

import org.junit.Test;

public class BackendTest extends AppTest {

	@Test
	public void startedScreenFillsTheCategoriesFromTheBackend() {
		start(HomepageActivity.class, null);
		// The categories arrive on another thread, so waitFor loops until all eight are in; ids 1
		// and 8 at the two ends show that their order is kept.
		waitFor(() -> MyApplication.instance.getPetCategory().size() == 8);
		assertEquals(1, MyApplication.instance.getPetCategory().get(0).getPet_cate_id());
		assertEquals(8, MyApplication.instance.getPetCategory().get(7).getPet_cate_id());
	}

	@Test
	public void refusedBodiesAndBodiesWithoutDataAreToldApart() {
		assertTrue(MyUtils.ParseFriendStatue("{\"status\":200,\"data\":\"1\"}"));
		assertFalse(MyUtils.ParseFriendStatue("{\"status\":201,\"data\":\"密码错误\"}"));
		// A body that is not JSON gives false rather than throwing.
		assertFalse(MyUtils.ParseFriendStatue("<html>"));
		assertEquals("密码错误", MyUtils.ParseStatueCode("{\"status\":201,\"data\":\"密码错误\"}"));
		assertFalse(MyUtils.ParseDataStatue("{\"status\":200}"));
		assertFalse(MyUtils.ParseDataStatue("{\"status\":200,\"data\":null}"));
		// Data that is missing, null or an empty array all count as no data; only the object below
		// passes.
		assertFalse(MyUtils.ParseDataStatue("{\"status\":200,\"data\":[]}"));
		assertTrue(MyUtils.ParseDataStatue("{\"status\":200,\"data\":{\"balance\":\"0\"}}"));
	}

	@Test
	public void moneyInFenShowsAsWholeYuan() {
		// 1500 becomes 15, dividing by a hundred; null and an empty string both give 0.
		assertEquals("15", MyUtils.getMoney("1500"));
		assertEquals("0", MyUtils.getMoney(null));
		assertEquals("0", MyUtils.getMoney(""));
	}
}
