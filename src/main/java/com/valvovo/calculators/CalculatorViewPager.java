/*
 * A ViewPager whose swiping can be turned off. While scrollable is false, both touch hooks return
 * false without calling the base class, so the pager neither takes touches away from its pages nor
 * moves on a drag. Callers switch it with setIsScrollable.
 */
package com.valvovo.calculators;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the two pads. Swiping between them can be turned off while the history panel
 * is open.
 */
public class CalculatorViewPager extends ViewPager {

	private boolean scrollable = true;

	public CalculatorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable && super.onTouchEvent(ev);
	}
}
