/*
 * Drives the rating prompt that CalculatorActivity can raise when it gets an intent flagged
 * isSplash, using one activity for every splash in a test. splashAgain is the single step: it
 * starts the activity or hands the splash intent to the same one, drains the main looper, and
 * returns the latest dialog only while it is showing. A null result therefore means no prompt on
 * that splash. Each test walks the prompt's states in order. Rewriting last_runtime in
 * global_config between splashes is what lets a held prompt come back.
 */
package com.valvovo.calculators;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import com.zenvivel.switchmodel.SwitchModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThumbUpPromptTest {
    private final Intent splash = new Intent(RuntimeEnvironment.getApplication(), CalculatorActivity.class)
            .putExtra("isSplash", true);
    private ActivityController<CalculatorActivity> main;
    private SharedPreferences global;

    @Before
    public void setUp() {
        SwitchModel.setInstance(null); // no switch configuration: the rating-prompt path
        global = RuntimeEnvironment.getApplication().getSharedPreferences("global_config", 0);
    }

    private AlertDialog splashAgain() {
        // The first call builds the activity and sets it up fully. Later calls deliver the intent
        // to that same instance through newIntent, so whatever the activity keeps carries over
        // from one splash to the next.
        if (main == null) {
            main = Robolectric.buildActivity(CalculatorActivity.class, splash).setup();
        } else {
            main.newIntent(splash);
        }
        // Idling lets posted work, such as showing the dialog, run before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // isShowing is checked so that a dialog from an earlier splash that has since closed reads
        // as no prompt.
        return d != null && d.isShowing() ? (AlertDialog) d : null;
    }

    private void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstArmsThenShowsLaterHoldsAndDontShowAgainEnds() {
        // The first splash only arms the prompt, and the second one shows it.
        assertNull(splashAgain());
        AlertDialog d = splashAgain();
        assertNotNull(d);
        click(d, DialogInterface.BUTTON_NEUTRAL); // later: held to another day
        assertNull(splashAgain());
        // Rewriting last_runtime to 20000101 is what lets the held prompt show on the next splash;
        // that splash's dialog is used without a null check.
        global.edit().putLong("last_runtime", 20000101L).commit();
        d = splashAgain();
        ((CheckBox) d.findViewById(com.zenvivel.switchmodel.R.id.thumbup_dont_show)).setChecked(true);
        d.cancel(); // closed with "don't show again" checked
        // Idling runs the cancel handling before the next splash looks for a prompt. Because the
        // dialog is cancelled rather than closed with a button, this shows that the check box
        // alone ends the prompt.
        shadowOf(Looper.getMainLooper()).idle();
        global.edit().putLong("last_runtime", 20000101L).commit();
        assertNull(splashAgain());
    }

    @Test
    public void praiseEndsIt() {
        splashAgain();
        // The first splash only arms the prompt, so its result is dropped. The positive button on
        // the second prompt ends it for good, even after last_runtime is rewritten.
        click(splashAgain(), DialogInterface.BUTTON_POSITIVE);
        global.edit().putLong("last_runtime", 20000101L).commit();
        assertNull(splashAgain());
    }
}
