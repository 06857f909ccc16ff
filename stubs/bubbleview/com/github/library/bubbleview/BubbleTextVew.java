// Stands in for BubbleView's BubbleTextVew (com.github.lguipeng:bubbleview), which Maven Central
// does not serve.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn inside a speech bubble whose arrow points left.
 */
public class BubbleTextVew extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float arrow;

    public BubbleTextVew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Arrow size, corner radius and colour are fixed here and the bubble attributes in the XML
        // are ignored, unlike BubbleView, which reads them.
        arrow = 8 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#EEEEEE"));
        setPadding(getPaddingLeft() + (int) arrow, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = arrow;
        Path bubble = new Path();
        bubble.addRoundRect(new RectF(arrow, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        float middle = Math.min(getHeight() / 2f, 2 * arrow);
        bubble.moveTo(arrow, middle - arrow / 2);
        bubble.lineTo(0, middle);
        bubble.lineTo(arrow, middle + arrow / 2);
        bubble.close();
        canvas.drawPath(bubble, paint);
        super.onDraw(canvas);
    }
}
