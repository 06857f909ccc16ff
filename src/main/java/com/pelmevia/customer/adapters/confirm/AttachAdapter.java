package com.pelmevia.customer.adapters.confirm;

import android.content.Context;

import com.pelmevia.common.entity.v3.cart.Surcharge;
import com.pelmevia.customer.R;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;

import java.util.List;

/**
 * A shop's surcharges, one line each: its name by type (1 lunch box, 2 packing, 3 installation)
 * and its price.
 */
public class AttachAdapter extends CommonAdapter<Surcharge> {
    private static final String[] NAMES = {"餐盒费", "打包费", "安装费"};

    public AttachAdapter(Context context, List<Surcharge> list) {
        super(context, list, R.layout.item_attach);
    }

    @Override
    public void convert(ViewHolder holder, int position, Surcharge item) {
        holder.setText(R.id.item_attach_name, NAMES[Integer.parseInt(item.getType()) - 1]);
        holder.setText(R.id.item_attach_price, "¥ " + item.getPrice());
    }
}
