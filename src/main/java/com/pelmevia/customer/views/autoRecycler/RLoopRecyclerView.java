/*
 * A RecyclerView meant for LoopAdapter, whose rows never run out: the adapter reports
 * Integer.MAX_VALUE rows once it has data and maps each row back onto the data with a modulo.
 */
package com.pelmevia.customer.views.autoRecycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

/**
 * 循环列表：配合 LoopAdapter 使用，列表的行数不封顶，第 n 行显示第 n % 数据个数 条数据，
 * 所以一直往后滚会一遍遍重复这些数据。
 */
public class RLoopRecyclerView extends RecyclerView {

    public RLoopRecyclerView(Context context) {
        super(context);
    }

    public RLoopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RLoopRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Subclasses bind a data position, 0 to the data size minus one, in onBindLoopViewHolder.
     */
    public abstract static class LoopAdapter<VH extends ViewHolder> extends Adapter<VH> {

        /**
         * Stored as given. setDatas does not refresh the list, so the caller notifies the adapter
         * afterwards.
         */
        private List<?> datas;

        public void setDatas(List<?> datas) {
            this.datas = datas;
        }

        @Override
        public int getItemCount() {
            // Null or empty data gives zero rows, which keeps binding away from a modulo by zero.
            return datas == null || datas.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // With three items, row 7 binds item 1 (7 % 3).
            onBindLoopViewHolder(holder, position % datas.size());
        }

        public abstract void onBindLoopViewHolder(VH holder, int position);
    }
}
