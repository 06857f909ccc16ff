/*
 * Lists sub-accounts in a ListView, one row per SonListsBean, showing its phone number and a check
 * box that mirrors the bean's is_check flag. Rows are recycled through a ViewHolder kept in the
 * view tag.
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
import com.pelmevia.customer.entitys.SonListsBean;

import java.util.List;

/**
 * 子账号列表adapter
 */
public class SonAccountAdapter extends BaseAdapter {

  private Context mContext;
  private List<SonListsBean> mList;

  public SonAccountAdapter(Context mContext, List<SonListsBean> mList) {
    this.mContext = mContext;
    this.mList = mList;
  }

  @Override public int getCount() {
    return mList.size();
  }

  @Override public Object getItem(int i) {
    return mList.get(i);
  }

  @Override public long getItemId(int i) {
    return i;
  }

  @Override public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder holder;
    // A recycled view without a tag is treated as new and inflated again, so getTag() is cast only
    // when a holder was stored.
    if (view == null || view.getTag() == null) {
      view = LayoutInflater.from(mContext).inflate(R.layout.item_son_account_edit, null);
      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    holder.item_son_account_account_tv.setText(mList.get(i).getPhone());
    // Both branches set the check state because a recycled row would otherwise keep the previous
    // account's tick.
    if (mList.get(i).is_check()) {
      holder.item_son_account_check.setChecked(true);
    } else {
      holder.item_son_account_check.setChecked(false);
    }
    return view;
  }

  /**
   * Caches the two child views so findViewById runs only when a row is inflated.
   */
  private class ViewHolder {
    private TextView item_son_account_account_tv;
    private CheckBox item_son_account_check;

    public ViewHolder(View itemView) {
      item_son_account_account_tv =
          (TextView) itemView.findViewById(R.id.item_son_account_account_tv);
      item_son_account_check = (CheckBox) itemView.findViewById(R.id.item_son_account_check);
    }
  }
}
