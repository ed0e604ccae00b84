/*
 * Marks, in the private global_config preferences, that this callback has arrived, by storing true
 * under Has80ShortcutPernission. Any broadcast delivered here sets the flag, since the intent's
 * content is never read, and apply writes it in the background.
 */
package com.valvovo.calculators;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Called back by the launcher once a pinned shortcut (NumberWords.createShortcut) was accepted.
 * Records that this launcher lets the app pin shortcuts, so ShortcutPermissionActivity creates
 * later shortcuts at once instead of opening a settings page first.
 */
public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("global_config", Context.MODE_PRIVATE).edit()
                .putBoolean("Has80ShortcutPernission", true).apply();
    }
}
