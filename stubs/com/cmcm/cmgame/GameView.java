// Stand-in for the game list view of the Cheetah mini-game SDK (com.cmcm.cmgame, not available):
// a plain list of the games named below (the real SDK loads its list from its host); tapping one
// calls the registered click callback. Nothing is shown until the SDK was set up (a.a(...)).
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.utils.o;

public class GameView extends FrameLayout {
    /** id, name */
    private static final String[][] GAMES = {
            {"game_2048", "2048"},
            {"game_blocks", "Blocks"},
            {"game_snake", "Snake"},
    };

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the view with the game list. */
    public void a(Activity activity) {
        removeAllViews();
        if (a.sConfig == null) {
            Log.w("cmgame", "SDK not set up: no games");
            return;
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
        for (String[] game : GAMES) {
            TextView row = new TextView(activity);
            row.setText(game[1]);
            row.setTextSize(18);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(rowHeight / 3, 0, rowHeight / 3, 0);
            row.setOnClickListener(v -> {
                f callback = o.clickCallback();
                if (callback != null) {
                    callback.gameClickCallback(game[1], game[0]);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
