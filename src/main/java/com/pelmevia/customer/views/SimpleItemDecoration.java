/*
 * Leaves a fixed gap to the right of and below every RecyclerView item.
 */
package com.pelmevia.customer.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：每个格子右边留 horizontalSpace 像素、下边留 verticalSpace 像素的空白。
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpace;
    private int verticalSpace;

    public SimpleItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The sizes are in pixels and the same for every item, so the last column and last row get
        // the gap too.
        outRect.set(0, 0, horizontalSpace, verticalSpace);
    }
}
