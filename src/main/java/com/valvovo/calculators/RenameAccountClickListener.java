/*
 * Renames one account book through the dialog layout used for adding, prefilled with the row's
 * current text. The new name must be non-empty, differ from bookName and not be in bookNameSet. An
 * accepted name rewrites the bookname of every row of the old book and carries the title over if
 * that book is open. It then rebuilds the book list and closes the dialog. Cancel only hides the
 * keyboard and closes.
 */
package com.valvovo.calculators;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvovo.calculators.account.AccountUtils;
import com.pocket.calculators.R;

/**
 * 重命名账户
 */
final class RenameAccountClickListener implements View.OnClickListener {
    final CalculatorActivity activity;
    final Context context;
    final TextView textView;
    /**
     * Name captured when the row was built. It is the key the update matches, so it must equal the
     * stored bookname.
     */
    final String bookName;

    RenameAccountClickListener(CalculatorActivity calculatorActivity, CalculatorActivity context, TextView textView, String bookName) {
        this.activity = calculatorActivity;
        this.context = context;
        this.textView = textView;
        this.bookName = bookName;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.account_add_dialog, null);
        AlertDialog dialog = builder.create();
        dialog.setView(dialogView);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // MATCH_PARENT, so the dialog window fills the screen in both directions.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        // Inflates the layout again as the window's content, so the lookups below go through the
        // dialog rather than dialogView.
        dialog.getWindow().setContentView(R.layout.account_add_dialog);
        @SuppressLint("WrongViewCast")
        EditText editText = (EditText) dialog.findViewById(R.id.edit_bookname);
        // Confirming the prefilled text unchanged is refused as taken, because it equals bookName.
        editText.setText(textView.getText().toString());
        @SuppressLint("WrongViewCast")
        ImageView cancelButton = (ImageView) dialog.findViewById(R.id.dialog_cancle);
        @SuppressLint("WrongViewCast")
        ImageView sureButton = (ImageView) dialog.findViewById(R.id.dialog_sure);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUtils.hideKeyboard(activity, editText);
                dialog.cancel();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                String newName = editText.getText().toString();
                if (newName.equals("")) {
                    Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    // The book's own name and the name of any listed book count as taken.
                    if (bookName.equals(newName) || activity.bookNameSet.contains(newName)) {
                        Toast.makeText(activity.getApplicationContext(), "账本已存在，请重新命名", Toast.LENGTH_SHORT).show();
                    } else {
                        // One parameterised statement moves every row whose bookname equals the
                        // old name, entries included, to the new name. Names are compared
                        // untrimmed here.
                        activity.database.execSQL("update account set bookname = ? where bookname = ?", new Object[]{newName, bookName});
                        // the open book's title follows its new name
                        if (activity.titleText.getText().toString().equals(bookName)) {
                            activity.titleText.setText(newName);
                        }
                        //更新显示的账本名: the list is reloaded, so its names and each row's
                        // listeners follow the new name.
                        activity.bookNameSet.clear();
                        activity.bookContainer.removeAllViews();
                        activity.loadAccountBooks();
                        activity.addNewBookButton(activity);
                        AccountUtils.hideKeyboard(activity, editText);
                        // The dialog closes only on success. An empty or taken name leaves it open
                        // and shows a toast.
                        dialog.cancel();
                    }
                }
            }
        });
    }
}
