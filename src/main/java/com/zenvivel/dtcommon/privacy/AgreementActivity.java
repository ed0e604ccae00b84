/*
 * Serves agreement.html from assets through the shared document page.
 */
package com.zenvivel.dtcommon.privacy;

/**
 * The app's user agreement page.
 */
public class AgreementActivity extends DocumentActivity {

    @Override
    String documentName() {
        return "agreement.html";
    }
}
