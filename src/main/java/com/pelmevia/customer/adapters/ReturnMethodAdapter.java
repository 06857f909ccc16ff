/*
 * Fills a list with return methods, one row per ReturnMethodBean, showing its method text and a
 * checkbox that mirrors the bean's check flag. getView recycles rows through a ViewHolder kept in
 * the view's tag, so the checkbox is set from the bean on every call rather than kept in the view.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.ReturnMethodBean;

import java.util.List;

public class ReturnMethodAdapter extends BaseAdapter {
    private List<ReturnMethodBean> mList;
    private Context mContext;


    public ReturnMethodAdapter(Context context, List<ReturnMethodBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ReturnMethodAdapter.ViewHolder viewHolder;
        // A recycled view is reused only if it carries a holder tag; otherwise a new row is
        // inflated with no parent and tagged with a new holder.
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_return_method, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }


        viewHolder.item_return_method_tv.setText(mList.get(position).getMethod());
        // The box is set from isCheck() on every call, so a row recycled from a checked item does
        // not stay checked.
        viewHolder.item_return_method_check.setChecked(false);
        if (mList.get(position).isCheck()) {
            viewHolder.item_return_method_check.setChecked(true);
        } else {
            viewHolder.item_return_method_check.setChecked(false);
        }


        return view;
    }


    private class ViewHolder {
        private TextView item_return_method_tv;
        private CheckBox item_return_method_check;

        public ViewHolder(View view) {
            this.item_return_method_tv = (TextView) view.findViewById(R.id.item_return_method_tv);
            this.item_return_method_check = (CheckBox) view.findViewById(R.id.item_return_method_check);
        }
    }


}
