/*
 * A Button whose isFocused() always returns true, so marquee ellipsizing keeps scrolling without
 * real focus; the shorter constructors chain to the three-argument one.
 */
package com.valvovo.calculators.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MarqueeButton extends Button {
    public MarqueeButton(Context context) {
        this(context, null);
    }

    public MarqueeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean isFocused() {
        return true;
    }
}
