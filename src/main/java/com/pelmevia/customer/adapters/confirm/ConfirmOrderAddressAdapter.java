/*
 * Shows the user's saved addresses as a BaseQuickAdapter list with one selected row, an edit icon
 * and optional row taps. The selected index starts at 0 and is changed by setSelection, which
 * redraws every row so only the matching one shows a checked box. Edit taps post an UpdateAddress
 * event tagged modifyAddressInfo on the EventBus, while row taps go to the
 * OnDeliveryItemClickListener set through setOnItemClickListener.
 */
package com.pelmevia.customer.adapters.confirm;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.store.UserAddressBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.BusEvents;
import com.pelmevia.customer.views.shopDetail.view.OnDeliveryItemClickListener;

import java.util.List;

import org.simple.eventbus.EventBus;

public class ConfirmOrderAddressAdapter extends BaseQuickAdapter<UserAddressBean,BaseViewHolder>{

    private OnDeliveryItemClickListener mOnDeliveryItemClickListener;
    /**
     * Position of the checked row, compared with each row's adapter position; 0 checks the first
     * row until setSelection runs.
     */
    private int selected = 0;

    public ConfirmOrderAddressAdapter(@Nullable List<UserAddressBean> data) {
        super(R.layout.item_order_address_list,data);
    }

    public void setOnItemClickListener(OnDeliveryItemClickListener onItemClickListener){
        mOnDeliveryItemClickListener=onItemClickListener;
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old checked row is cleared and the new one
     * checked.
     */
    public void setSelection(int index){
        selected = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserAddressBean bean) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPhone = helper.getView(R.id.tv_phone);
        TextView tvDefault = helper.getView(R.id.tv_default);
        TextView tvAddress = helper.getView(R.id.tv_address);
        CheckBox checkBox1 = helper.getView(R.id.address_checkbox);
        ImageView ivEdit = helper.getView(R.id.iv_edit);
        tvName.setText(bean.getConsignee());
        tvPhone.setText(bean.getPhone());
        // Unselected rows hide the checkbox entirely rather than only unchecking it.
        if (selected == helper.getAdapterPosition()) {
            checkBox1.setChecked(true);
            checkBox1.setVisibility(View.VISIBLE);
        } else {
            checkBox1.setChecked(false);
            checkBox1.setVisibility(View.GONE);
        }
        tvAddress.setText(bean.getAddress()+bean.getAddre_num());
        if (bean.getIs_default().equals("1")){
            tvDefault.setVisibility(View.VISIBLE);
        }else
            tvDefault.setVisibility(View.GONE);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BusEvents.UpdateAddress(bean),"modifyAddressInfo");
            }
        });
        // The row tap is attached only if a listener was set before this row was bound; the
        // position is read at tap time so it follows later moves.
        if (mOnDeliveryItemClickListener!=null){
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnDeliveryItemClickListener.onItemClick(helper.itemView,helper.getAdapterPosition());
                }
            });
        }


    }
}
