/*
 * Turns a numeric string into a list of spoken-word tokens, and separately asks the launcher for
 * home-screen shortcuts to CalculatorActivity. toWords strips an optional leading sign, splits on
 * the dot, and for each integer character asks shouldAddDigit and shouldAddPlaceUnit whether to
 * emit a digit word through addDigitWord and a place word through addPlaceWord. Place words are
 * chosen by distance from the end, so digits group in fours under tenthousand and hundredmillion.
 * Each toWords call clears and returns one shared static list, so an earlier result held by a
 * caller is overwritten.
 */
package com.valvovo.calculators.utils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.valvovo.calculators.CalculatorActivity;
import com.valvovo.calculators.ShortcutReceiver;

import java.util.ArrayList;

public final class NumberWords {

    /**
     * Shared result buffer for toWords; every call clears it and returns this same instance.
     */
    private static ArrayList words;

    public static final int INITIAL_VALUE = 0;

    static {
        words = new ArrayList();
    }

    /**
     * 添加数字
     */
    public static void addDigitWord(String str, ArrayList list) {
        // Any string other than a single digit or "e", such as a minus or plus sign, appends
        // nothing.
        switch (str) {
            case "0":
                list.add("zero");
                break;
            case "1":
                list.add("one");
                break;
            case "2":
                list.add("two");
                break;
            case "3":
                list.add("three");
                break;
            case "4":
                list.add("four");
                break;
            case "5":
                list.add("five");
                break;
            case "6":
                list.add("six");
                break;
            case "7":
                list.add("seven");
                break;
            case "8":
                list.add("eight");
                break;
            case "9":
                list.add("nine");
                break;
            case "e":
                list.add("e");
                break;
            default:
                break;
        }
    }

    /**
     * 添加位数
     *
     * @param length 当前位到末尾的位数
     * @param list
     */
    public static void addPlaceWord(int length, ArrayList list) {
        // Lengths 2 to 4 give ten, hundred and thousand, 5 gives tenthousand, 6 to 8 repeat ten,
        // hundred and thousand, 9 gives hundredmillion, and 10 to 12 repeat again. Length 1, the
        // units digit, and anything above 12 add no word. Example: the 7 in 70000 has length 5, so
        // it reads seven tenthousand.
        switch (length) {
            case 2:
                list.add("ten");
                break;
            case 3:
                list.add("hundred");
                break;
            case 4:
                list.add("thousand");
                break;
            case 5:
                list.add("tenthousand");
                break;
            case 6:
                list.add("ten");
                break;
            case 7:
                list.add("hundred");
                break;
            case 8:
                list.add("thousand");
                break;
            case 9:
                list.add("hundredmillion");
                break;
            case 10:
                list.add("ten");
                break;
            case 11:
                list.add("hundred");
                break;
            case 12:
                list.add("thousand");
                break;
            default:
                break;
        }
    }

    /**
     * Example: 1005 gives one thousand zero five. The 1 takes thousand, the first 0 is skipped
     * because the next digit is also 0, the second 0 is read before the 5, and the 5, as the units
     * digit, takes no place word.
     */
    public static ArrayList toWords(String str) {

        words.clear();

        boolean hasPoint = false;
        boolean hasFuhao = false;
        int pointIndex = -1;

        // pointIndex is taken on the unstripped string and counts only the first dot.
        if (str.contains(".")) {
            hasPoint = true;
            pointIndex = str.indexOf(".");
        }

        // Input that does not start with a digit, such as a minus sign, loses its first
        // character and gets a leading "fuhao" word. pointIndex moves back with it so the split
        // below still lands on the dot. An empty string fails the match and substring throws.
        boolean matches = str.matches("[0-9]+.*[0-9]*");
        if (!matches) {
            hasFuhao = true;
            str = str.substring(1, str.length());
            pointIndex--;
        }

        if (hasFuhao) {
            words.add("fuhao");
        }

        //包含小数点
        if (hasPoint) {
            // Example: -3.5 becomes 3.5 with pointIndex 1, so intPart is 3 and decimalPart is 5,
            // giving fuhao three point five.
            String intPart = str.substring(0, pointIndex);
            String decimalPart = str.substring(pointIndex + 1, str.length());
            //整数部分
            for (int i = 0; i < intPart.length(); i++) {
                if (shouldAddDigit(i, intPart.charAt(i) + "", intPart, false)) {
                    addDigitWord(intPart.charAt(i) + "", words);
                }

                if (shouldAddPlaceUnit(intPart.charAt(i) + "", i, intPart)) {
                    addPlaceWord(intPart.length() - i, words);
                }
            }

            //小数点
            words.add("point");

            // Every decimal digit is read, zeros included, and none takes a place word, because
            // shouldAddDigit returns true whenever isFollowingDecimal is set.
            for (int i = 0; i < decimalPart.length(); i++) {
                if (shouldAddDigit(i, decimalPart.charAt(i) + "", decimalPart, true)) {
                    addDigitWord(decimalPart.charAt(i) + "", words);
                }
            }

        } else {
            for (int i = 0; i < str.length(); i++) {
                if (shouldAddDigit(i, str.charAt(i) + "", str, false)) {
                    addDigitWord(str.charAt(i) + "", words);
                }

                if (shouldAddPlaceUnit(str.charAt(i) + "", i, str)) {
                    addPlaceWord(str.length() - i, words);
                }
            }
        }

        return words;
    }

