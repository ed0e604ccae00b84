// Stand-in for the maker's wrapper of the Toutiao/Pangle (CSJ) splash ad SDK, which is not part of
// this build: getInstance() finds no SDK (null), so SplashView takes its "No CSJ SDK" path.
package api.splash;

import android.app.Activity;
import android.view.ViewGroup;

public class Splash_API_TT {

    public interface TTSplashListener {
        void onClicked();

        void onError(int code, String message);

        void onLoaded();

        void onShow();

        void onTimeOver();
    }

    private Splash_API_TT() {
    }

    public static Splash_API_TT getInstance() {
        return null;
    }

    /** No SDK, no ad: every load answers "no fill". */
    public void LoadSplash(Activity activity, String posId, ViewGroup container, int type, TTSplashListener listener) {
        listener.onError(-1, "no fill");
    }
}
