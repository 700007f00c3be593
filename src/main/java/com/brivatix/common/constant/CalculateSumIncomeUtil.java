/*
 * Estimates the expected total income on an investment in a loan for three repayment methods and
 * returns it as a two-decimal string. getSumIncome parses the invested and bonus amounts,
 * multiplies their sum by 10000 into integer units and picks a calculator by the loan's repayment
 * method text. Each calculator builds a list of loan-wide interest amounts per period, in the same
 * 1/10000 units, and caculateAllPeriodsAmount prorates each by investment over principal through
 * caculateDetailAmount and sums them. format divides the total by 10000 and cuts it to two
 * decimals.
 */
package com.brivatix.common.constant;

import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.LoanInfoData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CalculateSumIncomeUtil {

	
	/**
	 * Pads small results to two places, e.g. 0.5 becomes "0.50".
	 */
	private static final DecimalFormat DEFAULT_FORMAT_2 = new DecimalFormat("0.00");

	/**
	 * 计算预期总收益
	 * 
	 * @param loanInfoData
	 * @param investAmount
	 * @param redAmount
	 *            红包金额,没有红包传入0
	 * @return
	 */
	public static String getSumIncome(LoanInfoData loanInfoData, String investAmount, String redAmount) {
		// Null or non-numeric input throws inside parseDouble and is caught, leaving 0, which
		// returns "0.00".
		Double investAmountD = 0d;
		Double redAmountD = 0d;
		
		try {
			investAmountD = Double.parseDouble(investAmount);
		} catch (Exception e) {
			investAmountD = 0d;
		}
		
		if (investAmountD == 0) {
			return "0.00";
		}
		
		// An unreadable bonus amount counts as 0, so income is still computed on the investment
		// alone.
		try {
			redAmountD = Double.parseDouble(redAmount);
		} catch (Exception e) {
			redAmountD = 0d;
		}

		// Built from the doubles' text, e.g. 100.0 + 5.0 gives "105.0", which BigDecimal parses
		// below, also in exponent form.
		String investSum = "" + (investAmountD + redAmountD);
		if ("".equals(investSum)) {
			return "0.00";
		}
		if (loanInfoData == null) {
			return "0.00";
		}

		BigDecimal multiplierInvest = new BigDecimal(investSum);
		BigDecimal multiplicatorInvestBack = new BigDecimal(10000);
		// E.g. "105.0" becomes "1050000.0"; the calculators truncate it to a long.
		String monthInvestAmount = multiplierInvest.multiply(multiplicatorInvestBack).toEngineeringString();

		// Matches the method text exactly; any other value yields "0.00".
		if (loanInfoData.getRepayMethod().equals("付息还本")) {
			return caculateRepayInterestsFirst(loanInfoData, monthInvestAmount);
		} else if (loanInfoData.getRepayMethod().equals("等额本息")) {
			return caculateRepayEqualPrincipalInterests(loanInfoData, monthInvestAmount);
		} else if (loanInfoData.getRepayMethod().equals("到期付息还本")) {
			return caculateRepayRepayByDay(loanInfoData, monthInvestAmount);
		}
		return "0.00";
	}
	
	/**
	 * For n months at monthly rate r on principal P, period i (from 0) gets P·r·((1+r)^n −
	 * (1+r)^i)/((1+r)^n − 1), the interest share of an equal-instalment schedule; with n = 1 this
	 * reduces to P·r.
	 */
	public static String caculateRepayEqualPrincipalInterests(LoanInfoData loanInfoData, String investAmount) {
		Long loanPrincipal = new BigDecimal(loanInfoData.getTotalAmount()).multiply(
				new BigDecimal(10000)).longValue();// 借款本金

		BigDecimal earnings = NumberUtil.divideUpKeepEight(new BigDecimal(
				Double.parseDouble(loanInfoData.getEarnings()) / 100), new BigDecimal(12));// 融资月利率

		int deadline = Integer.valueOf(loanInfoData.getDeadline());// 借款期限
		BigDecimal incrementAll = earnings.add(BigDecimal.ONE);
		BigDecimal loanAmountB = new BigDecimal(loanPrincipal.longValue());
		BigDecimal interestsOneB = BigDecimal.ZERO;
		BigDecimal interestsAllB = BigDecimal.ZERO;

		BigDecimal baseVar = new BigDecimal(Math.pow(incrementAll.doubleValue(),
				deadline));
		BigDecimal baseVarSub = baseVar.subtract(BigDecimal.ONE);

		List<Long> interestsWaitCaculate = new ArrayList<Long>();
		// Covers periods 0 to n−2; the final period is computed after the loop with exponent n−1,
		// giving n entries in total.
		for (int i = 0; i < deadline - 1; i++) {
			BigDecimal baseVarTem = new BigDecimal(String.valueOf(Math.pow(
					incrementAll.doubleValue(), i)));
			interestsOneB = loanAmountB.multiply(earnings).multiply(
					NumberUtil.divideUpKeepEight(baseVar.subtract(baseVarTem),
							baseVarSub));
			interestsAllB = NumberUtil.divideUpKeepEight(
					loanAmountB.multiply(earnings).multiply(baseVarTem),
					baseVarSub);
			// longValue truncates fractional units before proration.
			interestsWaitCaculate.add(interestsOneB.longValue());
		}
		BigDecimal baseVarTem = new BigDecimal(String.valueOf(Math.pow(
				incrementAll.doubleValue(), deadline - 1)));
		interestsOneB = loanAmountB.multiply(earnings).multiply(
				NumberUtil.divideUpKeepEight(baseVar.subtract(baseVarTem),
						baseVarSub));
		interestsWaitCaculate.add(interestsOneB.longValue());
		Long incomeSumL = caculateAllPeriodsAmount(interestsWaitCaculate,
				loanPrincipal, new BigDecimal(investAmount).longValue());
		return format(""+incomeSumL);
	}

	/**
	 * 计算付息还本收益
	 * 
	 * @param loanInfoData
	 * @param investAmount
	 */
	public static String caculateRepayInterestsFirst(LoanInfoData loanInfoData, String investAmount) {
		Long loanPrincipal = new BigDecimal(loanInfoData.getTotalAmount()).multiply(
				new BigDecimal(10000)).longValue();// 借款本金

		BigDecimal earnings = NumberUtil.divideUpKeepEight(new BigDecimal(
				Double.parseDouble(loanInfoData.getEarnings()) / 100), new BigDecimal(12));// 融资月利率
		// app返回的都是年化，现在转化成月利率计算总收益
		int deadline = Integer.valueOf(loanInfoData.getDeadline());// 借款期限
		BigDecimal loanAmountB = new BigDecimal(loanPrincipal.longValue());
		// The same monthly interest P·r is repeated for every month, e.g. 12% a year gives r =
		// 0.01, so P = 1000000 and n = 3 give three entries of 10000.
		Long interestsOne = loanAmountB.multiply(earnings).longValue();

		List<Long> interestsWaitCaculate = new ArrayList<Long>();
		for (int i = 0; i < deadline; i++) {
			interestsWaitCaculate.add(interestsOne);
		}
		Long incomeSum = caculateAllPeriodsAmount(interestsWaitCaculate,
				loanPrincipal, new BigDecimal(investAmount).longValue());
		return  format(""+incomeSum);
	}

	/**
	 * Uses a daily rate of annual/100/365 and one entry P·rate·deadline, so deadline counts days
	 * here; e.g. 3.65% over 30 days on 1000000 gives 100·30 = 3000.
	 */
	public static String caculateRepayRepayByDay(LoanInfoData loanInfoData, String investAmount) {
		Long loanPrincipal = new BigDecimal(loanInfoData.getTotalAmount()).multiply(
				new BigDecimal(10000)).longValue();// 借款本金

		BigDecimal earnings = NumberUtil.divideUpKeepEight(new BigDecimal(
						Double.parseDouble(loanInfoData.getEarnings()) / 100), new BigDecimal(365));// 融资日利率

		int deadline =  Integer.valueOf(loanInfoData.getDeadline());// 借款期限
		BigDecimal loanAmountB = new BigDecimal(loanPrincipal.longValue());
		Long interestsOne = loanAmountB.multiply(earnings).multiply(
				new BigDecimal(deadline)).longValue();

		List<Long> interestsWaitCaculate = new ArrayList<Long>();
		interestsWaitCaculate.add(interestsOne);

		Long incomeSum = caculateAllPeriodsAmount(
				interestsWaitCaculate, loanPrincipal,
				new BigDecimal(investAmount).longValue());
		return format(""+incomeSum);
	}

	/**
	 * Sums prorated amounts per period; an empty list returns 0.
	 */
	public static Long caculateAllPeriodsAmount(List<Long> entities,
			Long loanAmount, Long investAmount) {

		Long interestsAll = 0l;
		for (Long entity : entities) {
			interestsAll += caculateDetailAmount(entity, loanAmount,
					investAmount);
		}
		return interestsAll;
	}

	public static Long caculateDetailAmount(Long upValue, Long downValue,
			Long multiplyValue) {
		// Loan-wide interest over principal, then times the investment, e.g. 10000/1000000 = 0.01
		// × 1050000 = 10500, which format renders as "1.05".
		BigDecimal oneAmount = NumberUtil.divideDownKeepEight(new BigDecimal(
				upValue.longValue()), new BigDecimal(downValue.longValue()));
		Long amount = NumberUtil.getMultiplyDoubleValue(multiplyValue,
				oneAmount);
		return amount;
	}

	/**
	 * Keeps at most two decimals rounding toward negative infinity, with no grouping, e.g. 3.456
	 * gives "3.45", -3.451 gives "-3.46", 2.5 gives "2.5".
	 */
	public static String Format2Decimal(double num) {
		DecimalFormat formater = new DecimalFormat();
		// 保留2位小数
		formater.setMaximumFractionDigits(2);
		formater.setGroupingSize(0);
		formater.setRoundingMode(RoundingMode.FLOOR);
		return formater.format(num);
	}
	
	public static String format(String str) {
		String result = "0.00";
		if (StringUtils.isEmpty(str)) {
			result = "0.00";
		} else {
			// Expects integer text, as the callers pass a Long; other text throws
			// NumberFormatException.
			long l = Long.valueOf(str);
			if (l == 0) {
				result = "0.00";
			} else {
				double money = l / 10000.0;
				money = getRundDownValue(money);// 首先保留2位精度
				// Only results strictly between -1 and 1 are padded, so 5000 gives "0.50" while
				// 15000 gives "1.5" and 10500 gives "1.05".
				if (money > -1 && money < 1) { // 数据范围在(-1,1)之间采用指定位数保留精度码
					result = DEFAULT_FORMAT_2.format(money);
				} else {
					result = "" + money;
				}
			}
		}
		return result;
	}
	
	
	public static double getRundDownValue(double value) {
		// Building from the decimal text avoids the double's binary expansion; ROUND_DOWN cuts
		// toward zero, e.g. 1.059 gives 1.05 and -0.059 gives -0.05.
		BigDecimal b2 = new BigDecimal(String.valueOf(value)).setScale(
				2, BigDecimal.ROUND_DOWN);// 保留2位精度
		return b2.doubleValue();
	}
}
