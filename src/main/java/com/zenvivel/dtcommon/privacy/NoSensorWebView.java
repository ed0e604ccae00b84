/*
 * A WebView whose constructors each call a reflective helper that passes false to
 * setDeviceSensorsEnabled and an empty string to setGeolocationDatabasePath, silently ignoring any
 * failure.
 */
package com.zenvivel.dtcommon.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * 禁止传感器和地图的WebView.
 */
public class NoSensorWebView extends WebView {
    public NoSensorWebView(Context context) {
        super(context);
        try {
            disableSensors();
        } catch (Exception ignored) {
        }
    }

    /**
     * 禁止传感器和地图
     */
    private void disableSensors() {
        try {
            // For a direct instance this is WebView; a further subclass would resolve to this
            // class, so both lookups would throw and be ignored.
            Class webview = getClass().getSuperclass();
            // A separate try keeps a missing sensor method from skipping the geolocation call
            // below.
            try {
                Method method = webview.getDeclaredMethod("setDeviceSensorsEnabled", boolean.class);
                method.setAccessible(true);
                method.invoke(this, false);
            } catch (Exception ignored) {
            }
            Method method = webview.getDeclaredMethod("setGeolocationDatabasePath", String.class);
            method.setAccessible(true);
            method.invoke(this, "");
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResume() {
        // Exceptions from the base resume are dropped; final stops subclasses changing this.
        try {
            super.onResume();
        } catch (Exception ignored) {
        }
    }

    public NoSensorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            disableSensors();
        } catch (Exception ignored) {
        }
    }

    public NoSensorWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            disableSensors();
        } catch (Exception ignored) {
        }
    }
}
