// Stand-in for the maker's wrapper of the Tencent GDT splash ad SDK, which is not part of this
// build: getInstance() finds no SDK (null), so SplashView takes its "No GDT SDK" path.
package api.splash;

import android.view.ViewGroup;

public class Splash_API_TX {

    public interface TXSplashListener {
        void onClick();

        void onDismissed();

        void onFailed(String code, String msg);

        void onLoaded();

        void onPresent();
    }

    private Splash_API_TX() {
    }

    public static Splash_API_TX getInstance() {
        return null;
    }

    /** No SDK, no ad: every load answers "no fill". */
    public void loadSplashTx(ViewGroup container, String posId, TXSplashListener listener) {
        listener.onFailed("-1", "no fill");
    }
}
