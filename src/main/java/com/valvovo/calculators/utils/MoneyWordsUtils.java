/*
 * Converts an amount string to words. BigDecimal truncates it to cents, and integerWords spells
 * the dollars in groups of three digits, each group through belowThousand followed by its scale
 * word; belowThousand also spells the cents. Singular words are used only for exactly one dollar
 * or one cent, and the dollars are left out entirely when they are zero and there are cents.
 */
package com.valvovo.calculators.utils;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Spells a non-negative amount in English money words: "1234.5" gives
 * "one thousand two hundred thirty-four dollars and fifty cents". Decimals past the cents are cut.
 */
public final class MoneyWordsUtils {

	private static final String[] ONES = { "zero", "one", "two", "three", "four", "five", "six", "seven",
			"eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen",
			"seventeen", "eighteen", "nineteen" };
	private static final String[] TENS = { "", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy",
			"eighty", "ninety" };
	private static final String[] SCALES = { "", "thousand", "million", "billion", "trillion", "quadrillion",
			"quintillion" };

	/**
	 * @throws NumberFormatException for a text that is not a number
	 * @throws IllegalArgumentException for a negative amount or one past the quintillions
	 */
	public static String toWords(String amount) {
		// A value such as "-0.001" truncates to 0.00, whose signum is 0, so it is accepted rather
		// than rejected as negative.
		BigDecimal value = new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_DOWN);
		if (value.signum() < 0) {
			throw new IllegalArgumentException("negative amount " + amount);
		}
		BigInteger dollars = value.toBigInteger();
		// For 1234.5, moving the point twice gives 123450, and mod 100 gives 50 cents.
		int cents = value.movePointRight(2).toBigInteger().mod(BigInteger.valueOf(100)).intValue();
		String dollarWords = dollars.signum() == 0 ? "" : integerWords(dollars) + (dollars.equals(BigInteger.ONE) ? " dollar" : " dollars");
		if (cents == 0) {
			// When both parts are zero, for example "0.004", the result is "zero dollars".
			return dollarWords.length() == 0 ? "zero dollars" : dollarWords;
		}
		String centWords = belowThousand(cents) + (cents == 1 ? " cent" : " cents");
		return dollarWords.length() == 0 ? centWords : dollarWords + " and " + centWords;
	}

	private static String integerWords(BigInteger n) {
		StringBuilder sb = new StringBuilder();
		BigInteger thousand = BigInteger.valueOf(1000);
		int scale = 0;
		while (n.signum() > 0) {
			// SCALES ends at quintillion, so at most 21 digits fit; a 22nd digit needs scale 7 and
			// throws.
			if (scale >= SCALES.length) {
				throw new IllegalArgumentException("amount too large");
			}
			int group = n.mod(thousand).intValue();
			if (group != 0) {
				String words = belowThousand(group) + (scale > 0 ? " " + SCALES[scale] : "");
				// Groups come lowest first and are inserted at the front, and zero groups are
				// skipped: 1000005 gives "one million five".
				sb.insert(0, sb.length() == 0 ? words : words + " ");
			}
			n = n.divide(thousand);
			scale++;
		}
		return sb.toString();
	}

	private static String belowThousand(int n) {
		StringBuilder sb = new StringBuilder();
		if (n >= 100) {
			sb.append(ONES[n / 100]).append(" hundred");
			n %= 100;
			if (n > 0) {
				sb.append(' ');
			}
		}
		// For 45 this gives "forty-five"; for 300 nothing is added here, because n is 0 after the
		// hundreds.
		if (n >= 20) {
			sb.append(TENS[n / 10]);
			if (n % 10 > 0) {
				sb.append('-').append(ONES[n % 10]);
			}
		} else if (n > 0 || sb.length() == 0) {
			sb.append(ONES[n]);
		}
		return sb.toString();
	}
}
