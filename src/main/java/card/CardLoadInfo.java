/*
 * Mutable holder for the values of one card top-up exchange, all kept as strings. The first group
 * of fields is sent out, and the second is reported once the load is done. Every field starts as
 * an empty string except two. loadTime is stamped when the object is created, and loadLimit starts
 * at "99999999". The only setter that changes its input is setOnlineSN. toLogString gives a
 * single-line summary for logging.
 */
package card;

import com.soldavan.cardsdk.CardByteUtils;

public class CardLoadInfo {

	// 发送数据
	private String cardNo = ""; // 逻辑卡号
	private String loadAmount = ""; // 充值的金额
	private String cardBalance = ""; // 充值后的余额
	private String cardRandom = ""; // 卡片随机数
	private String onlineSN = "";// 交易流水号
	private String mac1 = ""; // 圈存
	private String cardType = ""; // 卡类型附加码

	// 圈存后上报
	private String loadTime = CardByteUtils.currentDateTimeCompact();
	private String mac2 = "";
	private String sysWsteID = "";
	private String loadLimit = "99999999";
	private String appWateSN = "";

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setLoadAmount(String loadAmount) {
		this.loadAmount = loadAmount;
	}

	public String getLoadAmount() {
		return loadAmount;
	}

	public void setCardBalance(String cardBalance) {
		this.cardBalance = cardBalance;
	}

	public String getCardBalance() {
		return cardBalance;
	}

	public void setCardRandom(String cardRandom) {
		this.cardRandom = cardRandom;
	}

	public String getCardRandom() {
		return cardRandom;
	}

	public void setOnlineSN(String onlineSN) {
		// The serial number is normalized through CardByteUtils.padString with length 10 and fill
		// "0", so the getter returns the padded form, not the raw argument.
		this.onlineSN = CardByteUtils.padString(onlineSN, 10, "0", true, true);
	}

	public String getOnlineSN() {
		return onlineSN;
	}

	public void setMac1(String mac1) {
		this.mac1 = mac1;
	}

	public String getMac1() {
		return mac1;
	}

	public void setMac2(String mac2) {
		this.mac2 = mac2;
	}

	public String getMac2() {
		return mac2;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardType() {
		return cardType;
	}

	public void setLoadTime(String loadTime) {
		this.loadTime = loadTime;
	}

	public String getLoadTime() {
		return loadTime;
	}

	public void setSysWsteID(String sysWsteID) {
		this.sysWsteID = sysWsteID;
	}

	public String getSysWsteID() {
		return sysWsteID;
	}

	public void setAppWateSN(String appWateSN) {
		this.appWateSN = appWateSN;
	}

	public String getAppWateSN() {
		return appWateSN;
	}

	public void setLoadLimit(String loadLimit) {
		this.loadLimit = loadLimit;
	}

	public String getLoadLimit() {
		return loadLimit;
	}

	/**
	 * The summary has eleven fields in the order of the arguments below. loadLimit is not among
	 * them.
	 */
	public String toLogString() {
		return String
				.format("cardNo:%s, loadAmount:%s, cardBalance:%s, cardRandom:%s, onlineSN:%s, mac1:%s"
						+ "mac2:%s, cardType:%s, loadTime:%s, sysWsteID:%s, appWateSN:%s",
						this.cardNo, this.loadAmount, this.cardBalance,
						this.cardRandom, this.onlineSN, this.mac1, this.mac2,
						this.cardType, this.loadTime, this.sysWsteID,
						this.appWateSN);
	}
}
