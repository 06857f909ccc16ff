/*
 * Shows bank cards in a RecyclerView, each row built from include_bank_info with the card number
 * and a bank logo loaded through PicUtil. The adapter itself is the click listener of every
 * inflated row. Binding stores the row's position as a view tag, so onClick can pass it on to the
 * registered OnRecyclerViewItemClickListener.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.BankInfoBean;
import com.pelmevia.customer.utils.PicUtil;

import java.util.ArrayList;

public class BankListRVAdapter extends RecyclerView.Adapter<BankListRVAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * 条目点击事件
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    /**
     * Kept by reference, not copied; getItemCount reads its size, so changes the caller makes to
     * this list show after a notify call.
     */
    private ArrayList<BankInfoBean> bankInfoBeens;

    public BankListRVAdapter(Context context, ArrayList<BankInfoBean> bankInfoBeens) {
        this.mContext = context;
        this.bankInfoBeens = bankInfoBeens;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private View root_view_ll;
        private ImageView icon_next_right_iv;
        private ImageView bank_logo_iv;
        private TextView bank_number_tv;
        private TextView pay_status_name;


        ViewHolder(View view) {
            super(view);
            root_view_ll = view.findViewById(R.id.bank_card_info_rel);
            icon_next_right_iv = (ImageView) view.findViewById(R.id.icon_next_right_iv);
            bank_logo_iv = (ImageView) view.findViewById(R.id.bank_logo_iv);
            bank_number_tv = (TextView) view.findViewById(R.id.bank_number_tv);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.include_bank_info, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener instance serves all rows, so the clicked row is told apart only by the tag,
        // not by the holder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        conver(holder, position);
        // The position is written on every bind, so a recycled row carries the index of the item
        // it now shows.
        holder.root_view_ll.setTag(position);

    }

    private void conver(ViewHolder holder, int position) {
        // The choice tick icon is set and then hidden on each bind, so rows in this list never
        // show it.
        holder.icon_next_right_iv.setImageResource(R.drawable.icon_choose_green);
        holder.icon_next_right_iv.setVisibility(View.GONE);
        holder.bank_number_tv.setText(bankInfoBeens.get(position).getNumber());
        PicUtil.displayImage(bankInfoBeens.get(position).getBank_logo(),holder.bank_logo_iv);

    }


    @Override
    public int getItemCount() {
        return bankInfoBeens.size();
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until setOnItemClickListener has been called; otherwise the position
        // is read back by unboxing the clicked view's tag to int.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
