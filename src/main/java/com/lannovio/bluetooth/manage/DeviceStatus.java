/*
 * A plain mutable holder of five public values with no behavior.
 */
package com.lannovio.bluetooth.manage;

public class DeviceStatus {
	public byte kind;
	public int amount;
	public int count;
	public int limit;
	public byte channel;
}
