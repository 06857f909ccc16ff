/*
 * Shows after-sales return records in a RecyclerView, binding each ReturnListsBean to an
 * item_order_info_for_service row and reporting row clicks to an optional listener.
 * onCreateViewHolder inflates a row and makes the adapter its click handler. onBindViewHolder
 * fills the row through conver and stores its position as a tag. onClick hands the clicked view
 * and its tag to the listener. The list, context and type flag given to the constructor are shared
 * by every bind.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.ReturnListsBean;
import com.pelmevia.customer.utils.PicUtil;

import java.util.List;

public class OrderListForServiceRVAdapter extends RecyclerView.Adapter<OrderListForServiceRVAdapter.ViewHolder> implements View.OnClickListener {

    private List<ReturnListsBean> orderInfoBeens;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context mContext;
    /**
     * Display flag: 1 paints the status text coral, and any other value paints it black.
     */
    private int type;

    public OrderListForServiceRVAdapter(Context context, List<ReturnListsBean> orderInfoBeens, int type) {
        this.mContext = context;
        this.orderInfoBeens = orderInfoBeens;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_info_for_service, parent, false);

        // One adapter instance handles clicks for every row, so the position is read from a view
        // tag at click time rather than captured here.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        conver(holder, position);
        // Tagging on every bind keeps the stored position current when a recycled row is reused
        // for another item.
        holder.root_view_ll.setTag(position);
    }


    /**
     * Fills one row: the status colour comes from type, and content is shown only for records
     * whose is_status is "8".
     */
    private void conver(ViewHolder holder, int position) {
        ReturnListsBean orderInfo = orderInfoBeens.get(position);
        if (type == 1) {
            holder.order_status_name.setTextColor(mContext.getResources().getColor(R.color.coral));
        } else {
            holder.order_status_name.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // Rows are recycled, so text and image are cleared first; a record whose status is not "8"
        // shows blank fields instead of the previous item's data.
        holder.business_name_name.setText("");
        holder.item_order_info_for_service_pic_iv.setImageDrawable(null);
        holder.item_order_info_for_service_goods_name_tv.setText("");
        holder.order_status_name.setText("");
        if (orderInfo.getIs_status().equals("8")) {
            holder.button_apply_service.setVisibility(View.GONE);
            holder.imageview_icon_shop.setVisibility(View.GONE);
            holder.business_name_name.setText("订单编号:" + orderInfo.getOrder_no());
            PicUtil.displayImage(orderInfo.getImg(), holder.item_order_info_for_service_pic_iv);
            holder.item_order_info_for_service_goods_name_tv.setText(orderInfo.getName());
            holder.order_status_name.setVisibility(View.VISIBLE);

            // An is_return of 1 to 4 shows the status text from the record. An is_return of 5 to 8
            // shows a fixed label by type: "2" gives 退货 (return goods), and "1" or any other value
            // gives 退款 (refund). Other is_return values leave the status empty.
            if ("1".equals(orderInfo.getIs_return()) || "2".equals(orderInfo.getIs_return()) || "3".equals(orderInfo.getIs_return()) || "4".equals(orderInfo.getIs_return())) {
                holder.order_status_name.setText(orderInfo.getStatus_font());
                holder.order_status_name.setVisibility(View.VISIBLE);

            } else if ("5".equals(orderInfo.getIs_return()) || "6".equals(orderInfo.getIs_return()) || "7".equals(orderInfo.getIs_return()) || "8".equals(orderInfo.getIs_return())) {
                if (orderInfo.getType().equals("1")) {
                    holder.order_status_name.setText("退款");
                    holder.order_status_name.setVisibility(View.VISIBLE);
                } else if (orderInfo.getType().equals("2")) {
                    holder.order_status_name.setText("退货");
                    holder.order_status_name.setVisibility(View.VISIBLE);
                } else {
                    holder.order_status_name.setText("退款");
                    holder.order_status_name.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, because the constructor keeps the reference without
        // copying it.
        return orderInfoBeens.size();
    }


    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    /**
     * Passing null turns off click reporting.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView item_order_info_for_service_pic_iv;
        private TextView item_order_info_for_service_goods_name_tv;
        private TextView order_status_name;
        private Button button_apply_service;
        /**
         * Field initializers run after super(itemView) has stored itemView, so these lookups work
         * just as in the constructor body.
         */
        private View root_view_ll = itemView.findViewById(R.id.root_view_ll);
        private ImageView imageview_icon_shop = (ImageView) itemView.findViewById(R.id.imageview_icon_shop);
        private TextView business_name_name = (TextView) itemView.findViewById(R.id.business_name_name);

        ViewHolder(View itemView) {
            super(itemView);
            item_order_info_for_service_pic_iv = (ImageView) itemView.findViewById(R.id.item_order_info_for_service_pic_iv);
            item_order_info_for_service_goods_name_tv = (TextView) itemView.findViewById(R.id.item_order_info_for_service_goods_name_tv);
            order_status_name = (TextView) itemView.findViewById(R.id.order_status_name);
            button_apply_service = (Button) itemView.findViewById(R.id.button_apply_service);
        }
    }


    /**
     * Receives the clicked row view and the integer read from its tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
