package com.lorvonor.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

/**
 * A full-size dimmed layer with a hole over each HollowInfo's target view, its bounds widened by
 * the info's flag value in the flagged direction.
 */
public class GuideView extends View {

    public static final int SHAPE_RECT = 0;
    public static final int SHAPE_CIRCLE = 1;
    public static final int DIM_COLOR = 0xAA000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path hole = new Path();
    private HollowInfo[] hollows = new HollowInfo[0];

    public GuideView(Context context) {
        super(context);
        paint.setColor(DIM_COLOR);
    }

    public void setHollowInfo(HollowInfo... hollows) {
        this.hollows = hollows;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        int[] own = new int[2];
        int[] target = new int[2];
        getLocationOnScreen(own);
        for (HollowInfo info : hollows) {
            View view = info.targetView;
            view.getLocationOnScreen(target);
            int h = info.getFlagValue(HollowInfo.HORIZONTAL) + info.getFlagValue(HollowInfo.ALL);
            int v = info.getFlagValue(HollowInfo.VERTICAL) + info.getFlagValue(HollowInfo.ALL);
            int left = target[0] - own[0];
            int top = target[1] - own[1];
            info.bounds = new Rect(left - h, top - v, left + view.getWidth() + h, top + view.getHeight() + v);
            hole.reset();
            if (info.shape == SHAPE_CIRCLE) {
                float radius = Math.max(info.bounds.width(), info.bounds.height()) / 2f;
                hole.addCircle(info.bounds.exactCenterX(), info.bounds.exactCenterY(), radius, Path.Direction.CW);
            } else {
                hole.addRect(info.bounds.left, info.bounds.top, info.bounds.right, info.bounds.bottom, Path.Direction.CW);
            }
            path.op(hole, Path.Op.DIFFERENCE);
        }
        canvas.drawPath(path, paint);
    }
}
