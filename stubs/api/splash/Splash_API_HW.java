// Stand-in for the maker's wrapper of the Huawei splash ad SDK, which is not part of this build:
// getInstance() finds no SDK (null), so SplashView takes its "No HW SDK" path.
package api.splash;

import android.app.Activity;
import android.view.ViewGroup;

public class Splash_API_HW {

    public interface HWSplashListener {
        void onClicked();

        void onError(int code, String message);

        void onLoaded();

        void onShow();

        void onTimeOver();
    }

    private Splash_API_HW() {
    }

    public static Splash_API_HW getInstance() {
        return null;
    }

    /** No SDK, no ad: every load answers "no fill". */
    public void LoadSplash(Activity activity, String posId, ViewGroup container, int type, HWSplashListener listener) {
        listener.onError(-1, "no fill");
    }
}
