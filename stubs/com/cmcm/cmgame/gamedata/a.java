// Stand-in for the app config of the Cheetah mini-game SDK (com.cmcm.cmgame.gamedata, obfuscated,
// not available): plain holders for the values TT_Game.initGame sets.
package com.cmcm.cmgame.gamedata;

public class a {
    private String appId;
    private String appHost;
    private b adInfo;

    public void b(String appId) {
        this.appId = appId;
    }

    public void a(String appHost) {
        this.appHost = appHost;
    }

    public void a(b adInfo) {
        this.adInfo = adInfo;
    }

    /** The ad-slot ids (named after what TT_Game passes to each setter). */
    public static class b {
        private String newBannerId;
        private String newDrawId;
        private String rewardVideoId;
        private String splashId;
        private String testDeviceId;
        private String appSecret;
        private String drawId;
        private String bannerId;
        private String interstitialId;

        public void a(String id) { newBannerId = id; }
        public void b(String id) { newDrawId = id; }
        public void c(String id) { rewardVideoId = id; }
        public void d(String id) { splashId = id; }
        public void e(String id) { testDeviceId = id; }
        public void f(String id) { appSecret = id; }
        public void g(String id) { drawId = id; }
        public void h(String id) { bannerId = id; }
        public void i(String id) { interstitialId = id; }
    }
}
