/*
 * Clips the view's normal image drawing to a path that onDraw rebuilds on every pass from the
 * current size, type and radius. setType and setRoundRadius store the new value and redraw only
 * when it changes. Any type value other than TYPE_ROUND draws as a circle.
 */
package com.cydanex.hgrcwandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to a shape: a circle (type 0, the default) or a rectangle with round corners
 * (type 1, radius set by setRoundRadius, 5dp unless set).
 */
public class MyCornerImageView extends AppCompatImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int type = TYPE_CIRCLE;
    private int roundRadius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public MyCornerImageView(Context context) {
        this(context, null);
    }

    public MyCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts the 5dp default to pixels with rounding: at density 3, 5 * 3 + 0.5 = 15.5 gives
        // 15 px; at density 2.75, 14.25 gives 14 px.
        roundRadius = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            invalidate();
        }
    }

    public void setRoundRadius(int roundRadius) {
        if (this.roundRadius != roundRadius) {
            this.roundRadius = roundRadius;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout there is no area to clip, so the image is drawn unclipped.
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The path is reused between draws, so it must be reset first; otherwise the shapes would
        // pile up.
        clipPath.reset();
        if (type == TYPE_ROUND) {
            rect.set(0, 0, w, h);
            clipPath.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
        } else {
            // The circle's diameter is the shorter side: a 200x100 view gets radius 50 centred at
            // (100, 50), which cuts off the left and right ends of the image.
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        }
        // Saving and restoring keeps the clip from affecting anything drawn on the canvas after
        // this view.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
