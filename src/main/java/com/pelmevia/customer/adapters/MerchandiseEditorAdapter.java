/*
 * Fills the shop's merchandise editor rows with image, name, price, return period and stock from
 * ShopGoodsListsBean entries. Rows are reused through convertView, with the ViewHolder kept in the
 * view's tag so the lookups run once per inflated row.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.ShopGoodsListsBean;
import com.pelmevia.customer.utils.PicUtil;

import java.util.List;

public class MerchandiseEditorAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read on every getView, so changes to this list show after the owner calls
     * notifyDataSetChanged.
     */
    private List<ShopGoodsListsBean> mList;

    public MerchandiseEditorAdapter(Context context, List<ShopGoodsListsBean> list) {
        mContext = context;
        mList = list;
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
        ViewHolder viewHolder = null;
        // A recycled view without a holder tag is treated like no view and a fresh row is inflated
        // and tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating with a null parent skips the list's layout params, so the row's root
            // layout attributes are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_merchandise_editor, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Every bound field is overwritten on each call, so a reused row keeps nothing from the
        // item it showed before.
        PicUtil.displayImage(mList.get(position).getImg(), viewHolder.item_merchandise_editor_iv);
        viewHolder.item_merchandise_editor_name_tv.setText(mList.get(position).getName());
        viewHolder.item_merchandise_editor_fee_tv.setText(mList.get(position).getPrice());
        // The empty string forces string concatenation, e.g. a return period of 7 becomes "7天退货".
        viewHolder.item_merchandise_editor_return_time_tv.setText(mList.get(position).getReturn_period() + "" + "天退货");
        // Prefixes the stock with a quantity label, e.g. stock 12 shows as "数量：12".
        viewHolder.item_merchandise_editor_num_tv.setText("数量：" + mList.get(position).getStock());

        return convertView;
    }

    /**
     * Finds all seven views once per inflated row and keeps them with the row through its tag.
     */
    private class ViewHolder {
        private ImageView item_merchandise_editor_iv;
        private TextView item_merchandise_editor_name_tv;
        private TextView item_merchandise_editor_num_tv;
        private TextView item_merchandise_editor_fee_tv;
        private TextView item_merchandise_editor_return_time_tv;
        private TextView item_merchandise_editor_fee_bi_tv;
        private TextView item_merchandise_editor_jiben_bi_tv;

        public ViewHolder(View itemView) {
            item_merchandise_editor_iv = (ImageView) itemView.findViewById(R.id.item_merchandise_editor_iv);
            item_merchandise_editor_name_tv = (TextView) itemView.findViewById(R.id.item_merchandise_editor_name_tv);
            item_merchandise_editor_num_tv = (TextView) itemView.findViewById(R.id.item_merchandise_editor_num_tv);
            item_merchandise_editor_fee_tv = (TextView) itemView.findViewById(R.id.item_merchandise_editor_fee_tv);
            item_merchandise_editor_return_time_tv = (TextView) itemView.findViewById(R.id.item_merchandise_editor_return_time_tv);
            item_merchandise_editor_fee_bi_tv = (TextView) itemView.findViewById(R.id.item_merchandise_editor_fee_bi_tv);
            item_merchandise_editor_jiben_bi_tv = (TextView) itemView.findViewById(R.id.item_merchandise_editor_jiben_bi_tv);
        }
    }
}
