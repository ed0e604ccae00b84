package com.lorvonor.lib;

import android.graphics.Rect;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HollowInfo {

    @Retention(RetentionPolicy.SOURCE)
    public @interface direction {
    }

    // Directions for the upper two bits of flags: which sides of the hole the value widens.
    public static final int HORIZONTAL = 0x40000000;
    public static final int VERTICAL = 0x80000000;
    public static final int ALL = 0xC0000000;

    private int flags;

    public HollowInfo(View view) {
        this.targetView = view;
    }

    // The upper two bits of flags hold the direction, the rest holds the value.
    public int getFlagValue(int flag) {
        // Only the top two bits are compared with flag. For example, flags 0x40000064 with flag
        // 0x40000000 gives 0x64 (100); any other flag gives 0.
        if((flags & ALL) != flag) {
            return 0;
        }
        return flags & 0x3FFFFFFF;
    }

    public void setFlags(int value, @direction int direction) {
        this.flags = (value & 0x3FFFFFFF) | direction;
    }

    View targetView;
    Rect bounds;
    int shape;

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the identity of the target view; bounds and shape are ignored.
        return ((HollowInfo) obj).targetView == targetView;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(targetView);
    }
}
