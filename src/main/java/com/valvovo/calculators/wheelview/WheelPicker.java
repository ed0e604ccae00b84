/*
 * Shows a bottom sheet dialog whose content is rebuilt on every show(): a vertical root holding
 * the top bar, a divider and the LinearLayout that the subclass returns from createView(). The
 * protected fields hold the look a subclass can read when it builds its wheels. The private fields
 * style the bar, and the init methods only ever reset them to their defaults. Cancel only
 * dismisses; confirm dismisses and then calls onConfirm(), so the subclass reads its wheels' state
 * after the dialog has begun closing.
 */
package com.valvovo.calculators.wheelview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pocket.calculators.R;

/**
 * Bottom dialog for a wheel picker: a top bar with cancel, title and confirm, a divider, and below
 * it the wheels that the subclass builds in createView(). Confirm calls onConfirm() and closes.
 */
public abstract class WheelPicker {

    protected Activity activity;
    /**
     * Text size in sp for the bar's labels and title, since TextView.setTextSize(float) reads its
     * value as sp.
     */
    protected int textSize = 16;
    protected int textColorNormal = 0xFF999999;
    protected int textColorFocus = 0xFF333333;
    protected boolean lineVisible = true;
    protected int lineColor = 0xFFCCCCCC;
    protected int offset = 2;

    private String title = "";
    private int topBackgroundColor = 0xFFFFFFFF;
    private String cancelText = "取消";
    private int cancelTextColor = 0xFF999999;
    private String submitText = "确定";
    private int submitTextColor = 0xFF333333;
    private int dividerColor = 0xFFDDDDDD;

    /**
     * Set by show(); null before the first call.
     */
    private Dialog dialog;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    protected abstract LinearLayout createView();

    protected abstract void onConfirm();

    /**
     * Colour of the selected row and of the unit labels.
     */
    public void setTextColor(int color) {
        // Also colours the title, because show() builds the title view with textColorFocus.
        this.textColorFocus = color;
    }

    /**
     * Each init method restores the defaults of its own group of bar fields and leaves the others
     * as they are.
     */
    public void initTitle() {
        title = "";
    }

    public void initTopBar() {
        topBackgroundColor = 0xFFFFFFFF;
    }

    public void initCancelButton() {
        cancelText = "取消";
        cancelTextColor = 0xFF999999;
    }

    public void initSubmitButton() {
        submitText = "确定";
        submitTextColor = 0xFF333333;
    }

    public void initDivider() {
        dividerColor = 0xFFDDDDDD;
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout topBar = new LinearLayout(activity);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(topBackgroundColor);
        TextView cancel = barButton(cancelText, cancelTextColor, R.id.wheel_cancel);
        TextView titleView = barButton(title, textColorFocus, View.NO_ID);
        // A width of 0 with weight 1 gives the title all the space left between the two buttons.
        // This pushes cancel to the left edge and confirm to the right.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView submit = barButton(submitText, submitTextColor, R.id.wheel_submit);
        topBar.addView(cancel);
        topBar.addView(titleView);
        topBar.addView(submit);
        root.addView(topBar);

        View divider = new View(activity);
        // The divider is 2 raw pixels tall, not 2dp.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        divider.setBackgroundColor(dividerColor);
        root.addView(divider);

        // createView() runs on every show(), so the subclass must return a new view each time. A
        // view still held by an earlier root already has a parent, and addView would throw.
        LinearLayout wheels = createView();
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params replace any the subclass set, stretching the wheels to the full width of
        // the sheet.
        root.addView(wheels, wheelParams);

        dialog = new Dialog(activity);
        // requestWindowFeature must be called before setContentView, which is why the window is
        // set up in this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background replaces the dialog's default framed background, so the
        // white root together with the full-width layout reaches the screen edges.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm() receives no result, so the subclass must read the selection from its
                // own wheels.
                dialog.dismiss();
                onConfirm();
            }
        });
        dialog.show();
    }

    private TextView barButton(String text, int color, int id) {
        TextView tv = new TextView(activity);
        tv.setId(id);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(textSize);
        tv.setGravity(Gravity.CENTER);
        // 12dp in pixels, truncated. At density 2.75 this is 33, giving 66 pixels of padding on
        // each side and 33 above and below.
        int pad = (int) (activity.getResources().getDisplayMetrics().density * 12);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        return tv;
    }
}
