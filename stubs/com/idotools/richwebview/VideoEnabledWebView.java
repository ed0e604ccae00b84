// Stand-in for VideoEnabledWebView of the "richwebview" library (a copied web-view library that no
// registry serves): a plain WebView that the video-enabled chrome client (a) is attached to.
package com.idotools.richwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
