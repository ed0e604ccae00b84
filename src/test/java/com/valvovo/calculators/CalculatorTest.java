/*
 * Drives the main-screen calculator by finding pad buttons through their visible labels, clicking
 * them, and reading the display view's text. start and restart rebuild the activity through a kept
 * controller, so tests can check what lasts across a full destroy and create. The tests cover
 * evaluation and errors; operator, exponent and constant rules; the degree and radian toggle; the
 * tape panel and its saved history; number-to-words conversion and copying; and key sounds and
 * spoken results heard through the shadow media player.
 */
package com.valvovo.calculators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pocket.calculators.R;
import com.valvovo.calculators.utils.DensityUtils;
import com.valvovo.calculators.utils.NumberWords;
import com.valvovo.calculators.view.CalculatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The calculator of the main screen, driven through its pads. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
	private ActivityController<CalculatorActivity> controller;
	private CalculatorActivity activity;

	private CalculatorActivity start() {
		controller = Robolectric.buildActivity(CalculatorActivity.class).setup();
		activity = controller.get();
		// Drains work posted during setup before the test reads the display.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private void restart() {
		// Runs the full teardown, so only state the activity saved can reach the new instance.
		controller.pause().stop().destroy();
		start();
	}

	/** Clicks the pad keys with these labels (space separated) and returns the shown number. */
	private String press(String keys) {
		for (String label : keys.split(" ")) {
			Button key = find(activity.findViewById(R.id.panelswitch), label);
			// performClick returns false when no listener runs, so a key that is missing or does
			// nothing fails with its label.
			assertTrue("no key " + label, key != null && key.performClick());
		}
		return shown();
	}

	/**
	 * Depth-first search for the first Button whose text equals the label, or null;
	 * AccountPageTest reuses it.
	 */
	static Button find(View view, String label) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private String shown() {
		return ((CalculatorView) activity.findViewById(R.id.cv)).getWriteViewText();
	}

	@Test
	public void simplePadEvaluatesClearsAndGivesError() {
		start();
		// Multiplication binds first: 12 + 3×4 = 24.
		assertEquals("24", press("1 2 + 3 × 4 ="));
		// The upper line keeps the whole expression, including the equals sign.
		assertEquals("12+3×4=", ((CalculatorView) activity.findViewById(R.id.cv)).getShowViewText());
		// Division by zero shows error, and so does a dangling operator in the next line.
		assertEquals("error", press("7 ÷ 0 ="));
		assertEquals("error", press("5 × ="));
		// DEL removes the last digit, so 98 becomes 9.
		assertEquals("9", press("9 8 DEL"));
		// A long press on del clears the display to 0.
		activity.findViewById(R.id.del).performLongClick();
		assertEquals("0", shown());
	}

	@Test
	public void engineRules() {
		start();
		// unary minus, an unclosed bracket closed at the end, a negative result with U+2212
		assertEquals("\u221214", press("− 2 × ( 3 + 4 ="));
		// an operator continues from the result, a digit starts anew
		assertEquals("\u221228", press("× 2 ="));
		assertEquals("5", press("5"));
		// powers group to the right and bind tighter than a leading minus
		assertEquals("512", press("C 2 ^ 3 ^ 2 ="));
		// −(2^2) = −4.
		assertEquals("\u22124", press("C − 2 ^ 2 ="));
		// A factorial of a negative number is an error.
		assertEquals("error", press("C ( − 3 ) ! ="));
		// e between a number and digits is an exponent, as results write it; else the constant
		assertEquals("2000", press("C 2 e 3 ="));
		// 2 × e ≈ 5.43656365692, to twelve significant digits.
		assertEquals("5.43656365692", press("C 2 e ="));
		// 1 ÷ 10^10 is written 1e-10, and the next line reads that back as a number: 1e-10 × 2 =
		// 2e-10.
		assertEquals("1e-10", press("C 1 ÷ 1 0 0 0 0 0 0 0 0 0 0 ="));
		assertEquals("2e-10", press("× 2 ="));
	}

	@Test
	@Config(qualifiers = "de-rDE") // the main screen starts with a decimal comma locale
	public void advancedPadFollowsDegreeToggle() {
		start();
		activity.findViewById(R.id.advanced_btn_layout).performClick();
		// In degree mode, sin 30 = 0.5.
		assertEquals("0.5", press("sin 3 0 ="));
		activity.findViewById(R.id.angle2radian_btn).performClick();
		assertEquals(activity.getString(R.string.model_radian), ((Button) activity.findViewById(R.id.angle2radian_btn)).getText().toString());
		// In radian mode, sin 30 ≈ −0.988031624093.
		assertEquals("\u22120.988031624093", press("sin 3 0 ="));
	}

	@Test
	public void tapeSurvivesRestartAndTappedEntryReturns() {
		start();
		press("1 2 + 3 × 4 =");
		restart();
		// After destroy and create, the one finished calculation is still on the tape, with result
		// 24.
		assertEquals(1, activity.reviewItems.size());
		assertEquals("24", activity.reviewItems.get(0).getResultStr());
		activity.findViewById(R.id.record_btn).performClick();
		ListView list = activity.findViewById(R.id.activity_main_lv);
		// Builds the first row's view from the adapter and clicks it; the expression, without its
		// result, returns to the display.
		list.getAdapter().getView(0, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("12+3×4", shown());
	}

	/** Runs the 5 ms timer ticks of the tape panel until the view shows or hides, at most 3 s. */
	private void untilShown(View view, boolean shown) throws InterruptedException {
		// 150 rounds of at least 20 ms give the 3 s limit, and the loop ends early once the state
		// matches.
		for (int i = 0; i < 150 && view.isShown() != shown; i++) {
			// A real sleep lets the wall-clock ticks pass, then idling runs what they posted.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void tapePanelOpensToItsHeightAndIgnoresATapWhileMoving() throws InterruptedException {
		start();
		View record = activity.findViewById(R.id.record_btn);
		View cancel = activity.findViewById(R.id.activity_main_btn_cancel);
		record.performClick();
		// Passes only if the second click does not close the panel while it is still opening.
		record.performClick(); // ignored while the panel opens
		untilShown(cancel, true);
		// The open height is the screen height less 136 dp in pixels.
		assertEquals(ToolBoxApp.screenHeight - DensityUtils.dip2px(activity, 136f),
				activity.findViewById(R.id.activity_main_windows).getLayoutParams().height);
		// A click on the open panel closes it and hides mengceng.
		record.performClick();
		untilShown(activity.findViewById(R.id.mengceng), false);
		assertFalse(activity.findViewById(R.id.mengceng).isShown());
	}

	@Test
	public void inputAndHistorySurviveRestart() {
		start();
		press("1 + 1 =");
		press("4 × 2");
		restart();
		// The unfinished input 4×2 is restored after the restart.
		assertEquals("4×2", shown());
		View display = activity.findViewById(R.id.display);
		// DPAD_UP on the display steps back through history to 1+1.
		display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
		assertEquals("1+1", shown());
		// a kept result in exponent form reads as that number
		press("C 1 ÷ 3 ÷ 1 0 0 0 0 0 0 0 0 0 =");
		restart();
		// 1 ÷ 3 ÷ 10^9 ≈ 3.33333333333e-10, and doubling the kept value gives 6.66666666666e-10.
		assertEquals("6.66666666666e-10", press("× 2 ="));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void convertSpellsAndCopyCopies() {
		start();
		press("1 2 3 4 . 5");
		activity.findViewById(R.id.convert_btn).performClick();
		TextView words = activity.findViewById(R.id.chinese_number_show_tv);
		// Under zh-CN, 1234.5 is spelled as an amount in Chinese capital numerals.
		assertEquals("壹仟贰佰叁拾肆元伍角", words.getText().toString());
		activity.findViewById(R.id.copy_btn).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the plain number on the clipboard, not the words.
		assertEquals("1234.5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Activities created from here on use the US English locale, where the same number is
		// spelled in words with dollars and cents.
		RuntimeEnvironment.setQualifiers("en-rUS");
		restart();
		press("C 1 2 3 4 . 5");
		activity.findViewById(R.id.convert_btn).performClick();
		words = activity.findViewById(R.id.chinese_number_show_tv);
		assertEquals("one thousand two hundred thirty-four dollars and fifty cents", words.getText().toString());
		// a negative number is red, the next positive one is not
		press("C − 5 =");
		activity.findViewById(R.id.convert_btn).performClick();
		assertEquals(Color.RED, words.getCurrentTextColor());
		press("C 5");
		activity.findViewById(R.id.convert_btn).performClick();
		assertEquals(Color.WHITE, words.getCurrentTextColor());
	}

	@Test
	public void soundPlaysKeyClipAndSpeaksResult() throws InterruptedException {
		final List<DataSource> played = Collections.synchronizedList(new ArrayList<DataSource>());
		// Records every data source the shadow player is given; the info gives each clip 50 ms of
		// duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(50, 0);
		});
		Context context = RuntimeEnvironment.getApplication();
		// Switches sound on through the preference before the activity is created.
		context.getSharedPreferences("zenvivel_config", 0).edit().putBoolean("calculatorsound", true).commit();
		start();
		press("2 × 4");
		assertTrue(played.contains(clip(R.raw.two)));
		assertTrue(played.contains(clip(R.raw.multiply)));
		press("=");
		assertTrue(played.contains(clip(R.raw.equal)));
		// the result "8" is read out word by word, 350 ms apart, on another thread
		for (int i = 0; i < 40 && !played.contains(clip(R.raw.eight)); i++) {
			// Polls for up to 4 s.
			Thread.sleep(100);
		}
		assertTrue(played.contains(clip(R.raw.eight)));

		// a second result while the first is read out: each read-out walks its own words
		final List<Throwable> failures = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Errors thrown on read-out threads are collected instead of reported, so the test can
		// assert that none happened.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
		try {
			press("1 2 3 4 5 6 7 =");
			Thread.sleep(100); // its read-out has its words and waits for the first one
			press("C 8 9 =");
			// the key 9 and then the read-out of 89
			for (int i = 0; i < 40 && Collections.frequency(played, clip(R.raw.nine)) < 2; i++) {
				Thread.sleep(100);
			}
			// Exactly two nine clips: the pressed key and the read-out of 89.
			assertEquals(2, Collections.frequency(played, clip(R.raw.nine)));
			press("C"); // ends both read-outs
			// Waits past a 350 ms word gap, so a late failure is caught before the check.
			Thread.sleep(400);
			assertEquals(Collections.emptyList(), failures);
		} finally {
			// Restores the handler even when an assertion fails.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// a sign in front is read as the minus word, not as a digit
		assertEquals(Arrays.asList("fuhao", "five"), NumberWords.toWords("-5"));
	}

	private DataSource clip(int rawId) {
		// URI-form data source of a raw clip, compared against the sources the shadow player
		// recorded.
		return DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + rawId);
	}
}
