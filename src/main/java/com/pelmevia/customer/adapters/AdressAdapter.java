/*
 * Lists Baidu map search results (PoiInfo) with BaseQuickAdapter, inflating item_address for each
 * row and showing each point's name in tv_address and its street address in tv_address2.
 */
package com.pelmevia.customer.adapters;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.customer.R;

import java.util.List;

public class AdressAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {
    public AdressAdapter(@android.support.annotation.Nullable List<PoiInfo> data) {
        super(R.layout.item_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiInfo item) {
        helper.setText(R.id.tv_address, item.name);
        helper.setText(R.id.tv_address2, item.address);
    }
}
