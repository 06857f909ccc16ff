package com.pelmevia.customer.views.shopDetail.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.store.ShopDetailsBean;
import com.pelmevia.customer.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The categories of a shop's goods; each shows how many of its goods are in the cart, and the
 * chosen one stands out.
 */
public class TypeAdapter extends BaseQuickAdapter<ShopDetailsBean.Catlist, BaseViewHolder> {
    private Map<String, Long> badges = new HashMap<>();
    private int checked;

    public TypeAdapter(@Nullable List<ShopDetailsBean.Catlist> data) {
        super(R.layout.item_type, data);
    }

    /** The cart's count per category id. */
    public void updateBadge(HashMap<String, Long> badges) {
        this.badges = badges;
        notifyDataSetChanged();
    }

    public void setChecked(int position) {
        checked = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopDetailsBean.Catlist item) {
        Long count = badges.get(item.getCate_id());
        helper.setText(R.id.type_name, item.getCate_name())
                .setText(R.id.type_badge, String.valueOf(count))
                .setVisible(R.id.type_badge, count != null && count > 0);
        helper.itemView.setSelected(helper.getAdapterPosition() == checked);
    }
}
