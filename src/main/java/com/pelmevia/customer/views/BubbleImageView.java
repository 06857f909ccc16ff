/*
 * Clips an image to a chat bubble: a rounded body plus a small triangle on the left or right edge,
 * chosen by a styleable boolean read once in the constructor. Each draw rebuilds the clip path
 * from the current size, clips the canvas, and lets ImageView draw the image inside it.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelmevia.customer.R;

/**
 * 聊天气泡图片：图片裁成圆角气泡，一侧带小三角（app:bubble_arrow_right 为 true 时在右侧，否则在左侧）。
 */
public class BubbleImageView extends ImageView {

    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private boolean mArrowRight;
    /**
     * Arrow size in pixels: 8dp scaled by density, so 16px at density 2; it also serves as the
     * body's corner radius and sets the triangle's top offset.
     */
    private float mArrow;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleImageView);
        mArrowRight = a.getBoolean(R.styleable.BubbleImageView_bubble_arrow_right, false);
        a.recycle();
        mArrow = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At density 2, mArrow is 16 and top is 24, so the triangle spans y 24 to 40 with its tip
        // at y 32 on the view's outer edge; the rounded body takes the remaining width beside it.
        float w = getWidth();
        float top = mArrow * 1.5f;
        mClip.reset();
        if (mArrowRight) {
            mRect.set(0, 0, w - mArrow, getHeight());
            mClip.moveTo(w - mArrow, top);
            mClip.lineTo(w, top + mArrow / 2);
            mClip.lineTo(w - mArrow, top + mArrow);
        } else {
            mRect.set(mArrow, 0, w, getHeight());
            mClip.moveTo(mArrow, top);
            mClip.lineTo(0, top + mArrow / 2);
            mClip.lineTo(mArrow, top + mArrow);
        }
        // The closed triangle and the rounded rectangle are two contours of one path, so the clip
        // covers both the body and the arrow.
        mClip.close();
        mClip.addRoundRect(mRect, mArrow, mArrow, Path.Direction.CW);
        // Saving and restoring keeps the clip to the image drawing only.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
