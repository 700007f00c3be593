/*
 * Turns a count of seconds into countdown text. Each method splits the count with integer division
 * into days, hours within the day, minutes and seconds, and pads any field under 10 with a leading
 * zero. getLeftTime drops leading units that are zero, and getDDHHMMSS prints all four units.
 * getDayHHMMSS prints unbounded hours joined by colons through getStringBuilder. The single-field
 * getters return one two-digit part for callers that lay out units separately.
 */
package com.brivatix.common.utils;

/**
 * @ClassName: DateUtil
 * @Description: 日期计算工具类
 */
public class DateUtil {

	/**
	 * @Title: getLeftTime
	 * @Description: 获取剩余时间：天，时，分，秒
	 * @param time 秒
	 * @return String
	 */
	public static String getLeftTime(long time) {
		long house = 0;
		long min = 0;
		long second = 0;
		String house_time = "";
		String min_time = "";
		String second_time = "";
		// Example for 3725: days 0, hours 1, minutes 2, seconds 5, so the result is "01时 02分 05秒"
		// with no day part.
		long days = time / (60 * 60 * 24);
		house = (time - days * (60 * 60 * 24)) / (60 * 60);
		min = (time - days * (60 * 60 * 24) - house * (60 * 60)) / (60);
		second = time - days * (60 * 60 * 24) - house * (60 * 60) - min * 60;
		String day_time = "";
		if (days <= 0) {
			day_time = "";
		} else if (days < 10) {
			day_time = "0" + days + "天 ";
		} else {
			day_time = days + "天 ";
		}
		// Hours appear once days or hours are above zero, so 86400 gives "01天 00时 00分 00秒".
		if (days <= 0 && house <= 0) {
			house_time = "";
		} else if (days >= 0) {
			if (house < 10) {
				house_time = "0" + house + "时 ";
			} else {
				house_time = house + "时 ";
			}
		} else {
			house_time = "";
		}
		// Minutes show whenever any larger unit is shown, so 3600 gives "01时 00分 00秒".
		if (days <= 0 && house <= 0 && min <= 0) {
			min_time = "";
		} else if (days > 0 || house > 0 || min > 0) {
			if (min < 10) {
				min_time = "0" + min + "分 ";
			} else {
				min_time = min + "分 ";
			}
		} else {
			min_time = "";
		}
		if (days <= 0 && house <= 0 && min <= 0 && second <= 0) {
			second_time = "";
		} else if (days > 0 || house > 0 || min > 0 || second > 0) {
			if (second < 10) {
				second_time = "0" + second + "秒";
			} else {
				second_time = second + "秒";
			}
		}
		// An input of 0 leaves every part empty and returns an empty string.
		return day_time + house_time + min_time + second_time;
	}
	
	public static String getDayHHMMSS(long second) {
		// Hours are not reduced by whole days and each field is wrapped in spaces, so 90000 gives
		// " 25 : 00 : 00 " and 3725 gives " 01 : 02 : 05 ".
		long hour = second / 3600;
		long min = (second - hour * 3600) / 60;
		long sec = second - hour * 3600 - min * 60;
		StringBuilder stringBuffer = new StringBuilder();
		getStringBuilder(stringBuffer,hour);
		stringBuffer.append(":");
		getStringBuilder(stringBuffer,min);
		stringBuffer.append(":");
		getStringBuilder(stringBuffer,sec);
		return stringBuffer.toString();
	}
	
	/**
	 * @Title: getDDHHMMSS
	 * @Description: 获取剩余时间：天，时，分，秒
	 * @param time 秒
	 * @return String
	 */
	public static String getDDHHMMSS(long time) {
		long house = 0;
		long min = 0;
		long second = 0;
		String house_time = "";
		String min_time = "";
		String second_time = "";
		long days = time / (60 * 60 * 24);
		house = (time - days * (60 * 60 * 24)) / (60 * 60);
		min = (time - days * (60 * 60 * 24) - house * (60 * 60)) / (60);
		second = time - days * (60 * 60 * 24) - house * (60 * 60) - min * 60;
		String day_time = "";
		// Unlike getLeftTime, zero units print as "00", so 3725 gives "00天  01时  02分 05秒". Nonzero
		// minutes are followed by one space and zero minutes by two.
		if (days <= 0) {
			day_time = "00天  ";
		} else if (days < 10) {
			day_time = "0" + days + "天  ";
		} else {
			day_time = days + "天  ";
		}
		if (days <= 0 && house <= 0) {
			house_time = "00时  ";
		} else if (days >= 0) {
			if (house < 10) {
				house_time = "0" + house + "时  ";
			} else {
				house_time = house + "时  ";
			}
		}
		if (days <= 0 && house <= 0 && min <= 0) {
			min_time = "00分  ";
		} else if (days > 0 || house > 0 || min > 0) {
			if (min < 10) {
				min_time = "0" + min + "分 ";
			} else {
				min_time = min + "分 ";
			}
		}
		if (days <= 0 && house <= 0 && min <= 0 && second <= 0) {
			second_time = "00秒";
		} else if (days > 0 || house > 0 || min > 0 || second > 0) {
			if (second < 10) {
				second_time = "0" + second + "秒";
			} else {
				second_time = second + "秒";
			}
		}
		return day_time + house_time + min_time + second_time;
	}
	
