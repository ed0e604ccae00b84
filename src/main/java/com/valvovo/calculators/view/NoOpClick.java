/*
 * Ignores every click: onClick has an empty body.
 */
package com.valvovo.calculators.view;

import android.view.View;

final class NoOpClick implements View.OnClickListener {
    // NO-OP
    @Override
    public void onClick(View v) {
    }
}
