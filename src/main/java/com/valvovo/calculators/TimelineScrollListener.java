/*
 * Keeps the main screen's timeline selection and totals in step with scrolling. When the
 * RecyclerView's scroll state changes, it reads the first visible row, stores its position as the
 * activity's selectedIndex and calls updateTotals with a month taken from the list. It reads the
 * activity's own accountEntries, so that list must hold the same rows, in the same order, as the
 * adapter shows. onScrolled adds nothing.
 */
package com.valvovo.calculators;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovo.calculators.bean.AccountBean;

/**
 * 滚动监听列表的滚动状态
 */
final class TimelineScrollListener extends RecyclerView.OnScrollListener {
    final CalculatorActivity activity;

    TimelineScrollListener(CalculatorActivity calculatorActivity) {
        super();
        this.activity = calculatorActivity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 在滚动状态改变时调用
        super.onScrollStateChanged(recyclerView, newState);
        // Only linear layout managers are tracked. With any other manager the selection and totals
        // stay as they are.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // -1 means no item is visible. Both that case and an empty list reset the selection to
            // 0.
            if (firstVisibleItemPosition != -1 && activity.accountEntries.size() != 0) {
                // Worked case: with a date header at 0 and entries at 1 and 2, stopping with row 0
                // on top sets selectedIndex 0 and takes the month from row 1. Stopping with row 2
                // on top uses row 2 itself.
                activity.selectedIndex = firstVisibleItemPosition;
                //为空说明显示的是日期
                if (((AccountBean) activity.accountEntries.get(firstVisibleItemPosition)).getBookName() == null) {
                    // A date row has a null book name, so the totals use the row after it. This
                    // relies on a date row always being followed by an entry row.
                    activity.updateTotals(((AccountBean) activity.accountEntries.get(firstVisibleItemPosition + 1)).getMonth());
                } else {
                    activity.updateTotals(((AccountBean) activity.accountEntries.get(firstVisibleItemPosition)).getMonth());
                }
            } else {
                // Only the index is reset here; the totals keep whatever month they last showed.
                activity.selectedIndex = 0;
            }
        }

    }

    /**
     * Only passes through to the base class.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // 在滚动时调用
        super.onScrolled(recyclerView, dx, dy);
    }
}
