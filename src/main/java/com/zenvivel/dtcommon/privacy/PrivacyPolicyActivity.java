/*
 * Serves privacy.html from assets through the shared document page.
 */
package com.zenvivel.dtcommon.privacy;

/**
 * The app's privacy policy page.
 */
public class PrivacyPolicyActivity extends DocumentActivity {

    @Override
    String documentName() {
        return "privacy.html";
    }
}
