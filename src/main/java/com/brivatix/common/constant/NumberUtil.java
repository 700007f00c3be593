/*
 * Wraps BigDecimal arithmetic for amounts: division to four or eight decimals with a chosen
 * rounding mode, multiplying a long by a decimal factor, and scaling a long down by 10000. The
 * two-argument BigDecimal division either returns null on null input, or goes through validate,
 * which throws NullPointerException, before delegating to the private four-argument divide. A zero
 * divisor makes any of these divisions throw ArithmeticException.
 */
package com.brivatix.common.constant;

import java.math.BigDecimal;

public class NumberUtil {
	
	private static final int DEFAULT_KEEP = 4;
	
	private static final int EIGHT_KEEP = 8;
	
	private static final BigDecimal W = new BigDecimal(10000);

	public static BigDecimal divide(Long upValue, Long downValue) {
		BigDecimal upBD = new BigDecimal(upValue.longValue());
		BigDecimal downBD = new BigDecimal(downValue.longValue());
		// Keeps four decimals and rounds exact halves toward zero; for example, 1 / 3 gives
		// 0.3333, and 5 / 100000 gives 0.0000 rather than 0.0001.
		BigDecimal result = upBD.divide(downBD, DEFAULT_KEEP,
				BigDecimal.ROUND_HALF_DOWN);
		return result;
	}
	 
	public static BigDecimal divide(BigDecimal upValue, BigDecimal downValue){
		// Unlike the validating variants below, a null argument yields null instead of an
		// exception.
		return upValue != null && downValue != null ?  
				upValue.divide(downValue, DEFAULT_KEEP,
						BigDecimal.ROUND_HALF_DOWN) : null;
	}
	/**
	 * 根据小数乘数获得金额值
	 * 
	 * @param value
	 *            money value
	 * @param percent
	 *            percent 小数乘数
	 * @return
	 */
	public static Long getMultiplyLongValue(Long value, BigDecimal percent) {
		BigDecimal vb = new BigDecimal(value.longValue());
		BigDecimal result = vb.multiply(percent);
		// longValue drops the fraction, so 1999 times 0.5 gives 999, not 1000.
		return result.longValue();
	}

	/**
	 * 根据小数乘数获得金额值
	 * 
	 * @param value
	 *            money value
	 * @param percent
	 *            percent 小数乘数
	 * @return
	 */
	public static Long getMultiplyDoubleValue(Long value,
			BigDecimal percent) {
		BigDecimal vb = new BigDecimal(value.longValue());
		BigDecimal result = vb.multiply(percent);
		return result.longValue();
	}

	public static BigDecimal getOriginNumber(Long value) {
		BigDecimal bvalue = new BigDecimal(value.longValue());
		// Divides by 10000 to four decimals; for example, 12345 becomes 1.2345.
		BigDecimal originValue = bvalue.divide(W, DEFAULT_KEEP,
				BigDecimal.ROUND_HALF_DOWN);
		return originValue;
	}

	
	/**
	 * 
	 * @Method divideUp
	 * @param upValue
	 * @param downValue
	 * @return BigDecimal
	 * 
	 */
	public static BigDecimal divideUp(BigDecimal upValue, BigDecimal downValue){
		validate(upValue, downValue);
	    // ROUND_UP rounds away from zero, so 1 / 3 gives 0.3334 here, while divideDown gives
	    // 0.3333.
	    return divide(upValue, downValue, DEFAULT_KEEP, BigDecimal.ROUND_UP);
	}
	
	public static BigDecimal divideUpKeepEight(BigDecimal upValue, BigDecimal downValue){
		validate(upValue, downValue);
		// Same rounding at eight decimals, so 1 / 3 gives 0.33333334.
		return divide(upValue, downValue, EIGHT_KEEP, BigDecimal.ROUND_UP);
	}
	
	/**
	 * 
	 * @Method divideDown
	 * @param upValue
	 * @param downValue
	 * @return BigDecimal
	 * 
	 */
	public static BigDecimal divideDown(BigDecimal upValue, BigDecimal downValue){
		validate(upValue, downValue);
		return divide(upValue, downValue, DEFAULT_KEEP, BigDecimal.ROUND_DOWN);
	}
	
	public static BigDecimal divideDownKeepEight(BigDecimal upValue, BigDecimal downValue){
		validate(upValue, downValue);
		return divide(upValue, downValue, EIGHT_KEEP, BigDecimal.ROUND_DOWN);
	}
	
	private static BigDecimal divide(BigDecimal upValue, BigDecimal downValue, 
			int keepLength, int roundMode){
		return upValue.divide(downValue, keepLength, roundMode);
	}
	
	private static void validate(Number value1, Number value2){
		if(value1 == null || value2 == null){
			String errorMsg = "args have null value!";
			NullPointerException e = new NullPointerException(errorMsg);
			throw e;
		}
	}

	
}
