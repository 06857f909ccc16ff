/*
 * Lets the user pick a coupon for an order, or pick none, and reports the choice back. initView
 * reads the shop id, the caller tag "from", the current coupon and the order amount. It then loads
 * the first page of either platform coupons (type "manager") or shop coupons (type "shop") through
 * MyService.my_coupon. Both loaders share page, couponChoseList and commonAdapter: a top load
 * replaces the list and rebuilds the adapter, and a bottom load appends and refreshes it. Each
 * reply ends by recounting usable coupons. A tapped coupon is accepted only when the order amount
 * covers both its threshold and its value, and it then goes back through setResult, EventBus or
 * both, depending on "from".
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.common.entity.v3.confirmorder.CouponOrder;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.entitys.BusEvents;
import com.pelmevia.customer.entitys.CouponChoseBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * @description 选择优惠券列表
 */
public class CouponChoseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts at 0 and is set to 1 on a pull from the top, or on any pull before a list has
     * loaded, so the first request sends page "0".
     */
    private int page;

    /**
     * Null until the first successful top load creates it in initData. onRefresh treats null as
     * nothing loaded yet.
     */
    private CommonAdapter commonAdapter;
    /**
     * The rows shown; convert reads it by position. A top load swaps in a new list, and a bottom
     * load appends to the current one.
     */
    private List<CouponChoseBean> couponChoseList = new ArrayList<>();

    /**
     * Drives both refresh directions. Its spinner is stopped at the end of every reply, success or
     * failure.
     */
    private SwipyRefreshLayout activity_coupon_chose_srl;

    private LinearLayout activity_coupon_chose_chose_no_rl;// 不使用优惠券
    private TextView activity_coupon_chose_num_tv;
    private LinearLayout activity_coupon_chose_explanation_ll;
    private ListView activity_coupon_chose_lv;

    private TextView title_center_text;
    private ImageView title_back_img;

    /**
     * The "no coupon" checkbox outside the list. It is ticked when nothing is chosen or nothing is
     * usable, and unticked when a coupon is picked.
     */
    private CheckBox checkbox_coupon;
    /**
     * Never null after initView. An empty coupon id means no coupon has been chosen yet.
     */
    private CouponOrder coupon;

    private String from;
    /**
     * Order amount from the "money" extra, or 0 when absent. It is sent to the server as text
     * (50.0 becomes "50.0") and is the limit each tapped coupon is checked against.
     */
    private double money;
    private String shop_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_chose);

        initView();
        initListener();
    }


    /**
     * "from" picks the list: "pingtai" loads platform coupons, anything else (null included) loads
     * shop coupons. The "coupon" extra is the coupon chosen so far; callers that send none have
     * none chosen.
     */
    private void initView() {
        shop_id = getIntent().getStringExtra("shop_id");
        from = getIntent().getStringExtra("from");
        // Replaced with an empty CouponOrder when the caller sends none, so later code can read
        // its id without a null check.
        coupon = (CouponOrder) getIntent().getSerializableExtra("coupon");
        if (coupon == null) {
            coupon = new CouponOrder();
        }
        money = getIntent().getDoubleExtra("money", 0);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("选择优惠券");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_coupon_chose_chose_no_rl = (LinearLayout) findViewById(R.id.activity_coupon_chose_chose_no_rl);
        activity_coupon_chose_num_tv = (TextView) findViewById(R.id.activity_coupon_chose_num_tv);
        activity_coupon_chose_explanation_ll = (LinearLayout) findViewById(R.id.activity_coupon_chose_explanation_ll);
        activity_coupon_chose_srl = (SwipyRefreshLayout) findViewById(R.id.activity_coupon_chose_srl);
        activity_coupon_chose_lv = (ListView) findViewById(R.id.activity_coupon_chose_lv);
        checkbox_coupon = (CheckBox) findViewById(R.id.item_checkbox_coupon);

        // The first load is a top load, so it replaces the list and creates the adapter.
        if (from != null && from.equals("pingtai")) {
            my_coupon_manager(true);
        } else {
            my_coupon(true);
        }
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Builds a new adapter around the list just loaded. Each row's checkbox is set only when a
        // coupon is already chosen: checked if its id matches, otherwise unchecked. With no chosen
        // id, convert leaves the row's checkbox state alone.
        commonAdapter = new CommonAdapter(this, couponChoseList, R.layout.item_coupon_chose) {
            @Override
            public void convert(ViewHolder h, int position, Object item) {
                h.setText(R.id.item_coupon_chose_money_tv, couponChoseList.get(position).getMoney());
                h.setText(R.id.item_coupon_chose_name_tv, couponChoseList.get(position).getShop_name());
                h.setText(R.id.item_coupon_chose_manjian_tv, "满" + couponChoseList.get(position).getCondition() + "元可用");
                h.setText(R.id.item_coupon_chose_time_tv, couponChoseList.get(position).getValidity() + "到期");
                CheckBox mCheckBox = (CheckBox) h.getView(R.id.checkbox_coupon);
                RelativeLayout mCouponBg = (RelativeLayout) h.getView(R.id.layout_coupon_bg);
                if (!TextUtils.isEmpty(coupon.getCoupon_id())) {
                    if (coupon.getCoupon_id().equals(couponChoseList.get(position).getCoupon_id())) {
                        mCheckBox.setChecked(true);
                    } else {
                        mCheckBox.setChecked(false);
                    }
                }

                TextView tv = (TextView) h.getView(R.id.item_coupon_chose_name_tv);
                // Only is_available 1 shows a normal row with a checkbox. Any other value greys
                // the name and the background and hides the checkbox.
                if (couponChoseList.get(position).getIs_available() == 1) {
                    mCheckBox.setVisibility(View.VISIBLE);
                    tv.setTextColor(Color.parseColor("#ff171717"));
                    mCouponBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_coupon_bg_order));
                } else {
                    tv.setTextColor(Color.parseColor("#b2b2b2"));
                    mCouponBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_coupon_gray));
                    mCheckBox.setVisibility(View.GONE);
                }
            }
        };
        activity_coupon_chose_lv.setAdapter(commonAdapter);
    }


    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_coupon_chose_chose_no_rl.setOnClickListener(this);
        activity_coupon_chose_explanation_ll.setOnClickListener(this);
        activity_coupon_chose_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both checks parse the coupon's text as numbers. With money 50: condition "60" is
                // above 50, so the tap does nothing; condition "30" with value "60" shows the
                // toast; condition "30" with value "10" is accepted.
                if (Double.parseDouble(couponChoseList.get(position).getCondition()) > money) { // 不满足满减
                } else if (Double.parseDouble(couponChoseList.get(position).getMoney()) > money) {  // 优惠金额大于商品价格
                    ToastUtil.showShortToast(context, "购买商品价格小于优惠价格");
                } else {
                    CouponChoseBean bean = couponChoseList.get(position);
                    // The starting intent is reused as the result, so it carries the caller's
                    // original extras plus the chosen coupon under "coupon".
                    Intent intent = getIntent();
                    intent.putExtra("coupon", bean);
                    // Unticks the "no coupon" box, since a coupon is now chosen.
                    checkbox_coupon.setChecked(false);

                    commonAdapter.notifyDataSetChanged();
                    // "pingtai" returns result 1137 and posts the coupon id in the fifth event
                    // slot. "dianpu" returns only result 1169. Any other value posts shop_id and
                    // the coupon id in the second and third slots with no result, and the coupon
                    // itself for VerificationActivity.
                    if (from != null && from.equals("pingtai")) {
                        setResult(1137, intent);
                        EventBus.getDefault().post(new BusEvents.UpdateConfirmOrder(
                            "", "", "", "", bean.getCoupon_id()), "ConfirmOrderCoupon");
                    } else if (from != null && from.equals("dianpu")) {
                        setResult(1169, intent);
                    } else {
                        EventBus.getDefault().post(new BusEvents.UpdateConfirmOrder(
                            "", shop_id, bean.getCoupon_id(), "", ""), "ConfirmOrderCoupon");
                        EventBus.getDefault().post(bean, "VerificationShopAdapterCoupon");
                    }
                    // Every branch closes the screen, so the caller sees the result or the event
                    // right away.
                    finish();

                }
            }
        });
        activity_coupon_chose_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top, or any pull before a list has loaded, restarts at page 1. A
                // pull from the bottom asks for the next page; the first request's page 0 is
                // served as page 1, so the next one is 2.
                if (direction == SwipyRefreshLayoutDirection.TOP || commonAdapter == null) {
                    page = 1;
                    if (from != null && from.equals("pingtai")) {
                        my_coupon_manager(true);
                    } else {
                        my_coupon(true);
                    }
                } else {
                    page = Math.max(page, 1) + 1;
                    if (from != null && from.equals("pingtai")) {
                        my_coupon_manager(false);
                    } else {
                        my_coupon(false);
                    }
                }

            }
        });
    }

    /**
     * 我的优惠券
     *
     * @param isDown 是否下拉加载true是加载  false为更多
     */
    private void my_coupon(final boolean isDown) {
        // type 传 shop：店铺优惠券
        MyService.my_coupon(this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(),
            "shop", shop_id, page + "", money + "", new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable) {
                    // On a network failure only the spinner stops and a bottom pull's page is taken
                    // back. The list and the count stay as they were.
                    if (!isDown) page--;
                    activity_coupon_chose_srl.setRefreshing(false);

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        // Only status 200 changes the list. Any other status keeps the old list,
                        // takes back a bottom pull's page and still updates the count in finally.
                        if (jsonObject.optInt("status") == 200) {
                            if (isDown) {
                                // A top load replaces the list with the parsed "result" array, and
                                // initData rebuilds the adapter around it so the rows start again
                                // from the new first page.
                                couponChoseList = new Gson().fromJson(
                                    jsonObject.optString("result"),
                                    new TypeToken<List<CouponChoseBean>>() {
                                    }.getType());
                                initData();
                            } else {
                                List<CouponChoseBean> moreList = new Gson().fromJson(
                                    jsonObject.optString("result"),
                                    new TypeToken<List<CouponChoseBean>>() {
                                    }.getType());
                                // A bottom load appends the next page to the same list object the
                                // adapter holds, so a notify is enough to show it.
                                couponChoseList.addAll(moreList);
                                commonAdapter.notifyDataSetChanged();
                            }
                        } else if (!isDown) {
                            page--;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON also takes back a bottom pull's page.
                        if (!isDown) page--;
                    } finally {
                        // Runs for every reply, parsed or not, so the count and the no-coupon box
                        // follow the list now held and the spinner always stops.
                        updateCouponNumber();
                        activity_coupon_chose_srl.setRefreshing(false);
                    }
                }
            });
    }


    /**
     * 平台优惠券列表
     *
     * @param isDown isDown 是否下拉加载true是加载  false为更多
     */
    private void my_coupon_manager(final boolean isDown) {
        // Same flow as my_coupon, but it asks for platform coupons with type "manager" and an
        // empty shop id.
        MyService.my_coupon(this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), "manager",
            "", page + "", money + "", new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable) {
                    // A failed bottom pull takes back its page here in the same way as the shop
                    // loader.
                    if (!isDown) page--;
                    activity_coupon_chose_srl.setRefreshing(false);

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("status") == 200) {
                            if (isDown) {
                                couponChoseList = new Gson().fromJson(
                                    jsonObject.optString("result"),
                                    new TypeToken<List<CouponChoseBean>>() {
                                    }.getType());
                                initData();
                            } else {
                                List<CouponChoseBean> moreList = new Gson()
                                    .fromJson(
                                        jsonObject
                                            .optString("result"),
                                        new TypeToken<List<CouponChoseBean>>() {
                                        }.getType());
                                couponChoseList.addAll(moreList);
                                commonAdapter.notifyDataSetChanged();
                            }
                        } else if (!isDown) {
                            page--;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isDown) page--;
                    } finally {
                        updateCouponNumber();
                        activity_coupon_chose_srl.setRefreshing(false);
                    }
                }
            });
    }


    /**
     * Counts rows whose is_available is 1; availability 1, 0, 1 gives "有2张优惠券可用". The null check
     * covers a top load that left no parsed list, and a null or empty list shows 0.
     */
    private void updateCouponNumber() {
        int isAvialble = 0;
        if (couponChoseList != null) {
            for (int i = 0; i < couponChoseList.size(); i++) {
                if (1 == couponChoseList.get(i).getIs_available()) {
                    isAvialble++;
                }
            }
        }
        if (couponChoseList == null || couponChoseList.size() == 0) {
            activity_coupon_chose_num_tv.setText("有" + 0 + "张优惠券可用");
        } else {
            activity_coupon_chose_num_tv.setText("有" + isAvialble + "张优惠券可用");
        }

        //优惠券的数量为0的时候，不使用优惠券默认选中
        if (isAvialble == 0 || TextUtils.isEmpty(coupon.getCoupon_id())) {
            // Also ticks the box when no coupon id is chosen, even if some coupons are usable.
            // Nothing in this method unticks it.
            checkbox_coupon.setChecked(true);
        }
    }


    @Override
    public void onClick(View v) {
        // Handles the back arrow, the no-coupon row and the explanation link. The no-coupon path
        // reports per "from" in the same way as a picked coupon.
        switch (v.getId()) {
            case R.id.title_back_img://返回
                finish();
                break;
            case R.id.activity_coupon_chose_chose_no_rl://不使用优惠券
                Intent intent = getIntent();
                // pos -1 in the result, "-1" as the coupon id in the event and a blank coupon for
                // VerificationActivity all mean no coupon.
                // The id goes in the same slot that a chosen coupon would use for this "from".
                intent.putExtra("pos", -1);
                CouponChoseBean couponChoseBean = new CouponChoseBean();
                if (from != null && from.equals("pingtai")) {
                    setResult(1137, intent);
                    EventBus.getDefault().post(new BusEvents.UpdateConfirmOrder(
                        "", "", "", "", "-1"), "ConfirmOrderCoupon");
                } else if (from != null && from.equals("dianpu")) {
                    setResult(1169, intent);
                } else {
                    EventBus.getDefault().post(new BusEvents.UpdateConfirmOrder(
                        "", shop_id, "-1", "", ""), "ConfirmOrderCoupon");
                    EventBus.getDefault().post(couponChoseBean, "VerificationShopAdapterCoupon");

                }
                checkbox_coupon.setChecked(true);
                // An empty list can mean no load has finished yet, in which case commonAdapter is
                // still null, so rows are refreshed only when some are shown.
                if (couponChoseList.size() > 0) {
                    commonAdapter.notifyDataSetChanged();
                }
                finish();
                break;
            case R.id.activity_coupon_chose_explanation_ll://优惠券说明
                // Opens the explanation screen, tagged with this screen's name as "from".
                startActivity(new Intent(context, AboutUsActivity.class)
                        .putExtra("from", "CouponChoseActivity")
                );
                break;
        }

    }


}
