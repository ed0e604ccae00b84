/*
 * A long-click listener that does nothing and returns false, leaving the event unconsumed.
 */
package com.valvovo.calculators.view;

import android.view.View;

final class NoOpLongClickListener implements View.OnLongClickListener {
    NoOpLongClickListener() {
    }

    @Override
    public final boolean onLongClick(View view) {
        return false;
    }
}
