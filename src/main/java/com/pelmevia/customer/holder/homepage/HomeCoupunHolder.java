/*
 * Holds a home page coupon item, keeping the item view, the coupon container layout and the amount
 * text view, found once so an adapter can fill in the amount.
 */
package com.pelmevia.customer.holder.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;

public class HomeCoupunHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public LinearLayout couponMain;
    public TextView couponMoney;
    public HomeCoupunHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        couponMain = (LinearLayout) itemView.findViewById(R.id.coupon_main);
        couponMoney = (TextView) itemView.findViewById(R.id.money);
    }
}
