/*
 * Finishes the pending sum on the equals key and saves it as an edit of the record in
 * keyboard.accountBean. The display value is combined with keyboard.amount according to
 * addPending, subtractPending and loaded, the result is shown, and the arithmetic state is
 * cleared. A nonzero result then updates the matching row of the account table; success reloads
 * entries, clears the selected tag and cancels the dialog, while failure only shows a toast.
 */
package com.valvovo.calculators.view;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvovo.calculators.CalculatorActivity;
import com.pocket.calculators.R;

final class EqualsClick implements View.OnClickListener {

    final KeyBroadViewTwo keyboard;

    final TextView display;

    final CalculatorActivity activity;

    EqualsClick(KeyBroadViewTwo keyboard, TextView display, CalculatorActivity activity) {
        this.keyboard = keyboard;
        this.display = display;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A lone "-", "+" or "." left by the operator keys would make parseDouble throw, so it
        // counts as 0.
        if (CalcUtils.textEquals(display, "-") || CalcUtils.textEquals(display, "+") || CalcUtils.textEquals(display, ".")) {
            display.setText("0");
        }

        String inputValue = display.getText().toString();
        double val = Double.parseDouble(inputValue.equals("") ? "0" : inputValue);
        // The flags pick the pending operation: addPending from PlusClick adds, subtractPending from
        // MinusClick subtracts, neither takes the display value as is.
        if (keyboard.addPending) {
            keyboard.amount = keyboard.amount + val;
        } else if (keyboard.subtractPending) {
            if (keyboard.loaded)
                keyboard.amount = keyboard.amount - val;
            else {
                // The unloaded case negates amount first: amount 5 with display 3 gives -5 - 3 =
                // -8, where the loaded case gives 5 - 3 = 2.
                keyboard.amount = keyboard.amount * -1 - val;
                keyboard.loaded = true;
            }
        } else {
            keyboard.amount = val;
        }
        // Concatenating a double yields text like "8.0", so a zero result reads "0.0", which the
        // check below also rejects.
        keyboard.inputValue = "" + keyboard.amount;
        display.setText(keyboard.inputValue);
        // Cleared only after the display is set, so the next digit starts a fresh number.
        keyboard.inputValue = "";
        keyboard.amount = 0;
        keyboard.pointAllowed = true;
        keyboard.addPending = false;
        keyboard.subtractPending = false;
        //对接数据库，完成记账
        keyboard.amountText = display.getText().toString();
        if (keyboard.amountText.equals("") || keyboard.amountText.equals("0") || keyboard.amountText.equals("0.0")) {
            Toast.makeText(activity,"请输入金额",Toast.LENGTH_SHORT).show();
        } else {
            ContentValues values = new ContentValues();
            values.put("_time", Long.valueOf(keyboard.accountBean.getTime()));
            values.put("bookname", keyboard.accountBean.getBookName());
            System.out.println(keyboard.formatter.format(Double.parseDouble(keyboard.amountText)));
            // Money is stored as shown, as the insert path does; the row is matched by the record's
            // _time.
            values.put("money", Double.parseDouble(keyboard.amountText));
            values.put("input", keyboard.tagMode);
            values.put("sort", keyboard.selectedTag);
            values.put("color", keyboard.selectedTagId);
            // update returns the count of changed rows; 0, when no row has this _time, leads to
            // the failure toast, and several rows sharing it are all changed.
            int rows_affected = keyboard.db.update("account", values, "_time = ?", new String[]{keyboard.accountBean.getTime()+ ""});
            if (rows_affected > 0) {
                Toast.makeText(activity,activity.getString(R.string.edit_success),Toast.LENGTH_SHORT).show();
                keyboard.reloadEntries();
                keyboard.selectedTag = "";
                keyboard.selectedTagId = "";
                keyboard.dialog.cancel();
            } else {
                Toast.makeText(activity,"修改失败",Toast.LENGTH_SHORT).show();
            }
        }

        // Runs whatever the save result: back to first-operand state. The type stays as shown;
        // a saved edit cancels the dialog, whose reset() goes back to expense.
        keyboard.loaded = false;
        keyboard.addPending = false;
        keyboard.subtractPending = false;
        keyboard.firstInput = true;
        keyboard.amount = 0;
    }
}
