/*
 * Closes the calculator's shared dialog with dismiss when clicked; no calculator field is changed
 * here, while EqualsListener cancels the same dialog.
 */
package com.valvovo.calculators.view;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final KeyBroadViewTwo calculator;

    DismissDialogListener(KeyBroadViewTwo calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View view) {
        calculator.dialog.dismiss();
    }
}
