package com.pellavo.model;

import java.io.Serializable;

/**
 * An unused coupon of the user; price is in fen. Serializable, since it travels in an Intent.
 */
public class Coupon implements Serializable {
	private String user_coupon_id;
	private String name;
	private String price;

	public String getUser_coupon_id() {
		return user_coupon_id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
