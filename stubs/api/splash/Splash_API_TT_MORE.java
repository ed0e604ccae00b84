// Stand-in for the maker's wrapper of the second Toutiao/Pangle splash SDK, which is not part of
// this build: getInstance() finds no SDK (null), so SplashView takes its "No CSJMore SDK" path.
package api.splash;

public class Splash_API_TT_MORE {

    private Splash_API_TT_MORE() {
    }

    public static Splash_API_TT_MORE getInstance() {
        return null;
    }
}
