/*
 * Shows a list of ShopGoodsListsBean items in a BaseAdapter-backed list, one row per bean with a
 * check box, image, stock, name, return period and price. The check state is not kept in the
 * adapter but on each bean: configCheckList writes one flag to every bean, and getView reads the
 * flag back when it binds a row. configCheckList does not notify the adapter, so rows already on
 * screen keep their old state until they are redrawn. Each row is inflated once and then reused,
 * with a ViewHolder stored in the view's tag.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.ShopGoodsListsBean;
import com.pelmevia.customer.utils.PicUtil;

import java.util.List;

public class GoodsUpDownAdapter extends BaseAdapter {
    /**
     * Used only to get a LayoutInflater in getView.
     */
    private Context mContext;
    /**
     * Held by reference. The constructor does not copy it, so any change the caller makes to the
     * list, or that configCheckList makes to its beans, shows up the next time a row is bound.
     */
    private List<ShopGoodsListsBean> mList;

    public GoodsUpDownAdapter(Context mContext, List<ShopGoodsListsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Sets the check flag of every bean to onOff. An empty list is left as it is. The caller has
     * to refresh the view itself before the change can be seen.
     */
    public void configCheckList(boolean onOff) {
        for (int i=0 ;i<mList.size();i++) {
            mList.get(i).setCheck(onOff);
        }
    }

    @Override
    public int getCount() {
        // The row count is the list size at the moment of the call, so the list must not shrink
        // between this call and getView.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A recycled view that carries no ViewHolder tag is handled like a missing view and
        // inflated again, so the cast in the else branch always gets a holder.
        if (converView == null || converView.getTag() == null) {
            // The layout is inflated with a null parent, so the layout parameters declared on the
            // root of the item XML are not applied.
            converView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_grounding_add_undercarriage,null);
            mViewHolder = new ViewHolder(converView);
            converView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) converView.getTag();
        }

        // Made visible first, then hidden or shown again below depending on the return period.
        mViewHolder.item_goods_grounding_add_undercarriage_return_time_tv.setVisibility(View.VISIBLE);

        //默认是否选中
        if (mList.get(position).isCheck()){
            // Both states are set explicitly because a recycled row still holds the previous row's
            // check state.
            mViewHolder.item_goods_grounding_add_undercarriage_check.setChecked(true);
        } else {
            mViewHolder.item_goods_grounding_add_undercarriage_check.setChecked(false);
        }
        //商品图片
        PicUtil.displayImage(mList.get(position).getImg(),mViewHolder.item_goods_grounding_add_undercarriage_iv);
        //数量
        mViewHolder.item_goods_grounding_add_undercarriage_num_tv.setText("数量：" + mList.get(position).getStock());
        //名称
        mViewHolder.item_goods_grounding_add_undercarriage_name_tv.setText(mList.get(position).getName());
        //可否退货
        if (mList.get(position).getReturn_period().equals("0")){
            // A return period of exactly "0" hides the label. Any other value, for example "7", is
            // shown as "7天退货". The value must not be null, because equals is called on it.
            mViewHolder.item_goods_grounding_add_undercarriage_return_time_tv.setVisibility(View.GONE);
        }else {
            mViewHolder.item_goods_grounding_add_undercarriage_return_time_tv.setVisibility(View.VISIBLE);
            mViewHolder.item_goods_grounding_add_undercarriage_return_time_tv.setText(mList.get(position).getReturn_period() + "天退货");
        }
        //价格
        mViewHolder.item_goods_grounding_add_undercarriage_fee_tv.setText(mList.get(position).getPrice());

        return converView;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row needs no
     * findViewById calls.
     */
    private class ViewHolder {
        private CheckBox item_goods_grounding_add_undercarriage_check;
        private ImageView item_goods_grounding_add_undercarriage_iv;
        private TextView item_goods_grounding_add_undercarriage_name_tv;
        private TextView item_goods_grounding_add_undercarriage_num_tv;
        private TextView item_goods_grounding_add_undercarriage_fee_tv;
        private TextView item_goods_grounding_add_undercarriage_return_time_tv;
        private TextView item_goods_grounding_add_undercarriage_fee_bi_tv;
        private TextView item_goods_grounding_add_undercarriage_jiben_bi_tv;

        public ViewHolder(View view) {
            item_goods_grounding_add_undercarriage_check = view.findViewById(R.id.item_goods_grounding_add_undercarriage_check);
            item_goods_grounding_add_undercarriage_iv = view.findViewById(R.id.item_goods_grounding_add_undercarriage_iv);
            item_goods_grounding_add_undercarriage_name_tv = view.findViewById(R.id.item_goods_grounding_add_undercarriage_name_tv);
            item_goods_grounding_add_undercarriage_num_tv = view.findViewById(R.id.item_goods_grounding_add_undercarriage_num_tv);
            item_goods_grounding_add_undercarriage_fee_tv = view.findViewById(R.id.item_goods_grounding_add_undercarriage_fee_tv);
            item_goods_grounding_add_undercarriage_return_time_tv = view.findViewById(R.id.item_goods_grounding_add_undercarriage_return_time_tv);
            item_goods_grounding_add_undercarriage_fee_bi_tv = view.findViewById(R.id.item_goods_grounding_add_undercarriage_fee_bi_tv);
            item_goods_grounding_add_undercarriage_jiben_bi_tv = view.findViewById(R.id.item_goods_grounding_add_undercarriage_jiben_bi_tv);
        }
    }
}
