package com.elretro.share.entity;

import java.util.List;

/**
 * One invite-details group: its time and the invited users' profits.
 */
public class Recomend {
	private String time;
	private List<RecomedDetail> details;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<RecomedDetail> getDetails() {
		return details;
	}

	public void setDetails(List<RecomedDetail> details) {
		this.details = details;
	}
}
