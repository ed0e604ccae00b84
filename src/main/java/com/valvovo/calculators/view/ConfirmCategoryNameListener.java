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
                // The category is added only when isDuplicateTag returns true; otherwise nothing
                // changes and the dialog stays open.
                if (KeyBroadViewTwo.isDuplicateTag(calculator,newCategoryName)) {
                    // The color is indexed by the current list size, so incomeColors must hold at
                    // least one more entry than the list.
                    calculator.selectedTagId = String.valueOf(AccountUtils.incomeColors[calculator.getIncomeList().size()]);
                    category.setColor(AccountUtils.incomeColors[calculator.getIncomeList().size()]);
                    KeyBroadViewTwo.addCategory(calculator,false, calculator.getIncomeList().size() - 1, category);
                    calculator.selectedTag = newCategoryName;
                    // 刷新类别
                    calculator.adapter.notifyDataSetChanged();
                    this.dialog.cancel();
                }
            } else {
                if (KeyBroadViewTwo.isDuplicateTag(calculator,newCategoryName)) {
                    // expenseColors has the same rule: it needs at least one more entry than the
                    // expense list.
                    calculator.selectedTagId = String.valueOf(AccountUtils.expenseColors[calculator.getExpenseList().size()]);
                    category.setColor(AccountUtils.expenseColors[calculator.getExpenseList().size()]);
                    KeyBroadViewTwo.addCategory(calculator,false, calculator.getExpenseList().size() - 1, category);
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
