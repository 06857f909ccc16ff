/*
 * setContentAndTag builds a SpannableString of the tag, a space and the content, and covers the
 * tag's characters with a TagSpan that replaces how they are drawn. The layout asks the span's
 * getSize how wide the label is, then its draw paints the background and the tag text within that
 * width.
 */
package com.pelmevia.customer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text with a label before it: the tag's words in white on the given drawable, then the
 * content. An empty tag shows the content alone.
 */
public class TagTextView extends TextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentAndTag(String content, String tag) {
        setContentAndTag(content, tag, 0);
    }

    /**
     * drawableRes 0 draws the tag without a background.
     */
    public void setContentAndTag(String content, String tag, int drawableRes) {
        // Null and empty tags both fall back to plain text with no span.
        if (tag == null || tag.isEmpty()) {
            setText(content);
            return;
        }
        Drawable background = drawableRes == 0 ? null : ContextCompat.getDrawable(getContext(), drawableRes);
        // The space keeps the content from touching the label's edge.
        SpannableString text = new SpannableString(tag + " " + content);
        // 3 dp of padding on each side: at density 2 that is 6 px.
        text.setSpan(new TagSpan(background, DensityUtil.dip2px(getContext(), 3)), 0, tag.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    private static class TagSpan extends ReplacementSpan {
        private final Drawable background;
        private final int padding;

        TagSpan(Drawable background, int padding) {
            this.background = background;
            this.padding = padding;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Text width plus padding on both sides: a tag measuring 40.4 px with 6 px padding
            // takes round(40.4) + 12 = 52 px.
            return Math.round(paint.measureText(text, start, end)) + 2 * padding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            if (background != null) {
                // Reusing getSize makes the background exactly as wide as the space the layout
                // reserved; it fills the line from top to bottom.
                background.setBounds((int) x, top, (int) x + getSize(paint, text, start, end, null), bottom);
                background.draw(canvas);
            }
            int color = paint.getColor();
            // White is used only on a background; without one the tag keeps the paint's own
            // colour.
            paint.setColor(background != null ? Color.WHITE : color);
            canvas.drawText(text, start, end, x + padding, y, paint);
            // The paint is shared with the rest of the text, so its colour is put back, or the
            // content would be drawn white too.
            paint.setColor(color);
        }
    }
}
