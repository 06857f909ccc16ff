/*
 * Shows PoiAddrInfo search results as rows of name and address taken straight from each entry,
 * with no lookup. Type 1 treats position 0 as the current location, prefixing its name and
 * coloring it red. Every bind first restores the layout's original name color, so recycled rows do
 * not keep that red.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.PoiAddrInfo;
import com.pelmevia.customer.R;

import java.util.List;

public class POIAddressAdapter extends BaseAdapter {
    private List<PoiAddrInfo> mList;
    private Context mContext;
    private int mType;


    public POIAddressAdapter(Context context, List<PoiAddrInfo> list, int type) {
        this.mList = list;
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view without a holder tag is inflated afresh; otherwise its cached holder is reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chose_address, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset before the type check, since a row that showed position 0 may be rebound to
        // another position.
        holder.item_chose_address_name_tv.setTextColor(holder.defaultNameColors);
        if (mType == 1) {
            if (position == 0) {
                holder.item_chose_address_name_tv.setText("[当前位置]" + mList.get(position).name);
                holder.item_chose_address_name_tv.setTextColor(mContext.getResources().getColor(R.color.open_store_red_text_color));
            } else {
                holder.item_chose_address_name_tv.setText(mList.get(position).name);
            }
        } else {
            holder.item_chose_address_name_tv.setText(mList.get(position).name);
        }
        // The address line comes straight from the entry's address field for every type.
        holder.item_chose_address_tv.setText(mList.get(position).address);
        return convertView;
    }

    private class ViewHolder {
        private TextView item_chose_address_name_tv;
        private TextView item_chose_address_tv;
        /**
         * Captured at creation, before any bind has recolored the name.
         */
        private ColorStateList defaultNameColors;

        public ViewHolder(View inflate) {
            item_chose_address_name_tv = (TextView) inflate.findViewById(R.id.item_chose_address_name_tv);
            item_chose_address_tv = (TextView) inflate.findViewById(R.id.item_chose_address_tv);
            defaultNameColors = item_chose_address_name_tv.getTextColors();
        }
    }


}
