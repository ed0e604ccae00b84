/*
 * Walks from the calculator's toolbox tab to AboutActivity and checks its texts, its two
 * preference switches and the three legal pages it opens, each of which must load a local asset
 * page and close from its back button. next picks a started intent by class name, since a tap may
 * start other activities first.
 */
package com.pelverix.body;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvovo.calculators.CalculatorActivity;
import com.zenvivel.dtcommon.privacy.AgreementActivity;
import com.zenvivel.dtcommon.privacy.ICPActivity;
import com.zenvivel.dtcommon.privacy.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Drains the started-activity queue until the target's class name matches; intents skipped on
     * the way are lost, and the assertion fails when the queue runs out.
     */
    static Intent next(Activity from, Class<?> target) {
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i != null && !target.getName().equals(i.getComponent().getClassName())) {
            i = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(target.getSimpleName() + " not started", i);
        return i;
    }

    @Test
    public void toolboxTabOpensAboutWithWorkingSwitchesAndPages() {
        CalculatorActivity main = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        main.findViewById(com.pocket.calculators.R.id.toolbox_btn_layout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(main, AboutActivity.class))
                .setup().get();
        assertEquals("Pocket Calculators", ((TextView) about.findViewById(R.id.more_name)).getText().toString());
        assertEquals("京ICP备00000000号-1A", ((TextView) about.findViewById(R.id.icp_txt)).getText().toString());

        // the calculator reads these prefs for key sounds and vibration
        SharedPreferences prefs = main.getSharedPreferences("zenvivel_config", 0);
        about.findViewById(R.id.sound_img).performClick();
        about.findViewById(R.id.shock_img).performClick();
        // Each getBoolean default is the opposite of the expected value, so passing proves the
        // taps wrote the preference: sound turned on, vibration turned off.
        assertTrue(prefs.getBoolean("calculatorsound", false));
        assertFalse(prefs.getBoolean("calculatorshock", true));

        int[] rows = {R.id.more_privacy_ry, R.id.more_agreement_ry, R.id.icp_txt};
        Class<?>[] pages = {PrivacyPolicyActivity.class, AgreementActivity.class, ICPActivity.class};
        // rows and pages are parallel arrays: the view tapped at index k must open the page class
        // at the same index.
        for (int k = 0; k < rows.length; k++) {
            about.findViewById(rows[k]).performClick();
            @SuppressWarnings("unchecked")
            Activity page = Robolectric.buildActivity((Class<Activity>) pages[k], next(about, pages[k])).setup().get();
            WebView web = page.findViewById(R.id.privacy_web);
            // The prefix is the platform's asset folder, so each page comes from the app package
            // itself.
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/"));
            page.findViewById(R.id.privacy_back).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
