/*
 * Decodes a transaction response into text fields and converts the overdraw limit and the amount
 * from big-endian hex to decimal strings. Unlike the other record parsers here, it checks the
 * "9000" status at the fixed characters 46 to 50 rather than at the end, so anything past
 * character 50 is ignored. A record whose first field is "FFFF" is fully parsed but still reported
 * as a failure.
 */
package etc.obu.data;

import app.card.Debugger;

import com.lannovio.bluetooth.manage.ByteUtils;

import java.io.Serializable;

public class TransactionRecord implements Serializable
{

    private static final long serialVersionUID = 1L;
    /**
     * The byte ranges in these comments count from 1. In rawData each byte is two characters, so
     * bytes 3 to 5 are characters 4 to 10.
     */
    private String onlineSn = "";         // 2字节 1-2
    private String overdrawLimit = "";    // 最高允许透支金额：3字节 3-5
    private String transAmount = "";       // 交易金额：  4字节     6-9
    private String transType = "";         // 交易类型：  1字节 10-10
    private String terminalNo = "";        // 交易终端号：6字节 11-16
    private String transDate = "";         // 交易日期：  4字节 17-20
    private String transTime = "";         // 交易时间：  3字节 21-23

    /**
     * parseFromString:
     * 解析交易记录
     *
     * @param rawData trans data
     * @return true: success; false: fail
     */
    public boolean parseFromString(String rawData)
    {
        // Every early false return leaves all fields as they were; only the final FFFF check
        // returns false after the fields are overwritten.
        if (rawData == null)
            return false;
        // 50 characters are 23 data bytes (46 characters) plus the four-character status.
        if (rawData.length() < 50)
        {
            logErr("response=" + rawData);
            return false;
        }
        if (!rawData.substring(46, 50).equals("9000"))
        {
            logErr("response=" + rawData);
            return false;
        }
        onlineSn = rawData.substring(0, 4);

        // The 3-byte limit is padded with "00" to four bytes before the big-endian read. For
        // example, "0001F4" becomes "000001F4", which is 500, stored as "500".
        String s = "00" + rawData.substring(4, 10);
        int n = ByteUtils.bytesToIntBe(ByteUtils.hexStringToBytes(s), 4);
        overdrawLimit = "" + n;

        // The amount already spans four bytes. For example, "00000064" is stored as "100".
        s = rawData.substring(10, 18);
        n = ByteUtils.bytesToIntBe(ByteUtils.hexStringToBytes(s), 4);
        transAmount = "" + n;

        transType = rawData.substring(18, 20);
        terminalNo = rawData.substring(20, 32);
        transDate = rawData.substring(32, 40);
        transTime = rawData.substring(40, 46);
        // An onlineSn of "FFFF" makes the call return false even though every field has just been
        // overwritten from this response.
        if (!onlineSn.equals("FFFF"))
            return true;
        return false;
    }

    public String getString()
    {
        String str = "";

        str += "onlineSn=" + onlineSn;
        str += "\r\noverdrawLimit=" + overdrawLimit;
        str += "\r\ntransAmount=" + transAmount;
        str += "\r\ntransType=" + transType;
        str += "\r\nterminalNo=" + terminalNo;
        str += "\r\ntransDate=" + transDate;
        str += "\r\ntransTime=" + transTime;

        return str;
    }

    private void logErr(String err)
    {
        Debugger.logError("CardRecord", err);
    }

    private void logOut(String str)
    {
        Debugger.logInfo("CardRecord", str);
    }

    public String getOnlineSn()
    {
        return onlineSn;
    }

    public String getOverdrawLimit()
    {
        return overdrawLimit;
    }

    public String getTransAmount()
    {
        return transAmount;
    }

    public String getTransType()
    {
        return transType;
    }

    public String getTerminalNo()
    {
        return terminalNo;
    }

    public String getTransDate()
    {
        return transDate;
    }

    public String getTransTime()
    {
        return transTime;
    }

    public void setOnlineSn(String onlineSn)
    {
        this.onlineSn = onlineSn;
    }

    public void setOverdrawLimit(String overdrawLimit)
    {
        this.overdrawLimit = overdrawLimit;
    }

    public void setTransAmount(String transAmount)
    {
        this.transAmount = transAmount;
    }

    public void setTransType(String transType)
    {
        this.transType = transType;
    }

    public void setTerminalNo(String terminalNo)
    {
        this.terminalNo = terminalNo;
    }

    public void setTransDate(String transDate)
    {
        this.transDate = transDate;
    }

    public void setTransTime(String transTime)
    {
        this.transTime = transTime;
    }

}
