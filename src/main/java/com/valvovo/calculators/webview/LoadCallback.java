/*
 * Tracks whether a LoadTask is busy. b sets the owner's loading flag, while a and c clear it, so
 * LoadTask.execute ignores calls until one of those two runs.
 */
package com.valvovo.calculators.webview;

final class LoadCallback extends com.zenvivel.dtclock.afinal.b {
    final LoadTask owner;
    final LoadTask.LoadListener listener;

    LoadCallback(LoadTask task, LoadTask.LoadListener callback) {
        this.owner = task;
        this.listener = callback;
    }

    @Override
    public final void b() {
        this.owner.loading = true;
    }

    @Override
    public final void a() {
        this.owner.loading = false;
    }

    @Override
    public final void c(Object o) {
        // A non-String argument throws ClassCastException here, before the flag is cleared.
        String result = (String)o;
        this.owner.loading = false;
    }
}
