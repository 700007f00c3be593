package com.brivatix.common.utils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Input checks (phone, e-mail, ID card, bank card, amount, nickname, password, SMS code) and the
 * masked forms in which phone numbers, names, bank cards and ID numbers are shown.
 */
public class ValidateUtils {

	/** Mainland mobile numbers: 11 digits starting with 13 to 19. */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9_%+-]+(\\.[A-Za-z0-9_%+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** A positive amount with at most two decimals. */
	private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d{1,2})?$");
	/** Chinese characters, letters and digits only. */
	private static final Pattern NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9]+$");
	/** The verification codes sent by SMS are 6 digits. */
	private static final Pattern SMS_CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
	private static final Pattern DATE = Pattern
			.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})( (\\d{1,2}):(\\d{1,2})(:(\\d{1,2}))?)?$");

	/** Weights and check characters of the 18-digit resident ID number (GB 11643). */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] ID_CHECK = { '1', '0', 'x', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static boolean checkPhoneNo(String phoneNo) {
		return phoneNo != null && PHONE.matcher(phoneNo).matches();
	}

	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static boolean checkNumber(String number) {
		return number != null && NUMBER.matcher(number).matches();
	}

	public static boolean checkNickName(String nickName) {
		return nickName != null && NICK_NAME.matcher(nickName).matches();
	}

	/**
	 * An 18-character number (17 digits and a check digit, "x" in lower case as callers pass it)
	 * with a real birth date and a matching check digit, or an old 15-digit number with a real
	 * birth date.
	 */
	public static boolean checkIdCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		if (idCard.matches("^\\d{15}$")) {
			return isRealDate(1900 + Integer.parseInt(idCard.substring(6, 8)),
					Integer.parseInt(idCard.substring(8, 10)), Integer.parseInt(idCard.substring(10, 12)));
		}
		if (!idCard.matches("^\\d{17}[0-9x]$")) {
			return false;
		}
		int year = Integer.parseInt(idCard.substring(6, 10));
		if (year < 1900 || !isRealDate(year, Integer.parseInt(idCard.substring(10, 12)),
				Integer.parseInt(idCard.substring(12, 14)))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return idCard.charAt(17) == ID_CHECK[sum % 11];
	}

	/**
	 * 15 to 19 digits that pass the Luhn check.
	 */
	public static boolean checkBankCardNo(String cardNo) {
		if (cardNo == null || !cardNo.matches("^\\d{15,19}$")) {
			return false;
		}
		int sum = 0;
		boolean twice = false;
		for (int i = cardNo.length() - 1; i >= 0; i--) {
			int digit = cardNo.charAt(i) - '0';
			if (twice) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
			twice = !twice;
		}
		return sum % 10 == 0;
	}

	/** True when the password is digits only. */
	public static boolean checkPasswordOne(String password) {
		return password != null && password.matches("^[0-9]+$");
	}

	/** True when the password is letters only. */
	public static boolean checkPasswordTwo(String password) {
		return password != null && password.matches("^[A-Za-z]+$");
	}

	/** True when the password is symbols only, without any letter or digit. */
	public static boolean checkPasswordThree(String password) {
		return password != null && password.matches("^[^A-Za-z0-9]+$");
	}

	/**
	 * The first 6-digit run of the message body, or "" when it holds none.
	 */
	public static String checkSms(String message) {
		if (message == null) {
			return "";
		}
		Matcher matcher = SMS_CODE.matcher(message);
		return matcher.find() ? matcher.group() : "";
	}

	/**
	 * "yyyy-MM-dd", optionally followed by " HH:mm" or " HH:mm:ss", naming a real day and time.
	 */
	public static boolean isDataFormatDate(String date) {
		if (date == null) {
			return false;
		}
		Matcher m = DATE.matcher(date.trim());
		if (!m.matches()) {
			return false;
		}
		if (!isRealDate(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))) {
			return false;
		}
		if (m.group(4) == null) {
			return true;
		}
		boolean timeOk = Integer.parseInt(m.group(5)) < 24 && Integer.parseInt(m.group(6)) < 60;
		return timeOk && (m.group(8) == null || Integer.parseInt(m.group(8)) < 60);
	}

	private static boolean isRealDate(int year, int month, int day) {
		if (month < 1 || month > 12 || day < 1) {
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		return day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Hides all but the first 3 and the last 4 digits: "13812345678" gives "138****5678". Text
	 * shorter than 7 characters is returned unchanged.
	 */
	public static String fromatMobilePhoneNo(String phoneNo) {
		if (phoneNo == null || phoneNo.length() < 7) {
			return phoneNo;
		}
		return phoneNo.substring(0, 3) + stars(phoneNo.length() - 7) + phoneNo.substring(phoneNo.length() - 4);
	}

	/**
	 * Replaces the middle 4 digits of every 11-digit run: "13812345678" gives "138****5678".
	 */
	public static String replacePhoneNo(String phoneNo) {
		if (phoneNo == null) {
			return null;
		}
		return phoneNo.replaceAll("(?<!\\d)(\\d{3})\\d{4}(\\d{4})(?!\\d)", "$1****$2");
	}

	/**
	 * Hides the first character of a real name: "张三丰" gives "*三丰".
	 */
	public static String realNameStar(String realName) {
		if (realName == null || realName.length() == 0) {
			return realName;
		}
		return "*" + realName.substring(1);
	}

	/**
	 * Shows the first and last 4 digits of a bank card: "6222021234567890123" gives
	 * "6222 **** **** 0123". Shorter text is returned unchanged.
	 */
	public static String fromatBankCards(String cardNo) {
		if (cardNo == null) {
			return null;
		}
		String digits = cardNo.replaceAll("\\s+", "");
		if (digits.length() < 9) {
			return cardNo;
		}
		return digits.substring(0, 4) + " **** **** " + digits.substring(digits.length() - 4);
	}

	/**
	 * Keeps the first and last 4 characters of an ID number and stars the rest, so the length
	 * stays: "110101199003071234" gives "1101**********1234". Shorter text is returned unchanged.
	 */
	public static String fromatBankIdCards(String idCardNo) {
		if (idCardNo == null || idCardNo.length() < 9) {
			return idCardNo;
		}
		return idCardNo.substring(0, 4) + stars(idCardNo.length() - 8) + idCardNo.substring(idCardNo.length() - 4);
	}

	private static String stars(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append('*');
		}
		return sb.toString();
	}
}
