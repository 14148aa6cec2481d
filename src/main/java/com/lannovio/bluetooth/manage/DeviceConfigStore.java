/*
 * Keeps the target Bluetooth device's name, MAC address, bond flag and area code in static fields,
 * with the area held in CardCommandFacade.area. It mirrors these four values to a text file of
 * bracketed fields. loadConfig reads the file into the fields in a fixed order, or writes defaults
 * if the file is missing; saveConfig and saveDeviceInfo always rewrite the whole file. setArea,
 * loadDeviceInfo and getArea reload the file first, so the file wins over the fields between
 * calls. isTargetDevice and isSameMac compare scan results against whatever was last loaded. Two
 * helpers check and increment 16-digit serial numbers.
 */
package com.lannovio.bluetooth.manage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class DeviceConfigStore {
	private static boolean bonded = false;
	private static String deviceName = "GV__BT_WX";
	private static String configPath = "/mnt/sdcard/btcfg.txt";
	private static String macAddress = "84:DD:20:EB:B3:CF";
	private static String deviceSn = "4402154110000001";

	/**
	 * Passes only a 16-character, all-ASCII-digit string whose last six digits are not all zero:
	 * "1234567890000001" passes, "1234567890000000" fails. A null sn throws.
	 */
	public static boolean isValidSn(String sn) {
		boolean okay = false;
		int num = 0;
		char ch;

		System.out.println("judgeDeviceSn");
		if (sn.length() == 16) {
			System.out.println("judgeDeviceSn");
			for (int i = 0; i < 16; i++) {
				ch = sn.charAt(i);
				if ((ch < 0x30) || (ch > 0x39)) {
					System.out.println("judgeDeviceSn: ch = " + ch);
					return okay;
				}
			}

			// Only six digits are parsed, at most 999999, so the int cannot overflow.
			num = Integer.valueOf(sn.substring(10));
			System.out.println("judgeDeviceSn: num = " + num);
			if (num != 0)
				okay = true;
		}

		return okay;
	}

	/**
	 * Returns null unless oldSn is 16 digits. Otherwise it adds one to the last six digits and
	 * keeps the leading zeros. For "1234560000000009", 9 becomes 10, so tail is "10" and index is
	 * 14. The first 14 characters are then kept, giving "1234560000000010".
	 */
	public static String incrementSn(String oldSn) {
		String newSn = null;
		if (oldSn.length() == 16) {
			int num;
			char ch;

			for (int i = 0; i < 16; i++) {
				ch = oldSn.charAt(i);
				if ((ch < 0x30) || (ch > 0x39)) {
					return newSn;
				}
			}

			String head;
			String tail;
			head = oldSn.substring(10);
			System.out.println("OldSn = " + oldSn);
			num = Integer.valueOf(head);
			num++;
			tail = String.valueOf(num);
			// The prefix length depends on how many digits the incremented number has, so zeros
			// before it stay in place.
			int index = 16 - tail.length();
			head = oldSn.substring(0, index);
			newSn = head + tail;
			System.out.println("newSn = " + newSn);
		}
		return newSn;
	}

	/**
	 * Expects the "XX:XX:XX:XX:XX:XX" layout. The fixed offsets strip the five colons and leave 12
	 * hex digits for ByteUtils.hexStringToBytes. A shorter string throws
	 * StringIndexOutOfBoundsException.
	 */
	public static byte[] getMacBytes() {
		System.out.println("getMacAddr0 = " + macAddress);
		String temp = macAddress.substring(0, 2);
		temp += macAddress.substring(3, 5);
		temp += macAddress.substring(6, 8);
		temp += macAddress.substring(9, 11);
		temp += macAddress.substring(12, 14);
		temp += macAddress.substring(15);
		System.out.println("getMacAddr1 = " + temp);

		return ByteUtils.hexStringToBytes(temp);
	}

	/**
	 * Replaces the whole file with message. An IOException is printed, not thrown, so callers
	 * cannot tell the write failed.
	 */
	public static void writeTextFile(String fileName, String message) {
		try {
			FileOutputStream fout = new FileOutputStream(fileName);
			byte[] bytes = message.getBytes();

			fout.write(bytes);
			fout.flush();
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the file does not exist or cannot be opened. The buffer is sized from
	 * available() and filled with one read.
	 */
	public static byte[] readFileBytes(String fileName) {
		byte[] bytes = null;

		if ((new File(fileName)).exists()) {
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(fileName);

				try {
					int length = fin.available();
					bytes = new byte[length];

					fin.read(bytes);
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		return bytes;
	}

	/**
	 * Reads the file the same way as readFileBytes, then decodes the bytes as UTF-8. Returns null
	 * when the file is missing or could not be opened.
	 */
	public static String readFileText(String fileName) {
		String res = null;
		byte[] bytes = null;

		if ((new File(fileName)).exists()) {
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(fileName);

				try {
					int length = fin.available();
					bytes = new byte[length];

					fin.read(bytes);
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			if (bytes != null) {
				res = EncodingUtils.getString(bytes, "UTF-8");
			}
		}

		return res;
	}

	// returns the text of the next [...] field from index[0] on and moves index[0] past it
	private static String parseBracketField(String source, int[] index) {
		// A '[' resets the buffer, so only the text after the last '[' before a ']' is kept. Empty
		// brackets return null and leave index[0] unchanged. From 0 in "Device:[ABC]\r\n", the ']'
		// sits at 11, so "ABC" is returned and index[0] becomes 12. If no ']' follows, the
		// collected text is still returned and index[0] passes the end, so the next call returns
		// null.
		String data = null;
		int size = source.length() - index[0];
		int pos = index[0];
		if (size > 0) {
			char[] temp = new char[size];
			System.out.println("str:" + source);
			int i = 0;
			boolean begin = false;
			for (; pos < source.length(); pos++) {
				char ch = source.charAt(pos);
				if (ch == '[') {
					begin = true;
					i = 0;
					continue;
				}
				if (ch == ']') {
					break;
				}
				if ((begin == true) && (ch != '[')) {
					temp[i++] = ch;
				}
			}
			if (i > 0) {
				index[0] = ++pos;
				data = new String(temp, 0, i);
			}
		}
		return data;
	}

	/**
	 * The first call with no file creates it with defaults, and those become the fields. Fields
	 * are read strictly in the order name, MAC, bond, area, and reading stops at the first one
	 * that is missing. bonded and area are reset before parsing, so a truncated file means not
	 * bonded and area 0. Only the exact text "Y" counts as bonded. The first area label maps to 0,
	 * the second to 1, and any other text to 2.
	 */
	private static void loadConfig() {
		int[] index = new int[1];
		String data = readFileText(configPath);
		if (data == null) {
			saveConfig("LANNOVIO", "84:DD:20:EB:B3:CF", false, 0);
		} else {
			index[0] = 0;

			bonded = false;
			CardCommandFacade.area = 0;
			String temp = parseBracketField(data, index);
			if (temp != null) {
				deviceName = temp;
				temp = parseBracketField(data, index);
				if (temp != null) {
					macAddress = temp;
					temp = parseBracketField(data, index);
					if (temp != null) {
						if (temp.equals("Y")) {
							bonded = true;
						}
						temp = parseBracketField(data, index);
						if (temp != null) {
							if (temp.equals("通用")) {
								CardCommandFacade.area = 0;
							} else if (temp.equals("贵州")) {
								CardCommandFacade.area = 1;
							} else {
								CardCommandFacade.area = 2;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A null name writes nothing. Otherwise the fields are updated and the file is rewritten as
	 * four CRLF lines in the order loadConfig reads them. Any area other than 0 or 1 is stored
	 * under the third label, so it reloads as 2.
	 */
	public static void saveConfig(String name, String address, boolean flag,
			int area) {
		if (name != null) {
			deviceName = name;
			macAddress = address;
			bonded = flag;
			CardCommandFacade.area = (byte) area;
			StringBuffer configuration = new StringBuffer();

			configuration.append("Device:[" + name + "]\r\n");
			configuration.append("MAC:[" + address + "]\r\n");
			if (flag == true) {
				configuration.append("BOND:[Y]\r\n");
			} else {
				configuration.append("BOND:[N]\r\n");
			}

			if (area == 0) {
				configuration.append("Area:[通用]\r\n");
			} else if (area == 1) {
				configuration.append("Area:[贵州]\r\n");
			} else {
				configuration.append("Area:[广东]\r\n");
			}

			writeTextFile(configPath, configuration.toString());
		}
	}

	/**
	 * Changes only the name and MAC. The file is rewritten with the current in-memory bond flag
	 * and area.
	 */
	public static void saveDeviceInfo(String name, String address) {
		if ((name != null) && (address != null)) {
			deviceName = name;
			macAddress = address;
			StringBuffer configuration = new StringBuffer();

			configuration.append("Device:[" + name + "]\r\n");
			configuration.append("MAC:[" + address + "]\r\n");
			if (bonded == true) {
				configuration.append("BOND:[Y]\r\n");
			} else {
				configuration.append("BOND:[N]\r\n");
			}

			if (CardCommandFacade.area == 0) {
				configuration.append("Area:[通用]\r\n");
			} else if (CardCommandFacade.area == 1) {
				configuration.append("Area:[贵州]\r\n");
			} else {
				configuration.append("Area:[广东]\r\n");
			}

			writeTextFile(configPath, configuration.toString());
		}
	}

	/**
	 * When not bonded, a case-insensitive name match is enough; when bonded, the MAC must also
	 * match. A null name or address fails the comparison.
	 */
	public static boolean isTargetDevice(String name, String address) {
		if(((bonded == false) && (deviceName.equalsIgnoreCase(name) == true))
			|| ((bonded == true) && (deviceName.equalsIgnoreCase(name) == true) 
					&& (macAddress.equalsIgnoreCase(address) == true))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reloading first keeps the name, MAC and bond flag from the file when the file is rewritten
	 * with the new area.
	 */
	public static void setArea(int area) {
		loadConfig();
		CardCommandFacade.area = (byte) area;
		saveConfig(deviceName, macAddress, bonded, area);
	}

	/**
	 * info must have at least two slots; they receive the name and MAC, and the bond flag is
	 * returned.
	 */
	public static boolean loadDeviceInfo(String[] info) {
		loadConfig();
		info[0] = deviceName;
		info[1] = macAddress;

		return bonded;
	}

	public static int getArea() {
		loadConfig();
		return CardCommandFacade.area;
	}

	/**
	 * Compares against the in-memory MAC without reloading the file.
	 */
	public static boolean isSameMac(String address) {
		return macAddress.equalsIgnoreCase(address);
	}

}
