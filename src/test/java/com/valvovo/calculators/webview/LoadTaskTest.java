/*
 * Runs LoadTask with a listener that overrides nothing, and checks that loading is true right
 * after execute and false once the main looper drains, the end the test name calls failure.
 */
package com.valvovo.calculators.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadTaskTest {

    @Test
    public void runsFromStartToFailure() {
        LoadTask task = new LoadTask();
        task.execute(new LoadTask.LoadListener() { });
        assertTrue(task.loading);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(task.loading);
    }
}
