// Stand-in for the maker's HTTP helper (obfuscated "i"), which fetched ad data from the maker's
// server (its address is not in the code). Nothing is fetched: it reports the start at once and
// then, on the main thread, a failure.
package com.zenvivel.dtclock.afinal;

import android.os.Handler;
import android.os.Looper;

public class i {

    /** Starts the request: callback.b() now, callback.a() (failure) posted to the main thread. */
    public void b(final b callback) {
        callback.b();
        new Handler(Looper.getMainLooper()).post(callback::a);
    }
}
