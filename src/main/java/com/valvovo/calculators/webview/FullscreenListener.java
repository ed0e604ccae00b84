/*
 * Switches the WebViewActivity window in and out of fullscreen when its a method gets true or
 * false. Entering sets the fullscreen and keep-screen-on window flags and dims the system bars to
 * low profile. Leaving clears both flags and restores visible system UI. WebViewActivity passes an
 * instance to its chrome client's a method.
 */
package com.valvovo.calculators.webview;

import android.view.View;
import android.view.WindowManager;

final class FullscreenListener implements com.idotools.richwebview.a.a_2 {
    final WebViewActivity activity;

    FullscreenListener(WebViewActivity activity) { this.activity = activity; }

    @Override
    public final void a(boolean fullscreen) {
        if (fullscreen) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            // Editing the fetched LayoutParams alone does not update the window; setAttributes
            // applies the changed flags.
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
