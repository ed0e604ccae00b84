/*
 * Receives the full-screen video ad's callbacks for the main screen. Show, click, skip and load
 * failure are each reported as a UMPostUtils event. Closing and failing both go on to
 * showThumbUpPrompt, and completion does nothing.
 */
package com.valvovo.calculators;

import android.util.Log;

import api.fullvideo.FullVideo_API_TT;

import com.zenvivel.umlibrary.UMPostUtils;

final class FullVideoAdListener implements FullVideo_API_TT.TTFullVideoListener {
    final CalculatorActivity activity;

    FullVideoAdListener(CalculatorActivity calculatorActivity) {
        this.activity = calculatorActivity;
    }

    @Override
    public final void onObShow() {
        UMPostUtils.INSTANCE.onEvent(activity.getApplicationContext(), "main_chaping_show");
    }

    @Override
    public final void onObVideoBarClick() {
        UMPostUtils.INSTANCE.onEvent(activity.getApplicationContext(), "main_chaping_click");
    }

    @Override
    public final void onObClose() {
        activity.showThumbUpPrompt();
    }

    @Override
    public final void onVideoComplete() {
    }

    @Override
    public final void onError(int code, String message) {
        UMPostUtils.INSTANCE.onEvent(activity.getApplicationContext(), "main_chaping_pullfailed");
        Log.e("MainInteractionError", message + "--" + code);
        activity.showThumbUpPrompt();
    }

    @Override
    public final void onSkippedVideo() {
        UMPostUtils.INSTANCE.onEvent(activity.getApplicationContext(), "main_chaping_skip");
    }

    @Override
    public final void onFullScreenVideoCachedReady() {
        // The cached ad is shown only while the activity's resumed flag is set. Otherwise this
        // callback does nothing with it.
        if (activity.resumed) {
            activity.fullVideoAd.show(activity);
        }
    }
}
