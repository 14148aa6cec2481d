/*
 * Holds an OBU system-information record decoded from hex text, two characters per byte.
 * parseSysInfo slices the text at fixed offsets and derives the disassembly and battery labels
 * from the vehicle-class byte. setVehicleClassAndStatus derives the same labels when fields are
 * set one at a time, and toSysInfoString writes the first seven fields back in parse order.
 */
package etc.obu.data;

import com.lannovio.bluetooth.manage.ByteUtils;

public class ObuSysInfo
{
	private String uid;
	private String version;
	private String type;
	private String pan;
	private String issueDate;
	private String expireDate;
	private String vehicleClass;

	private String disassembledState;
	private String batteryState;

	private String obuSerial;

	private String extraInfo;

	/**
	 * Inputs shorter than 54 hex characters (27 bytes) are ignored and leave every field as it
	 * was. Byte layout: 0–7 uid, 8 version, 9 type, 10–17 pan, 18–21 issue date, 22–25 expiry
	 * date, 26 vehicle class, then 27–30 serial and 31–34 extra info only when at least 70
	 * characters are present.
	 */
	public void parseSysInfo(String xsSysInfo)
	{
		if (xsSysInfo == null)
		{
			return;
		}
		if (xsSysInfo.length() >= 54)
		{
			ByteUtils.logBleMessage("xsSysInfo = " + xsSysInfo);
			final byte[] bytes = ByteUtils.hexStringToBytes(xsSysInfo);
			uid = ByteUtils.readGbkString(bytes, 0, 8);
			version = xsSysInfo.substring(16, 18);
			type = xsSysInfo.substring(18, 20);
			pan = xsSysInfo.substring(20, 36);
			issueDate = xsSysInfo.substring(36, 44);
			expireDate = xsSysInfo.substring(44, 52);
			vehicleClass = xsSysInfo.substring(52, 54);
			if (xsSysInfo.length() >= 70)
			{
				obuSerial = xsSysInfo.substring(54, 62);
				extraInfo = xsSysInfo.substring(62, 70);
			}
			// byte 26: bit 1 = disassembled, bit 0 = low battery
			if ((bytes[26] & 0x02) != 0)
			{
				disassembledState = "已拆卸";
			}
			else
			{
				disassembledState = "未拆卸";
			}
			if ((bytes[26] & 0x01) != 0)
			{
				batteryState = "电量低";
			}
			else
			{
				batteryState = "正常";
			}
			ByteUtils.logBleMessage("Battery = " + batteryState);
		}

	}

	public void setPan(String pan)
	{
		this.pan = pan;
	}

	public void setIssueDate(String issueDate)
	{
		this.issueDate = issueDate;
	}

	public void setExpireDate(String expireDate)
	{
		this.expireDate = expireDate;
	}

	/**
	 * Takes a hex byte such as "03". Bits 1 and 0 of its first byte set both labels exactly as
	 * byte 26 does in parseSysInfo, so "03" marks both disassembled and low battery.
	 */
	public void setVehicleClassAndStatus(String vehicleClass)
	{
		this.vehicleClass = vehicleClass;

		final byte[] bytes = ByteUtils.hexStringToBytes(vehicleClass);

		if ((bytes[0] & 0x02) != 0)
		{
			disassembledState = "已拆卸";
		}
		else
		{
			disassembledState = "未拆卸";
		}
		if ((bytes[0] & 0x01) != 0)
		{
			batteryState = "电量低";
		}
		else
		{
			batteryState = "正常";
		}
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setObuSerial(String obuSerial)
	{
		this.obuSerial = obuSerial;
	}

	public void setExtraInfo(String extraInfo)
	{
		this.extraInfo = extraInfo;
	}

	/**
	 * The uid is GBK-encoded into an 8-byte buffer reset by clearBytes, so it must encode to at
	 * most 8 bytes or arraycopy throws. With parsed field widths the result is 54 hex characters,
	 * leaving out obuSerial and extraInfo.
	 */
	public String toSysInfoString()
	{
		final byte[] bytes = new byte[8];
		ByteUtils.clearBytes(bytes, 8);

		final byte[] uidBytes = ByteUtils.gbkStringToBytes(uid);
		System.arraycopy(uidBytes, 0, bytes, 0, uidBytes.length);

		final StringBuilder sbSysInfo = new StringBuilder();
		sbSysInfo.append(ByteUtils.bytesToHexString(bytes, 0, 8));
		sbSysInfo.append(version);
		sbSysInfo.append(type);
		sbSysInfo.append(pan);
		sbSysInfo.append(issueDate);
		sbSysInfo.append(expireDate);
		sbSysInfo.append(vehicleClass);
		return sbSysInfo.toString();
	}

	public String getObuSerial()
	{
		return obuSerial;
	}

	public String getUid()
	{
		return uid;
	}

	public String getVersion()
	{
		return version;
	}

	public String getType()
	{
		return type;
	}

	public String getPan()
	{
		return pan;
	}

	public String getIssueDate()
	{
		return issueDate;
	}

	public String getExpireDate()
	{
		return expireDate;
	}

	public String getDisassembledState()
	{
		return disassembledState;
	}

	public String getBatteryState()
	{
		return batteryState;
	}

	public String getExtraInfo()
	{
		return extraInfo;
	}
}
