package com.pellavo.model;

/**
 * What the me tab shows: the mobile, the card balance in fen and the number of unused coupons.
 */
public class Information {
	private String mobile;
	private String balance;
	private int coupon_count;

	public String getMobile() {
		return mobile;
	}

	public String getBalance() {
		return balance;
	}

	public int getCoupon_count() {
		return coupon_count;
	}
}
