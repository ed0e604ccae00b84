/*
 * Turns a decimal string into a capital-numeral amount in one pass. It strips an optional minus,
 * checks the rest with NumberChecker and truncates it to two decimals with BigDecimal. It then
 * spells the integer part digit by digit, adding 拾, 佰 or 仟 within each group of four digits and
 * the group unit at each group's end, and finally appends jiao and fen. A run of zeros collapses
 * to one 零, written only before the next non-zero digit.
 */
package com.valvovo.calculators.utils;

import java.math.BigDecimal;

/**
 * Spells an amount in Chinese capital (financial) numerals: 1234.5 gives 壹仟贰佰叁拾肆元伍角.
 * Amounts are cut to fen (two decimals); a leading minus (U+2212 or '-') gives 负/負.
 */
public final class ChineseNumberUtils {

	private static final String[] DIGITS = { "零壹贰叁肆伍陆柒捌玖", "零壹貳參肆伍陸柒捌玖" };
	private static final String[] SMALL_UNITS = { "", "拾", "佰", "仟" };
	private static final String[][] GROUP_UNITS = { { "", "万", "亿", "万亿" }, { "", "萬", "億", "萬億" } };
	private static final String[] MINUS = { "负", "負" };

	/**
	 * @param traditional traditional characters (TW/HK) instead of simplified ones
	 * @return the spelled amount, or null for a text that is not a number or has more than 16
	 *         integer digits
	 */
	public static String toChinese(String number, boolean traditional) {
		if (number == null) {
			return null;
		}
		int style = traditional ? 1 : 0;
		String digits = DIGITS[style];
		String text = number.trim();
		boolean negative = text.startsWith("\u2212") || text.startsWith("-");
		if (negative) {
			text = text.substring(1);
		}
		if (!NumberChecker.isNumeric(text)) {
			return null;
		}
		// ROUND_DOWN truncates: 12.349 becomes 12.34.
		BigDecimal amount = new BigDecimal(text).setScale(2, BigDecimal.ROUND_DOWN);
		String integer = amount.toBigInteger().toString();
		// place / 4 indexes GROUP_UNITS, whose four entries cover places up to 15, that is 16
		// digits.
		if (integer.length() > 16) {
			return null;
		}
		// jiao is the first decimal digit. For 1234.56, moving the point once gives 12345.6, whose
		// integer part mod 10 is 5; fen, moving it twice, gives 6.
		int jiao = amount.movePointRight(1).toBigInteger().mod(BigDecimal.TEN.toBigInteger()).intValue();
		int fen = amount.movePointRight(2).toBigInteger().mod(BigDecimal.TEN.toBigInteger()).intValue();

		StringBuilder sb = new StringBuilder();
		// The minus is dropped when the amount truncates to zero, as with -0.004.
		if (negative && amount.signum() != 0) {
			sb.append(MINUS[style]);
		}
		boolean hasInteger = !integer.equals("0");
		if (hasInteger) {
			boolean zeroPending = false;
			int length = integer.length();
			// For 10005, place runs from 4 down to 0. The first digit writes 壹 and then the group
			// unit 万, the three zeros set zeroPending, and 伍 gets one 零 in front, giving 壹万零伍元.
			for (int i = 0; i < length; i++) {
				int d = integer.charAt(i) - '0';
				int place = length - 1 - i;
				if (d == 0) {
					zeroPending = true;
				} else {
					if (zeroPending) {
						sb.append(digits.charAt(0));
					}
					zeroPending = false;
					sb.append(digits.charAt(d)).append(SMALL_UNITS[place % 4]);
				}
				// the end of a group of four: its unit unless all four digits are zero
				if (place % 4 == 0 && place > 0
						&& !integer.substring(Math.max(0, i - 3), i + 1).matches("0+")) {
					sb.append(GROUP_UNITS[style][place / 4]);
				}
			}
			sb.append("元");
		}
		if (jiao == 0 && fen == 0) {
			// A zero amount, such as "0" or "0.001", reads 零元整.
			if (!hasInteger) {
				sb.append(digits.charAt(0)).append("元");
			}
			sb.append("整");
			return sb.toString();
		}
		if (jiao != 0) {
			sb.append(digits.charAt(jiao)).append("角");
		} else if (hasInteger) {
			sb.append(digits.charAt(0));
		}
		if (fen != 0) {
			sb.append(digits.charAt(fen)).append("分");
		}
		return sb.toString();
	}
}
