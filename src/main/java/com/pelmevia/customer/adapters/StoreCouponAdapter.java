/*
 * Shows a store's coupons in a RecyclerView and lets the logged-in user claim one by tapping its
 * row. The caller fills the list through addData or empties it through clear. onBindViewHolder
 * turns each Coupon into a title, a price label, and either a claimable style or a greyed style. A
 * tap calls getCoupon, which sends the claim request through IndexInfoService. On a 200 status the
 * coupon id goes into claimedIds and the whole list is redrawn, so the row rebinds as claimed.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.store.ShopDetailsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.business.IndexInfoService;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.utils.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ShopDetailsBean.Coupon> coupons = new ArrayList<>();

    /**
     * Ids of coupons claimed successfully during this adapter's life. clear() empties the coupon
     * list but leaves this set, so a reloaded coupon with the same id still shows as claimed.
     */
    private final Set<String> claimedIds = new HashSet<>();

    private Context context;

    public StoreCouponAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout parameters from the XML and
        // leaves attaching the row to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_store_coupon, parent, false);
        return new CouponHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns a CouponHolder for every view type.
        bindCouponData((CouponHolder) holder, position);
    }


    private void bindCouponData(final CouponHolder holder, int position) {
        final ShopDetailsBean.Coupon coupon = coupons.get(position);

        // The title shows the coupon's spending threshold; a condition of 50, for example, gives
        // "满50可用".
        holder.title.setText("满" + coupon.getCondition() + "可用");
        // A "luck" coupon hides its amount behind the text "红包" until is_get is "1". Every other
        // type shows the amount.
        if (coupon.getType().equals("luck")) {
            if (coupon.getIs_get().equals("1"))
                holder.price.setText(coupon.getMoney());
            else
                holder.price.setText("红包");
        } else
            holder.price.setText(coupon.getMoney());
        // A coupon is claimable only when is_get is "2", isIs_status is true and it has not been
        // claimed here. Any other combination gets the greyed style and a disabled row.
        if (coupon.getIs_get().equals("2") && coupon.isIs_status()
                && !claimedIds.contains(coupon.getCoupon_id())) {
            // Claimable rows alternate between two background pairs by position parity: positions
            // 0, 2 and 4 use the 1a/1b images, and 1, 3 and 5 use the 2a/2b images.
            if (position % 2 == 0) {
                holder.titleLayout.setBackgroundResource(R.mipmap.icon_coupon_1a);
                holder.tvGet.setBackgroundResource(R.mipmap.icon_coupon_1b);
            } else {
                holder.titleLayout.setBackgroundResource(R.mipmap.icon_coupon_2a);
                holder.tvGet.setBackgroundResource(R.mipmap.icon_coupon_2b);
            }
            holder.couponLayout.setEnabled(true);
            holder.couponLayout.setClickable(true);
            holder.tvGet.setText("点击\n领取");
        } else {
            holder.titleLayout.setBackgroundResource(R.mipmap.icon_coupon_4a);
            holder.tvGet.setBackgroundResource(R.mipmap.icon_coupon_4b);
            holder.couponLayout.setEnabled(false);
            holder.couponLayout.setClickable(false);
            holder.tvGet.setText("已经\n领取");
        }
        // The listener is attached on every bind, and attaching it marks the view clickable again.
        // For greyed rows it is setEnabled(false) that keeps a tap from reaching getCoupon. The
        // coupon is captured per bind, so a recycled holder claims the coupon it currently shows.
        holder.couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCoupon(coupon.getCoupon_id());
            }
        });
    }
    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must call a notify method
     * afterwards. The list is added only when Utils.isNotEmpty accepts it.
     */
    public void addData(List<ShopDetailsBean.Coupon> list) {
        if (Utils.isNotEmpty(list))
            coupons.addAll(list);
    }

    /**
     * Like addData, this does not notify the RecyclerView, and it leaves claimedIds untouched.
     */
    public void clear() {
        coupons.clear();
    }

    class CouponHolder extends RecyclerView.ViewHolder {

        View titleLayout;
        View couponLayout;
        TextView title;
        TextView tvGet;
        TextView price;

        public CouponHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_coupon_title);
            tvGet = (TextView) view.findViewById(R.id.tv_coupon_btn);
            price = (TextView) view.findViewById(R.id.text_coupon_price);
            titleLayout = view.findViewById(R.id.ll_title_layout);
            couponLayout = view.findViewById(R.id.ll_coupon_layout);
        }

    }


    /**
     * Claims one coupon for the logged-in user. A null or empty user id stops here with a toast
     * asking the user to log in. Otherwise the request runs asynchronously, and the row changes
     * only when the response arrives.
     */
    public void getCoupon(final String coupon_id) {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        if (user_id == null || user_id.equals("")) {
            ToastUtil.showLongToast(context, "未登录，请先登录");
        } else
            IndexInfoService.get_coupon(context, coupon_id, user_id, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.e("time", responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // optInt yields 0 when status is missing or not numeric. Such replies are
                        // treated like any non-200 reply: nothing changes and no message appears.
                        int status = jsonObject.optInt("status");
                        if (status == 200) {
                            // The claimed id greys the row on this rebind and every later one.
                            claimedIds.add(coupon_id);
                            // Redraws every row rather than only the claimed one, because the
                            // adapter does not keep the coupon's position.
                            notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Network failures change nothing, so the row stays claimable and the user can tap
                // again.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                }
            });
    }
}
