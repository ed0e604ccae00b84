/*
 * Handles a long press on a book name in the book list. The default book is recognised by its
 * title text equal to the Daily_Account string and is refused with a toast, worded by
 * AccountUtils.isChinese. Any other book gets its delete icon shown and armed. Tapping the icon
 * deletes that book's rows. It then rebuilds the book list with only the default name seeded,
 * switches the title to the default book, collapses the list and reloads the timeline.
 */
package com.valvovo.calculators;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.umlibrary.UMPostUtils;
import com.valvovo.calculators.account.AccountUtils;
import com.pocket.calculators.R;

final class AccountLongClickListener implements View.OnLongClickListener {
    final CalculatorActivity activity;
    final TextView titleView;
    final ImageView deleteIcon;
    final Context context;

    /**
     * activity and context are the same activity here, and context is used only for the failure
     * toast.
     */
    AccountLongClickListener(CalculatorActivity activity, TextView textView, ImageView deleteIcon, CalculatorActivity context) {
        this.activity = activity;
        this.titleView = textView;
        this.deleteIcon = deleteIcon;
        this.context = context;
    }

    @SuppressLint("WrongConstant")
    @Override
    public final boolean onLongClick(View view) {
        //默认账本不能删除
        if (titleView.getText().toString().equals(activity.getString(R.string.Daily_Account))) {
            //假如是默认账本
            if (AccountUtils.isChinese(activity.getApplicationContext())) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Daily_Account) + "不能删除", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Daily_Account) + " is couldn't delet", Toast.LENGTH_SHORT).show();
            }
        } else {
            //删除按钮出现
            deleteIcon.setVisibility(View.VISIBLE);
            //设置监听
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the title view's text at tap time, so every account row carrying
                    // that book name goes, entries included.
                    int rowsAffected = activity.database.delete("account", "bookname = ?", new String[]{titleView.getText().toString()});
                    if (rowsAffected > 0) {
                        //删除项目，我在这里进行打点umeng
                        UMPostUtils.INSTANCE.onEvent(activity.getApplicationContext(), "account_delete");
                        //删除后让内容显示为默认账本
                        activity.titleText.setText(activity.getString(R.string.Daily_Account));
                        // Order matters here. The name set is cleared and reseeded with the
                        // default name before loadAccountBooks rebuilds the rows, and
                        // addNewBookButton runs only after them.
                        activity.bookContainer.removeAllViews();
                        activity.bookNameSet.clear();
                        //添加默认账本
                        activity.bookNameSet.add(activity.getString(R.string.Daily_Account));
                        activity.loadAccountBooks();
                        activity.addNewBookButton(activity);
                        //切换的时候容器要隐藏
                        activity.bookContainer.setVisibility(View.GONE);
                        //给下面的线也要隐藏
                        activity.titleLine.setVisibility(View.GONE);
                        // The title was switched to the default book above, so its entries are
                        // what gets loaded, from the top.
                        activity.selectedIndex = 0;
                        activity.loadEntries(activity.getApplicationContext(), activity.titleText.getText().toString());
                        //点击切换账本选项时的动画
                        activity.titleText.startAnimation(activity.scaleAnimation);
                        // 刷新时间轴
                        activity.timelineAdapter.setData(activity.accountEntries);
                        activity.timelineAdapter.notifyDataSetChanged();
                        System.gc();
                    } else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // Returning true consumes the long press in both branches, so no click is delivered
        // afterwards.
        return true;
    }
}
