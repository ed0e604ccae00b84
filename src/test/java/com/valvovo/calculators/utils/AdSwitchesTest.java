/*
 * Checks the gates that decide whether ads run. AdSwitchChecker decides by channel and run count,
 * while AdHelper and FullVideoInterval follow the switch configuration held in SwitchModel. The
 * first test changes the channel in the package's metadata and counts runs through RunTimeStore,
 * whose count outlives a single test. The second test puts an SMResponseData on the shared
 * SwitchModel instance, and tearDown clears that instance so that later tests start with no
 * configuration.
 */
package com.valvovo.calculators.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import com.valvovo.calculators.SplashActivity;
import com.valvovo.calculators.ToolBoxApp;
import com.zenvivel.switchmodel.SwitchModel;
import com.zenvivel.switchmodel.bean.SMResponseData;
import com.zenvivel.switchmodel.hot.FullVideoInterval;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSwitchesTest {
    private final ToolBoxApp app = (ToolBoxApp) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        SwitchModel.setInstance(null);
    }

    @Test
    public void honorChannelGetsAdsOnlyFromTheFifthRun() {
        assertTrue(AdSwitchChecker.INSTANCE.isAdAllowed()); // channel "official"
        // The channel is changed in place in the package info Robolectric serves, so reads after
        // this see the new value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "honor");
        RunTimeStore.INSTANCE.setRunTime(0); // the store keeps the first test's app of this JVM
        for (int run = 1; run <= 5; run++) {
            Robolectric.buildActivity(SplashActivity.class).setup(); // an app start counts a run
            // With the run count reset to 0 and each splash adding one, runs 1 to 4 keep ads off
            // and run 5 turns them on.
            assertEquals(run == 5, AdSwitchChecker.INSTANCE.isAdAllowed());
        }
    }

    @Test
    public void fullVideoSwitchIntervalAndLimitFollowTheConfiguration() {
        assertFalse(AdHelper.INSTANCE.isFullVideoReady(app)); // no configuration: off
        assertEquals(0, AdHelper.INSTANCE.getAdLimit(app));
        // With no configuration, the interval falls back to 5 seconds and the ad limit to 0.
        assertEquals(5, new FullVideoInterval(null).getIntervalSeconds(app));

        // Per the assertions below, full_video's 8 becomes the interval, interaction stays closed,
        // and the final 3 is what getAdLimit returns.
        SMResponseData config = new SMResponseData(Arrays.asList(
                new SMResponseData.Item("interaction", false, 30),
                new SMResponseData.Item("full_video", true, 8)), Collections.emptyList(), 5, 3);
        SwitchModel.instance.setResponse(config);
        assertTrue(AdHelper.INSTANCE.isFullVideoReady(app));
        assertFalse(SwitchModel.getInstance().isOpen(app, "interaction"));
        assertEquals(3, AdHelper.INSTANCE.getAdLimit(app));
        assertEquals(8, new FullVideoInterval(config).getIntervalSeconds(app));
        // A full_video interval of 0 is not used, and the interval falls back to 5 seconds as it
        // does with no configuration.
        assertEquals(5, new FullVideoInterval(new SMResponseData(Collections.singletonList(
                new SMResponseData.Item("full_video", true, 0)), Collections.emptyList(), 5, 0))
                .getIntervalSeconds(app));
    }
}
