/*
 * EditText whose constructor prepends an input filter that drops emoji code points from every
 * insertion, typed or pasted, before any filter already set runs.
 */
package com.pelmevia.common.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不能输入表情的输入框：输入或粘贴的文字里的表情字符被去掉。
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InputFilter[] existing = getFilters();
        InputFilter[] filters = new InputFilter[existing.length + 1];
        // Existing filters are shifted one place so the emoji filter sits at index 0, and later
        // filters, such as a length limit, see the cleaned text.
        System.arraycopy(existing, 0, filters, 1, existing.length);
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // This plain builder is returned only when something was removed, so spans on the
                // source are lost in that case.
                StringBuilder kept = new StringBuilder();
                boolean removed = false;
                for (int i = start; i < end; ) {
                    // Walking by code point keeps a surrogate pair together: U+1F600 is two chars,
                    // judged once and skipped with charCount 2.
                    int codePoint = Character.codePointAt(source, i);
                    if (isEmoji(codePoint)) {
                        removed = true;
                    } else {
                        kept.appendCodePoint(codePoint);
                    }
                    i += Character.charCount(codePoint);
                }
                // null keeps the input unchanged.
                return removed ? kept : null;
            }
        };
        setFilters(filters);
    }

    /**
     * Emoji lie outside the basic plane, in the symbol blocks U+2600..U+27BF, or are the variation
     * selector and joiner that build them.
     */
    private static boolean isEmoji(int codePoint) {
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || codePoint == 0xFE0F || codePoint == 0x200D;
    }
}
