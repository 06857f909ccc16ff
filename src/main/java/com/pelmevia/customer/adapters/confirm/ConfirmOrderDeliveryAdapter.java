/*
 * Renders delivery options as checkbox rows and marks one of them as checked by its adapter
 * position. Each row's colours depend on the option's optional flag. Selection is tracked
 * separately, in one index that setSelection changes and that every bind compares against. Taps go
 * to an external listener with the row's current position, and the checked row changes only when
 * setSelection is called.
 */
package com.pelmevia.customer.adapters.confirm;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.confirmorder.ShopDeliveryBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.views.shopDetail.view.OnDeliveryItemClickListener;

import java.util.List;

public class ConfirmOrderDeliveryAdapter extends BaseQuickAdapter<ShopDeliveryBean, BaseViewHolder> {

    /**
     * Position of the checked row. It starts at 0, so the first option shows as checked until
     * setSelection is called.
     */
    private int selected = 0;

    public ConfirmOrderDeliveryAdapter(@Nullable List<ShopDeliveryBean> data) {
        super(R.layout.item_confirm_order_delivery_layout, data);
    }

    /**
     * Only rows bound after this is set get a click handler; rows already on screen pick it up on
     * their next bind.
     */
    private OnDeliveryItemClickListener mOnDeliveryItemClickListener;

    public void setOnItemClickListener(OnDeliveryItemClickListener onDeliveryItemClickListener) {
        this.mOnDeliveryItemClickListener = onDeliveryItemClickListener;
    }

    /**
     * Rebinds every row, because both the newly and the previously checked rows must redraw.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, ShopDeliveryBean shopDeliveryBean) {
        CheckBox checkBox = helper.getView(R.id.checkbox);
        TextView tvTitle = helper.getView(R.id.tv_title);
        LinearLayout mainLayout = helper.getView(R.id.main_layout);
        // TextUtils.isEmpty covers null as well as "", so a missing flag gets the same grey style
        // as any value other than "1".
        if(!TextUtils.isEmpty(shopDeliveryBean.getIs_optional())){
            if(shopDeliveryBean.getIs_optional().equals("1")){//可选中
                mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }else{
                mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_f2f2f2));
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            }
        }else{
            mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_f2f2f2));
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        tvTitle.setText(shopDeliveryBean.getValue());
        // The checked state is compared with the position, not the option's flag, so a grey row
        // can still show as checked.
        if(selected == helper.getAdapterPosition()){
            checkBox.setChecked(true);
            helper.itemView.setSelected(true);

        }else{
            checkBox.setChecked(false);
            helper.itemView.setSelected(false);
        }
        if(mOnDeliveryItemClickListener != null){
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays correct if items have moved
                    // since the bind.
                    mOnDeliveryItemClickListener.onItemClick(helper.itemView,helper.getAdapterPosition());
                }
            });
        }
    }
}
