/*
 * Follows the science-shortcut offer from CalculatorActivity through ShortcutPermissionActivity,
 * and checks the two shortcut intents the main screen answers to. The offer shows up as a started
 * ShortcutPermissionActivity once the advanced page has been visited and the account page opened.
 * The intent of that offer is then replayed into two fresh prompt activities, one declined and one
 * accepted. Results are read from the global_config preferences and from the pinned shortcuts in
 * ShortcutManager.
 */
package com.valvovo.calculators.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.pocket.calculators.R;
import com.valvovo.calculators.CalculatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ShortcutPermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("global_config", 0);

    /**
     * Takes intents off the started-activity queue until one whose component class is cls. Intents
     * with no component are skipped, and null comes back once the queue is empty. Each call uses
     * up the intents it passes over, so a later call sees only later starts.
     */
    static Intent next(Activity a, Class<?> cls) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null
                && !cls.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) { }
        return i;
    }

    @Test
    public void promptAfterAdvancedPagePinsScienceShortcut() {
        CalculatorActivity main = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        main.findViewById(R.id.advanced_btn_layout).performClick();
        main.findViewById(R.id.account_btn_layout).performClick();
        Intent prompt = next(main, ShortcutPermissionActivity.class);
        assertNotNull(prompt);
        // A second trip to the account page starts no new prompt, so the offer is not repeated.
        main.findViewById(R.id.account_btn_layout).performClick();
        assertNull(next(main, ShortcutPermissionActivity.class));

        ShortcutPermissionActivity notNow = Robolectric.buildActivity(ShortcutPermissionActivity.class, prompt).setup().get();
        notNow.findViewById(R.id.noopen).performClick();
        assertTrue(notNow.isFinishing());
        // Declining stores false. The default of true makes the assertion fail if nothing was
        // written.
        assertFalse(prefs.getBoolean("calculator_science_first_ok", true));

        ShadowBuild.setManufacturer("Google");
        ActivityController<ShortcutPermissionActivity> c = Robolectric.buildActivity(ShortcutPermissionActivity.class, prompt).setup();
        c.get().findViewById(R.id.nowopen).performClick();
        // Accepting opens the system app-details settings screen, which is checked by its action.
        Intent settings = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The activity is paused and stopped as if the settings screen covered it, then given a
        // cancelled result and brought back. The pinning and both flags are checked only after
        // that return and a looper idle, which shows they happen on coming back, even with
        // RESULT_CANCELED.
        c.pause().stop();
        shadowOf(c.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
        c.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("445566", app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
        assertTrue(prefs.getBoolean("calculator_Science_Create", false));
        assertTrue(prefs.getBoolean("Has80ShortcutPernission", false));
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void shortcutIntentsOpenAccountOrAdvancedPage() {
        // isaccount 1 opens straight on the account page with the calculator hidden. isaccount 0
        // opens the calculator with the advanced tab text in the highlight colour.
        Intent account = new Intent(app, CalculatorActivity.class).putExtra("isaccount", 1);
        CalculatorActivity a = Robolectric.buildActivity(CalculatorActivity.class, account).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.account_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.calculator_layout).getVisibility());

        Intent science = new Intent(app, CalculatorActivity.class).putExtra("isaccount", 0);
        CalculatorActivity s = Robolectric.buildActivity(CalculatorActivity.class, science).setup().get();
        assertEquals(Color.parseColor("#e6ca0f"), ((TextView) s.findViewById(R.id.advanced_txt)).getCurrentTextColor());
        assertEquals(View.VISIBLE, s.findViewById(R.id.calculator_layout).getVisibility());
    }
}
