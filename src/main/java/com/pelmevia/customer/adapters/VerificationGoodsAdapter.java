/*
 * Lists the goods of an order in a RecyclerView, one item_verification_goods row per entry of the
 * caller's goods list. onBindViewHolder copies each GoodsListBean's image, name, sale price, sales
 * text and quantity into the row. It stacks the standard and delivery text on two lines in one
 * view.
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
import com.pelmevia.customer.entitys.OrderGetBean;
import com.pelmevia.customer.utils.PicUtil;

import java.util.List;

public class VerificationGoodsAdapter extends RecyclerView.Adapter<VerificationGoodsAdapter.GoodsViewHolder> {

    private Context mContext;
    /**
     * The caller's list is used directly; changes to it appear only after the caller notifies the
     * adapter.
     */
    private List<OrderGetBean.GoodsListBean> mList;

    public VerificationGoodsAdapter(Context context, List<OrderGetBean.GoodsListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_verification_goods, parent, false);
        return new GoodsViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {

        // PicUtil loads the image into the view, while the other fields are set as plain text.
        PicUtil.displayImage(mList.get(position).getImg(), holder.item_verification_goods_iv);
        holder.item_verification_goods_name_tv.setText(mList.get(position).getName());
        holder.item_verification_goods_money_tv.setText(mList.get(position).getSale_price());
        holder.item_verification_goods_manjian_tv.setText(mList.get(position).getSales_text());
        holder.item_verification_goods_number_tv.setText(mList.get(position).getNumber());
        // Standard and delivery share one view, split by a line break; "500g" and "Pickup", for
        // example, show as "500g" above "Pickup".
        holder.item_verification_goods_value_tv.setText(mList.get(position).getStandard() + "\n" + mList.get(position).getDeliver());
    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list size at the moment the RecyclerView asks.
        return mList.size();
    }

    /**
     * Caches the six views of a row so that binding needs no lookups.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_verification_goods_iv;
        private TextView item_verification_goods_name_tv;
        private TextView item_verification_goods_value_tv;
        private TextView item_verification_goods_money_tv;
        private TextView item_verification_goods_number_tv;
        private TextView item_verification_goods_manjian_tv;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            item_verification_goods_iv = (ImageView) itemView.findViewById(R.id.item_verification_goods_iv);
            item_verification_goods_name_tv = (TextView) itemView.findViewById(R.id.item_verification_goods_name_tv);
            item_verification_goods_value_tv = (TextView) itemView.findViewById(R.id.item_verification_goods_value_tv);
            item_verification_goods_money_tv = (TextView) itemView.findViewById(R.id.item_verification_goods_money_tv);
            item_verification_goods_number_tv = (TextView) itemView.findViewById(R.id.item_verification_goods_number_tv);
            item_verification_goods_manjian_tv = (TextView) itemView.findViewById(R.id.item_verification_goods_manjian_tv);
        }
    }


}
