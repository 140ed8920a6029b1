package com.elretro.share.entity;

/**
 * One withdrawal record (Cash_logCash): amount, status (treated, untreated or reject) and time.
 */
public class CashLog {
	private String money;
	private String statue;
	private String time;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatue() {
		return statue;
	}

	public void setStatue(String statue) {
		this.statue = statue;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
