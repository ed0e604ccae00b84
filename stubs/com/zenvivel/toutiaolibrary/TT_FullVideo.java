// Stand-in for the maker's full-screen video ad wrapper over the Toutiao/Pangle SDK, which is not
// part of this build: there is never an ad, every load answers onError "no fill".
package com.zenvivel.toutiaolibrary;

import android.app.Activity;

import api.fullvideo.FullVideo_API_TT;

public class TT_FullVideo {

    public void LoadTTFullVideo(Activity activity, String codeId, int orientation,
                                FullVideo_API_TT.TTFullVideoListener listener) {
        listener.onError(-1, "no fill");
    }

    /** Nothing is ever cached, so there is nothing to show. */
    public void show(Activity activity) {
    }
}
