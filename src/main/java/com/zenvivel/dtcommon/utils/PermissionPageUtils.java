/*
 * Starts a settings screen that the caller gets a result from, and records in the static state
 * which screen it was, for callers to read once the result comes back.
 */
package com.zenvivel.dtcommon.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page where the user grants this app its permissions.
 */
public class PermissionPageUtils {

    public static final int STATE_NONE = 0;
    public static final int STATE_APP_DETAILS = 1;
    public static final int STATE_SETTINGS = 2;

    /**
     * The page opened last: STATE_NONE, STATE_APP_DETAILS or STATE_SETTINGS.
     */
    public static int state = STATE_NONE;

    /**
     * Opens this app's details page in the system settings for a result, or the main settings
     * page if the device has no details page.
     */
    public static void openDefaultPage(Activity activity, int requestCode) {
        // Uri.fromParts builds package: followed by this package name, the form the details action
        // uses to choose the app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, requestCode);
            // Set only after startActivityForResult returns without throwing, so state names the
            // page that actually opened.
            state = STATE_APP_DETAILS;
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
            state = STATE_SETTINGS;
        }
    }
}
