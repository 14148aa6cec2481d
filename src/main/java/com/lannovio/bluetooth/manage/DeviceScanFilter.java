/*
 * Collects BLE scan results in a list with one entry per address and filters them by name prefix.
 * A bitmask selects which of eight prefix slots are active. updateDevice adds or refreshes
 * entries, matchesDevice tests a single device, and fillSortedDevices copies matching entries into
 * a caller's list, strongest RSSI first. setDeviceName narrows matching to one custom prefix.
 */
package com.lannovio.bluetooth.manage;

import android.bluetooth.BluetoothDevice;

import etc.obu.service.ScannedDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceScanFilter {

	String[] nameFilters;
	// bit i enables the prefix in nameFilters[i]
	int filterMask;
	List<ScannedDevice> devices;

	public DeviceScanFilter() {
		filterMask = 0;
		devices = new ArrayList<ScannedDevice>();

		nameFilters = new String[8];
		nameFilters[0] = "LANNOVIO";
		nameFilters[1] = "JY";
		nameFilters[2] = "JL";
		nameFilters[3] = "GANX-100/01";
		nameFilters[4] = "GV__BT_WX";
		nameFilters[5] = "NN__BT_WX";
		nameFilters[6] = "GV_Q1";
		nameFilters[7] = "SD_BT_WX";
		// 0xf1 sets bits 0, 4, 5, 6 and 7, so slots 1 to 3 are defined but inactive by default.
		filterMask = 0xf1;
	}

	public void setDeviceName(String name) {
		nameFilters[0] = name;
		// Puts the prefix in slot 0 and disables every other slot.
		filterMask = 0x01;
	}

	/**
	 * The prefix comparison is case-sensitive. With the default mask, "GV__BT_WX01" matches slot
	 * 4, while "JY123" fails because bit 1 is off.
	 */
	private boolean matchesName(String name) {
		boolean matched = false;
		if ((name != null) && (name != "")) {
			// an empty mask accepts every named device
			if (filterMask == 0) {
				matched = true;
			}
			for (int i = 0; i < nameFilters.length; i++) {
				int bit = (1 << i) & 0xff;
				if ((filterMask & bit) == bit) {
					if (name.length() >= nameFilters[i].length()) {
						String mask = name.substring(0, nameFilters[i].length());
						if (nameFilters[i].equals(mask)) {
							matched = true;
							break;
						}
					}
				}
			}
		}

		return matched;
	}

	public void clear() {
		devices.clear();
	}

	private int getCount() {
		return devices.size();
	}

	private ScannedDevice getDevice(int index) {
		if (index >= devices.size())
			return null;

		return devices.get(index);
	}

	public List<ScannedDevice> getDevices() {
		return devices;
	}

	public boolean matchesDevice(BluetoothDevice device) {
		boolean matched = false;

		if (device != null) {
			matched = matchesName(device.getName());
		}

		return matched;
	}

	/**
	 * Returns false if the list is null, nothing has been scanned, or nothing matches. Matches are
	 * appended as new copies, and existing entries in the list are kept.
	 */
	public boolean fillSortedDevices(List<ScannedDevice> sortedDevices) {
		boolean result = false;
		ScannedDevice callback;
		String name;
		int i, j, k;
		int rssi;
		byte[] address;

		if (sortedDevices != null) {
			int deviceCount = getCount();
			if (deviceCount == 0) {
				return result;
			}
			if (deviceCount == 1) {
				callback = getDevice(0);
				name = callback.getName();
				if (matchesName(name)) {
					ScannedDevice item = new ScannedDevice();
					item.setName(callback.getName());
					item.setAddress(callback.getAddress());
					item.setRssi(callback.getRssi());
					sortedDevices.add(item);
					result = true;
					ByteUtils.logBleMessage("getJYJLDeviceList0: num = "
							+ sortedDevices.size());
				}
			} else {
				// one RSSI slot per device, 0x80 marks a slot that is skipped or taken
				address = new byte[deviceCount];
				i = 0;
				k = 0;
				for (ScannedDevice item : devices) {
					name = item.getName();
					if (name == null) {
						address[i] = (byte) 0x80;
					} else {
						if (matchesName(item.getName())) {
							address[i] = (byte) item.getRssi();
							k++;
						} else {
							address[i] = (byte) 0x80;
						}
					}
					i++;
				}

				if (k == 0) {
					return result;
				}

				// add the matching devices ordered by descending RSSI
				for (i = 0; i < deviceCount; i++) {
					// This is a selection sort. Each pass takes the largest remaining RSSI, and
					// the strict > keeps the first index on ties. The pass then marks that slot
					// with the 0x80 (-128) marker, which is below every other byte value. RSSI
					// -60, -80, -50 are added in the order index 2, 0, 1. A real RSSI of -128
					// would look like the marker and be left out.
					rssi = address[i];
					j = i;
					for (k = 0; k < deviceCount; k++) {
						if (address[k] > rssi) {
							rssi = address[k];
							j = k;
						}
					}
					address[j] = (byte) 0x80;

					// When the best value left is the marker, every match has already been added.
					if (rssi == (byte) 0x80)
						break;

					callback = getDevice(j);
					ScannedDevice item = new ScannedDevice();
					item.setName(callback.getName());
					item.setAddress(callback.getAddress());
					item.setRssi(callback.getRssi());
					sortedDevices.add(item);
				}

				result = true;
				ByteUtils.logBleMessage("getJYJLDeviceList1: num = "
						+ sortedDevices.size());
			}
		}

		return result;
	}

	/**
	 * A known address only gets its RSSI refreshed. A new device without a name is never stored,
	 * so every stored entry has a name.
	 */
	public void updateDevice(BluetoothDevice device, int rssi) {
		boolean exist = false;

		for (ScannedDevice item : devices) {
			if (item.getAddress().equals(device.getAddress())) {
				exist = true;
				item.setRssi(rssi);
				break;
			}
		}

		if (!exist) {
			ScannedDevice item = new ScannedDevice();
			String name = device.getName();
			if (null != name) {
				item.setName(device.getName());
				item.setAddress(device.getAddress());
				item.setRssi(rssi);
				devices.add(item);
			}
		}
	}
}
