// Stand-in for the splash "click-eye" view helper of the maker's Toutiao/Pangle SDK wrapper, which
// is not part of this build: there is no click-eye view to show.
package com.zenvivel.toutiaolibrary.util;

import android.view.ViewGroup;

public class SplashClickEyeUtils {

    public static void showSplashClickEyeData(ViewGroup contentRoot) {
    }
}
