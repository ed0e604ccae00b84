/*
 * Formats and parses the numbers on the date wheels. "05" parses back to 5 after trimming, and
 * text that is not an integer makes parseNumber throw NumberFormatException. defaultDayCount is a
 * mutable static shared by every caller.
 */
package com.valvovo.calculators.wheelview;

/**
 * Number text of the date wheels.
 */
public final class DateUtils {

    /**
     * Day count a month starts from before its length is worked out.
     */
    public static int defaultDayCount = 30;

    /**
     * Two digits at least: 5 gives "05", 12 gives "12".
     */
    public static String formatNumber(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * "05" gives 5.
     */
    public static int parseNumber(String text) {
        return Integer.parseInt(text.trim());
    }
}
