/*
 * Equals key handler that finishes the calculation and saves it as an account row. It folds the
 * shown number into amount by the pending operator, shows the result, then checks it: a zero
 * result shows a prompt, otherwise a row with time, book, money, type, category name and color is
 * inserted into the calculator's db. After a successful insert events are posted through
 * UMPostUtils, bill_add plus bill_in or bill_out by tagMode. Operator state is reset afterwards
 * for the next entry.
 */
package com.valvovo.calculators.view;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.umlibrary.UMPostUtils;
import com.valvovo.calculators.CalculatorActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

// 等号监听器
final class EqualsListener implements View.OnClickListener {
    final KeyBroadViewTwo calculator;
    final TextView display;
    final CalculatorActivity activity;

    EqualsListener(KeyBroadViewTwo calculator, TextView display, CalculatorActivity activity) {
        this.calculator = calculator;
        this.display = display;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        double value;
        // An empty display or "0" gives 0; a lone sign or point is also read as 0, since
        // parseDouble throws on "-", "+" or ".".
        if (display.getText().toString().length() != 0 && !CalcUtils.textEquals(display, "0")) {
            if (CalcUtils.textEquals(display, "-") || CalcUtils.textEquals(display, "+") || CalcUtils.textEquals(display, "."))
                display.setText("0");
            value = Double.parseDouble(display.getText().toString());
        } else {
            value = 0;
        }
        // addPending is checked first; each operator key clears the other flag, so normally only
        // one is set.
        if (calculator.addPending) {
            calculator.amount += value;
        } else if (calculator.subtractPending) {
            // loaded false means no operator has loaded amount yet; amount is then negated before
            // value is subtracted, e.g. amount 5 and value 3 give -8.
            if (calculator.loaded)
                calculator.amount -= value;
            else {

                calculator.amount = (calculator.amount * -1) - value;
                calculator.loaded = true;
            }
        } else
            calculator.amount = value;

        // The result is written from a double, so 5 shows as "5.0" and a zero result as "0.0",
        // which the amount check below rejects.
        calculator.inputValue = "" + calculator.amount;
        display.setText(calculator.inputValue);

        // Operator state is cleared right after showing the result, so the save reads the sum only
        // from the display text.
        calculator.inputValue = "";
        calculator.amount = 0;
        calculator.addPending = false;
        calculator.subtractPending = false;
        calculator.pointAllowed = true;

        // amountText is the source of the money column in both save branches.
        calculator.amountText = display.getText().toString();


        if (calculator.amountText.equals("") || calculator.amountText.equals("0") || calculator.amountText.equals("0.0")) {
            Toast.makeText(activity, "请输入金额", Toast.LENGTH_SHORT).show();
        } else {

            Calendar currentDate = Calendar.getInstance();

            currentDate.setTimeInMillis(System.currentTimeMillis());
            // Current time in milliseconds, used as _time only when tagEditing is off.
            long time = System.currentTimeMillis();

            // dateText is read only in the tagEditing branch.
            String date = calculator.dateText;
            Calendar datetime = Calendar.getInstance();

            ContentValues values = new ContentValues();
            // initChange runs before the row is built, and before the date is parsed.
            if (calculator.tagEditing) {
                calculator.initChange();
                try {
                    // In tagEditing mode the time comes from dateText parsed as yyyyMMddHHmmss; on
                    // ParseException no row is inserted and no message shows.
                    datetime.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(date));
                    values.put("_time", datetime.getTimeInMillis());
                    values.put("bookname", calculator.initData);
                    // money is amountText parsed, formatted with calculator.formatter and parsed
                    // again, so the stored double is the formatter's output.
                    values.put("money", Double.parseDouble(calculator.formatter.format(Double.parseDouble(calculator.amountText))));
                    values.put("input", calculator.tagMode);
                    values.put("sort", calculator.selectedTag);
                    values.put("color", calculator.selectedTagId);
                    // An insert result above 0 counts as success; otherwise a failure toast shows
                    // and, in this branch, the dialog stays open.
                    if (calculator.db.insert("account", null, values) > 0) {

                        UMPostUtils.INSTANCE.onEvent(activity, "bill_add");
                        // tagMode is compared as a string; a value other than "true" or "false"
                        // posts only bill_add.
                        if (calculator.tagMode.equals("true"))
                            UMPostUtils.INSTANCE.onEvent(activity, "bill_in");
                        else if (calculator.tagMode.equals("false"))
                            UMPostUtils.INSTANCE.onEvent(activity, "bill_out");
                        // The selected category and its color id are cleared only after a saved
                        // row.
                        calculator.selectedTag = "";
                        calculator.selectedTagId = "";
                        calculator.dialog.cancel();
                    } else {
                        Toast.makeText(activity, "添加失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                }
            } else {
                values.put("_time", time);
                values.put("bookname", calculator.initData);
                // Here money is amountText parsed directly, without the formatter.
                values.put("money", Double.parseDouble(calculator.amountText));
                values.put("input", calculator.tagMode);
                values.put("sort", calculator.selectedTag);
                values.put("color", calculator.selectedTagId);

                if (calculator.db.insert("account", null, values) > 0) {
                    calculator.selectedTag = "";
                    calculator.selectedTagId = "";

                    UMPostUtils.INSTANCE.onEvent(activity, "bill_add");
                    if (calculator.tagMode.equals("true"))
                        UMPostUtils.INSTANCE.onEvent(activity, "bill_in");
                    else if (calculator.tagMode.equals("false"))
                        UMPostUtils.INSTANCE.onEvent(activity, "bill_out");

                } else {
                    Toast.makeText(activity, "添加失败", Toast.LENGTH_SHORT).show();
                }
                // In this branch the dialog closes whether or not the insert succeeded.
                calculator.dialog.cancel();
            }
            // Runs for every non-zero amount, even when the insert failed or the date did not
            // parse, and sets tagMode to "false" without changing the label colors.
            calculator.tagMode = "false";
            calculator.loaded = false;
            calculator.firstInput = true;
        }
        // State is reset on every path, the rejected-amount one included. The type is kept on
        // that path, since the income or expense label stays as shown.
        calculator.loaded = false;
        calculator.addPending = false;
        calculator.subtractPending = false;
        calculator.firstInput = true;
        calculator.amount = 0d;
    }
}
