package com.pellavo.model;

/**
 * The local login state: the user's uid and whether the user is logged in.
 */
public class LoginBackBean {
	private String uid;
	private boolean type;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean getType() {
		return type;
	}

	public void setType(boolean type) {
		this.type = type;
	}
}
