/*
 * Immutable record of one load attempt, filled in full by its only constructor and read back
 * through getters. Money values are BigDecimal, so amounts keep their exact decimal places.
 */
package model;

import java.math.BigDecimal;

/**
 * Record of one card load (圈存) that the write screen reports to the ETC server: the card, the
 * amount written, the balances before and after, success (1) or failure (2) with its message.
 */
public class CreditLoadRecord {
    private final String id;
    private final String cardNo;
    private final String serviceCode;
    private final String deviceId;
    /**
     * The amount written to the card; the constructor does not tie it to the two balances.
     */
    private final BigDecimal loadAmount;
    private final BigDecimal beforeBalance;
    private final BigDecimal afterBalance;
    /**
     * Stored as passed; no check limits it to 1 or 2.
     */
    private final int status;
    private final String orderNo;
    private final String channelCode;
    private final String userId;
    private final String errMsg;

    /**
     * Takes all twelve values in field order without checks. Each parameter must land in the
     * matching slot, because several share a type: nine are Strings and three are BigDecimal.
     */
    public CreditLoadRecord(String id, String cardNo, String serviceCode, String deviceId, BigDecimal loadAmount,
                            BigDecimal beforeBalance, BigDecimal afterBalance, int status, String orderNo,
                            String channelCode, String userId, String errMsg) {
        this.id = id;
        this.cardNo = cardNo;
        this.serviceCode = serviceCode;
        this.deviceId = deviceId;
        this.loadAmount = loadAmount;
        this.beforeBalance = beforeBalance;
        this.afterBalance = afterBalance;
        this.status = status;
        this.orderNo = orderNo;
        this.channelCode = channelCode;
        this.userId = userId;
        this.errMsg = errMsg;
    }

    public String getId() { return id; }
    public String getCardNo() { return cardNo; }
    public String getServiceCode() { return serviceCode; }
    public String getDeviceId() { return deviceId; }
    public BigDecimal getLoadAmount() { return loadAmount; }
    public BigDecimal getBeforeBalance() { return beforeBalance; }
    public BigDecimal getAfterBalance() { return afterBalance; }
    public int getStatus() { return status; }
    public String getOrderNo() { return orderNo; }
    public String getChannelCode() { return channelCode; }
    public String getUserId() { return userId; }
    public String getErrMsg() { return errMsg; }
}
