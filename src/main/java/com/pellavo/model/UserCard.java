package com.pellavo.model;

/**
 * The user's pet card; balance is in fen, frsused is 1 until the card's first payment.
 */
public class UserCard {
	private String user_card_id;
	private String balance;
	private int frsused;

	public String getUser_card_id() {
		return user_card_id;
	}

	public String getBalance() {
		return balance;
	}

	public int getFrsused() {
		return frsused;
	}

	public void setFrsused(int frsused) {
		this.frsused = frsused;
	}
}
