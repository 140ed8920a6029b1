package com.elretro.share.entity;

/**
 * One invited user's profit in an invite-details group: the phone and the score.
 */
public class RecomedDetail {
	private String phone;
	private String score;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
