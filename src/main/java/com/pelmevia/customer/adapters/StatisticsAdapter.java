/*
 * Shows statistic records in a ListView, one row per StatisticsBean.Record, with its logo, a
 * "+"-prefixed regional price, its name and its added time. Rows are recycled through a ViewHolder
 * stored in the view tag.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.StatisticsBean;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.views.CircleImageView;

import java.util.List;

/**
 * 统计adapter
 */
public class StatisticsAdapter extends BaseAdapter {

  private Context mContext;
  private List<StatisticsBean.Record> mList;

  public StatisticsAdapter(Context mContext, List<StatisticsBean.Record> mList) {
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
    // A view with no tag is inflated again, so the cast in the else branch only meets views this
    // adapter built.
    if (view == null || view.getTag() == null) {
      view = LayoutInflater.from(mContext).inflate(R.layout.item_business_statistics, null);
      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    // All four fields are set on every bind, so a recycled row carries nothing over from the
    // record it showed before.
    PicUtil.displayImage(mList.get(i).getLogo(), holder.item_business_statistics_iv);
    // The price string is shown as returned with a plus sign in front, so "12.50" becomes
    // "+12.50"; no number formatting is applied.
    holder.item_business_statistics_money_tv.setText("+" + mList.get(i).getRegional_price());
    holder.item_business_statistics_shop_tv.setText(mList.get(i).getName());
    holder.item_business_statistics_time_tv.setText(mList.get(i).getAdd_time());
    return view;
  }

  /**
   * Holds the row's image and three text views, looked up once per inflated row.
   */
  private class ViewHolder {
    private CircleImageView item_business_statistics_iv;
    private TextView item_business_statistics_money_tv, item_business_statistics_shop_tv,
        item_business_statistics_time_tv;

    public ViewHolder(View itemView) {
      item_business_statistics_iv =
          (CircleImageView) itemView.findViewById(R.id.item_business_statistics_iv);
      item_business_statistics_money_tv =
          (TextView) itemView.findViewById(R.id.item_business_statistics_money_tv);
      item_business_statistics_shop_tv =
          (TextView) itemView.findViewById(R.id.item_business_statistics_shop_tv);
      item_business_statistics_time_tv =
          (TextView) itemView.findViewById(R.id.item_business_statistics_time_tv);
    }
  }
}
