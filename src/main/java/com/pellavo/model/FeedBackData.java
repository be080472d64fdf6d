/*
 * Serializable holder for a feedback submission: the uid, the user's contact details such as an
 * email, and the submitted text, each with a plain getter and setter.
 */
package com.pellavo.model;

import java.io.Serializable;

public class FeedBackData implements Serializable {
	/**
	 * uid
	 */
	private String Uid;
	/**
	 * 用户联系方式、邮箱等信息
	 */
	private String contact_way;
	/**
	 * 用户提交的内容
	 */
	private String content;
	
	public String getUid() {
		return Uid;
	}


	public void setUid(String Uid) {
		this.Uid = Uid;
	}
	
	
	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}
	
	public String getContact_way() {
		return contact_way;
	}


	public void setContact_way(String contact_way) {
		this.contact_way = contact_way;
	}
}
