/*
 * Shows delivery options as single-choice rows: the index in selected marks one row as checked,
 * selected and tinted with the primary colour, and every other row is unchecked and grey. A tap
 * only reports the row's position to OnDeliveryItemClickListener. The selection moves when the
 * owner calls setSelection, which rebinds all rows.
 */
package com.pelmevia.customer.adapters;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.shopset.DistributionBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.ScreenUtil;
import com.pelmevia.customer.views.shopDetail.view.OnDeliveryItemClickListener;

import java.util.List;

/**
 * @description: 配送方式
 */
public class DeliveryAdapter extends BaseQuickAdapter<DistributionBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first option looks chosen until setSelection is called; an index outside
     * the list marks no row.
     */
    private int selected = 0;

    private OnDeliveryItemClickListener mOnDeliveryItemClickListener;

    public DeliveryAdapter(@Nullable List<DistributionBean> data) {
        super(R.layout.item_delivery_layout, data);
    }

    public void setOnItemClickListener(OnDeliveryItemClickListener onDeliveryItemClickListener) {
        mOnDeliveryItemClickListener = onDeliveryItemClickListener;
    }

    /**
     * notifyDataSetChanged is needed because both the old and the new selected rows must be
     * redrawn.
     */
    public void setSelection(int index) {
        this.selected = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, DistributionBean item) {
        CheckBox checkBox = helper.getView(R.id.checkbox);
        LinearLayout mainLayout = helper.getView(R.id.main_layout);
        int width = ScreenUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        // Options other than type "5" take a third of the screen width less 60 px, for example
        // 1080 / 3 - 60 = 300 on a 1080-pixel screen; type "5" gets -1, which is MATCH_PARENT, so
        // it fills the row.
        if (!item.getType().equals("5")) {
            layoutParams.width = width / 3 - 60;
        } else {
            layoutParams.width = -1;
        }
        mainLayout.setLayoutParams(layoutParams);
        TextView titleTextView = helper.getView(R.id.tv_title);
        titleTextView.setText(item.getValue());

        if (selected == helper.getAdapterPosition()) {
            // 如果当前的position等于传过来的position
            // 单选那么其他的设为未选，设置当前的为选中，这里说明一下：单选只需要处理当前的item哪些变化就行，其他的不用处理的
            checkBox.setChecked(true);
            helper.itemView.setSelected(true);
            titleTextView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            checkBox.setChecked(false);
            helper.itemView.setSelected(false);
            titleTextView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        // The click listener is attached only if one was registered before this bind; it reads
        // getAdapterPosition at tap time rather than the bind position.
        if (mOnDeliveryItemClickListener != null) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnDeliveryItemClickListener.onItemClick(helper.itemView, helper.getAdapterPosition());
                }
            });
        }
    }
}
