package com.pellavo.model;

/**
 * A banner advert; picture is an image URL on the backend.
 */
public class ViewPageData {
	private String picture;

	public String getPicture() {
		return picture;
	}
}
