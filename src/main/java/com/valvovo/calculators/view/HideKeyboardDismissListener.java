/*
 * Handler for a dialog with a text field: hides the soft keyboard opened for the input, then
 * cancels the dialog, without changing any calculator state.
 */
package com.valvovo.calculators.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.valvovo.calculators.account.AccountUtils;

// 隐藏键盘关闭监听器
final class HideKeyboardDismissListener implements View.OnClickListener {
    final KeyBroadViewTwo calculator;
    final EditText input;
    final AlertDialog dialog;

    HideKeyboardDismissListener(KeyBroadViewTwo calculator, EditText input, AlertDialog dialog) {
        this.calculator = calculator;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // calculator.activity is the context for hiding the keyboard, as in
        // ConfirmCategoryNameListener.
        AccountUtils.hideKeyboard(calculator.activity, input);
        dialog.cancel();
    }
}
