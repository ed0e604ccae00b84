// Stand-in for the callback registry of the Cheetah mini-game SDK (com.cmcm.cmgame.utils,
// obfuscated, not available): one static slot per callback type; a(null) clears a slot.
package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.f;
import com.cmcm.cmgame.g;
import com.cmcm.cmgame.h;
import com.cmcm.cmgame.i;
import com.cmcm.cmgame.j;
import com.cmcm.cmgame.k;

public class o {
    private static f sClick;
    private static j sAd;
    private static h sPlayTime;
    private static g sG;
    private static k sK;
    private static i sI;

    public static void a(f callback) { sClick = callback; }
    public static void a(j callback) { sAd = callback; }
    public static void a(h callback) { sPlayTime = callback; }
    public static void a(g callback) { sG = callback; }
    public static void a(k callback) { sK = callback; }
    public static void a(i callback) { sI = callback; }

    /** Called after the removals in GameActivity.onDestroy; the callers do not show what else it
     *  clears, and the stand-in keeps nothing else, so it does nothing. */
    public static void h_3() {
    }

    // Read by the stand-in GameView (and by tests).
    public static f clickCallback() { return sClick; }
    public static j adCallback() { return sAd; }
    public static h playTimeCallback() { return sPlayTime; }
}
