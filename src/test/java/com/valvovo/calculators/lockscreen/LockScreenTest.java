/*
 * Checks the lock-screen tools mode reported by LockScreenUtils from both ends. Starting
 * CalculatorActivity with EXTRA_START_TOOLS starts CheckAppTopTaskService with the
 * check_task_top_activity flag. The mode then ends either through back in the activity or when the
 * service finds the app no longer in front.
 */
package com.valvovo.calculators.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.valvovo.calculators.CalculatorActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;


@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void backInLockScreenModeHandsBack() {
        Intent intent = new Intent(app, CalculatorActivity.class).putExtra(LockScreenUtils.EXTRA_START_TOOLS, true);
        CalculatorActivity main = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CheckAppTopTaskService.class.getName(), service.getComponent().getClassName());
        assertEquals("check_task_top_activity", service.getStringExtra("check_flag"));

        // Back ends the mode, sends ACTION_RECOVER as the last broadcast and stops the service.
        // The activity finishes only after a delay, which is why the looper is moved on 500 ms
        // before isFinishing is checked.
        main.onBackPressed();
        assertFalse(LockScreenUtils.isLockScreenMode());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(LockScreenUtils.ACTION_RECOVER, sent.get(sent.size() - 1).getAction());
        assertEquals(CheckAppTopTaskService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(main.isFinishing());
    }

    @Test
    public void serviceEndsModeOnceAppLeavesTop() {
        // No activity enters the mode in this test, so the mode is entered directly, as an intent
        // from the lock screen would do.
        LockScreenUtils.isFromLockScreen(new Intent().putExtra(LockScreenUtils.EXTRA_START_TOOLS, true));
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // Marking the app's own process IMPORTANCE_CACHED makes it look as if it is no longer in
        // front when the service checks.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
        Intent start = new Intent(app, CheckAppTopTaskService.class).putExtra("check_flag", "check_task_top_activity");
        ServiceController<CheckAppTopTaskService> c = Robolectric.buildService(CheckAppTopTaskService.class, start).create().startCommand(0, 1);
        // startCommand alone does not end the mode. The check runs from the main looper, and one
        // second of idle is enough for it to see the cached process, end the mode and stop the
        // service itself.
        assertTrue(LockScreenUtils.isLockScreenMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(LockScreenUtils.isLockScreenMode());
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }
}
