/*
 * Holds one payment or balance record: the user, payment type, amount, time, state, available and
 * total balance, watched time and a money threshold. selType and state are boxed Integers behind
 * int accessors, and balance is a primitive float behind Float accessors, so values are boxed and
 * unboxed at each call.
 */
package com.teldalix.entry;

public class PayBalance {
	private String uid = "";
	private String payType = "";
	private Integer selType = 0;
	private float money = 0.0f;
	private String consumptionTime = "";
	private Integer state = 0;
	private float availableBalance = 0.0f; //可用余额
	private float balance = 0.0f;//账户余额
	/**
	 * Boxed and null until setWatchTime is called; unboxing an unset value throws
	 * NullPointerException.
	 */
	private Long watchTime;//已看时间
	private float money_threshold = 0f;
	
	public Long getWatchTime() {
		return watchTime;
	}
	public void setWatchTime(Long watchTime) {
		this.watchTime = watchTime;
	}
	public float getMoneyThreshold() {
		return money_threshold;
	}
	public void setMoneyThreshold(float money_threshold) {
		this.money_threshold = money_threshold;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * Unboxes the Integer field; it starts at 0, so this does not fail unless null is stored some
	 * other way.
	 */
	public int getSelType() {
		return selType;
	}
	public void setSelType(int selType) {
		this.selType = selType;
	}
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	public String getConsumptionTime() {
		return consumptionTime;
	}
	public void setConsumptionTime(String consumptionTime) {
		this.consumptionTime = consumptionTime;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * The primitive float is boxed on return, so this never returns null.
	 */
	public Float getBalance() {
		return balance;
	}
	/**
	 * Unboxes the argument, so setBalance(null) throws NullPointerException.
	 */
	public void setBalance(Float balance) {
		this.balance = balance;
	}
	public float getAvailableBalance() {
		return availableBalance;
	}
	public void setAvailableBalance(float availableBalance) {
		this.availableBalance = availableBalance;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
}
