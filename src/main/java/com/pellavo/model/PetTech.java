package com.pellavo.model;

/**
 * A groomer; thumb is an image URL on the backend.
 */
public class PetTech {
	private String tech_id;
	private String name;
	private String thumb;

	public String getTech_id() {
		return tech_id;
	}

	public String getName() {
		return name;
	}

	public String getThumb() {
		return thumb;
	}
}
