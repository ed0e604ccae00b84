/*
 * Opens a full-screen dialog for naming a new account book and, on confirm, creates it. The name
 * must be non-empty, absent from bookNames and not the default name. An accepted name is stored as
 * one row with the current time, input "i" and empty money, sort and color. A successful insert
 * rebuilds the book list from the database. In either insert outcome the title then switches to
 * the new name, its entries fill the timeline, the list collapses and the dialog closes.
 */
package com.valvovo.calculators;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvivel.umlibrary.UMPostUtils;
import com.valvovo.calculators.account.AccountUtils;
import com.pocket.calculators.R;

/*
添加账本
 */
final class AddAccountClickListener implements View.OnClickListener {
    final CalculatorActivity activity;
    final Context context;

    AddAccountClickListener(CalculatorActivity calculatorActivity, CalculatorActivity context) {
        this.activity = calculatorActivity;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.account_add_dialog, null);
        AlertDialog dialog = builder.create();
        dialog.setView(dialogView);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // MATCH_PARENT both ways, so the dialog window fills the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        // Inflates the layout again as the window's content, so the fields below are looked up
        // through the dialog, not from dialogView.
        dialog.getWindow().setContentView(R.layout.account_add_dialog);
        //输入的内容
        @SuppressLint("WrongViewCast")
        EditText editText = (EditText) dialog.findViewById(R.id.edit_bookname);

        //确定和取消的按钮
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
                final String editString = editText.getText().toString();
                // The empty check uses the raw text, while the duplicate check below uses the
                // trimmed text.
                if (!editString.equals("")) {
                    // Existing names are compared after trimming, but the untrimmed text is what
                    // gets stored and shown. The default book's name 日常账本 is refused as well.
                    if (!activity.bookNames.contains(editString.trim()) && !editString.trim().equals("日常账本")) {
                        ContentValues values = new ContentValues();
                        long currentTimeMillis = System.currentTimeMillis();
                        // Insertion time in milliseconds. The timeline's tag deletion matches rows
                        // on this same column.
                        values.put("_time", currentTimeMillis);
                        values.put("bookname", editString);
                        values.put("money", "");
                        values.put("input", "i");
                        values.put("sort", "");
                        values.put("color", "");
                        // insert returns the new row id, or -1 on failure, so a value above zero
                        // means a row was written.
                        long insert = activity.database.insert("account", null, values);
                        if (insert > 0) {
                            //添加项目，我在这里进行打点umeng
                            UMPostUtils.INSTANCE.onEvent(activity.getApplicationContext(), "account_add");
                            // The name set is reseeded with the default name before
                            // loadAccountBooks rebuilds the rows from the database.
                            activity.bookNameSet.clear();
                            //添加默认账本
                            activity.bookNameSet.add(activity.getString(R.string.Daily_Account));
                            activity.bookContainer.removeAllViews();
                            activity.loadAccountBooks();
                            activity.addNewBookButton(activity);
                        }
                        //添加好新的账本后把第一个指向定位到序号0
                        activity.selectedIndex = 0;
                        //添加之后跳转到新的页面
                        activity.titleText.setText(editString);
                        // Loads with the untrimmed name just typed, the same text stored in
                        // bookname.
                        activity.loadEntries(activity, editString);
                        activity.timelineAdapter.setData(activity.accountEntries);
                        activity.timelineAdapter.notifyDataSetChanged();
                        //隐藏下面的帐本列表
                        activity.bookContainer.setVisibility(View.GONE);
                        //隐藏帐本列表下面的横线
                        activity.titleLine.setVisibility(View.GONE);
                        //给标题添加动画
                        activity.titleText.startAnimation(activity.scaleAnimation);
                        //收回输入法
                        AccountUtils.hideKeyboard(activity, editText);
                        dialog.cancel();
                    } else {
                        // Reached for a name already in bookNames after trimming, or for the
                        // default name. The dialog stays open for another try.
                        Toast.makeText(activity, "账本已存在，请重新命名", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
