/*
 * Shows the merchant's store management menu: a title bar and a set of rows, each of which opens
 * its own management screen when tapped. On creation the views are looked up, a server check
 * decides whether the red dot is shown, and only after that are the click listeners attached. The
 * red-dot check runs again whenever an event arrives under the StoreManagementActivityIsNew tag,
 * so other screens can ask this menu to refresh its indicator without recreating it. Every tap is
 * routed through the single onClick method, which switches on the view id.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.OnlineServiceActivity;
import com.pelmevia.customer.activitys.mien.my_store.activity_set.ActivityManageActivity;
import com.pelmevia.customer.activitys.mien.my_store.goods_set.CommodityManagementActivity;
import com.pelmevia.customer.activitys.mien.my_store.group_purchase.GroupBuyingActivity;
import com.pelmevia.customer.activitys.mien.my_store.store_set.StoreSetActivity;
import com.pelmevia.customer.business.ShopChatService;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class StoreManagementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private ImageView title_right_im;
    private RelativeLayout activity_store_management_store_money_rl;
    private RelativeLayout activity_store_management_store_cash_rl;
    private RelativeLayout activity_store_management_store_goods_rl;
    private RelativeLayout activity_store_management_store_activity_rl;
    private RelativeLayout activity_store_management_store_sale_rl;
    private RelativeLayout activity_store_management_store_buy_rl;
    private RelativeLayout activity_store_management_store_comment_rl;
    private RelativeLayout activity_store_management_store_order_rl;
    private RelativeLayout activity_store_management_store_returngoods_rl;
    private RelativeLayout activity_store_management_store_online_rl;
    private RelativeLayout activity_store_management_store_set_rl;
    /**
     * Indicator set by is_new from the server's boolean result; it keeps its layout default until
     * a status-200 reply arrives.
     */
    private View activity_store_management_red_point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById below searches this
        // content view.
        setContentView(R.layout.activity_store_management);
        // initView runs before initListener because the listeners are attached to the fields that
        // initView fills; in the other order setOnClickListener would be called on null fields.
        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_right_im = (ImageView) findViewById(R.id.title_right_im);
        title_center_text.setText("商家管理");
        // The right icon gets an image but is hidden a few lines down, so the title bar shows only
        // the back arrow and the title.
        title_right_im.setImageResource(R.mipmap.icon_my_set);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        title_right_im.setVisibility(View.GONE);

        activity_store_management_store_money_rl = (RelativeLayout) findViewById(R.id.activity_store_management_store_money_rl);
        activity_store_management_store_set_rl = (RelativeLayout) findViewById(R.id.activity_store_management_store_set_rl);
        activity_store_management_store_goods_rl = (RelativeLayout) findViewById(R.id.activity_store_management_store_goods_rl);
        activity_store_management_store_activity_rl = (RelativeLayout) findViewById(R.id.activity_store_management_store_activity_rl);
        activity_store_management_store_buy_rl = (RelativeLayout) findViewById(R.id.activity_store_management_store_buy_rl);
        activity_store_management_store_returngoods_rl = (RelativeLayout) findViewById(R.id.activity_store_management_store_returngoods_rl);
        activity_store_management_store_comment_rl = (RelativeLayout) findViewById(R.id.activity_store_management_store_comment_rl);
        activity_store_management_store_cash_rl = (RelativeLayout) findViewById(R.id.activity_store_management_store_cash_rl);
        activity_store_management_store_order_rl = (RelativeLayout) findViewById(R.id.activity_store_management_store_order_rl);
        activity_store_management_store_online_rl = (RelativeLayout) findViewById(R.id.activity_store_management_store_online_rl);
        activity_store_management_store_sale_rl = (RelativeLayout) findViewById(R.id.activity_store_management_store_sale_rl);
        // Must be assigned before is_new starts its request, since the response callback changes
        // this view's visibility.
        activity_store_management_red_point = findViewById(R.id.activity_store_management_red_point);
        is_new();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        title_right_im.setOnClickListener(this);
        activity_store_management_store_money_rl.setOnClickListener(this);
        activity_store_management_store_cash_rl.setOnClickListener(this);
        activity_store_management_store_goods_rl.setOnClickListener(this);
        activity_store_management_store_activity_rl.setOnClickListener(this);
        activity_store_management_store_sale_rl.setOnClickListener(this);
        activity_store_management_store_buy_rl.setOnClickListener(this);
        activity_store_management_store_comment_rl.setOnClickListener(this);
        activity_store_management_store_order_rl.setOnClickListener(this);
        activity_store_management_store_returngoods_rl.setOnClickListener(this);
        activity_store_management_store_online_rl.setOnClickListener(this);
        activity_store_management_store_set_rl.setOnClickListener(this);
    }

    /**
     * Asks the server, for the logged-in user's id, whether there is something new, and mirrors
     * the answer in the red dot. A network failure does nothing, so the dot keeps whatever
     * visibility it had, and a reply whose status is not 200 is ignored in the same way.
     */
    private void is_new() {
        ShopChatService.is_new(this,
                LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        try {
                            JSONObject jo = new JSONObject(s);
                            int status = jo.optInt("status");
                            if (status == 200) {
                                // optBoolean gives false when result is missing or not a boolean,
                                // so such a reply hides the dot; for example
                                // {"status":200,"result":true} shows it and {"status":200} hides
                                // it.
                                if (jo.optBoolean("result")) {
                                    activity_store_management_red_point.setVisibility(View.VISIBLE);
                                } else {
                                    activity_store_management_red_point.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON only logs the stack trace and leaves
                            // the dot unchanged.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs when an event is posted under this tag; the String payload is not read, and the handler
     * only repeats the red-dot request.
     */
    @Subscriber(tag = "StoreManagementActivityIsNew")
    public void StoreManagementActivityIsNew(String s) {
        is_new();
    }

    @Override
    public void onClick(View v) {
        // Each row id opens a new screen on top of this one, which stays on the back stack so Back
        // returns here; only the back arrow finishes this activity. Ids with no case fall through
        // to default and are ignored.
        switch (v.getId()) {
            case R.id.title_back_img:
                this.finish();
                break;
            case R.id.activity_store_management_store_activity_rl:
                startActivity(new Intent(this, ActivityManageActivity.class));
                break;
            case R.id.activity_store_management_store_buy_rl:
                startActivity(new Intent(this, GroupBuyingActivity.class));
                break;
            case R.id.activity_store_management_store_cash_rl:
                startActivity(new Intent(this, WithdrawCashManagerActivity.class));
                break;
            case R.id.activity_store_management_store_comment_rl:
                startActivity(new Intent(this, AppraisalManagementActivity.class));
                break;
            case R.id.activity_store_management_store_goods_rl:
                startActivity(new Intent(this, CommodityManagementActivity.class));
                break;
            case R.id.activity_store_management_store_money_rl:
                startActivity(new Intent(this, MoneyStatisticsActivity.class));
                break;
            case R.id.activity_store_management_store_online_rl:
                startActivity(new Intent(this, OnlineServiceActivity.class));
                break;
            case R.id.activity_store_management_store_order_rl:
                startActivity(new Intent(this, CooperativeManagementActivity.class));
                break;
            case R.id.activity_store_management_store_returngoods_rl:
                startActivity(new Intent(this, ExileManagementActivity.class));
                break;
            case R.id.activity_store_management_store_sale_rl:
                // Only the coupon row adds a from extra, set to "StoreManagementActivity"; no
                // other launch in this switch carries extras.
                startActivity(new Intent(this, CouponReleaseActivity.class).putExtra("from","StoreManagementActivity"));
                break;
            case R.id.activity_store_management_store_set_rl:
                startActivity(new Intent(this, StoreSetActivity.class));
                break;
            default:
                break;
        }
    }
}
