/*
 * Reserves a left margin beside each row of a RecyclerView and paints a vertical timeline in it.
 * getItemOffsets adds the margin; onDraw, for each visible child, draws a line segment and a dot
 * at the margin's centre, choosing the dot colour by adapter position.
 */
package com.pelmevia.customer.adapters.order;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the timeline beside the order's log: a grey line down the left, a dot at each entry, the
 * first (latest) dot in the theme's green.
 */
public class TimeLineItemDecoration extends RecyclerView.ItemDecoration {
    private static final int LEFT_DP = 40;
    private static final int DOT_DP = 5;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimeLineItemDecoration() {
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left inset is set: rows shift right by 40dp, which is 120px at density 3, so
        // the line sits at x = 60px.
        outRect.set(dp(parent, LEFT_DP), 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        float x = dp(parent, LEFT_DP) / 2f;
        float radius = dp(parent, DOT_DP);
        linePaint.setStrokeWidth(dp(parent, 1));
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The dot centre sits two radii below the row's top padding.
            float dotY = child.getTop() + child.getPaddingTop() + radius * 2;
            // The first row's segment starts at its dot, so nothing runs above it; other rows
            // start at their top edge, so the segments join across rows.
            c.drawLine(x, position == 0 ? dotY : child.getTop(), x, child.getBottom(), linePaint);
            dotPaint.setColor(Color.parseColor(position == 0 ? "#31CDAA" : "#B6B6B6"));
            c.drawCircle(x, dotY, radius, dotPaint);
        }
    }

    private static int dp(View view, int dp) {
        // Rounds to the nearest pixel: 5dp at density 1.5 is 7.5 + 0.5 = 8px.
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
