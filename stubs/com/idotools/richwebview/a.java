// Stand-in for the video-enabled chrome client of the "richwebview" library (obfuscated there as
// "a"; no registry serves it): shows a page's fullscreen (video) view in videoLayout, hides
// nonVideoLayout meanwhile and tells the fullscreen callback (a.a_2) on entering and leaving.
package com.idotools.richwebview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

public class a extends WebChromeClient {

    /** Told true when a fullscreen view is shown and false when it is hidden again. */
    public interface a_2 {
        void a(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private a_2 callback;
    private View customView;
    private CustomViewCallback customViewCallback;

    /**
     * loadingView and webView are taken for the caller's shape: the page's own progress is shown
     * by the caller (onProgressChanged), and the client is attached to the web view by the caller.
     */
    public a(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
    }

    /** Sets the fullscreen callback. */
    public void a(a_2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback viewCallback) {
        if (customView != null) {
            viewCallback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = viewCallback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.a(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(customView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (callback != null) {
            callback.a(false);
        }
    }
}
