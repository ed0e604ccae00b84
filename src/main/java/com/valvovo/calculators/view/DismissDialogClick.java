/*
 * Closes keyboard.dialog on click and changes no calculator or database state.
 */
package com.valvovo.calculators.view;

import android.view.View;

final class DismissDialogClick implements View.OnClickListener {

    final KeyBroadViewTwo keyboard;

    DismissDialogClick(KeyBroadViewTwo keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.dialog.dismiss();
    }
}
