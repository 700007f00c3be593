/*
 * Turns a numeric string into a rounded Y-axis maximum for a chart by finding the range the value
 * falls in. Ceilings run 3, 6, 9, then 30, 60, 90, and so on, each decade's steps ten times the
 * previous ones, and they end at 30,000,000.
 */
package com.brivatix.common.utils;

public class PriceYUtil {

	/**
	 * 计算返回Y轴最大坐标
	 */
	public static float getMaxPrice(String maxValue) {
		// Float.parseFloat throws NumberFormatException for non-numeric text and
		// NullPointerException for null.
		Float oldPrice = Float.parseFloat(maxValue);
		int principalMaxY;

		// Each range is half-open, so a boundary value moves up: 2.99 gives 3, 9 gives 30, and
		// 45.2 gives 60.
		if (oldPrice >= 0 && oldPrice < 3) {
			principalMaxY = 3;
		} else if (oldPrice >= 3 && oldPrice < 6) {
			principalMaxY = 6;
		} else if (oldPrice >= 6 && oldPrice < 9) {
			principalMaxY = 9;
		} else if (oldPrice >= 9 && oldPrice < 30) {
			principalMaxY = 30;
		} else if (oldPrice >= 30 && oldPrice < 60) {
			principalMaxY = 60;
		} else if (oldPrice >= 60 && oldPrice < 90) {
			principalMaxY = 90;
		} else if (oldPrice >= 90 && oldPrice < 300) {
			principalMaxY = 300;
		} else if (oldPrice >= 300 && oldPrice < 600) {
			principalMaxY = 600;
		} else if (oldPrice >= 600 && oldPrice < 900) {
			principalMaxY = 900;
		} else if (oldPrice >= 900 && oldPrice < 3000) {
			principalMaxY = 3000;
		} else if (oldPrice >= 3000 && oldPrice < 6000) {
			principalMaxY = 6000;
		} else if (oldPrice >= 6000 && oldPrice < 9000) {
			principalMaxY = 9000;
		} else if (oldPrice >= 9000 && oldPrice < 30000) {
			principalMaxY = 30000;
		} else if (oldPrice >= 30000 && oldPrice < 60000) {
			principalMaxY = 60000;
		} else if (oldPrice >= 60000 && oldPrice < 90000) {
			principalMaxY = 90000;
		} else if (oldPrice >= 90000 && oldPrice < 300000) {
			principalMaxY = 300000;
		} else if (oldPrice >= 300000 && oldPrice < 600000) {
			principalMaxY = 600000;
		} else if (oldPrice >= 600000 && oldPrice < 900000) {
			principalMaxY = 900000;
		} else if (oldPrice >= 900000 && oldPrice < 3000000) {
			principalMaxY = 3000000;
		} else if (oldPrice >= 3000000 && oldPrice < 6000000) {
			principalMaxY = 6000000;
		} else if (oldPrice >= 6000000 && oldPrice < 9000000) {
			principalMaxY = 9000000;
		} else if (oldPrice >= 9000000 && oldPrice < 30000000) {
			// From 9,000,000 upward the result stays 30,000,000.
			principalMaxY = 30000000;
		} else {
			principalMaxY = 30000000;
		}

		// The int ceiling widens to float on return.
		return principalMaxY;
	}
	
}
