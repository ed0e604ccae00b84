package com.valvovo.calculators.view;

import android.util.Log;
import android.widget.TextView;

/**
 * 计算工具类，定义了通用方法
 */
public final class CalcUtils {

    /**
     * 出错打印日志
     *
     * @param msg 消息
     * @param e 异常
     * @param caller 调用者
     */
    public static void logError(final String msg, final Exception e, final String caller) {
        // The exception is joined to msg by string concatenation, so only its toString is logged,
        // with no stack trace.
        Log.e(caller, msg + e);
    }

    public static boolean textEquals(TextView tv, String str) {
        return tv.getText().toString().equals(str);
    }
}
