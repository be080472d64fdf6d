/*
 * Holds one address entry's id, contact name, mobile and address text. It has no setters, so the
 * fields are only read through the getters.
 */
package com.pellavo.model;

/**
 * One of the user's addresses.
 */
public class site {
	private String user_address_id;
	private String name;
	private String mobile;
	private String address;

	public String getUser_address_id() {
		return user_address_id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}
}
