// Stand-in for the splash "click-eye" (shrunken splash) part of the maker's Toutiao/Pangle SDK
// wrapper, which is not part of this build: click-eye is never supported.
package com.zenvivel.toutiaolibrary.util;

public class SplashClickEyeManager {
    private static final SplashClickEyeManager INSTANCE = new SplashClickEyeManager();

    public static SplashClickEyeManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupportSplashClickEye() {
        return false;
    }
}
