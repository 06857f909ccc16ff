/*
 * getInstances keeps one instance holding the application context. startAnim adds a coloured dot
 * to the parent, works out the centres of the start and end views relative to the parent, builds a
 * curve between them and moves the dot along it with a ValueAnimator, removing it when the
 * animation ends. Each call adds its own dot, so flights started together run independently.
 */
package com.pelmevia.customer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmevia.customer.R;

/**
 * 领券动画：一个小圆点从起点控件的中心沿弧线飞到终点控件（如"我的"图标）的中心，到达后消失。
 */
public class AnimatorPath {

    private static AnimatorPath instance;
    private Context context;

    private AnimatorPath(Context context) {
        // The application context is kept, so the static instance holds no activity alive.
        this.context = context.getApplicationContext();
    }

    public static AnimatorPath getInstances(Context context) {
        if (instance == null) {
            // Once the instance exists, later calls ignore their context argument.
            instance = new AnimatorPath(context);
        }
        return instance;
    }

    /**
     * The dot is added to parent, so parent must contain both views on screen.
     */
    public void startAnim(View start, View end, final ViewGroup parent) {
        // 16 dp in pixels, cut down to a whole number: at density 3 the dot is 48 px.
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(context.getResources().getColor(R.color.colorAccent));
        final ImageView dotView = new ImageView(context);
        dotView.setImageDrawable(dot);
        // Plain LayoutParams leave placement to the parent; the dot is then moved only by
        // translation, which counts from wherever the parent lays it out.
        parent.addView(dotView, new ViewGroup.LayoutParams(size, size));

        int[] parentLoc = new int[2];
        int[] startLoc = new int[2];
        int[] endLoc = new int[2];
        parent.getLocationInWindow(parentLoc);
        start.getLocationInWindow(startLoc);
        end.getLocationInWindow(endLoc);
        // Window positions minus the parent's give coordinates inside the parent; adding half the
        // view and taking off half the dot centres it: a 100 px view at x 200 in a parent at x 20
        // with a 48 px dot gives 200 - 20 + 50 - 24 = 206.
        float startX = startLoc[0] - parentLoc[0] + start.getWidth() / 2f - size / 2f;
        float startY = startLoc[1] - parentLoc[1] + start.getHeight() / 2f - size / 2f;
        float endX = endLoc[0] - parentLoc[0] + end.getWidth() / 2f - size / 2f;
        float endY = endLoc[1] - parentLoc[1] + end.getHeight() / 2f - size / 2f;

        // A quadratic curve whose control point lies above the start bends the flight upwards.
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point is midway across and four dot sizes above the higher of the two ends.
        path.quadTo((startX + endX) / 2, Math.min(startY, endY) - size * 4, endX, endY);
        // The animated value runs from 0 to the curve's length, and getPosTan turns each such
        // distance into a point on it.
        final PathMeasure measure = new PathMeasure(path, false);
        final float[] point = new float[2];
        ValueAnimator animator = ValueAnimator.ofFloat(0, measure.getLength());
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                measure.getPosTan((Float) animation.getAnimatedValue(), point, null);
                // The point is in parent coordinates and becomes the dot's translation.
                dotView.setTranslationX(point[0]);
                dotView.setTranslationY(point[1]);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dot is taken out of the parent when the flight ends.
                parent.removeView(dotView);
            }
        });
        animator.start();
    }
}
