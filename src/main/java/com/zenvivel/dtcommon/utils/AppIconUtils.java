/*
 * Static helpers that read this app's manifest meta-data, and another package's icon, through
 * PackageManager; getInfoText simply returns getChannel. Both lookups catch only
 * NameNotFoundException, print it and return a fallback instead of throwing.
 */
package com.zenvivel.dtcommon.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * App facts shown on the splash and About screens: the icon as a bitmap, the install channel
 * (manifest meta-data UMENG_CHANNEL) and the short info text after the version.
 */
public class AppIconUtils {

    /**
     * The channel from the UMENG_CHANNEL meta-data, text or number; "" when there is none, so
     * callers can compare it directly.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // metaData is null when the application declares no meta-data at all, so it is checked
            // before the lookup. Bundle.get keeps the type the manifest value had, and
            // String.valueOf turns a number such as 1001 into "1001".
            Object value = meta == null ? null : meta.get("UMENG_CHANNEL");
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The icon of the package drawn into a bitmap, which also suits adaptive (non-bitmap) icons;
     * null when the package is not installed.
     */
    public static Bitmap getAppIcon(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            Drawable d = pm.getApplicationInfo(pkg, 0).loadIcon(pm);
            // Drawables without a size report -1, and createBitmap rejects sizes below 1, so each
            // side is at least 1 pixel. A width of -1 therefore gives a bitmap 1 pixel wide.
            int w = Math.max(1, d.getIntrinsicWidth());
            int h = Math.max(1, d.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A drawable draws only inside its bounds, so setting them to the bitmap size is what
            // makes it fill the bitmap.
            d.setBounds(0, 0, w, h);
            d.draw(canvas);
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text shown after the version on the About screen: the install channel.
     */
    public static String getInfoText(Context context) {
        return getChannel(context);
    }
}
