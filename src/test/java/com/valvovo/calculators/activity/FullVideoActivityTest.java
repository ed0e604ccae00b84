/*
 * Checks that FullVideoActivity is already finishing as soon as setup returns, the path the test
 * name ties to no filled ad.
 */
package com.valvovo.calculators.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullVideoActivityTest {

    @Test
    public void finishesWhenNoAdIsFilled() {
        assertTrue(Robolectric.buildActivity(FullVideoActivity.class).setup().get().isFinishing());
    }
}
