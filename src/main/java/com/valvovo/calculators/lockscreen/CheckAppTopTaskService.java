/*
 * Polls on the main thread. An intent whose check_flag equals check_task_top_activity arms a
 * one-second Runnable, which checks this process's importance and posts itself again while the
 * process is in the foreground. The first time it is not, the Runnable clears the LockScreenUtils
 * lock-screen mode and stops the service, and onDestroy removes any pending post. Intents without
 * that flag leave polling as it was. START_NOT_STICKY means the system does not restart the
 * service after killing it.
 */
package com.valvovo.calculators.lockscreen;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import java.util.List;

/**
 * Started with check_flag "check_task_top_activity" while the tools run over the lock screen.
 * Checks every second whether the app is still in the foreground; once it is not, lock-screen
 * mode ends and the service stops.
 */
public class CheckAppTopTaskService extends Service {

    public static final String CHECK_FLAG = "check_flag";
    public static final String CHECK_TASK_TOP_ACTIVITY = "check_task_top_activity";
    private static final long INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (isAppOnTop()) {
                handler.postDelayed(this, INTERVAL_MS);
            } else {
                LockScreenUtils.setLockScreenMode(false);
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && CHECK_TASK_TOP_ACTIVITY.equals(intent.getStringExtra(CHECK_FLAG))) {
            // Removing first keeps repeated start commands from running several polling chains at
            // once; each start begins the one-second wait again.
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, INTERVAL_MS);
        }
        return START_NOT_STICKY;
    }

    boolean isAppOnTop() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    // Only this process's own entry decides. Any importance other than
                    // IMPORTANCE_FOREGROUND, even one where the app is still visible, counts as
                    // not on top.
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null process list, or no entry for this pid, also counts as not on top, so polling
        // ends.
        return false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
