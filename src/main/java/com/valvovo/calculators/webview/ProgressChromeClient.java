package com.valvovo.calculators.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.idotools.richwebview.VideoEnabledWebView;

final class ProgressChromeClient extends com.idotools.richwebview.a {
    final WebViewActivity activity;

    ProgressChromeClient(WebViewActivity activity, View nonVideoLayout, ViewGroup videoLayout, ProgressBar progressBar, VideoEnabledWebView webView) {
        super(nonVideoLayout, videoLayout, progressBar, webView);
        this.activity = activity;
    }

    /**
     * Copies page progress (0 to 100) into the activity's bar, shows the bar while a page loads
     * and hides it when it reaches 100.
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setProgress(newProgress);
        if (newProgress == 100) activity.progressBar.setVisibility(View.GONE);
        else activity.progressBar.setVisibility(View.VISIBLE);
    }
}
