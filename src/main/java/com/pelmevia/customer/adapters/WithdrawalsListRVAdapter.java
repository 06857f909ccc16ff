/*
 * Lists withdrawal records, showing each record's time, its amount with a "-" prefix, and the bank
 * name. The adapter itself is the click listener for every row. onBindViewHolder stores the row
 * position as a tag, and onClick reads the tag from the clicked view and passes it to the listener
 * registered through setOnItemClickListener. A click is dropped when no listener is set.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.WithdrawalsBean;

import java.util.List;

public class WithdrawalsListRVAdapter extends RecyclerView.Adapter<WithdrawalsListRVAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<WithdrawalsBean.DetailedBean> withdrawalsBeens;
    /**
     * Stays null until setOnItemClickListener is called, and null means clicks are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public WithdrawalsListRVAdapter(Context context, List<WithdrawalsBean.DetailedBean> data) {
        mContext = context;
        withdrawalsBeens = data;
    }

    @Override
    public WithdrawalsListRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdrawals_info, parent, false);
        // One listener instance serves every row; which row was clicked comes from the view's tag,
        // not from the listener.
        view.setOnClickListener(this);
        return new WithdrawalsListRVAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WithdrawalsListRVAdapter.ViewHolder holder, int position) {
        conver(holder, position);
        // The tag is rewritten on every bind so that a recycled row reports its current position.
        // onClick casts the clicked view's tag to int, so the tag has to hold that Integer.
        holder.root_view_ll.setTag(position);
    }

    private void conver(ViewHolder helper, int position) {
        helper.item_withdrawals_info_time_tv.setText(withdrawalsBeens.get(position).getAdd_time());
        helper.item_withdrawals_info_money_tv.setText("-" + withdrawalsBeens.get(position).getMoney());
        helper.item_withdrawals_info_bank_tv.setText(withdrawalsBeens.get(position).getBank_name());
    }

    @Override
    public int getItemCount() {
        return withdrawalsBeens.size();
    }

    @Override
    public void onClick(View view) {
        // This check keeps clicks from doing anything until a listener is registered.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private View root_view_ll;

        private TextView item_withdrawals_info_time_tv;
        private TextView item_withdrawals_info_money_tv;
        private TextView item_withdrawals_info_bank_tv;

        ViewHolder(View itemView) {
            super(itemView);

            root_view_ll = itemView.findViewById(R.id.root_view_ll);

            item_withdrawals_info_time_tv = (TextView) itemView.findViewById(R.id.item_withdrawals_info_time_tv);
            item_withdrawals_info_money_tv = (TextView) itemView.findViewById(R.id.item_withdrawals_info_money_tv);
            item_withdrawals_info_bank_tv = (TextView) itemView.findViewById(R.id.item_withdrawals_info_bank_tv);

        }
    }

    /**
     * 条目点击
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
