/*
 * Shows a web page whose address comes from the launching intent's "url" extra, and finishes at
 * once if that extra is absent. onCreate sets up the WebView with JavaScript, DOM storage and
 * default caching. It also installs a link client that loads only http and https, a download
 * handler that passes files to other apps, and a chrome client that drives the progress bar and,
 * through FullscreenListener, the window's fullscreen state. The back text closes the screen, and
 * onPause and onResume report the screen by its class name to UMPostUtils.
 */
package com.valvovo.calculators.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivel.umlibrary.UMPostUtils;
import com.idotools.richwebview.VideoEnabledWebView;
import com.pocket.calculators.R;

public class WebViewActivity extends AppCompatActivity {
    /**
     * Package-private because ProgressChromeClient updates it directly through its activity
     * reference.
     */
    ProgressBar progressBar;
    /**
     * Set to true and never changed, so the debuggable flag alone decides the check below.
     */
    private boolean debugEnabled = true;
    private com.idotools.richwebview.a chromeClient;
    private TextView backText;
    private VideoEnabledWebView webView;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activty_webview);

        webView = findViewById(R.id.licai_viewview);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Web content debugging is only for debuggable builds.
        if (debugEnabled && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // This static switch applies to every WebView in the app process, not only this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        View nonVideoLayout = findViewById(R.id.nonLayout);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);

        backText = findViewById(R.id.back_txt);
        progressBar = findViewById(R.id.myProgressBar);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadIntentListener());
        webView.setWebViewClient(new UrlOverrideClient());

        chromeClient = new ProgressChromeClient(this, nonVideoLayout, videoLayout, progressBar, webView);
        chromeClient.a(new FullscreenListener(this));

        // Set the view settings
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);

        backText.setOnClickListener(new FinishClickListener(this));

        // Load the initial URL
        String url = getIntent().getStringExtra("url");
        // With no url the activity finishes. onCreate still completes, so the views are set up but
        // no page loads.
        if (url == null) {
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Both callbacks pass the same label, the simple class name "WebViewActivity".
        UMPostUtils.INSTANCE.onFragmentPause(this, WebViewActivity.class.getSimpleName());
    }

    @Override
    protected final void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onFragmentResume(this, WebViewActivity.class.getSimpleName());
    }

    /**
     * Loads http and https links in this view and swallows every other scheme.
     */
    private final class UrlOverrideClient extends WebViewClient {

        UrlOverrideClient() {
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty url is left to the WebView's own handling. A url without ':' gets an empty
            // scheme and is swallowed below.
            if (url.isEmpty()) return false;
            String scheme = url.substring(0, Math.max(url.indexOf(":"), 0));
            switch (scheme) {
                case "http":
                case "https":
                    // The link loads in this same WebView, and returning true keeps the WebView
                    // from handling it a second time.
                    view.loadUrl(url);
                    return true;
                default:
                    // Every other scheme is consumed with no action, so links such as tel: do
                    // nothing.
                    return true;
            }
        }
    }

    /**
     * Hands downloads over to an external viewer.
     */
    private final class DownloadIntentListener implements DownloadListener {

        DownloadIntentListener() {
        }

        @Override
        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // The download url goes to whatever app handles ACTION_VIEW for it. If no app does,
            // the download is dropped.
            Uri uri = Uri.parse(url);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // This is the enclosing activity's startActivity, which the inner class can reach.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
