package com.elretro.share.entity;

/**
 * One withdrawal record (Cash_logCash): amount, status (treated, untreated or reject) and time.
 */
public class CashLog {
	private String money;
	private String status;
	private String time;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
