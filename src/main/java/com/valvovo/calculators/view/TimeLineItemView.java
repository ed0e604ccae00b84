package com.valvovo.calculators.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

public class TimeLineItemView extends LinearLayout {

    public TimeLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pivot is at the horizontal center and bottom edge. The first
        // animation collapses width, the second expands it.
        new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        LayoutInflater.from(context);
    }


}