	/**
	 * Appends the value between two spaces, with a leading zero below 10, and returns the same
	 * builder. Zero becomes "00" because the extra zero is added before the value itself.
	 */
	public static StringBuilder getStringBuilder(StringBuilder stringBuffer , long value){
		stringBuffer.append(" ");
		if (value <= 0) {
			stringBuffer.append("0");
		} else if (value < 10) {
			stringBuffer.append("0");
		}
		stringBuffer.append(value);
		stringBuffer.append(" ");
		return stringBuffer;
	}

	/**
	 * @Title: getLeftDay
	 * @Description: 获取剩余时间：天
	 * @param time 秒
	 * @return String
	 */
	public static String getLeftDay(long time) {
		// Whole days only, so 90000 seconds gives "01".
		long days = time / (60 * 60 * 24);
		String day_time = "";
		if (days <= 0) {
			day_time = "00";
		} else if (days < 10) {
			day_time = "0" + days;
		} else {
			day_time = days + "";
		}
		return day_time;
	}

	/**
	 * @Title: getLeftHour
	 * @Description: 获取剩余时间：不足一天的小时数
	 * @param time 秒
	 * @return String
	 */
	public static String getLeftHour(long time) {
		long house = 0;
		String house_time = "";
		long days = time / (60 * 60 * 24);
		// Hours left after removing whole days, 0 to 23, so 90000 seconds gives "01".
		house = (time - days * (60 * 60 * 24)) / (60 * 60);
		if (days <= 0 && house <= 0) {
			house_time = "00";
		} else if (days >= 0) {
			if (house < 10) {
				house_time = "0" + house;
			} else {
				house_time = house + "";
			}
		}
		return house_time;
	}

	public static String getLeftHourD(long time) {
		long hour = 0;
		String hour_time = "";
		// Total hours without removing days, so 90000 seconds gives "25".
		hour = time / (60 * 60);
		if (hour <= 0) {
			hour_time = "00";
		} else if (hour < 10) {
			hour_time = "0" + hour;
		} else {
			hour_time = hour + "";
		}
		return hour_time;
	}

	/**
	 * @Title: getLeftMinute
	 * @Description: 获取剩余时间：分
	 * @param time 秒
	 * @return String
	 */
	public static String getLeftMinute(long time) {
		long house = 0;
		long min = 0;
		String min_time = "";
		long days = time / (60 * 60 * 24);
		house = (time - days * (60 * 60 * 24)) / (60 * 60);
		// Minutes within the current hour, so 3725 gives "02".
		min = (time - days * (60 * 60 * 24) - house * (60 * 60)) / (60);
		if (min <= 0) {
			min_time = "00";
		} else if (min < 10) {
			min_time = "0" + min;
		} else {
			min_time = min + "";
		}
		return min_time;
	}

	/**
	 * @Title: getLeftSecond
	 * @Description: 获取剩余时间：秒
	 * @param time 秒
	 * @return String
	 */
	public static String getLeftSecond(long time) {
		long house = 0;
		long min = 0;
		long second = 0;
		String second_time = "";
		long days = time / (60 * 60 * 24);
		house = (time - days * (60 * 60 * 24)) / (60 * 60);
		min = (time - days * (60 * 60 * 24) - house * (60 * 60)) / (60);
		// Seconds within the current minute, so 3725 gives "05".
		second = time - days * (60 * 60 * 24) - house * (60 * 60) - min * 60;
		if (second <= 0) {
			second_time = "00";
		} else if (second < 10) {
			second_time = "0" + second;
		} else {
			second_time = second + "";
		}
		return second_time;
	}
}
