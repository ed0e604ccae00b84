/*
 * Keeps one in-memory flag for lock-screen mode. isFromLockScreen sets it when an intent carries
 * EXTRA_START_TOOLS as true. CheckAppTopTaskService clears it once the app leaves the foreground,
 * and backToLockScreen clears it while handing control back. Because the flag is static and not
 * stored, a new process always starts outside the mode.
 */
package com.valvovo.calculators.lockscreen;

import android.app.Activity;
import android.content.Intent;

/**
 * Lock-screen mode: the tools were started by the lock-screen app (another program) over the
 * lock screen, with the boolean extra EXTRA_START_TOOLS. Leaving them hands back to that app with
 * the broadcast ACTION_RECOVER.
 */
public class LockScreenUtils {

    public static final String EXTRA_START_TOOLS = "com.zenvivel.lockScreen.startTools";
    public static final String ACTION_RECOVER = "com.zenvivel.lockScreenRecover";

    private static boolean lockScreenMode = false;

    /**
     * True if the intent comes from the lock screen; this also enters lock-screen mode.
     */
    public static boolean isFromLockScreen(Intent intent) {
        // A missing or false extra leaves the current mode as it is rather than clearing it.
        if (intent != null && intent.getBooleanExtra(EXTRA_START_TOOLS, false)) {
            lockScreenMode = true;
            return true;
        }
        return false;
    }

    public static boolean isLockScreenMode() {
        return lockScreenMode;
    }

    static void setLockScreenMode(boolean mode) {
        lockScreenMode = mode;
    }

    /**
     * Leaves lock-screen mode: tells the lock-screen app to show itself again (the intent is sent
     * as its recover broadcast) and moves this task behind it.
     */
    public static void backToLockScreen(Activity activity, Intent intent) {
        lockScreenMode = false;
        // The caller's intent is reused and its action overwritten, so any extras it already
        // carries go out with the broadcast.
        intent.setAction(ACTION_RECOVER);
        activity.sendBroadcast(intent);
        activity.moveTaskToBack(true);
    }
}
