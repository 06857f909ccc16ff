/*
 * A TextView whose setMoneyText prefixes the amount with the yuan sign.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 金额：在数字前加人民币符号显示，例如 "12.50" 显示为 "¥12.50"。
 */
public class MoneyView extends TextView {

    public MoneyView(Context context) {
        super(context);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plain string concatenation, so a null amount shows as "¥null"; text set through setText gets
     * no prefix.
     */
    public void setMoneyText(String money) {
        setText("¥" + money);
    }
}
