/*
 * Binds a list of ReturnListsBean to RecyclerView rows inflated from item_return_management,
 * looking up each row's child views once per holder and reporting row taps to a single listener.
 * onCreateViewHolder inflates a row and makes this adapter its click handler. onBindViewHolder
 * calls conver and then stores the adapter position as a tag on root_view_ll. onClick reads that
 * position back from the clicked view's tag and forwards it, with the view, to the listener set
 * through setOnItemClickListener.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.ReturnListsBean;
import com.pelmevia.customer.views.InnerGridView;

import java.util.List;

/**
 * 区域退货
 */
public class RegionalReturnAdapter extends RecyclerView.Adapter<RegionalReturnAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * The caller's list is held by reference, not copied, so getItemCount follows later changes to
     * it once the adapter is notified of them.
     */
    private List<ReturnListsBean> mList;
    private int mType;

    public RegionalReturnAdapter(Context mContext, List<ReturnListsBean> list, int type) {
        this.mContext = mContext;
        this.mList = list;
        this.mType = type;
    }


    /**
     * Caches every child view of one row so binding needs no findViewById; root_view_ll is kept as
     * a plain View because only its tag is used.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View root_view_ll;
        private TextView business_name_name;
        private TextView pay_status_name;
        private ImageView item_return_management_pic_iv;
        private TextView item_return_management_goods_name_tv;
        private TextView item_return_management_price_tv;
        private TextView item_return_management_number_tv;
        private LinearLayout item_return_management_wuliu_ll;
        private TextView item_return_management_kuaidi_name_tv;
        private TextView item_return_management_kuaidi_no_tv;
        private TextView item_return_management_money_tv;
        private TextView item_return_management_reason_tv;
        private InnerGridView item_return_management_img_gv;
        private LinearLayout item_return_management_return_ll;
        private LinearLayout is_agreement_return_ll;
        private TextView not_agreement_return_tv;
        private TextView agreement_return_tv;
        private TextView return_arbitration_tv;
        private TextView return_success_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            root_view_ll = itemView.findViewById(R.id.root_view_ll);

            business_name_name = (TextView) itemView.findViewById(R.id.business_name_name);
            pay_status_name = (TextView) itemView.findViewById(R.id.pay_status_name);
            item_return_management_pic_iv = (ImageView) itemView.findViewById(R.id.item_return_management_pic_iv);
            item_return_management_goods_name_tv = (TextView) itemView.findViewById(R.id.item_return_management_goods_name_tv);
            item_return_management_price_tv = (TextView) itemView.findViewById(R.id.item_return_management_price_tv);
            item_return_management_number_tv = (TextView) itemView.findViewById(R.id.item_return_management_number_tv);
            item_return_management_wuliu_ll = (LinearLayout) itemView.findViewById(R.id.item_return_management_wuliu_ll);
            item_return_management_kuaidi_name_tv = (TextView) itemView.findViewById(R.id.item_return_management_kuaidi_name_tv);
            item_return_management_kuaidi_no_tv = (TextView) itemView.findViewById(R.id.item_return_management_kuaidi_no_tv);
            item_return_management_money_tv = (TextView) itemView.findViewById(R.id.item_return_management_money_tv);
            item_return_management_reason_tv = (TextView) itemView.findViewById(R.id.item_return_management_reason_tv);
            item_return_management_img_gv = (InnerGridView) itemView.findViewById(R.id.item_return_management_img_gv);
            item_return_management_return_ll = (LinearLayout) itemView.findViewById(R.id.item_return_management_return_ll);
            is_agreement_return_ll = (LinearLayout) itemView.findViewById(R.id.is_agreement_return_ll);
            not_agreement_return_tv = (TextView) itemView.findViewById(R.id.not_agreement_return_tv);
            agreement_return_tv = (TextView) itemView.findViewById(R.id.agreement_return_tv);
            return_arbitration_tv = (TextView) itemView.findViewById(R.id.return_arbitration_tv);
            return_success_tv = (TextView) itemView.findViewById(R.id.return_success_tv);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent's layout params still apply to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_return_management, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener, this adapter, serves all rows; rows are told apart later by the position
        // tag rather than by a listener per row.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        conver(holder, position);
        // The tag is rewritten on every bind, so a recycled row reports the position it currently
        // shows, not the one it was created for.
        holder.root_view_ll.setTag(position);
    }

    private void conver(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // There are no header or footer rows: the count is exactly the list size, and an empty
        // list shows nothing.
        return mList.size();
    }


    @Override
    public void onClick(View v) {
        // Taps made before setOnItemClickListener is called, or after it is given null, are
        // dropped here.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * 设置点击事件
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Callback receiving the tapped view and the adapter position that was read from its tag.
     */
    public static interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


}
