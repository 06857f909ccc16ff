/*
 * Fills one row of the wallet detail list for each entry; BaseQuickAdapter inflates
 * item_wallet_datails_info and calls convert with each item.
 */
package com.pelmevia.customer.adapters;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.wallet.WalletDatailsBean;
import com.pelmevia.customer.R;

import java.util.List;

public class WalletDetailsListRVAdapter extends BaseQuickAdapter<WalletDatailsBean.Detailed, BaseViewHolder>{
    public WalletDetailsListRVAdapter(@Nullable List<WalletDatailsBean.Detailed> data) {
        super(R.layout.item_wallet_datails_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletDatailsBean.Detailed item) {
        helper.setText(R.id.item_wallet_datails_info_time_tv, item.getDay());
        // The integral gets a "+" unless its first character is already "-", so "5" shows as "+5"
        // and "-5" stays as it is. substring(0, 1) needs a non-empty string.
        if (item.getIntegral().substring(0, 1).equals("-")) {
            helper.setText(R.id.item_wallet_datails_info_integral_tv, item.getIntegral());
        } else {
            helper.setText(R.id.item_wallet_datails_info_integral_tv, "+" + item.getIntegral());
        }
        helper.setText(R.id.item_wallet_datails_info_bonus_tv, "+" + item.getBonus());
        helper.setText(R.id.item_wallet_datails_info_balance_tv, "-" + item.getBalance());
    }
}
