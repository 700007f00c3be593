package com.brivatix.common.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Text checks and the money, date and name formats shown on screen.
 */
public class StringUtils {

	/**
	 * Null, text that is blank after trimming, and the literal "null" in any case count as empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * Grouped thousands and two decimals: "1234567.5" gives "1,234,567.50". An empty value gives
	 * "0.00"; text that is no number is returned unchanged.
	 */
	public static String getFormatMoney(String amount) {
		return format(amount, "###,###,##0.00", "0.00");
	}

	/**
	 * Grouped thousands without decimals: "50000.0" gives "50,000".
	 */
	public static String getFormatMoneyInt(String amount) {
		return format(amount, "###,###,##0", "0");
	}

	/**
	 * Two decimals without grouping: "1010" gives "1010.00".
	 */
	public static String getFormat(String amount) {
		return format(amount, "0.00", "0.00");
	}

	private static String format(String amount, String pattern, String emptyText) {
		if (isEmpty(amount)) {
			return emptyText;
		}
		try {
			return new DecimalFormat(pattern).format(new BigDecimal(amount.trim()));
		} catch (NumberFormatException e) {
			return amount;
		}
	}

	/**
	 * The date part of a date-time, the text before the first space: "2017-03-01 10:20:30" gives
	 * "2017-03-01". A value without a space is returned unchanged, an empty one as "".
	 */
	public static String getFormatDate(String dateTime) {
		if (isEmpty(dateTime)) {
			return "";
		}
		String text = dateTime.trim();
		int space = text.indexOf(' ');
		return space < 0 ? text : text.substring(0, space);
	}

	/**
	 * Keeps the first character of a name and hides the rest: "张三丰" gives "张**".
	 */
	public static String getNameSecret(String name) {
		if (isEmpty(name)) {
			return "";
		}
		String text = name.trim();
		StringBuilder sb = new StringBuilder(text.substring(0, 1));
		for (int i = 1; i < text.length(); i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	/**
	 * Full invest enters the available balance cut to whole yuan, so it is offered only when the
	 * balance is at least 1.
	 */
	public static boolean isCanFullInvest(String availableAmt) {
		if (isEmpty(availableAmt)) {
			return false;
		}
		try {
			return new BigDecimal(availableAmt.trim()).compareTo(BigDecimal.ONE) >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
