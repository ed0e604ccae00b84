/*
 * Static helpers for the ledger screens. They hold fixed income and expense category labels in
 * Chinese and English with matching color lists, string clean-ups for numeric text, two-decimal
 * rounding, scientific notation, locale detection and keyboard hiding. Every member is static, and
 * the methods keep no state between calls.
 */
package com.valvovo.calculators.account;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valvovo.calculators.CalculatorActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public final class AccountUtils {

    /**
     * Label arrays are indexed by category, and index 0 of each is the fallback used when a stored
     * record has no category.
     */
    public static String[] incomeNamesZh = new String[]{"工资","生活费","红包","兼职","投资","奖金","一般"};
    public static String[] expenseNamesZh = new String[]{"一般","衣服鞋帽","护肤彩妆","交通","旅行","日用品","电影","餐饮","教育","运动","医疗"};
    public static String[] incomeNamesEn = new String[]{"salary","pocket","lucky money","part-time","invest","prize","else"};
    public static String[] expenseNamesEn = new String[]{"else","clothes","Beauty","traffic","travel","daily use","movie","diet","education","sports","health"};
    /**
     * These are ARGB color ints; callers store them as decimal strings and parse them back with
     * Integer.parseInt.
     */
    public static int[] incomeColors = new int[]{-12929793,-7733257,-17920,-8716332,-40095,-29377,-5187358,-9903361,-12451927,-34481,-43380,-12397573,-13530625,-106522,-1192602,-5609738};
    public static int[] expenseColors = new int[]{-7739139,-115066,-39008,-16742658,-105913,-14166273,-11096066,-12451889,-12451862,-44722,-27308,-5187358,-13596418,-106522,-1126809,-5544200,-9918465,-1142529,-411100,-3101448};

    public static void hideKeyboard(CalculatorActivity activity, EditText editText)
    {
        // "input_method" is the input method service name, and flag 0 asks for no special hide
        // conditions.
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getApplicationContext().getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static String removeMinusSign(String str)
    {
        // Only the first character is checked, but replace then drops every '-' in the string, so
        // "-1-2" becomes "12".
        if(str.startsWith("-"))
        {
            str = str.replace("-", "");
        }
        return str;
    }

    public static String removeLeadingZeros(String str)
    {
        // Strips a single leading zero by copying characters from index 1, so "007" becomes "07";
        // an empty string is returned unchanged.
        if(str.startsWith("0"))
        {
            char[] tmp = str.toCharArray();
            str = "";
            for(int i = 1; i < tmp.length;i++)
            {
                str = str + tmp[i];
            }
        }
        return str;
    }

    public static String removeTrailingPointZero(String str)
    {
        // split takes a regex, so the dot is escaped; "12.0" becomes "12", while "1.50" is left
        // alone.
        if(str.endsWith(".0"))
        {
            String[] tmp = str.split("\\.");
            str = tmp[0];
        }
        return str;
    }

    public static double roundTwoDecimals(double d)
    {
        // US symbols force '.' as the separator so the Double constructor can parse the text back;
        // 3.14159 formats as "3.14" and returns 3.14.
        NumberFormat numberFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return new Double(numberFormat.format(d));
    }

    /**
     * 将big decimal string 转化为正常格式
     */
    public static String toPlainString(String s) {
        // Accepts exponent notation such as "1.2E+3" and returns "1200"; non-numeric text throws
        // NumberFormatException.
        BigDecimal bd = new BigDecimal(s);
        return bd.toPlainString();
    }

    public static String[] getCategoryLabels(boolean english)
    {
        // Returns two comma-separated strings, with income labels at index 0 and expense labels at
        // index 1; the loop bounds 7 and 11 equal the array lengths.
        String expenses = "";
        String incomes = "";
        String[] labels = new String[2];

        //英文标签
        if(english)
        {
            for(int i = 0; i < 7; i++)
            {
                if(i == 7)
                {
                    incomes += AccountUtils.incomeNamesEn[i];
                }
                else
                {
                    incomes += AccountUtils.incomeNamesEn[i] + ",";
                }
            }

            for(int i = 0; i < 11; i++)
            {
                if(i == 10)
                {
                    expenses += AccountUtils.expenseNamesEn[i];
                }
                else
                {
                    expenses += AccountUtils.expenseNamesEn[i] + ",";
                }
            }
        }
        else//中文标签
        {
            for(int i = 0; i < 7; i++)
            {
                if(i == 7)
                {
                    incomes += AccountUtils.incomeNamesZh[i];
                }
                else
                {
                    incomes += AccountUtils.incomeNamesZh[i] + ",";
                }
            }

            for(int i = 0; i < 11; i++)
            {
                if(i == 11)
                {
                    expenses += AccountUtils.expenseNamesZh[i];
                }
                else
                {
                    expenses += AccountUtils.expenseNamesZh[i] + ",";
                }
            }
        }

        labels[0] = incomes;
        labels[1] = expenses;

        return labels;
    }

    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Only the language code is checked, so any Chinese locale counts, whatever its region.
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    // 科学计数法
    public static String toScientificString(double number) {
        int counter = 0;

        NumberFormat format = new DecimalFormat("0.##");

        // Divides by 10 until the integer part is zero, counting the steps: 12345 takes five steps
        // to reach 0.12345, giving "0.12 x10^5". Any value with magnitude below 1 gives exponent
        // 0.
        while ((int) number != 0) {
            number = number / 10;
            counter++;
        }
        // The default-locale formatter may use a comma as decimal separator, which the replace
        // turns into a dot.
        return format.format(number).replace(",", ".") + " x10^" + counter;
    }


}
