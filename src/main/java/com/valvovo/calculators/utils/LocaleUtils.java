/*
 * Builds the tag from the JVM default locale on every call, so it follows locale changes. The
 * language and country are joined with a hyphen, and an empty country leaves out the hyphen as
 * well.
 */
package com.valvovo.calculators.utils;

import java.util.Locale;

public final class LocaleUtils {

    /**
     * The default locale as language-region, e.g. "zh-CN" or "en-US" (just the language when the
     * locale has no region).
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        if (locale.getCountry().isEmpty()) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
