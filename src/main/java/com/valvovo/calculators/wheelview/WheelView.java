/*
 * A ScrollView whose single vertical LinearLayout holds offset blank rows, then one row per item,
 * then offset blank rows again, all itemHeight tall. The view itself is exactly 2*offset+1 rows
 * high. Scrolling to index*itemHeight places item index in the middle row, which is the row
 * between the two lines that dispatchDraw paints. setItemsAndSelect rebuilds everything and
 * reports nothing. select() recolours the rows and is the only path that calls the listener; it is
 * reached from a row tap or from settleLater once a drag or fling has stopped.
 */
package com.valvovo.calculators.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings: offset rows show above and below the selected one, which sits
 * between two lines. A drag settles on the nearest row and a tap on a row selects it; either
 * reports the selected index to the listener.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int index, String item);
    }

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private OnWheelViewListener listener;
    private int textSize = 16;
    private int textColorNormal = 0xFF999999;
    private int textColorFocus = 0xFF333333;
    private boolean lineVisible = true;
    private final Paint linePaint = new Paint();
    private int offset = 2;
    /**
     * Row height in pixels, computed in setItemsAndSelect. It is 0 until then, which settleLater
     * and dispatchDraw check for.
     */
    private int itemHeight;
    /**
     * An index into items, not into the container's children, which are shifted by offset.
     */
    private int selectedIndex = 0;

    public WheelView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(2);
    }

    /**
     * Text size and offset shape itemHeight and the blank rows, so both take effect only at the
     * next setItemsAndSelect; set them before filling the wheel.
     */
    public void setTextSize(int sp) {
        this.textSize = sp;
    }

    public void setTextColors(int normal, int focus) {
        this.textColorNormal = normal;
        this.textColorFocus = focus;
    }

    public void setLineVisible(boolean visible) {
        this.lineVisible = visible;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> list) {
        setItemsAndSelect(0, list);
    }

    /**
     * Shows a copy of the list with the given row selected, without telling the listener.
     */
    public void setItemsAndSelect(int index, List<String> list) {
        items.clear();
        items.addAll(list);
        // The row height is 2.4 times the text size in sp, converted to pixels. At 16sp with a
        // font scale of 3 that is 38.4sp, or 115.2px, truncated to 115.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize * 2.4f,
                getResources().getDisplayMetrics());
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            container.addView(row("", -1));
        }
        for (int i = 0; i < items.size(); i++) {
            container.addView(row(items.get(i), i));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(row("", -1));
        }
        // With offset 2 the view is 5 rows tall, for example 575px with 115px rows, so exactly one
        // item row sits in the middle.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                itemHeight * (offset * 2 + 1)));
        // Clamps the index to the list. An empty list gives 0, and paintRows then colours nothing.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        paintRows();
        // Posted because before layout the child has no height, and ScrollView.scrollTo clamps the
        // position to the content, so an immediate call would stay at 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    private TextView row(String text, final int index) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Half a row of padding on each side widens the wrap_content column beyond the longest
        // text.
        int pad = itemHeight / 2;
        tv.setPadding(pad, 0, pad, 0);
        tv.setText(text);
        // Blank filler rows get index -1 and no click listener, so tapping them selects nothing.
        if (index >= 0) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    smoothScrollTo(0, index * itemHeight);
                }
            });
        }
        return tv;
    }

    private void select(int index) {
        selectedIndex = index;
        paintRows();
        if (listener != null) {
            listener.onSelected(index, items.get(index));
        }
    }

    private void paintRows() {
        // Child i + offset is item i because the first offset children are the blank rows. This
        // holds only while offset is unchanged since the rows were built.
        for (int i = 0; i < items.size(); i++) {
            ((TextView) container.getChildAt(i + offset)).setTextColor(i == selectedIndex ? textColorFocus : textColorNormal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // The content can still be moving after the finger lifts, so the snap is deferred
            // until it stops.
            settleLater(getScrollY());
        }
        return handled;
    }

    /**
     * Waits until a fling stops, then snaps to the nearest row and selects it.
     */
    private void settleLater(final int lastY) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Compared with the position of 50ms earlier. Any change means a fling or smooth
                // scroll is still running, so the check repeats from the new position.
                if (getScrollY() != lastY) {
                    settleLater(getScrollY());
                    return;
                }
                if (itemHeight == 0 || items.isEmpty()) {
                    return;
                }
                // Rounds to the nearest row. With 115px rows, 57 gives (57+57)/115 = 0 and 58
                // gives 1; the min keeps the end of the scroll range on the last item.
                int index = Math.min(items.size() - 1, (lastY + itemHeight / 2) / itemHeight);
                smoothScrollTo(0, index * itemHeight);
                // Reports only when the row changes, so a drag that returns to the selected row
                // does not call the listener.
                if (index != selectedIndex) {
                    select(index);
                }
            }
        }, 50);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (lineVisible && itemHeight > 0) {
            // The canvas is already translated by the scroll, so adding getScrollY() keeps the
            // lines fixed on screen at the top and bottom edges of the middle row.
            int top = getScrollY() + itemHeight * offset;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
