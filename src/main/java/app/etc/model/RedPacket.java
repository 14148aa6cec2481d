/*
 * Serializable holder for a red packet's display data, read through getters only. The constructor
 * fills id, name, the two message strings, both time strings, amount and state; recType,
 * payCondition, redPacketType, redPacketId, phoneNumber and imei are never assigned, so their
 * getters return null or 0.
 */
package app.etc.model;

import java.io.Serializable;

public class RedPacket implements Serializable {
	private long id;

	/**
	 * 红包名称
	 */
	private String redPacketName;

	private int state;

	/**
	 * 领取人类型
	 */
	private String recType;
	/**
	 * 领取条件
	 */
	private int payCondition;
	/**
	 * 有效时间
	 */
	private String validTime;
	/**
	 * 失效时间
	 */
	private String invalidTime;
	/**
	 * 红包金额
	 */
	private String redPacketAmount;
	private String redPacketType;

	/**
	 * 红包id
	 */
	private long redPacketId;

	/**
	 * 手机号码
	 */
	private String phoneNumber;
	private String imei;
	private String recTypeMsg;
	public String getRecTypeMsg() {
		return recTypeMsg;
	}

	public String getPayConditionMsg() {
		return payConditionMsg;
	}

	private String payConditionMsg;
	/**
	 * A fixed version keeps serialized objects readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public long getId() {
		return id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getImei() {
		return imei;
	}

	public long getRedPacketId() {
		return redPacketId;
	}

	public String getRedPacketName() {
		return redPacketName;
	}

	public String getRedPacketType() {
		return redPacketType;
	}

	public String getRecType() {
		return recType;
	}

	public String getRedPacketAmount() {
		return redPacketAmount;
	}

	/**
	 * Always 0 for objects built by the constructor, which sets payConditionMsg instead.
	 */
	public int getPayCondition() {
		return payCondition;
	}

	public String getValidTime() {
		return validTime;
	}

	public String getInvalidTime() {
		return invalidTime;
	}

	public int getState() {
		return state;
	}

	/**
	 * The int id is widened to the long field, so any int value fits.
	 */
	public RedPacket(int id, String redPacketName, String recTypeMsg,
					 String payConditionMsg, String validTime, String invalidTime,
					 String redPacketAmount,
					 int state) {
		super();
		this.id = id;
		this.redPacketName = redPacketName;
		this.recTypeMsg = recTypeMsg;
		this.payConditionMsg = payConditionMsg;
		this.validTime = validTime;
		this.invalidTime = invalidTime;
		this.redPacketAmount = redPacketAmount;
		this.state = state;
	}

}
