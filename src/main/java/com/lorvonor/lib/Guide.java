package com.lorvonor.lib;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a guide over an activity: the views to highlight, an optional top layout and a listener,
 * then show() puts a GuideView in a GuideDialogFragment on the activity.
 */
public class Guide {

    public interface OnVisibilityChangedListener {
        void onShown(GuideController guide);

        void onDismissed(GuideController guide);
    }

    private final FragmentActivity activity;
    private final List<HollowInfo> hollows = new ArrayList<>();
    private int topLayoutResId;
    private OnVisibilityChangedListener listener;

    public Guide(FragmentActivity activity) {
        this.activity = activity;
    }

    public Guide with(View target) {
        return with(target, GuideView.SHAPE_RECT, 0, HollowInfo.ALL);
    }

    /** padding widens the hole on the sides given by direction (HollowInfo.HORIZONTAL, VERTICAL or ALL). */
    public Guide with(View target, int shape, int padding, @HollowInfo.direction int direction) {
        HollowInfo info = new HollowInfo(target);
        info.shape = shape;
        info.setFlags(padding, direction);
        hollows.add(info);
        return this;
    }

    public Guide setTopView(int layoutResId) {
        this.topLayoutResId = layoutResId;
        return this;
    }

    public Guide setListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideController show() {
        GuideView guideView = new GuideView(activity);
        guideView.setHollowInfo(hollows.toArray(new HollowInfo[0]));
        GuideDialogFragment fragment = new GuideDialogFragment();
        fragment.setLayoutResId(topLayoutResId);
        fragment.setListener(listener);
        fragment.showGuideView(guideView);
        return fragment;
    }
}
