/*
 * Mutable value holder for the outcome of a check. It carries an auth status number, a remaining
 * count, a key string and which of two interface types produced it.
 */
package com.fentadex.logistics.service.trafficviolation.model;

public class ViolationCheckResult {
	/**
	 * These are the intended values for interfaceType. The field starts as TYPE_NATION_WIDE, but
	 * the constructor always overwrites it with its argument without checking it against these
	 * constants.
	 */
	public static final int TYPE_NATION_WIDE=1;
	public  static final int TYPE_CITY_DATA=2;
	private int numberAuthStatus = 0;
	private int remainCount = 0;
	private int interfaceType=TYPE_NATION_WIDE;
	private String key;

	public ViolationCheckResult(int numberAuthStatus, int remainCount,
			String key,int interfaceType) {
		this.numberAuthStatus = numberAuthStatus;
		this.remainCount = remainCount;
		this.key = key;
		this.interfaceType=interfaceType;
	}

	public int getNumberAuthStatus() {
		return numberAuthStatus;
	}

	public void setNumberAuthStatus(int numberAuthStatus) {
		this.numberAuthStatus = numberAuthStatus;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getRemainCount() {
		return remainCount;
	}

	public void setRemainCount(int remainCount) {
		this.remainCount = remainCount;
	}

	public int getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(int interfaceType) {
		this.interfaceType = interfaceType;
	}
	
	
}
