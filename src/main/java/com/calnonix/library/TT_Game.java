/*
 * Connects the Game_API_TT hooks to the cmgame classes. initGame first runs
 * TTManagerHolder.doInit. It then copies the passed ids and keys into an a config and its nested
 * a.b ad config, and passes both, a CmGameImageLoader and the debug flag to com.cmcm.cmgame.a.a.
 * startGameActivity opens GameActivity.
 */
package com.calnonix.library;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import api.ttgame.Game_API_TT;

import com.cmcm.cmgame.gamedata.a;
import com.zenvivel.toutiaolibrary.TTManagerHolder;

public class TT_Game extends Game_API_TT {
    @Override
    public void initGame(Application application, String game_buoy_codeid,
                         String config_gameAppId, String config_gameAppKey,
                         String config_gameAppSecret, String config_gameInterstitialId,
                         String config_gameRewardVideoId, String config_gameBannerId,
                         String config_gameDrawId, String config_gameSplashId,
                         String config_testDeviceId, boolean isNewGameConfig, boolean isDebug
    ) {

        TTManagerHolder.doInit(application.getApplicationContext(), game_buoy_codeid, isDebug);

        a gameSdkConfig = new a();
        gameSdkConfig.b(config_gameAppId);
        gameSdkConfig.a(config_gameAppKey);
        a.b gameAdConfig = new a.b();

        gameAdConfig.f(config_gameAppSecret);
        gameAdConfig.i(config_gameInterstitialId);
        gameAdConfig.c(config_gameRewardVideoId);
        // 新旧两种配置写入不同的广告位字段
        if (isNewGameConfig) {
            gameAdConfig.a(config_gameBannerId);
            gameAdConfig.b(config_gameDrawId);
        } else {
            gameAdConfig.h(config_gameBannerId);
            gameAdConfig.g(config_gameDrawId);
        }

        gameAdConfig.d(config_gameSplashId);
        gameAdConfig.e(config_testDeviceId);
        // The ad config is attached only after all of its fields are set, and before gameSdkConfig
        // is handed to the call below.
        gameSdkConfig.a(gameAdConfig);


        com.cmcm.cmgame.a.a(application,
                gameSdkConfig,
                new CmGameImageLoader(),
                isDebug);

        Log.d("cmgamesdk", "current sdk version : " + "1.1.8_20200210164344");
    }

    @Override
    public void startGameActivity(Context context) {
        Intent intent = new Intent(context, GameActivity.class);
        // The context may be an Application rather than an Activity, and starting an activity from
        // such a context without this flag throws an exception.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
