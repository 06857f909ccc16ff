/*
 * Fills money-statistics rows through the BGA adapter base, which inflates item_money_statistics
 * and calls fillData per item. mType picks the figure shown beside the image and name: 0 shows
 * sales volume, 1 price and 2 profit. Any other value leaves both the label and number untouched.
 */
package com.pelmevia.customer.adapters;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.ShopFinanceBean;
import com.pelmevia.customer.utils.PicUtil;

public class MoneyStatisticsRVAdapter extends BGARecyclerViewAdapter<ShopFinanceBean.Detailed> {
    private int mType;

    public MoneyStatisticsRVAdapter(RecyclerView recyclerView, int type) {
        super(recyclerView, R.layout.item_money_statistics);
        mType = type;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ShopFinanceBean.Detailed model) {
        PicUtil.displayImage(model.getImg(), (ImageView) helper.getView(R.id.item_money_statistics_iv));
        helper.setText(R.id.item_money_statistics_name_tv, model.getName());
        switch (mType) {
            case 0:
                helper.setText(R.id.item_money_statistics_type_tv, "销量：");
                helper.setText(R.id.item_money_statistics_num_tv, model.getSales_volume());
                break;
            case 1:
                helper.setText(R.id.item_money_statistics_type_tv, "金额：");
                helper.setText(R.id.item_money_statistics_num_tv, model.getPrice());
                break;
            case 2:
                helper.setText(R.id.item_money_statistics_type_tv, "利润：");
                helper.setText(R.id.item_money_statistics_num_tv, model.getProfit());
                break;
        }

    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int i) {
    }
}
