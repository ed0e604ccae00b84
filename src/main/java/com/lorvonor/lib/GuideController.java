package com.lorvonor.lib;

import android.view.View;

/**
 * What a shown guide offers its listener and its owner: views of the top layout, and closing it.
 */
public interface GuideController {

    <T extends View> T findViewById(int id);

    void dismissGuide();
}