    /**
     * 通过启动器广播创建快捷方式（旧方式）
     *
     * @param extra extra key, set to false
     * @param isAB  value passed to the activity as "isaccount"
     * @param icon  icon resource
     * @param label shortcut label
     */
    public static void installShortcutLegacy(Context context, String extra, int isAB, int icon, String label) {

        final Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // The caller's key is stored as false on the broadcast itself, not on the launch intent.
        shortcutIntent.putExtra(extra, false);

        // 设置快捷键名称
        final Intent addShortcutIntent = new Intent(context, CalculatorActivity.class);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, icon);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        // 设置功能
        addShortcutIntent.putExtra("isaccount", isAB);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, addShortcutIntent);

        // sendBroadcast reports no outcome, so the shortcut appears only if a launcher handles
        // this action.
        context.sendBroadcast(shortcutIntent);
    }

    /**
     * 创建快捷方式
     *
     * @param context
     * @param type  shortcut id
     * @param isAB  value passed to the activity as "isaccount"
     * @param imgid icon resource
     * @param title shortcut label
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createShortcut(Context context, String type, int isAB, int imgid, String title) {
        // The pin request is sent only when the launcher supports pinned shortcuts.
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService("shortcut");
        // ShortcutManager exists only from API 26, and TargetApi adds no runtime check, so callers
        // must test Build.VERSION first.
        if (shortcutManager.isRequestPinShortcutSupported()) {
            Intent intent = new Intent(context, CalculatorActivity.class);
            intent.putExtra("isaccount", isAB);
            // ShortcutInfo.Builder.setIntent rejects an intent with no action, so an action is set
            // before building.
            intent.setAction(Intent.ACTION_VIEW);

            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, type)
                    .setIcon(Icon.createWithResource(context, imgid))
                    .setShortLabel(title)
                    .setIntent(intent)
                    .build();
            // The system fires this broadcast to ShortcutReceiver only after the pin succeeds.
            Intent pinnedShortcutCallbackIntent = new Intent(context, ShortcutReceiver.class);
            // Using isAB as the request code keeps one PendingIntent per isAB value.
            // FLAG_UPDATE_CURRENT reuses an existing one with that code. Android 12+ requires FLAG_IMMUTABLE.
            PendingIntent successCallback = PendingIntent.getBroadcast(context, isAB, pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            shortcutManager.requestPinShortcut(shortcut, successCallback.getIntentSender());
        }
    }

    /**
     * Decides whether the character per at index in str is spoken. In the integer part a 0 is
     * dropped when it ends a multi-digit number, when it sits five from the end, or when the next
     * character is also 0. A run of zeros is therefore spoken at most once, as its last zero.
     * Example: 2008 gives two thousand zero eight.
     */
    public static boolean shouldAddDigit(int index, String per, String str, boolean isFollowingDecimal) {
        String next = null;
        int length = str.length();
        // next stays null for the final character.
        if (index + 2 <= str.length()) {
            next = str.charAt(index + 1) + "";
        }

        //小数点之后如果有0 不做控制
        if (isFollowingDecimal) {
            return true;
        }
        // Example: the 0 in 30 is dropped, giving three ten. A lone 0 still reads zero because
        // length is 1.
        if (per.equals("0") && index == length - 1 && length > 1) {
            return false;
        }

        //万位上的0不读
        if (per.equals("0") && length - index == 5) {
            return false;
        }

        //如果当前是0， 且后一位也为0则不读
        if (per.equals("0")) {
            if (next != null && next.equals("0")) {
                return false;
            }
        }
        return true;
    }


    /**
     * Any character other than 0 qualifies, though addPlaceWord adds nothing for the units digit.
     * A 0 qualifies only five from the end, so 100000 reads one ten tenthousand. With nine or more
     * digits it is also skipped there when the three digits before it are 0, so 100000000 reads
     * one hundredmillion.
     */
    public static boolean shouldAddPlaceUnit(String per, int index, String str) {
        int length = str.length();

        //0只在万位读出单位，且万位前三位全为0时也不读
        if (per.equals("0") && length - index != 5) {
            return false;
        }
        if (per.equals("0") && length >= 9 && length - index == 5) {
            // length >= 9 puts index at 4 or more, so index - 3 stays inside the string.
            if (str.charAt(index - 1) == '0' && str.charAt(index - 2) == '0' && str.charAt(index - 3) == '0') {
                return false;
            }
        }
        return true;
    }
}
