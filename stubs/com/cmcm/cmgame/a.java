// Stand-in for the entry class of the Cheetah mini-game SDK (com.cmcm.cmgame, obfuscated, not
// available): it keeps what initGame hands over, so that GameView can show its list; no account,
// no server, no games are played.
package com.cmcm.cmgame;

import android.app.Application;
import android.util.Log;

public class a {
    private static final String TAG = "cmgame";

    static com.cmcm.cmgame.gamedata.a sConfig;
    private static com.cmcm.cmgame.view.f sMoveView;

    /** SDK set-up: app config, image loader, debug flag. */
    public static void a(Application application, com.cmcm.cmgame.gamedata.a config, l imageLoader,
                         boolean debug) {
        sConfig = config;
        Log.d(TAG, "stand-in SDK set up, debug " + debug);
    }

    /** Called when the game list screen opens (the real SDK sets up the player account). */
    public static void f() {
        Log.d(TAG, "game screen opened");
    }

    /** Called when the game list screen closes. */
    public static void g() {
        Log.d(TAG, "game screen closed");
    }

    /** Sets or clears the floating view. */
    public static void a(com.cmcm.cmgame.view.f moveView) {
        sMoveView = moveView;
    }
}
