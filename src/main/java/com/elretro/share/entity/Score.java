package com.elretro.share.entity;

/**
 * One points record (UL_getMyProfit): gained or spent, the reason, the points and the time.
 */
public class Score {
	private Boolean isPlus;
	private String reason;
	private String score;
	private String time;

	public Boolean getIsPlus() {
		return isPlus;
	}

	public void setIsPlus(Boolean isPlus) {
		this.isPlus = isPlus;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
