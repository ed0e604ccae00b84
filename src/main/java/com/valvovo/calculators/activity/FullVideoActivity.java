/*
 * Full-screen ad screen. On create it requests a video ad, picking the placement id by install
 * channel. It finishes itself when the ad closes or fails, or when the ad becomes ready while the
 * activity is not in the foreground. Ad events go to the analytics helper, and onResume/onPause
 * keep isResume current so the ready callback knows whether it may show the ad.
 */
package com.valvovo.calculators.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import api.fullvideo.FullVideo_API_TT;

import com.zenvivel.dtcommon.utils.AppIconUtils;
import com.zenvivel.toutiaolibrary.TT_FullVideo;
import com.zenvivel.umlibrary.UMPostUtils;

public class FullVideoActivity extends Activity {

    protected TT_FullVideo fullVideoAd = new TT_FullVideo();
    /**
     * True between onResume and onPause; only the ready callback reads it.
     */
    private boolean isResume = false;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channel = AppIconUtils.getChannel(getApplicationContext());
        String codeId;
        // The channel match is case-insensitive, so "Huawei" and "HUAWEI" both select the first
        // id.
        if (channel.equalsIgnoreCase("huawei")) {
            codeId = "954218504";
        } else {
            codeId = "947974322";
        }
        fullVideoAd.LoadTTFullVideo(this, codeId, 1, new FullVideo_API_TT.TTFullVideoListener() {
            @Override
            public void onSkippedVideo() {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "fullscreen_chaping_skip");
            }

            @Override
            public void onObVideoBarClick() {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "fullscreen_chaping_click");
            }

            @Override
            public void onObShow() {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "fullscreen_chaping_show");
            }

            @Override
            public void onObClose() {
                finish();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onFullScreenVideoCachedReady() {
                // Showing needs a foreground activity. Otherwise the ad reference is dropped and
                // the screen closes instead of waiting for a later resume.
                if (isResume) {
                    fullVideoAd.show(FullVideoActivity.this);
                } else {
                    fullVideoAd = null;
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Reports the failed pull, logs the message and code, and closes, since no ad will
                // follow.
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "fullscreen_chaping_pullfailed");
                Log.e("FullVideoError", msg + "--" + code);
                finish();
            }
        });
    }

    @Override
    protected final void onPause() {
        super.onPause();
        isResume = false;
        UMPostUtils.INSTANCE.onActivityPause(this);
    }


    @Override
    protected final void onResume() {
        super.onResume();
        isResume = true;
        UMPostUtils.INSTANCE.onActivityResume(this);
    }
}
