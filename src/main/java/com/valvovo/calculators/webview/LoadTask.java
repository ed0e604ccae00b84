/*
 * Starts a load through a new helper object, but returns at once while LoadCallback still has the
 * loading flag set.
 */
package com.valvovo.calculators.webview;

public final class LoadTask {
    boolean loading = false;

    public final void execute(LoadListener listener) {
        if (this.loading) return;
        com.zenvivel.dtclock.afinal.i helper = new com.zenvivel.dtclock.afinal.i();
        helper.b(new LoadCallback(this, listener));
    }

    public interface LoadListener {
    }
}
