/*
 * Renders the delivery options as rows, each with a checkbox and a title, and checks the row whose
 * adapter position equals the stored selection. setSelection stores a new position and rebinds
 * every row, and convert compares each row's position with it. A click only reports the row view
 * and its position to the listener; the adapter never moves the check itself, so the caller must
 * call setSelection for the check to follow the click.
 */
package com.pelmevia.customer.views.shopDetail.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.store.DeliveryBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.views.shopDetail.view.OnDeliveryItemClickListener;

import java.util.List;

public class DeliveryAdapter extends BaseQuickAdapter<DeliveryBean, BaseViewHolder> {
    private OnDeliveryItemClickListener mOnDeliveryItemClickListener;
    /**
     * Starts at 0, so the first row is checked until setSelection is called; a position outside
     * the list leaves no row checked.
     */
    private int selected = 0;
    public DeliveryAdapter(@Nullable List<DeliveryBean> data) {
        super(R.layout.item_delivery_layout, data);
    }

    public void setOnItemClickListener(OnDeliveryItemClickListener listener) {
        mOnDeliveryItemClickListener = listener;
    }

    public void setSelection(int selection) {
        selected = selection;
        // A full refresh is needed so the row that was checked before is rebound and unchecked
        // too.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, DeliveryBean item) {
        final CheckBox view = helper.getView(R.id.checkbox);
        final TextView tv_title = helper.getView(R.id.tv_title);

        tv_title.setText(item.getValue());
        // Both branches set the checkbox and the view state because holders are recycled; a reused
        // row would otherwise keep an old check.
        if (selected == helper.getAdapterPosition()) {
            view.setChecked(true);
            helper.itemView.setSelected(true);
        } else {
            view.setChecked(false);
            helper.itemView.setSelected(false);
        }
        // The listener is attached only if it was set before binding; rows bound earlier get no
        // click handler until they are rebound.
        if (null != mOnDeliveryItemClickListener) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    {
                        // The position is read at click time, not captured at bind time, so it
                        // stays correct after rows move.
                        mOnDeliveryItemClickListener.onItemClick(helper.itemView, helper.getAdapterPosition());
                    }
                }
            });
        }
    }
}
