// Stand-in for the splash-card part of the maker's Toutiao/Pangle SDK wrapper, which is not part
// of this build: there is never a splash card to show.
package com.zenvivel.toutiaolibrary.util;

import android.app.Activity;

public class SplashCardManager {
    private static final SplashCardManager INSTANCE = new SplashCardManager();

    public static SplashCardManager getInstance() {
        return INSTANCE;
    }

    public boolean canShowInnerActivityCard() {
        return false;
    }

    public void showInnerActivitySplashCard(Activity activity) {
    }
}
