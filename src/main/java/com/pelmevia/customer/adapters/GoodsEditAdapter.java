/*
 * Lists goods with an editable stock count that the user can type or step with down and up
 * buttons. Each edit writes the trimmed text back into the matching ShopGoodsListsBean. It then
 * posts the whole list on EventBus under the "GoodsEditListData" tag, so subscribers see every
 * change.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.ShopGoodsListsBean;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.utils.Utils;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 库存编辑适配器
 */

public class GoodsEditAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShopGoodsListsBean> mList;

    public GoodsEditAdapter(Context mContext, List<ShopGoodsListsBean> list) {
        this.mContext = mContext;
        this.mList = list;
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
        // A new row is inflated on every call and convertView is ignored, so each row has exactly
        // one TextWatcher and no watcher from an earlier position stays attached.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_edit, null);
        ViewHolder holder = new ViewHolder(view);
        PicUtil.displayImage(mList.get(position).getImg(), holder.item_goods_edit_iv);
        holder.item_goods_edit_name_tv.setText(mList.get(position).getName());
        // The text is set before the watcher is added, so filling in the row does not post an
        // event.
        holder.item_goods_edit_num_edt.setText(mList.get(position).getStock());
        holder.item_goods_edit_num_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing " 12 " stores "12" in this position's bean before the list is
                // posted.
                mList.get(position).setStock(editable.toString().trim());
                EventBus.getDefault().post(mList, "GoodsEditListData");
            }
        });

        holder.item_goods_edit_down_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count of zero shows a toast and leaves the value unchanged. Otherwise the
                // decrement goes through setText, so the watcher stores and posts the new value;
                // for example "3" becomes "2".
                if (Utils.toInt(mList.get(position).getStock()) == 0) {
                    ToastUtil.showLongToast(mContext, "数量已经为0，无法减少");
                    return;
                }
                holder.item_goods_edit_num_edt.setText(((Utils.toInt(mList.get(position).getStock()) - 1)) + "");
                notifyDataSetChanged();
            }
        });

        holder.item_goods_edit_up_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only changes the text; the watcher updates the bean and posts the
                // list, and notifyDataSetChanged then rebuilds the rows from the updated beans.
                holder.item_goods_edit_num_edt.setText(((Utils.toInt(mList.get(position).getStock()) + 1)) + "");
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private class ViewHolder {
        private ImageView item_goods_edit_iv;
        private TextView item_goods_edit_name_tv;
        private Button item_goods_edit_down_btn;
        private Button item_goods_edit_up_btn;
        private EditText item_goods_edit_num_edt;

        public ViewHolder(View view) {
            item_goods_edit_iv = view.findViewById(R.id.item_goods_edit_iv);
            item_goods_edit_name_tv = view.findViewById(R.id.item_goods_edit_name_tv);
            item_goods_edit_down_btn = view.findViewById(R.id.item_goods_edit_down_btn);
            item_goods_edit_up_btn = view.findViewById(R.id.item_goods_edit_up_btn);
            item_goods_edit_num_edt = view.findViewById(R.id.item_goods_edit_num_edt);
        }
    }

}
