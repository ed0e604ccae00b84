// Stand-in for the maker's full-screen video ad API of the Toutiao/Pangle SDK wrapper, which is
// not part of this build: only the listener the app implements.
package api.fullvideo;

public class FullVideo_API_TT {

    public interface TTFullVideoListener {
        void onObShow();

        void onObVideoBarClick();

        void onObClose();

        void onVideoComplete();

        void onError(int code, String message);

        void onSkippedVideo();

        void onFullScreenVideoCachedReady();
    }
}
