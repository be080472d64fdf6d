/*
 * Serializable holder pairing a uid with the new password chosen in a password reset, each field
 * with a plain getter and setter.
 */
package com.pellavo.model;

import java.io.Serializable;

public class ForgotPswdData implements Serializable {
	/**
	 * uid
	 */
	private String Uid;
	/**
	 * 用户修改的新密码
	 */
	private String Password;
	
	public String getPassword() {
		return Password;
	}


	public void setPassword(String Password) {
		this.Password = Password;
	}
	
	public String getUid() {
		return Uid;
	}


	public void setUid(String Uid) {
		this.Uid = Uid;
	}
}
