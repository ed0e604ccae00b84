/*
 * Switches the screen to the book whose name is in the tapped row's text view. It collapses and
 * empties the book list, sets that name as the title and resets selectedIndex to 0. It then loads
 * that book's entries and runs fixDuplicateBookTimes, and only after both hands accountEntries to
 * the timeline adapter and redraws.
 */
package com.valvovo.calculators;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

/**
 * 点击账本名，切换到相应的账本
 */
final class BookClickListener implements View.OnClickListener {
    final CalculatorActivity activity;
    final TextView textView;

    BookClickListener(CalculatorActivity calculatorActivity, TextView textView) {
        this.activity = calculatorActivity;
        this.textView = textView;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        //隐藏容器
        activity.bookContainer.setVisibility(View.GONE);
        //给下面的线也要隐藏
        activity.titleLine.setVisibility(View.GONE);
        //移除容器里面的view
        activity.bookContainer.removeAllViews();
        //切换内容
        activity.titleText.setText(textView.getText().toString());
        //默认选择第一个
        activity.selectedIndex = 0;
        //切换数据
        activity.loadEntries(activity, activity.titleText.getText().toString());
        try {
            // Runs after loadEntries and before the adapter gets the list. An interruption is only
            // logged, and the switch still completes.
            activity.fixDuplicateBookTimes();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.timelineAdapter.setData(activity.accountEntries);
        //切换完刷新列表
        activity.timelineAdapter.notifyDataSetChanged();
        //切换的时候缩放的动画
        activity.titleText.startAnimation(activity.scaleAnimation);
    }
}
