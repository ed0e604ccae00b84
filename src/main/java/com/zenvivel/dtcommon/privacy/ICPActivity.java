/*
 * Serves icp.html from assets through the shared document page.
 */
package com.zenvivel.dtcommon.privacy;

/**
 * The app's ICP filing page.
 */
public class ICPActivity extends DocumentActivity {

    @Override
    String documentName() {
        return "icp.html";
    }
}
