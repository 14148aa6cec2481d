/*
 * Splits a response string for a travel application record into fixed-width text fields and can
 * print them back one per line. parseFromString is the only code that fills many fields at once.
 * It first checks the length and a trailing "9000" status, and on any failure it leaves every
 * field as it was. All fields start as empty strings, and the setters overwrite them without
 * checks, so a record can also be built by hand. Nothing here turns the text into numbers; each
 * field keeps the raw characters cut from the response.
 */
package etc.obu.data;

import app.card.Debugger;

import java.io.Serializable;

public class ApplicationRecord implements Serializable
{

    private static final long serialVersionUID = 1L;
    /**
     * Each field holds characters sliced from the response, not decoded values; their positions
     * are fixed in parseFromString.
     */
    private String applicationId = "";        // 行程应用标识
    private String recordLength = "";         // 行程应用长度
    private String applicationLockFlag = "";  // 行程应用锁定标识
    private String tollRoadNetworkId = "";    // 收费路段/网络ID
    private String tollStationId = "";        // 收费站ID
    private String tollLaneId = "";           // 收费车道ID

    private String timeUnix = "";             // 时间UNIX
    private String vehicleModel = "";         // 车辆型号

    private String passStatus = "";           // 通行状态
    private String reserve1 = "";             // 保留
    private String staffNo = "";              // 收费员工号

    private String mtcSequenceNo = "";        // 会话流水号
    private String vehicleNumber = "";
    private String reserve2 = "";             // 保留

    /**
     * Builds a name=value dump of all fourteen fields, separated by CRLF, in declaration order,
     * with the names padded so the values line up in a column.
     */
    public String getString()
    {
        String str = "";
        str += "applicationId      =" + applicationId;
        str += "\r\nrecordLength       =" + recordLength;
        str += "\r\napplicationLockFlag=" + applicationLockFlag;
        str += "\r\ntollRoadNetworkId  =" + tollRoadNetworkId;
        str += "\r\ntollStationId      =" + tollStationId;
        str += "\r\ntollLaneId         =" + tollLaneId;
        str += "\r\ntimeUnix           =" + timeUnix;
        str += "\r\nvehicleModel       =" + vehicleModel;
        str += "\r\npassStatus         =" + passStatus;
        str += "\r\nreserve1           =" + reserve1;
        str += "\r\nstaffNo            =" + staffNo;
        str += "\r\nmtcSequenceNo      =" + mtcSequenceNo;
        str += "\r\nvehicleNumber      =" + vehicleNumber;
        str += "\r\nreserve2           =" + reserve2;
        return str;
    }

    /**
     * parseFromString:
     * 解析行程数据
     *
     * @param rawData record data
     * @return true: success; false: fail
     */
    public boolean parseFromString(String rawData)
    {
        if (rawData == null)
            return false;
        int len = rawData.length();
        // At least 90 characters are needed: the fields take characters 0 to 86 and the status
        // word takes the last four, so in a 90-character response the status sits at 86 to 90.
        if (len < 90)
        {
            logErr("response=" + rawData);
            return false;
        }
        // Requires the exact text "9000" at the end; lowercase or any other status word is logged
        // and rejected, and no field changes.
        if (!rawData.substring(len - 4, len).equals("9000"))
        {
            logErr("response=" + rawData);
            return false;
        }
        // Each field is a fixed character slice. For example, tollRoadNetworkId takes 4 characters
        // (6 to 10) and reserve1 takes 18 (28 to 46).
        applicationId = rawData.substring(0, 2);
        recordLength = rawData.substring(2, 4);
        applicationLockFlag = rawData.substring(4, 6);
        tollRoadNetworkId = rawData.substring(6, 10);
        tollStationId = rawData.substring(10, 14);
        tollLaneId = rawData.substring(14, 16);
        timeUnix = rawData.substring(16, 24);
        vehicleModel = rawData.substring(24, 26);
        passStatus = rawData.substring(26, 28);
        reserve1 = rawData.substring(28, 46);

        staffNo = rawData.substring(46, 52);
        mtcSequenceNo = rawData.substring(52, 54);
        // In a response longer than 90 characters, anything between character 86 and the final
        // four is skipped.
        vehicleNumber = rawData.substring(54, 78);
        reserve2 = rawData.substring(78, 86);
        return true;
    }

    /**
     * Errors are logged under the tag "CardRecord", the same tag TransactionRecord uses.
     */
    private void logErr(String err)
    {
        Debugger.logError("CardRecord", err);
    }

    private void logOut(String str)
    {
        Debugger.logInfo("CardRecord", str);
    }

    public String getApplicationId()
    {
        return applicationId;
    }

    public String getRecordLength()
    {
        return recordLength;
    }

    public String getApplicationLockFlag()
    {
        return applicationLockFlag;
    }

    public String getTollRoadNetworkId()
    {
        return tollRoadNetworkId;
    }

    public String getTollStationId()
    {
        return tollStationId;
    }

    public String getTollLaneId()
    {
        return tollLaneId;
    }

    public String getTimeUnix()
    {
        return timeUnix;
    }

    /**
     * The vehicleModel accessors are spelled getvehicleModel and setvehicleModel, so callers must
     * use the lowercase v.
     */
    public String getvehicleModel()
    {
        return vehicleModel;
    }

    public String getPassStatus()
    {
        return passStatus;
    }

    public String getReserve1()
    {
        return reserve1;
    }

    public String getStaffNo()
    {
        return staffNo;
    }

    public String getMtcSequenceNo()
    {
        return mtcSequenceNo;
    }

    public String getVehicleNumber()
    {
        return vehicleNumber;
    }

    public String getReserve2()
    {
        return reserve2;
    }

    public void setApplicationId(String applicationId)
    {
        this.applicationId = applicationId;
    }

    public void setRecordLength(String recordLength)
    {
        this.recordLength = recordLength;
    }

    public void setApplicationLockFlag(String applicationLockFlag)
    {
        this.applicationLockFlag = applicationLockFlag;
    }

    public void setTollRoadNetworkId(String tollRoadNetworkId)
    {
        this.tollRoadNetworkId = tollRoadNetworkId;
    }

    public void setTollStationId(String tollStationId)
    {
        this.tollStationId = tollStationId;
    }

    public void setTollLaneId(String tollLaneId)
    {
        this.tollLaneId = tollLaneId;
    }

    public void setTimeUnix(String timeUnix)
    {
        this.timeUnix = timeUnix;
    }

    public void setvehicleModel(String vehicleModel)
    {
        this.vehicleModel = vehicleModel;
    }

    public void setPassStatus(String passStatus)
    {
        this.passStatus = passStatus;
    }

    public void setReserve1(String reserve1)
    {
        this.reserve1 = reserve1;
    }

    public void setStaffNo(String staffNo)
    {
        this.staffNo = staffNo;
    }

    public void setMtcSequenceNo(String mtcSequenceNo)
    {
        this.mtcSequenceNo = mtcSequenceNo;
    }

    public void setVehicleNumber(String vehicleNumber)
    {
        this.vehicleNumber = vehicleNumber;
    }

    public void setReserve2(String reserve2)
    {
        this.reserve2 = reserve2;
    }


}
