/*
 * Fills a list with one row per surcharge, naming each by its type code from a fixed table and
 * showing its price after a yuan sign.
 */
package com.pelmevia.customer.adapters.confirm;

import android.content.Context;

import com.pelmevia.common.entity.v3.cart.Surcharge;
import com.pelmevia.customer.R;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;

import java.util.List;

/**
 * A shop's surcharges (附加费), one row each: its name by type (1 餐盒费, 2 打包费, 3 安装费) and price.
 */
public class AttachAdapter extends CommonAdapter<Surcharge> {
    private static final String[] NAMES = {"餐盒费", "打包费", "安装费"};

    public AttachAdapter(Context context, List<Surcharge> surcharges) {
        super(context, surcharges, R.layout.item_attach);
    }

    @Override
    public void convert(ViewHolder holder, int position, Surcharge item) {
        // type must parse to 1 through 3: type "2" gives index 1, so 打包费.
        holder.setText(R.id.item_attach_name_tv, NAMES[Integer.parseInt(item.getType()) - 1]);
        holder.setText(R.id.item_attach_price_tv, "￥" + item.getPrice());
    }
}
