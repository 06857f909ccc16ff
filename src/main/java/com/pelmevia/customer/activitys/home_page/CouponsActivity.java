/*
 * Lists claimable coupons for a city in a pull-to-refresh list and lets the user claim one by
 * tapping it. onCreate binds views and listeners, then fetches page 1. couponLists either replaces
 * the list and rebuilds the adapter (a top load) or appends the next page to the same list and
 * notifies the adapter. The page counter is shared by the refresh listener, the fetch callbacks
 * and the claim handler. It is rolled back when a page load fails, so the next bottom pull asks
 * for the same page again, and a successful claim resets it to 1 and reloads so the row is redrawn
 * in its claimed state.
 */
package com.pelmevia.customer.activitys.home_page;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.IndexInfoService;
import com.pelmevia.customer.entitys.CouponListsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * City passed in the launching intent and sent with every list request.
     */
    private String city;

    private ImageView title_back_img;
    private TextView title_center_text;

    private SwipyRefreshLayout activity_coupons_srl;
    private ListView activity_coupons_lv;
    private CommonAdapter commonAdapter;
    /**
     * Backing list for the adapter. A top load replaces this reference with the parsed list, which
     * is why initDate builds a fresh adapter rather than notifying the old one.
     */
    private List<CouponListsBean> couponLists = new ArrayList<>();
    /**
     * One-based number of the last page requested; the bottom-pull path increments it before
     * fetching.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        initView();
        initListener();
        // The first load is a top load, so it creates the adapter that later bottom pulls rely on.
        couponLists(true);
    }

    private void initView() {
        city = getIntent().getStringExtra("city");

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("领券");

        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_coupons_srl = (SwipyRefreshLayout) findViewById(R.id.activity_coupons_srl);
        activity_coupons_lv = (ListView) findViewById(R.id.activity_coupons_lv);
    }

    /**
     * Builds a new adapter over the current couponLists reference and attaches it to the list
     * view. It is called after every top load, because that load swaps the list object.
     */
    private void initDate() {
        commonAdapter = new CommonAdapter(CouponsActivity.this, couponLists, R.layout.item_coupons) {
            @Override
            public void convert(ViewHolder holder, int position, Object o) {
                // Luck coupons show their amount only once claimed (is_get "1"); before that a
                // placeholder label takes the amount's place. This method sets no amount text for
                // types other than luck and fixed.
                if (couponLists.get(position).getType() != null && couponLists.get(position).getType().equals("luck")) {
                    if (couponLists.get(position).getIs_get().equals("1")) {
                        holder.setText(R.id.item_coupons_coupon_money_tv, couponLists.get(position).getMoney());
                    } else {
                        holder.setText(R.id.item_coupons_coupon_money_tv, "手气");
                    }
                } else if (couponLists.get(position).getType() != null && couponLists.get(position).getType().equals("fixed")) {
                    // Fixed coupons default to "0" and show a non-empty money value with two
                    // decimals, e.g. "12.5" becomes "12.50".
                    holder.setText(R.id.item_coupons_coupon_money_tv, "0");
                    if (couponLists.get(position).getMoney() != null && !couponLists.get(position).getMoney().equals("")) {
                        holder.setText(R.id.item_coupons_coupon_money_tv, String.format("%.2f", Double.parseDouble(couponLists.get(position).getMoney())));
                    }
                }
                holder.setText(R.id.item_coupons_coupon_name_tv, couponLists.get(position).getShop_name());
                holder.setText(R.id.item_coupons_coupon_tiaojian_tv, "满" + couponLists.get(position).getCondition() + "元可用");
                holder.setText(R.id.item_coupons_coupon_time_tv, couponLists.get(position).getValidity() + " 到期");
                RelativeLayout rlCoupon = (RelativeLayout) holder.getView(R.id.item_coupons_coupon_rl);
                rlCoupon.setBackgroundResource(R.mipmap.icon_coupon);
                // Claimed coupons get the empty-coupon background, and unclaimed ones keep the
                // normal coupon image.
                if (couponLists.get(position).getIs_get().equals("1")) {
                    rlCoupon.setBackgroundResource(R.mipmap.img_lq_nothing);
                } else {
                    rlCoupon.setBackgroundResource(R.mipmap.icon_coupon);
                }
            }
        };
        activity_coupons_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);

        activity_coupons_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull, or any pull before a list has loaded, reloads from page 1; a bottom
                // pull asks for the next page and appends it.
                if (direction == SwipyRefreshLayoutDirection.TOP || commonAdapter == null) {
                    page = 1;
                    couponLists(true);
                } else {
                    // Advance before fetching; the callbacks roll this back if the request fails.
                    page++;
                    couponLists(false);
                }
            }
        });

        activity_coupons_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes couponLists directly, so it must match the adapter's data.
                // Any tap, on a claimed or an unclaimed row, sends a claim request.
                getCoupon(couponLists.get(position));
            }
        });
    }

    /**
     * With top true, the parsed page replaces the list and the adapter is rebuilt; with false, the
     * page is appended to the existing list. The request sends the current page field, so callers
     * set or increment it first.
     */
    private void couponLists(final boolean top) {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        IndexInfoService.coupon_lists(CouponsActivity.this, city, user_id, page + "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("status") == 200) {
                        if (top) {
                            couponLists.clear();
                            // Clearing the old list empties the adapter's data before the new
                            // reference replaces it.
                            couponLists = new Gson().fromJson(object.optString("result"), new TypeToken<List<CouponListsBean>>() {
                            }.getType());
                            initDate();
                        } else {
                            List<CouponListsBean> tempList = new Gson().fromJson(object.optString("result"), new TypeToken<List<CouponListsBean>>() {
                            }.getType());
                            couponLists.addAll(tempList);
                            commonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // For a non-200 response, undo the increment. For example, a failed
                        // request for page 3 sets page back to 2, so the next bottom pull asks for
                        // page 3 again. Page 1 is never lowered.
                        if (page != 1) page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page != 1) page--;
                } finally {
                    // Stop the spinner whether the page parsed, was rejected or failed to parse.
                    activity_coupons_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                if (page != 1) page--;
                activity_coupons_srl.setRefreshing(false);
            }
        });
    }

    /**
     * Sends a claim for the coupon id with the logged-in user id. Without a user id it only shows
     * a login prompt and sends nothing.
     */
    private void getCoupon(CouponListsBean couponList) {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        if (user_id != null && !user_id.equals("")) {
            // Both callbacks dismiss the dialog, so it does not stay up after the request ends.
            showProgressDialog("请稍候...");
            IndexInfoService.get_coupon(context, couponList.getCoupon_id(), user_id, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.optInt("status") == 200) {
                            // Reload from page 1 so the claimed coupon's new state comes from the
                            // server; any later pages loaded before are dropped.
                            page = 1;
                            couponLists(true);
                        }
                        // The server message is shown for both accepted and rejected claims. A
                        // missing msg key throws and skips the toast, but finally still closes the
                        // dialog.
                        ToastUtil.showLongToast(context, object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    dismissProgressDialog();
                }
            });
        } else {
            ToastUtil.showLongToast(context, "未登录，请先登录");
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
