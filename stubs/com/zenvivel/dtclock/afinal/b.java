// Stand-in for the callback type of the maker's HTTP helper (obfuscated "b", shaped like an
// async request callback): b() on start, a() on failure, c(result) on success.
package com.zenvivel.dtclock.afinal;

public abstract class b {

    /** The request started. */
    public void b() {
    }

    /** The request failed. */
    public void a() {
    }

    /** The request succeeded with its result (a String). */
    public void c(Object result) {
    }
}
