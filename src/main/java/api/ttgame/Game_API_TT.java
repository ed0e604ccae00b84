/*
 * Finds the game module's implementation by reflection once and hands it out as this abstract
 * type; callers call initGame on it and then startGameActivity. getInstance keeps both the
 * instance and the fact that a lookup happened in static fields, under the class lock. A failed
 * lookup is therefore never retried, and every later call returns null.
 */
package api.ttgame;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Entry to the game centre. The app talks only to this class; the game module's implementation
 * (com.calnonix.library.TT_Game) is found by class name, so the app also builds and runs without
 * that module (getInstance() then returns null).
 */
public abstract class Game_API_TT {
    private static final String TAG = "Game_API_TT";
    private static final String IMPL_CLASS = "com.calnonix.library.TT_Game";

    private static Game_API_TT instance;
    private static boolean lookedUp;

    /** The game module's implementation, made once; null when the module is not in the app. */
    public static synchronized Game_API_TT getInstance() {
        if (!lookedUp) {
            // Set before the attempt, so a missing or broken class costs one lookup per process
            // and is then reported as null without a new try.
            lookedUp = true;
            try {
                // The class needs a no-argument constructor; a class that is not a Game_API_TT
                // fails the cast and is treated the same as an absent module.
                instance = (Game_API_TT) Class.forName(IMPL_CLASS).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
                Log.w(TAG, "No game module: " + e);
            }
        }
        return instance;
    }

    /** Sets up the ad SDK and the game SDK; call once before startGameActivity. */
    public abstract void initGame(Application application, String game_buoy_codeid,
                                  String config_gameAppId, String config_gameAppKey,
                                  String config_gameAppSecret, String config_gameInterstitialId,
                                  String config_gameRewardVideoId, String config_gameBannerId,
                                  String config_gameDrawId, String config_gameSplashId,
                                  String config_testDeviceId, boolean isNewGameConfig, boolean isDebug);

    /** Opens the game list screen. */
    public abstract void startGameActivity(Context context);
}
