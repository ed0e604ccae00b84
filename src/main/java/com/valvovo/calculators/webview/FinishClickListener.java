/*
 * Closes the WebViewActivity it was built with when the clicked view is tapped; WebViewActivity
 * attaches it to its back text.
 */
package com.valvovo.calculators.webview;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    FinishClickListener(WebViewActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
