/*
 * Keeps the timeline list in step with the database. A dismiss reloads the entries of the book
 * named in the title into accountEntries, then redraws the adapter. A tag click first deletes the
 * account row whose _time equals the tag and refreshes the same way, or shows a toast if no row
 * was removed.
 */
package com.valvovo.calculators;

import android.widget.Toast;

import com.valvovo.calculators.adapter.TimeLineActionListener;

/**
 * 时间序列界面中的标签点击回调
 */
final class AccountAdapterCallback implements TimeLineActionListener {
    final CalculatorActivity activity;

    AccountAdapterCallback(CalculatorActivity calculatorActivity) {
        this.activity = calculatorActivity;
    }

    @Override
    public final void onDismiss() {
        //刷新列表
        activity.loadEntries(activity.getApplicationContext(), activity.titleText.getText().toString());
        activity.timelineAdapter.setData(activity.accountEntries);
        activity.timelineAdapter.notifyDataSetChanged();
        System.gc();
    }

    @Override
    public final void onTagClick(String time) {
        // _time is matched exactly, so a count of zero means no row had that time and the list is
        // left as it was.
        int delete = activity.database.delete("account", "_time = ?", new String[]{time});
        if (delete > 0) {
            activity.loadEntries(activity.getApplicationContext(), activity.titleText.getText().toString());
            activity.timelineAdapter.setData(activity.accountEntries);
            activity.timelineAdapter.notifyDataSetChanged();
            System.gc();
        } else {
            Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

}
