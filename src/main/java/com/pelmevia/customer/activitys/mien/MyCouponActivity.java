/*
 * Shows the signed-in user's coupons page by page, with pull-to-refresh at the top and load-more
 * at the bottom. initView reads city and isCheck from the intent and starts the first
 * couponLists(true) request. A clearing load replaces couponChoseList and builds a new adapter in
 * initDate. An appending load adds to that list and notifies the adapter. page is the shared
 * cursor: onRefresh moves it forward, and failed requests step it back. isCheck decides whether
 * each row shows its checkbox.
 */
package com.pelmevia.customer.activitys.mien;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.entitys.CouponChoseBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券页
 */
public class MyCouponActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;
    private SwipyRefreshLayout activity_my_coupon_srl;
    private ListView activity_my_coupon_lv;
    private CommonAdapter commonAdapter;
    private List<CouponChoseBean> couponChoseList;
    private int page = 1;
    private String city;
    /**
     * Read once from the intent, then compared with "0" in every row bind.
     */
    private String isCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        initView();
        initListener();
    }

    private void initView() {
        city = getIntent().getStringExtra("city");
        isCheck = getIntent().getStringExtra("isCheck");
        title_center_text = findViewById(R.id.title_center_text);
        title_back_img = findViewById(R.id.title_back_img);
        title_center_text.setText("我的优惠券");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_my_coupon_srl = findViewById(R.id.activity_my_coupon_srl);
        activity_my_coupon_lv = findViewById(R.id.activity_my_coupon_lv);
        // The first load starts here, after the views it updates have been found.
        couponLists(true);
    }

    private void initDate() {
        // Built on each clearing load around the newly parsed list; appending loads must add to
        // this same list object for notifyDataSetChanged to show them.
        commonAdapter = new CommonAdapter<CouponChoseBean>(this, couponChoseList, R.layout.item_coupon_chose) {
            @Override
            public void convert(ViewHolder holder, int position, CouponChoseBean item) {
                holder.setText(R.id.item_coupon_chose_money_tv, couponChoseList.get(position).getMoney());
                holder.setText(R.id.item_coupon_chose_name_tv, couponChoseList.get(position).getShop_name());
                // Builds the condition text as 满, then the condition amount, then 元可用; for
                // example, a condition of 50 reads 满50元可用. The validity text gets 到期 appended in
                // the next line.
                holder.setText(R.id.item_coupon_chose_manjian_tv, "满" + couponChoseList.get(position).getCondition() + "元可用");
                holder.setText(R.id.item_coupon_chose_time_tv, couponChoseList.get(position).getValidity() + "到期");
                // An isCheck of "0" hides the checkbox and any other value shows it. isCheck must
                // be non-null here, because equals is called on it.
                if (isCheck.equals("0")) {
                    holder.getView(R.id.checkbox_coupon).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.checkbox_coupon).setVisibility(View.VISIBLE);
                }
            }
        };
        activity_my_coupon_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_my_coupon_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads page 1; a bottom pull appends the next page once a list
                // has loaded, and reloads page 1 before that.
                if (direction == SwipyRefreshLayoutDirection.TOP || couponChoseList == null) {
                    page = 1;
                    couponLists(true);
                } else {
                    page++;
                    couponLists(false);
                }
            }
        });
    }

    private void couponLists(final boolean isClear) {
        // Requests one page of coupons for the signed-in user, passing "all" and two empty strings
        // along with the page number as a string.
        MyService.my_coupon(this, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), "all",
                "", page + "", "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed next-page request steps page back, for example from 3 to 2, so the next
                // bottom pull retries page 3; page 1 stays at 1.
                if (page != 1) {
                    page--;
                }
                activity_my_coupon_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        String result = jsonObject.optString("result");
                        // On a 200 status, isClear true swaps in the parsed list and builds a new
                        // adapter, while false appends to the existing list.
                        if (isClear) {
                            couponChoseList = new Gson().fromJson(result, new TypeToken<List<CouponChoseBean>>() {
                            }.getType());
                            initDate();
                        } else {
                            List<CouponChoseBean> list = new Gson().fromJson(result, new TypeToken<List<CouponChoseBean>>() {
                            }.getType());
                            couponChoseList.addAll(list);
                            commonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-200 status or a JSON error steps page back just as a network
                        // failure does.
                        if (page != 1) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page != 1) {
                        page--;
                    }
                } finally {
                    // Stopping the spinner in finally ends it on every onSuccess path.
                    activity_my_coupon_srl.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back arrow closes the screen; any other click reaches default and does nothing.
        switch (view.getId()) {
            default:
                break;
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
