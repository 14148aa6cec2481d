/*
 * One BLE scan result: the device, its name, its address and its last RSSI. Identity is the
 * address, and the natural order puts stronger signals first, so sorting a list of these ranks the
 * strongest signals at the top.
 */
package etc.obu.service;

import android.bluetooth.BluetoothDevice;

public class ScannedDevice implements Comparable
{
	private BluetoothDevice device = null;
	private String name = null;
	private String address = null;
	private int rssi = 0;

	public ScannedDevice(BluetoothDevice device, String name, String address, int rssi)
	{
		this.device = device;
		this.name = name;
		this.address = address;
		this.rssi = rssi;
	}

	/**
	 * Leaves device null, so getDevice returns null for objects built this way.
	 */
	public ScannedDevice(String name, String address, int rssi)
	{
		this.name = name;
		this.address = address;
		this.rssi = rssi;
	}

	public ScannedDevice()
	{
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getAddress()
	{
		return address;
	}

	public BluetoothDevice getDevice()
	{
		return device;
	}

	public String getName()
	{
		return name == null ? "Unknown Device" : name;
	}

	public String getAddress2()
	{
		return address;
	}

	public int getRssi()
	{
		return rssi;
	}

	public void setRssi(int rssi)
	{
		this.rssi = rssi;
	}

	// stronger signal sorts first
	public int compareByRssi(ScannedDevice d)
	{
		// The arguments are swapped. For this device at -40 and d at -70, Integer.compare(-70,
		// -40) is negative, so this device sorts ahead.
		return Integer.compare(d.getRssi(), rssi);
	}

	@Override
	public String toString()
	{
		return getName() + " [" + getAddress2() + "] Rssi = " + getRssi();
	}

	@Override
	public int compareTo(Object another)
	{
		return compareByRssi((ScannedDevice) another);
	}

	/**
	 * Needs a non-null address on this object, since it calls equals on that address. Any argument
	 * type other than the two checked yields false.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof ScannedDevice)
		{
			return getAddress2().equals(((ScannedDevice) o).getAddress2());
		}
		else if (o instanceof BluetoothDevice)
		{
			return getAddress2().equals(((BluetoothDevice) o).getAddress());
		}
		return false;
	}
}
