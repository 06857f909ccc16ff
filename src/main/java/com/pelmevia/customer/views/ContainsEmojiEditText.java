/*
 * Forwards each of the three view constructors unchanged to the common-package class, so layouts
 * can name the widget under this package.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不能输入表情的输入框，与 com.pelmevia.common.view.ContainsEmojiEditText 相同。
 */
public class ContainsEmojiEditText extends com.pelmevia.common.view.ContainsEmojiEditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
