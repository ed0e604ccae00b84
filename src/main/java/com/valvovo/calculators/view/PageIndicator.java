/*
 * A ViewPager page-change listener that also accepts another page-change listener through
 * setOnPageChangeListener.
 */
package com.valvovo.calculators.view;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
