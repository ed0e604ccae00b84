package com.valvovo.calculators.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valvovo.calculators.account.AccountUtils;
import com.valvovo.calculators.bean.CategoryBean;

// 确认类别名称监听器
final class ConfirmCategoryNameListener implements View.OnClickListener {

    final KeyBroadViewTwo calculator;
    final EditText input;
    final AlertDialog dialog;

    ConfirmCategoryNameListener(KeyBroadViewTwo calculator, EditText input, AlertDialog dialog) {
        this.calculator = calculator;
        this.input = input;
        this.dialog = dialog;
    }

    /**
     * Adds a category named by input to the income or expense list, chosen by tagMode, and selects
     * it; an empty name brings up a prompt.
     */
    @Override
    public void onClick(View view) {
        AccountUtils.hideKeyboard(calculator.activity, input);

        String newCategoryName = input.getText().toString();

        CategoryBean category = new CategoryBean();
        if (!newCategoryName.equals("")) {
            category.setName(newCategoryName);
            if (calculator.tagMode.equals("true")) {
                // The category is added only when isNewTag returns true; otherwise nothing
                // changes and the dialog stays open.
                if (calculator.isNewTag(newCategoryName)) {
                    // The category takes the add entry's index, and its color is the color of
                    // that index, as everywhere else.
                    calculator.selectedTagId = String.valueOf(AccountUtils.incomeColors[calculator.inTags.size() - 1]);
                    category.setColor(AccountUtils.incomeColors[calculator.inTags.size() - 1]);
                    calculator.updateTagOrder(false, calculator.inTags.size() - 1, category);
                    calculator.selectedTag = newCategoryName;
                    // 刷新类别
                    calculator.adapter.notifyDataSetChanged();
                    this.dialog.cancel();
                }
            } else {
                if (calculator.isNewTag(newCategoryName)) {
                    // Same rule for expenses: the color of the index the category takes.
                    calculator.selectedTagId = String.valueOf(AccountUtils.expenseColors[calculator.outTags.size() - 1]);
                    category.setColor(AccountUtils.expenseColors[calculator.outTags.size() - 1]);
                    calculator.updateTagOrder(false, calculator.outTags.size() - 1, category);
                    calculator.selectedTag = newCategoryName;
                    // 刷新类别
                    calculator.adapter.notifyDataSetChanged();
                    this.dialog.cancel();
                }
            }
        } else
            Toast.makeText(calculator.activity, "请输入名称", Toast.LENGTH_SHORT).show();

    }
}
