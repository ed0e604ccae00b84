// Stand-in for the old Android support library's ViewCompat, which the served hellocharts-library
// 1.5.8 calls (its support-v4 dependency is not on the build's class path). Only the member that
// library calls, passed on to the framework.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
