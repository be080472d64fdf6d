package com.velnetix.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The backend's URLs, all on one host. The constants ending in "uid=" get the uid appended by the
 * caller; the methods URL-encode the values they are given (UTF-8).
 */
public class Interface {
	private static final String HOST = "http://api.service.example";

	public static final String GET_PET_CATEGORY_URL = HOST + "/pet/getPetCategory";
	public static final String GET_PET_TECH_URL = HOST + "/pet/getPetTech";
	public static final String GET_COUPON_LIST_URL = HOST + "/center/getCoupon?uid=";
	public static final String GET_MY_INFORMATION = HOST + "/center/getInformation?uid=";

	/**
	 * A null value goes out as the text "null", as string concatenation would give.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String ADD_COUPON_URL(String uid, String code) {
		return HOST + "/center/addCoupon?uid=" + encode(uid) + "&code=" + encode(code);
	}

	/**
	 * POST; the new address goes in the query.
	 */
	public static String INDEND_ADDRESS_URL(String uid, String name, String mobile, String area,
			String address) {
		return HOST + "/center/addAddress?uid=" + encode(uid) + "&name=" + encode(name)
				+ "&mobile=" + encode(mobile) + "&area=" + encode(area) + "&address="
				+ encode(address);
	}

	/**
	 * POST, with the order's fields as form values.
	 */
	public static String POST_SUBORDERS_URL() {
		return HOST + "/order/subOrder";
	}

	public static String GET_PET_TECH_TIME_URL(String tech_id, String date, int cid) {
		return HOST + "/pet/getTechTime?tech_id=" + encode(tech_id) + "&order_time="
				+ encode(date) + "&cid=" + cid;
	}

	/**
	 * POST, with the new password as a form value.
	 */
	public static String FORGOT_PASSWORD_URL(String uid) {
		return HOST + "/center/forgotPwd?uid=" + encode(uid);
	}

	public static String INDEND_XIANGQING_URL(String oid) {
		return HOST + "/order/getOrder?oid=" + encode(oid);
	}

	public static String CANCEL_AN_ORDER_URL(String uid, String oid) {
		return HOST + "/order/cancelOrder?uid=" + encode(uid) + "&oid=" + encode(oid);
	}

	public static String PAY_CARD_cid_URL(String oid) {
		return HOST + "/order/getCardOrder?oid=" + encode(oid);
	}

	/**
	 * POST, with the payment's fields as form values.
	 */
	public static String PAY_CARD_URL() {
		return HOST + "/order/pay";
	}

	/**
	 * POST, with the password as a form value.
	 */
	public static String PAY_CARD_cid_yanzhen_URL(String uid) {
		return HOST + "/center/checkCardPwd?uid=" + encode(uid);
	}

	public static String GET_ORDER_LIST_URL(String uid) {
		return HOST + "/order/getOrderList?uid=" + encode(uid);
	}
}
