// Stands in for GridPasswordView (com.jungly:gridPasswordView), which Maven Central does not serve.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A six-digit password field drawn as a row of boxes, with a dot in each box that holds a typed
 * digit; getPassWord gives what was typed.
 */
public class GridPasswordView extends EditText {
    private static final int LENGTH = 6;
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.GRAY);
        line.setStrokeWidth(getResources().getDisplayMetrics().density);
        dot.setColor(Color.BLACK);
    }

    public String getPassWord() {
        return getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / LENGTH;
        canvas.drawRect(0, 0, getWidth(), getHeight(), line);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(i * cell, 0, i * cell, getHeight(), line);
        }
        float radius = Math.min(cell, getHeight()) / 8;
        for (int i = 0; i < length(); i++) {
            canvas.drawCircle(i * cell + cell / 2, getHeight() / 2f, radius, dot);
        }
    }
}
