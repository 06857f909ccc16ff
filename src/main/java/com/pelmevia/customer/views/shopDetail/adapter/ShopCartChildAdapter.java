/*
 * Backs the ListView of sku rows inside one cart line. Each row shows a name, a price prefixed
 * with "￥", an optional option line, and an AddWidget bound to the listener passed in, which
 * ShopCartAdapter supplies as itself. The list is held by reference, and cartData swaps it for a
 * new one.
 */
package com.pelmevia.customer.views.shopDetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevia.common.entity.v3.store.GoodsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.views.shopDetail.view.AddWidget;

import java.util.List;

public class ShopCartChildAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so getCount and getItem always read the current contents of
     * the caller's list.
     */
    private List<GoodsBean> data;
    private Context mContext;
    private LayoutInflater inflater;

    private AddWidget.OnAddClick onAddClick;

    public ShopCartChildAdapter(Context context, List<GoodsBean> data, AddWidget.OnAddClick onAddClick) {
        this.onAddClick = onAddClick;
        this.data = data;
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions; they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so rows are never
        // reused. Because the parent passed is null, the root's layout params are not resolved
        // against the list.
        convertView = inflater.inflate(R.layout.shop_cart_child_layout, null);
        GoodsBean child = (GoodsBean) getItem(position);
        TextView tv_carname = (TextView) convertView.findViewById(R.id.car_name);
        TextView car_option = (TextView) convertView.findViewById(R.id.car_option);
        TextView car_price = (TextView) convertView.findViewById(R.id.car_price);
        car_price.setText("￥"+child.getPrice().toString());
        tv_carname.setText(child.getName());
        // Throws if the option text is null; an empty string hides the option line.
        if (child.getOption_txt().equals("")) {
            car_option.setVisibility(View.GONE);
        } else {
            car_option.setText(child.getOption_txt());
            car_option.setVisibility(View.VISIBLE);
        }
        ((AddWidget) convertView.findViewById(R.id.car_addwidget)).setData(onAddClick, child);

        return convertView;
    }

    /**
     * Replaces the backing list rather than copying into it, then tells the ListView to invalidate
     * and to redraw (the other way round, the ListView would count no rows).
     */
    public void cartData(List<GoodsBean> newData) {
        this.data = newData;
        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }
}
