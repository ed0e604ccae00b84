/*
 * Checks the game-centre screen that Game_API_TT starts: after initGame, startGameActivity must
 * launch GameActivity, whose list offers three games, whose clicks reach two log tags, and which
 * clears every callback it registered when destroyed. A second test checks that CmGameImageLoader
 * falls back to the given default drawable when no URL is passed.
 */
package com.calnonix.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.ttgame.Game_API_TT;
import com.cmcm.cmgame.utils.o;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void gameCentreListsGamesHandlesClickAndClearsCallbacks() {
        Application app = RuntimeEnvironment.getApplication();
        Game_API_TT game = Game_API_TT.getInstance();
        game.initGame(app, "buoy", "appId", "appHost", "secret", "inter", "reward", "banner", "draw",
                "splash", "", true, false);
        // Started from the application context, the launch is recorded on the application's
        // shadow, where the intent is picked up.
        game.startGameActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<GameActivity> controller =
                Robolectric.buildActivity(GameActivity.class, started).setup();
        GameActivity activity = controller.get();
        // Between setup and destroy the activity itself is what both callback getters return.
        assertSame(activity, o.clickCallback());
        assertSame(activity, o.playTimeCallback());

        // The games sit in the first child of gameView; the third entry is expected to be the one
        // titled Snake.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gameView)).getChildAt(0);
        assertEquals(3, list.getChildCount());
        TextView snake = (TextView) list.getChildAt(2);
        assertEquals("Snake", snake.getText().toString());
        snake.performClick();
        // One click must reach both logs: an analytics event line and a line joining the game id
        // and title with four dashes.
        assertTrue(ShadowLog.getLogsForTag("UMPostUtils").stream()
                .anyMatch(l -> l.msg.equals("event game_click")));
        assertTrue(ShadowLog.getLogsForTag("click game: ").stream()
                .anyMatch(l -> l.msg.equals("game_snake----Snake")));

        activity.findViewById(R.id.game_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // After destroy all three getters return null, so nothing still refers to the finished
        // activity.
        assertNull(o.clickCallback());
        assertNull(o.adCallback());
        assertNull(o.playTimeCallback());
    }

    @Test
    public void imageLoaderShowsDefaultImageWhenUrlMissing() {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        new CmGameImageLoader().loadImage(app, null, view, R.drawable.game_back_icon);
        // A GradientDrawable on the view shows the default resource was applied for the null URL.
        assertTrue(view.getDrawable() instanceof GradientDrawable);
    }
}
