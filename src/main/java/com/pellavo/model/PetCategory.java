package com.pellavo.model;

/**
 * A pet category (breed); the backend serves 8, ids 1..8 in order.
 */
public class PetCategory {
	private int pet_cate_id;
	private String name;

	public int getPet_cate_id() {
		return pet_cate_id;
	}

	public String getName() {
		return name;
	}
}
