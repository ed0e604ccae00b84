/*
 * Drives the app from its launcher entry for inspection rather than for checks: Session.run
 * follows the chain of started activities, then dump prints the visible texts of the last screen
 * before the screen is drawn to a PNG. main runs Session through JUnitCore so the Robolectric
 * runner sets up the Android environment before run executes.
 */
package com.pocket.calculators;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Main-like start: launches the app as the launcher icon does, follows the activities it starts,
 * prints the screen it settles on with the texts of its visible views, and saves a picture of it
 * to target/screen.png. Run with: mvn -q test-compile exec:exec
 */
public class RunApp {
    /**
     * The qualifiers give a 360 by 640 dp screen at xhdpi, where one dp is two pixels, so the full
     * screen is 720 by 1280 pixels; native graphics mode makes the drawn pixels real.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session {
        @Test
        public void run() throws Exception {
            android.app.Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // The first activity answering MAIN and LAUNCHER within this package is the entry
            // point; get(0) throws if none is declared.
            ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
            intent.setClassName(app, launcher.activityInfo.name);
            Activity activity = null;
            // Each pass builds the activity the previous one asked for, so a chain of forwarding
            // screens is followed to its end.
            while (intent != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                activity = Robolectric.buildActivity(cls, intent).setup().get();
                System.out.println("started " + cls.getName() + " " + intent.getExtras());
                // Six seconds of virtual time let delayed starts, such as timers posted in
                // onCreate, fire before the queue is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
                intent = shadowOf(app).getNextStartedActivity();
                // An intent without a component cannot be turned into an activity class here, so
                // it ends the chain and the previous activity is the one shown.
                if (intent != null && intent.getComponent() == null) {
                    intent = null;
                }
            }
            View root = activity.getWindow().getDecorView().getRootView();
            System.out.println("screen: " + activity.getClass().getName());
            dump(root);
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    static void dump(View v) {
        // A view with no visible area on screen is skipped together with all its children.
        if (!v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i));
            }
        }
    }

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Session.class);
        // The exit code is 0 only when the session passed, so a calling script can tell failure
        // from success.
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
