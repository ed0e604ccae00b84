/*
 * Opens WebViewActivity from the main screen's more button and exercises the WebView callbacks it
 * installs, read back through Robolectric's WebView shadow. It covers the start page and
 * JavaScript setting, the progress bar, URL handling, the full-screen custom view and downloads.
 * The test calls the clients directly instead of loading pages, so each assertion checks the
 * activity's reaction to one callback.
 */
package com.valvovo.calculators.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pocket.calculators.R;
import com.valvovo.calculators.CalculatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void moreButtonOpensWebPage() {
        CalculatorActivity main = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        main.findViewById(R.id.more_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The more button may start other activities first, so the queue is walked until the
        // WebViewActivity intent.
        while (!WebViewActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.licai_viewview);
        assertEquals("http://calculator.example/#/home", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        ProgressBar bar = web.findViewById(R.id.myProgressBar);
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        chrome.onProgressChanged(view, 40);
        // Progress below 100 shows the bar at that value, and 100 hides it.
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // The client takes over all three URLs. The tel: one and the one with no scheme return
        // true without loading anything, since the last loaded URL is still the https one
        // afterwards.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://example.org/a"));
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:123"));
        assertTrue(client.shouldOverrideUrlLoading(view, "nocolon"));
        assertEquals("https://example.org/a", shadowOf(view).getLastLoadedUrl());

        // Showing a custom view makes videoLayout visible, hides the page layout and sets
        // FLAG_FULLSCREEN. Hiding it brings the page back and leaves FLAG_KEEP_SCREEN_ON cleared.
        chrome.onShowCustomView(new View(web), () -> { });
        assertEquals(View.VISIBLE, web.findViewById(R.id.videoLayout).getVisibility());
        assertEquals(View.INVISIBLE, web.findViewById(R.id.nonLayout).getVisibility());
        assertNotEquals(0, web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, web.findViewById(R.id.nonLayout).getVisibility());
        assertEquals(0, web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // a download that no app can open is dropped
        shadowOf(web.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an intent that nothing resolves throws
        // ActivityNotFoundException. No start and no exception shows the activity dropped the
        // download without trying to open it.
        shadowOf(view).getDownloadListener().onDownloadStart("https://example.org/f.apk", "", "", "application/vnd.android.package-archive", 1);
        assertNull(shadowOf(web).getNextStartedActivity());

        web.findViewById(R.id.back_txt).performClick();
        assertTrue(web.isFinishing());
    }
}
