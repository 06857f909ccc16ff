/*
 * Lets a TagGroup take its tags as separate strings: setTags hands them on as one list, and the
 * constructors pass straight through to TagGroup.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * 标签组（店铺标签）：与 TagGroup 相同，标签可逐个给出。
 */
public class TagGroupView extends TagGroup {

    public TagGroupView(Context context) {
        super(context);
    }

    public TagGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A call such as setTags("a", "b") reaches TagGroup as a two-element list.
     */
    public void setTags(String... tags) {
        setTags(Arrays.asList(tags));
    }
}
