/*
 * Parses a card-holder response into two short codes, a name, a license number and a license type,
 * and can print the values or log them. parseFromString checks the length and a trailing "9000"
 * status. It then cuts the two codes and the license type as raw characters and decodes the name
 * and license number from bytes through ByteUtils. Fields start as empty strings, and a failed
 * parse leaves them unchanged.
 */
package etc.obu.data;

import app.card.Debugger;

import com.lannovio.bluetooth.manage.ByteUtils;

import java.io.Serializable;

public class CardOwner implements Serializable
{

    private static final long serialVersionUID = 1L;
    private String ownerId = "";             // 卡片持有人标识
    private String staffId = "";             // 卡片持有人组织ID
    private String ownerName = "";
    private String ownerLicenseNumber = "";  // 持有人证件号码
    private String ownerLicenseType = "";    // 持有人证件类型

    /**
     * Logs each field as its own info line under the tag "CardOwner".
     */
    public void printData()
    {
        logOut("ownerId = " + ownerId);
        logOut("staffId = " + staffId);
        logOut("ownerName = " + ownerName);
        logOut("ownerLicenseNumber = " + ownerLicenseNumber);
        logOut("ownerLicenseType = " + ownerLicenseType);

    }

    /**
     * Errors are logged under the tag "CardRecord", not "CardOwner".
     */
    private void logErr(String err)
    {
        Debugger.logError("CardRecord", err);
    }

    private void logOut(String str)
    {
        Debugger.logInfo("CardOwner", str);
    }

    public String getString()
    {
        String str = "";
        str += "ownerId = " + ownerId;
        str += "\r\nstaffId = " + staffId;
        str += "\r\nownerName = " + ownerName;
        str += "\r\nownerLicenseNumber = " + ownerLicenseNumber;
        str += "\r\nownerLicenseType = " + ownerLicenseType;
        return str;
    }

    public String getOwnerId()
    {
        return ownerId;
    }

    public String getStaffId()
    {
        return staffId;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public String getOwnerLicenseNumber()
    {
        return ownerLicenseNumber;
    }

    public String getOwnerLicenseType()
    {
        return ownerLicenseType;
    }

    public void setOwnerId(String ownerId)
    {
        this.ownerId = ownerId;
    }

    public void setStaffId(String staffId)
    {
        this.staffId = staffId;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    public void setOwnerLicenseNumber(String ownerLicenseNumber)
    {
        this.ownerLicenseNumber = ownerLicenseNumber;
    }

    public void setOwnerLicenseType(String ownerLicenseType)
    {
        this.ownerLicenseType = ownerLicenseType;
    }

    /**
     * parseFromString:
     * 解析持卡人信息
     *
     * @param rawData owner data
     * @return true: success; false: fail
     */
    public boolean parseFromString(String rawData)
    {
        if (rawData == null)
            return false;
        int len = rawData.length();
        // 114 characters cover the data read below, up to character 110, plus the four-character
        // status.
        if (len < 114)
        {
            logErr("response=" + rawData);
            return false;
        }
        if (!rawData.substring(len - 4, len).equals("9000"))
        {
            logErr("response=" + rawData);
            return false;
        }
        // The whole string, status word included, becomes a byte array so the name and license
        // number can be decoded by byte position. The other three fields are cut straight from
        // rawData as characters.
        byte[] bytes = ByteUtils.hexStringToBytes(rawData);
        ownerName = ByteUtils.readGbkString(bytes, 2, 20);
        ownerLicenseNumber = ByteUtils.readGbkString(bytes, 22, 32);
        ownerId = rawData.substring(0, 2);
        staffId = rawData.substring(2, 4);
        // The license type sits at characters 108 to 110, just before the status word in a
        // 114-character response.
        ownerLicenseType = rawData.substring(108, 110);
        return true;
    }

}
