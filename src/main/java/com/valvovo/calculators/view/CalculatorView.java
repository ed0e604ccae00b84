/*
 * Calculator display built from two text areas: a write area pinned to the bottom for the current
 * entry and a show area above it for the previous one. pushValue moves the current entry up into
 * the show area with = appended, puts the new value in the write area and animates both. It then
 * blocks further pushes until setShowViewText or setWriteViewText reopens input. This layout
 * intercepts all touches and feeds them to a gesture detector, which reports single taps to the
 * registered PullListener.
 */
package com.valvovo.calculators.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvovo.calculators.CalculatorLogic;
import com.valvovo.calculators.utils.DensityUtils;

public class CalculatorView extends RelativeLayout {

    private Context context;

    private TextView showView;//显示区
    private TextView writeView;//录入区
    private PullListener pullListener; //显示区的手势事件

    /**
     * pushValue sets this to 0, and only the two text setters put it back to 1.
     */
    private int inputState = 1; //当前状态 1=当前可以输入 0=当前不可以输入

    private GestureDetector gestureDetector = new GestureDetector(new GestureListener());

    /**
     * Evaluates to 10002, one above the show area's fixed id 10001, so the two children get
     * distinct ids.
     */
    private static int nextViewId = 10001 + 1;

    public void setLogic(CalculatorLogic logic) {
    }

    public CalculatorView(Context context) {
        this(context, null);
    }

    public CalculatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        int editHeight = DensityUtils.dpToPx(this.context, 80);//录入区高度
        int showHeight = DensityUtils.dpToPx(this.context, 100);//显示区高度
        //创建显示区
        showView = new TextView(this.context);
        showView.setTextColor(Color.parseColor("#ffffff"));
        showView.setHeight(showHeight);//显示区高度
        showView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);//文字居右
        // The ABOVE rule below refers to the write area by id, so both children need ids before
        // the layout params are built.
        showView.setId(10001);//设置id
        showView.setTextSize(35);
        //创建录入区
        writeView = new TextView(this.context);
        writeView.setTextColor(Color.parseColor("#ffffff"));
        writeView.setHeight(editHeight);//录入区高度
        writeView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);//文字居右
        writeView.setId(nextViewId);//设置id
        writeView.setTextSize(35);
        writeView.setSingleLine();//单行显示
        writeView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        //设置录入区位置
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, editHeight);
        editParams.addRule(ALIGN_PARENT_BOTTOM);
        // Converts 10dp to pixels, rounding by adding 0.5 before the cast.
        int bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        // -400 is divided by density, so the margin shrinks on denser screens. At density 2, -200
        // + 0.5 = -199.5, and the int cast truncates toward zero to -199 px.
        int leftMargin = (int) (-400 / getContext().getResources().getDisplayMetrics().density + 0.5f);
        editParams.bottomMargin = bottomMargin;
        editParams.leftMargin = leftMargin;
        writeView.setLayoutParams(editParams);

        //设置显示区位置
        LayoutParams showParams = new LayoutParams(LayoutParams.MATCH_PARENT, showHeight);
        // The show area's bottom sits on the write area's top, and the negative bottom margin set
        // below moves it about 20dp further down, over the write area.
        showParams.addRule(ABOVE, writeView.getId());
        // At density 3 this gives -900 + 0.5, truncated to -899 px.
        leftMargin = (int) (-2700 / getContext().getResources().getDisplayMetrics().density + 0.5f);
        bottomMargin = (int) (-20 * context.getResources().getDisplayMetrics().density + 0.5f);
        showParams.leftMargin = leftMargin;
        showParams.bottomMargin = bottomMargin;
        showView.setLayoutParams(showParams);

        showView.setClickable(false);
        writeView.setClickable(false);
        addView(writeView);//添加录入区
        addView(showView);//添加显示区
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void pushValue(String value) {
        if (inputState == 1)//如果当前可以输入
        {
            //编辑意图：当前可输入时有数字输入时，首先显示区显示当前录入得内容并且显示一个 = 号，然后录入区显示当前输入内容
            float Yfrom = writeView.getY();
            float Yto = showView.getY();

            // An empty write area leaves the show area's old text in place; otherwise the old
            // entry moves up with = appended.
            if (TextUtils.isEmpty(writeView.getText()) || writeView.getText().equals("0")) {

            } else {
                showView.setText(writeView.getText().toString() + "=");
            }
            writeView.setText(value); // 将参数显示到录入区

            //显示区文字从下向上移动
            AnimationSet as = new AnimationSet(false);
            // The text starts at the write area's position and ends at the show area's own.
            TranslateAnimation ta = new TranslateAnimation(0.0f, 0.0f, Yfrom - Yto, 0.0f);
            // Shrinks the show text to half size, pivoting on its bottom-right corner so it stays
            // right-aligned. Fill-after keeps that final half-size frame once the 200ms run ends.
            ScaleAnimation sa = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            sa.setInterpolator(new AccelerateInterpolator());
            as.addAnimation(sa);
            as.addAnimation(ta);
            as.setDuration(200);
            as.setFillAfter(true);
            showView.startAnimation(as);

            //录入区内容也需要进行移动
            ta = new TranslateAnimation(0.0f, 0.0f, Yfrom, 0.0f);
            ta.setDuration(200);
            ta.setFillAfter(true);
            writeView.startAnimation(ta);

            inputState = 0;//当前不可再输入
        }
    }


    /**
     * 设置显示区
     *
     * @param text
     */
    public void setShowViewText(String text) {
        if (showView != null) {
            showView.setText(text);
            // Setting either area reopens input, so the next pushValue animates again.
            inputState = 1;
        }
        postInvalidate();
    }

    /**
     * 设置录入区
     *
     * @param text
     */
    public void setWriteViewText(String text) {
        if (writeView != null) {
            writeView.setText(text);
            inputState = 1;
        }
    }


    /**
     * 获得显示区的内容
     *
     * @return 显示
     */
    public String getShowViewText() {
        return showView != null ? showView.getText().toString() : "";
    }

    /**
     * 获得录入区内容
     *
     * @return 录入
     */
    public String getWriteViewText() {
        return writeView != null ? writeView.getText().toString() : "";
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every touch to this layout's onTouchEvent, so the child text views
        // never receive touches.
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (pullListener != null) {
            }
        }

        // The detector's result is ignored and true is returned, so this view keeps receiving the
        // whole gesture, including the up event that completes a tap.
        gestureDetector.onTouchEvent(ev);

        return true;
    }

    /**
     * 设置事件
     *
     * @param listener
     */
    public void setPullListener(PullListener listener) {
        this.pullListener = listener;
    }

    /**
     * 显示区的点击事件
     */
    public interface PullListener {

        void onTap();
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            // A single tap is a down then up without movement beyond the touch slop, and it is
            // reported on the up.
            if (pullListener != null) {
                pullListener.onTap();
            }
            return super.onSingleTapUp(event);
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }
    }
}
