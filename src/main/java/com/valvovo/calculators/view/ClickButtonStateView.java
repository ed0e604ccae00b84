/*
 * Compound button of an icon and a label that shows a pressed look while a touch is down. It
 * inflates its layout into itself. When installed as a view's touch listener, it swaps the label
 * color and icon background between the pressed and normal values held in its fields. Those four
 * values are 0 until their setters are called.
 */
package com.valvovo.calculators.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pocket.calculators.R;

public class ClickButtonStateView extends LinearLayout implements View.OnTouchListener {

    private ImageView iconView;

    private TextView nameView;

    private int iconNormalBg;

    private int iconPressedBg;

    private int nameNormalColor;

    private int namePressedColor;

    public ClickButtonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public ClickButtonStateView(Context context) {
        super(context);
        inflateViews(context);
    }

    private void inflateViews(Context context) {
        // Inflating with no parent and then adding the view gives it this layout's default layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.click_button_state, null);
        iconView = view.findViewById(R.id.icon);
        nameView = view.findViewById(R.id.name);
        this.addView(view);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Only down and up change the look; other actions leave whichever state is showing.
        if (action == MotionEvent.ACTION_DOWN) {
            nameView.setTextColor(namePressedColor);
            // An unset background field is 0, and setBackgroundResource(0) clears the icon
            // background.
            iconView.setBackgroundResource(iconPressedBg);
            iconView.invalidate();
        } else if (action == MotionEvent.ACTION_UP) {
            nameView.setTextColor(nameNormalColor);
            iconView.setBackgroundResource(iconNormalBg);
            iconView.invalidate();
        }

        // Consuming every event means the touched view's own onTouchEvent, and so its click
        // listener, is not called.
        return true;
    }

    public void setIconNormalBg(int iconNormalBg) {
        this.iconNormalBg = iconNormalBg;
    }

    public void setIconPressedBg(int iconPressedBg) {
        this.iconPressedBg = iconPressedBg;
    }

    public void setNameNormalColor(int nameNormalColor) {
        this.nameNormalColor = nameNormalColor;
    }

    public void setNamePressedColor(int namePressedColor) {
        this.namePressedColor = namePressedColor;
    }

}
