/*
 * Checks that the splash screen always ends by opening the calculator screen exactly once, with
 * the isSplash extra set, and then finishing. Some tests set up a shared SwitchModel instance with
 * an ad list and a timeout, and it is cleared after each test so nothing carries over; the other
 * tests get the logo splash. The main looper is run ten seconds ahead so that any countdown or
 * fallback has fired before the started activities are checked. Back press, recreation and a zero
 * timeout are checked too.
 */
package com.valvovo.calculators;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.switchmodel.R;
import com.zenvivel.switchmodel.SdkType;
import com.zenvivel.switchmodel.SwitchModel;
import com.zenvivel.switchmodel.bean.SMResponseData;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        // Clears the shared instance so the next test starts from the default.
        SwitchModel.setInstance(null);
    }

    private static void configure(List<SdkType> ads, int timeout) {
        SwitchModel m = new SwitchModel(0);
        // An empty first list, the given ad types and timeout, and 0 in the last field.
        m.setResponse(new SMResponseData(Collections.emptyList(), ads, timeout, 0));
        SwitchModel.setInstance(m);
    }

    /** The splash opened the main screen with isSplash exactly once, and is closing. */
    private static void assertOneResult(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(CalculatorActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isSplash", false));
        // A second started activity would mean the main screen was opened twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void logoSplashEndsAtOnceOnSkip() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Pocket Calculators", ((TextView) splash.findViewById(R.id.bottom_appName)).getText().toString());
        assertNotNull(((ImageView) splash.findViewById(R.id.bottom_appIcon)).getDrawable());
        View skip = splash.findViewById(R.id.skipText);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        // Skip finishes the splash at once, without waiting for the looper.
        assertTrue(splash.isFinishing());
        assertNull(splash.findViewById(R.id.skipText)); // the splash view is released
        assertOneResult(splash);
    }

    @Test
    public void absentAdSdksFailOnceAndStillOpenTheMainScreen() {
        // Each listed ad type is tried; whatever the attempts do, exactly one main screen must
        // open.
        configure(Arrays.asList(SdkType.CSJMORE, SdkType.CSJ, SdkType.GDT, SdkType.KS, SdkType.HW), 5);
        assertOneResult(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void backDuringTheCountdownOpensNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back during the countdown must stop it, so ten seconds later nothing has been started.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashRecreatedDuringTheCountdownOpensOneMainScreen() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroys the first instance mid-countdown; its countdown must not add a second start to
        // the new instance's one.
        controller.recreate();
        assertOneResult(controller.get());
    }

    @Test
    public void countdownOfZeroSecondsEnds() {
        // A timeout of zero still ends the splash with one main screen.
        configure(Collections.emptyList(), 0);
        assertOneResult(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }
}
