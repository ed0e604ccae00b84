// Stand-in for the maker's Pangle (Toutiao ad SDK) holder, which cannot be had here: doInit only
// records that the ad SDK was set up, so the game centre's setup runs; no ad is ever served.
package com.zenvivel.toutiaolibrary;

import android.content.Context;
import android.util.Log;

public class TTManagerHolder {
    private static boolean sInit;

    public static void doInit(Context context, String codeId, boolean debug) {
        if (sInit) {
            return;
        }
        sInit = true;
        Log.d("TTManagerHolder", "ad SDK stand-in set up, code id " + codeId + ", debug " + debug);
    }
}
