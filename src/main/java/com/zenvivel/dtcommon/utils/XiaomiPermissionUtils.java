/*
 * Tries each permission editor class of the security center package, in EDITORS order, with an
 * explicit intent and returns at the first one that starts. If none starts, it hands over to
 * PermissionPageUtils.openDefaultPage. PermissionPageUtils.state is set only on that fallback
 * path; a started editor leaves it unchanged.
 */
package com.zenvivel.dtcommon.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Opens the MIUI permission editor of this app, where the "desktop shortcut" permission is set.
 */
public class XiaomiPermissionUtils {

    private static final String[] EDITORS = {
            "com.miui.permcenter.permissions.PermissionsEditorActivity",
            "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
    };

    /**
     * Tries the editor of newer and then of older MIUI versions; without MIUI it falls back to the
     * app's details page.
     */
    public static void openPermissionPage(Activity activity, int requestCode) {
        for (String editor : EDITORS) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", editor);
            // extra_pkgname names the app whose permissions the editor shows.
            intent.putExtra("extra_pkgname", activity.getPackageName());
            try {
                activity.startActivityForResult(intent, requestCode);
                return;
            } catch (ActivityNotFoundException e) {
                // try the next one
            }
        }
        PermissionPageUtils.openDefaultPage(activity, requestCode);
    }
}
