/*
 * Base of the document pages. onCreate inflates privacy_page, makes the back row finish the
 * activity, and loads the asset named by the subclass's documentName into the page's web view.
 */
package com.zenvivel.dtcommon.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zenvivel.switchmodel.R;

/**
 * A plain document page: the back row and the document, shipped in assets, in a NoSensorWebView.
 */
abstract class DocumentActivity extends Activity {

    /** The document's file name in assets. */
    abstract String documentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_page);
        findViewById(R.id.privacy_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView web = findViewById(R.id.privacy_web);
        web.loadUrl("file:///android_asset/" + documentName());
    }
}
