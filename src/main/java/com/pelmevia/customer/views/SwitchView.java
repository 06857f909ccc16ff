/*
 * Draws an on/off switch: a pill-shaped track with a white knob at one end. A click flips the
 * state and then calls the listener method for the new state. setState alone changes the state and
 * redraws without notifying the listener, so code that sets the state directly raises no
 * callbacks.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelmevia.customer.R;

/**
 * 开关：点一下在开和关之间切换，并告诉监听者切到了哪一边。开时底色为主题绿，关时为灰色。
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * False (off) until set, so a new switch draws as off.
     */
    private boolean mOpened;
    private OnStateChangedListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped first, so the branch below reads the new value: a click on
                // an off switch calls toggleToOn.
                setState(!mOpened);
                if (mListener != null) {
                    if (mOpened) {
                        mListener.toggleToOn();
                    } else {
                        mListener.toggleToOff();
                    }
                }
            }
        });
    }

    public void setState(boolean opened) {
        mOpened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    /**
     * Asks for 50x30dp, for example 100x60px at density 2, but an exact or smaller parent spec
     * wins through resolveSize.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOpened ? getResources().getColor(R.color.colorPrimary) : 0xFFCCCCCC);
        // A corner radius of half the height makes the track's ends fully round.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // For a 100x60 view the knob's radius is 30 - 4 = 26, leaving a 4px margin; its center is
        // at x 30 when off and x 70 when on.
        float radius = h / 2 - h / 15;
        canvas.drawCircle(mOpened ? w - h / 2 : h / 2, h / 2, radius, mPaint);
    }
}
