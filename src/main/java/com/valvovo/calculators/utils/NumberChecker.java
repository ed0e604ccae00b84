/*
 * Matches the whole text against one pattern: digits with an optional point and fraction, or a
 * point followed by digits, then an optional signed exponent. A sign, surrounding spaces or a bare
 * "." fail the match, "5." passes, and null gives false.
 */
package com.valvovo.calculators.utils;

import java.util.regex.Pattern;

/**
 * Tells whether a text is an unsigned decimal number, in plain ("1234.5") or exponent ("1.5e3",
 * "2E-7") form.
 */
public final class NumberChecker {

	private static final Pattern NUMBER = Pattern.compile("(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

	public static boolean isNumeric(String text) {
		return text != null && NUMBER.matcher(text).matches();
	}
}
