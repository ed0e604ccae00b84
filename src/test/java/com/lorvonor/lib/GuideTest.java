/*
 * Checks the guide overlay that Guide builds over a FragmentActivity: shown around a target view,
 * it dims the whole screen except a hole over the target and reports shown and dismissed through
 * its listener. Native graphics mode makes drawing produce real pixels, so the overlay's colours
 * can be read from a bitmap. The second test recreates the activity while a guide is up and checks
 * the dialog fragment that comes back.
 */
package com.lorvonor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest {

    @Test
    public void guideDimsAllButTheButtonUntilDismissed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button button = new Button(activity);
        // An 80 by 40 button at (50, 100) gives a target whose inner corners and outer edges are
        // probed below.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(80, 40);
        lp.leftMargin = 50;
        lp.topMargin = 100;
        root.addView(button, lp);
        activity.setContentView(root);
        List<String> events = new ArrayList<>();
        GuideController guide = new Guide(activity).with(button).setListener(new Guide.OnVisibilityChangedListener() {
            @Override
            public void onShown(GuideController g) { events.add("shown"); }

            @Override
            public void onDismissed(GuideController g) { events.add("dismissed"); }
        }).show();
        // The guide is shown through a dialog fragment, so the shown callback arrives only after
        // the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown"), events);

        GuideView view = guide.findViewById(3);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] b = new int[2];
        int[] g = new int[2];
        button.getLocationOnScreen(b);
        view.getLocationOnScreen(g);
        // Both positions are on screen, so their difference is the button's top-left corner inside
        // the overlay, whatever decor lies above it.
        int x = b[0] - g[0];
        int y = b[1] - g[1];
        // Pixels just inside the corners, (1, 1) and (78, 38), are fully transparent, so the hole
        // covers the whole 80 by 40 target.
        assertEquals(0, Color.alpha(bitmap.getPixel(x + 1, y + 1)));
        assertEquals(0, Color.alpha(bitmap.getPixel(x + 78, y + 38)));
        // Two pixels left of the button and two below it the overlay is already plain DIM_COLOR,
        // so the hole reaches no further than that.
        assertEquals(GuideView.DIM_COLOR, bitmap.getPixel(x - 2, y + 20));
        assertEquals(GuideView.DIM_COLOR, bitmap.getPixel(x + 40, y + 42));

        guide.dismissGuide();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown", "dismissed"), events);
    }

    @Test
    public void guideShownWhenTheActivityIsRecreatedDoesNotCrashIt() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new Guide(controller.get()).show();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate saves and restores fragment state, so the guide's dialog fragment comes back
        // under its simple class name as tag.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment restored = (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(GuideDialogFragment.class.getSimpleName());
        assertNull(restored.getDialog()); // its guide view is gone, so no empty dialog either
    }
}
