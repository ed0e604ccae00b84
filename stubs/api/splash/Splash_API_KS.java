// Stand-in for the maker's wrapper of the Kuaishou splash ad SDK, which is not part of this
// build: getInstance() finds no SDK (null), so SplashView takes its "No KS SDK" path.
package api.splash;

public class Splash_API_KS {

    private Splash_API_KS() {
    }

    public static Splash_API_KS getInstance() {
        return null;
    }
}
