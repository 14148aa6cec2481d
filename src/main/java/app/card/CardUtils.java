/*
 * Classifies and formats 20-character card numbers by their four-character prefix. Each check
 * first validates the length through isValidCardId, which reports invalid input as an error
 * through Debugger, and then compares the first four characters. toCardId3601 and stripPrefix
 * rewrite or drop the prefix, while encryptCardId and maskCardId hide digits for display. Every
 * method is static, and state changes only in the static initializer.
 */
package app.card;

import java.util.Map;
import java.util.TreeMap;

public class CardUtils {
	private static final String TAG = "CardDictionary";
	private static final String PREFIX_TEST_0000 = "0000";
	public static final String PREFIX_3201 = "3201";
	public static final String PREFIX_3601 = "3601";
	private static final String PREFIX_2201 = "2201";
	private static final String PREFIX_2401 = "2401";

	/**
	 * Maps two-digit result codes to message text, kept in key order by the TreeMap; many codes
	 * carry an empty message.
	 */
	private static Map<String, String> ERROR_MESSAGES = new TreeMap<String, String>();
	static {
		ERROR_MESSAGES.put("00", "");
		ERROR_MESSAGES.put("10", "");
		ERROR_MESSAGES.put("11", "");
		ERROR_MESSAGES.put("12", "赣通卡已挂失");
		ERROR_MESSAGES.put("13", "赣通卡已注销");
		ERROR_MESSAGES.put("14", "");
		ERROR_MESSAGES.put("15", "该卡不需要延期");
		ERROR_MESSAGES.put("16", "赣通卡不可用");
		ERROR_MESSAGES.put("17", "");
		ERROR_MESSAGES.put("20", "银行账户不存在");
		ERROR_MESSAGES.put("21", "签约关系已存在");
		ERROR_MESSAGES.put("22", "签约关系不存在");
		ERROR_MESSAGES.put("23", "");
		ERROR_MESSAGES.put("24", "银行账户状态有误");
		ERROR_MESSAGES.put("25", "");
		ERROR_MESSAGES.put("26", "");
		ERROR_MESSAGES.put("27", "");
		ERROR_MESSAGES.put("30", "");
		ERROR_MESSAGES.put("31", "银行发行失败");
		ERROR_MESSAGES.put("32", "流水号不存在");
		ERROR_MESSAGES.put("33", "发票打印失败");
		ERROR_MESSAGES.put("34", "发票重打印失败");
		ERROR_MESSAGES.put("35", "");
		ERROR_MESSAGES.put("36", "");
		ERROR_MESSAGES.put("37", "");
		ERROR_MESSAGES.put("38", "");
		ERROR_MESSAGES.put("39", "");
		ERROR_MESSAGES.put("40", "不满足一车一卡");
		ERROR_MESSAGES.put("41", "赣通卡已发行");
		ERROR_MESSAGES.put("42", "");
		ERROR_MESSAGES.put("43", "用户证件不符");
		ERROR_MESSAGES.put("44", "被补卡的原卡号不存在");
		ERROR_MESSAGES.put("45", "联名卡补发失败");
		ERROR_MESSAGES.put("46", "");
		ERROR_MESSAGES.put("47", "");
		ERROR_MESSAGES.put("48", "未找到指定文件");
		ERROR_MESSAGES.put("90", "");
		ERROR_MESSAGES.put("91", "");
		ERROR_MESSAGES.put("92", "对账文件解析失败");
		ERROR_MESSAGES.put("93", "");
		ERROR_MESSAGES.put("94", "");
		ERROR_MESSAGES.put("95", "存在未结算流水");
		ERROR_MESSAGES.put("96", "");
		ERROR_MESSAGES.put("97", "");
		ERROR_MESSAGES.put("98", "");
		ERROR_MESSAGES.put("99", "");
	}

	/**
	 * A valid id with prefix 2401 keeps its last 16 characters behind prefix 3601, so the length
	 * stays 20; anything else, including invalid ids, is returned unchanged.
	 */
	public static String toCardId3601(String cardId){
		if(isPrefix2401(cardId)){
			return "3601" + stripPrefix(cardId);
		} else {
			return cardId;
		}
	}

	public static boolean isPrefix2401(String cardId) {
		if (!isValidCardId(cardId, ""))
			return false;

		return (cardId.substring(0, 4).equals(PREFIX_2401));
	}

	public static boolean isPrefix2201(String cardId) {
		if (!isValidCardId(cardId, "isCardAnhui"))
			return false;

		return (cardId.substring(0, 4).equals(PREFIX_2201));
	}

	public static boolean isPrefix3601(String cardId) {
		if (!isValidCardId(cardId, ""))
			return false;

		return (cardId.substring(0, 4).equals(PREFIX_3601));
	}

	public static boolean isPrefix3201(String cardId) {
		if (!isValidCardId(cardId, ""))
			return false;

		return (cardId.substring(0, 4).equals(PREFIX_3201));
	}

	public static boolean isCardType3201(String cardId) {
		return isPrefix3201(cardId);
	}


	public static boolean isTestCard(String cardId) {
		if (!isValidCardId(cardId, "isCardTest"))
			return false;

		return (cardId.substring(0, 4).equals(PREFIX_TEST_0000));
	}

	public static boolean isEmptyCardId(String cardId) {
		if (!isValidCardId(cardId, "isCardTest140030"))
			return false;

		return (cardId.equals(""));
	}

	/**
	 * Unlike the checks around it, an id of the wrong length yields an empty string here without
	 * logging.
	 */
	public static String getPrefix(String cardId) {
		if (cardId == null || cardId.length() != 20)
			return "";

		return cardId.substring(0, 4);
	}


	/**
	 * Valid means non-null and exactly 20 characters; name only labels the log line, and every
	 * failed check writes one error entry.
	 */
	public static boolean isValidCardId(String cardId, String name) {
		boolean valid = true;
		if (cardId == null || cardId.length() != 20) {
			valid = false;
			logCardError(name + " invalid cardId=" + cardId);
		}
		return valid;
	}

	/**
	 * Drops the first four characters, leaving 16; invalid ids are returned as given.
	 */
	public static String stripPrefix(String cardId) {
		if (!isValidCardId(cardId, "cardIdApply"))
			return cardId;

		return cardId.substring(4, cardId.length());
	}

	/**
	 * Ids that already hold three stars, such as maskCardId output, pass through unchanged.
	 */
	public static String encryptCardId(String cardId) {
		if (cardId.contains("***") || !isValidCardId(cardId, "cardIdEncrypt"))
			return cardId;

		// For a 20-character id start is 4, so the result is characters 4 to 7, five stars and the
		// last four characters: 13 characters in all.
		int start = cardId.length() - 16;
		if (start < 0)
			start = 0;
		String cardIdStar = cardId.substring(start, start + 4);
		cardIdStar += "*****";
		cardIdStar += cardId.substring(cardId.length() - 4, cardId.length());
		return cardIdStar;
	}

	public static String maskCardId(String cardId) {
		if (!isValidCardId(cardId, "cardIdTail"))
			return cardId;

		// Gives three stars and the last four characters, 7 characters for any valid id.
		return "***" + cardId.substring(cardId.length() - 4, cardId.length());
	}

	private static void logCardError(String string) {
		Debugger.logError(TAG, string);
	}

}
