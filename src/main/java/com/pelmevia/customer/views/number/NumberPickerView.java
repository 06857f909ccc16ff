/*
 * A minus, number and plus control inflated from view_number_picker. Minus lowers the number while
 * it is above the minimum, and plus raises it while it is below the inventory; each step reports
 * the new number through nowTextNumber. At a limit the button reports a warning instead and leaves
 * the number alone. setCurrentNum only stores and displays a value, without reporting or clamping
 * it.
 */
package com.pelmevia.customer.views.number;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;

/**
 * 数量加减器：减号、数量、加号。加减在最小数量和库存之间改变数量并报出新数量，
 * 到了界限就报警告而不改数量。setCurrentNum 只显示，不报。
 */
public class NumberPickerView extends LinearLayout {

    public interface OnClickInputListener {
        void onWarningMaxInput(int maxNum);

        void onWarningMinInput(int miniNum);

        void onWarningForInventory(int inventory);

        void nowTextNumber(int num);
    }

    /**
     * The number; callers may give it their own click handler.
     */
    public TextView mNumText;
    private int mCurrentNum;
    /**
     * Stays 0 until setMinDefaultNum is called.
     */
    private int mMinDefaultNum;
    /**
     * No upper limit until setCurrentInventory is called.
     */
    private int mCurrentInventory = Integer.MAX_VALUE;
    private OnClickInputListener mOnClickInputListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_number_picker, this, true);
        mNumText = (TextView) findViewById(R.id.number_picker_num);
        findViewById(R.id.number_picker_minus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With minimum 1 and the number at 1, a press reports onWarningMinInput(1) and
                // changes nothing; at 2 it steps to 1.
                if (mCurrentNum <= mMinDefaultNum) {
                    if (mOnClickInputListener != null) {
                        mOnClickInputListener.onWarningMinInput(mMinDefaultNum);
                    }
                } else {
                    changeNum(mCurrentNum - 1);
                }
            }
        });
        findViewById(R.id.number_picker_plus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With inventory 5 and the number at 5, a press reports onWarningForInventory(5);
                // at 4 it steps to 5.
                if (mCurrentNum >= mCurrentInventory) {
                    if (mOnClickInputListener != null) {
                        mOnClickInputListener.onWarningForInventory(mCurrentInventory);
                    }
                } else {
                    changeNum(mCurrentNum + 1);
                }
            }
        });
    }

    private void changeNum(int num) {
        // The number is stored and shown before the listener hears of it, so a listener that reads
        // the view sees the new value.
        setCurrentNum(num);
        if (mOnClickInputListener != null) {
            mOnClickInputListener.nowTextNumber(num);
        }
    }

    public NumberPickerView setCurrentInventory(int inventory) {
        mCurrentInventory = inventory;
        return this;
    }

    public NumberPickerView setMinDefaultNum(int minDefaultNum) {
        mMinDefaultNum = minDefaultNum;
        return this;
    }

    /**
     * A value outside the limits is kept as given, and the next press warns because the checks use
     * <= and >=. With minimum 1 and a value of 0, minus warns at once.
     */
    public NumberPickerView setCurrentNum(int currentNum) {
        mCurrentNum = currentNum;
        mNumText.setText(String.valueOf(currentNum));
        return this;
    }

    public void setmOnClickInputListener(OnClickInputListener onClickInputListener) {
        mOnClickInputListener = onClickInputListener;
    }
}
