/*
 * Shows one order's details, its status log and one action button, for either the buyer side or
 * the shop side, chosen by the "from" intent extra. onCreate registers with EventBus, reads the
 * intent and starts the details fetch: buyer origins go through operation() over Retrofit, shop
 * origins through shopOperation(); both success paths store the bean and call initData, which
 * fills every view. orderLog fetches the log list separately and builds its own adapter. Button
 * taps either send an operation or open a dialog, and the tagged subscriber methods send take or
 * receipt. Any operation other than "details" posts a refresh event tagged by origin and finishes
 * the screen.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.cart.Surcharge;
import com.pelmevia.common.entity.v3.order.OrderDetailsBean;
import com.pelmevia.common.entity.v3.shopset.DistributionBean;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.business.ShopOrderService;
import com.pelmevia.customer.dialogs.ConfirmReceiptDialog;
import com.pelmevia.customer.entitys.OrderLogBean;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.views.InnerListView;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Flowable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 订单详情
 */

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;

    /**
     * Name of the opening screen; it selects the fetch path, the button labels and what a button
     * tap does.
     */
    private String from;
    private String order_goods_id;
    private String goods_id;
    /**
     * Order status code from the intent, defaulting to 0; initData, onClick and the event handlers
     * all branch on it, and it is posted as the payload of the refresh events.
     */
    private int type;
    private int position;

    private TextView activity_order_details_user_name_tv;
    private TextView activity_order_details_user_phone_tv;
    private TextView activity_order_details_user_address_tv;
    private TextView activity_order_details_shop_name_tv;
    private TextView activity_order_details_shop_status_tv;
    private InnerListView activity_order_details_lv;
    private TextView activity_order_details_shop_money_tv;
    private TextView activity_order_details_shop_manjian_tv;
    private TextView activity_order_details_coupon_tv;
    private TextView activity_order_details_send_tv;
    private TextView activity_order_details_pay_tv;
    private TextView activity_order_details_order_no_tv;
    private TextView activity_order_details_order_time_tv;
    private RelativeLayout activity_order_details_shop_manjian_rl;
    private RelativeLayout activity_order_details_coupon_rl;
    private Button activity_order_details_ok_btn;
    private View activity_order_details_user_address_rl;

    private InnerListView activity_order_details_log_lv;
    private TextView activity_order_details_remark;
    private CommonAdapter logAdapter;

    private CommonAdapter commonAdapter;
    /**
     * Null until a details fetch succeeds; initData and the goods-row adapter read it without
     * checking, so they must only run after that.
     */
    private OrderDetailsBean orderDetails;
    private View item_order_relative_layout;

    /**
     * Assigned only in orderLog's success callback, just before initOrderLog builds the adapter
     * that indexes into it.
     */
    private List<OrderLogBean> orderLogList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        // Subscribes the tagged methods below; onDestroy unregisters, so the bus drops its
        // reference to this activity when it is destroyed.
        EventBus.getDefault().register(this);

        initView();
        initListener();
        // Runs at the same time as the details request started in initView; the two responses can
        // arrive in either order because each fills its own list.
        orderLog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        from = getIntent().getStringExtra("from");

        order_goods_id = getIntent().getStringExtra("order_goods_id");

        goods_id = getIntent().getStringExtra("goods_id");

        type = getIntent().getIntExtra("type", 0);

        position = getIntent().getIntExtra("position", 0);

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("订单详情");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_order_details_user_name_tv = (TextView) findViewById(R.id.activity_order_details_user_name_tv);
        activity_order_details_user_phone_tv = (TextView) findViewById(R.id.activity_order_details_user_phone_tv);
        activity_order_details_user_address_tv = (TextView) findViewById(R.id.activity_order_details_user_address_tv);
        activity_order_details_shop_name_tv = (TextView) findViewById(R.id.activity_order_details_shop_name_tv);
        activity_order_details_shop_status_tv = (TextView) findViewById(R.id.activity_order_details_shop_status_tv);
        activity_order_details_lv = (InnerListView) findViewById(R.id.activity_order_details_lv);
        activity_order_details_shop_money_tv = (TextView) findViewById(R.id.activity_order_details_shop_money_tv);
        activity_order_details_shop_manjian_tv = (TextView) findViewById(R.id.activity_order_details_shop_manjian_tv);
        activity_order_details_coupon_tv = (TextView) findViewById(R.id.activity_order_details_coupon_tv);
        activity_order_details_send_tv = (TextView) findViewById(R.id.activity_order_details_send_tv);
        activity_order_details_pay_tv = (TextView) findViewById(R.id.activity_order_details_pay_tv);
        activity_order_details_order_no_tv = (TextView) findViewById(R.id.activity_order_details_order_no_tv);
        activity_order_details_order_time_tv = (TextView) findViewById(R.id.activity_order_details_order_time_tv);
        activity_order_details_shop_manjian_rl = (RelativeLayout) findViewById(R.id.activity_order_details_shop_manjian_rl);
        activity_order_details_coupon_rl = (RelativeLayout) findViewById(R.id.activity_order_details_coupon_rl);
        activity_order_details_ok_btn = (Button) findViewById(R.id.activity_order_details_ok_btn);
        activity_order_details_log_lv = (InnerListView) findViewById(R.id.activity_order_details_log_lv);
        activity_order_details_remark = (TextView) findViewById(R.id.activity_order_details_remark);
        item_order_relative_layout = findViewById(R.id.item_order_relative_layout);
        activity_order_details_user_address_rl = findViewById(R.id.activity_order_details_user_address_rl);

        // An origin matching none of the four names starts no details fetch, so initData never
        // runs and the views keep their layout defaults. The two return-related origins still
        // fetch details but hide the action button.
        if ("OrderFragment".equals(from)) {
            operation("details", "");
        } else if ("OrderManagementFragment".equals(from)) {
            shopOperation("details");
        } else if ("ReturnGoodsAndCustomerServiceActivity".equals(from)) {
            operation("details", "");
            activity_order_details_ok_btn.setVisibility(View.GONE);
        } else if ("ReturnsManagementFragment".equals(from)) {
            shopOperation("details");
            activity_order_details_ok_btn.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the views from orderDetails and must be called only after it is set, which happens in
     * the success callbacks of operation and shopOperation. Money fields are compared as text
     * against "0.00", so a value such as "0" counts as non-zero and its row stays visible.
     */
    private void initData() {
        activity_order_details_user_name_tv.setText(orderDetails.getConsignee());
        activity_order_details_user_phone_tv.setText(orderDetails.getPhone());
        // Address and the addre_num field are joined with no separator between them.
        activity_order_details_user_address_tv.setText(orderDetails.getAddress() + orderDetails.getAddre_num());
        activity_order_details_shop_money_tv.setText(orderDetails.getSale_price());
        activity_order_details_shop_name_tv.setText(orderDetails.getShop_name());

        if (orderDetails.getFull_price().equals("0.00")) {
            activity_order_details_shop_manjian_rl.setVisibility(View.GONE);
        } else {
            activity_order_details_shop_manjian_rl.setVisibility(View.VISIBLE);
            activity_order_details_shop_manjian_tv.setText("-￥" + orderDetails.getFull_price());
        }

        if (orderDetails.getCoupon_price().equals("0.00")) {
            activity_order_details_coupon_rl.setVisibility(View.GONE);
        } else {
            activity_order_details_coupon_rl.setVisibility(View.VISIBLE);
            activity_order_details_coupon_tv.setText("-￥" + orderDetails.getCoupon_price());
        }

        // An empty address hides the whole address row, even though its text was set above.
        if (orderDetails.getAddress().equals("") ) {
            activity_order_details_user_address_rl.setVisibility(View.GONE);
        } else {
            activity_order_details_user_address_rl.setVisibility(View.VISIBLE);
        }

        // Both branches show the delivery method the same way and differ only in whether the fee
        // label is visible: a "0.00" fee hides it. The deliver field is tried as a JSON
        // DistributionBean, and its value is shown. Text that Gson cannot read as that object
        // throws, and the raw string is shown instead. An empty deliver field leaves both the
        // method text and the fee label untouched.
        if (orderDetails.getDeliver_price().equals("0.00")) {
            if(!TextUtils.isEmpty(orderDetails.getDeliver())) {
                try {
                    DistributionBean distributionBean = new Gson().fromJson(orderDetails.getDeliver(), new TypeToken<DistributionBean>(){}.getType());
                    activity_order_details_send_tv.setText(distributionBean.getValue());
                }
                catch (Exception ex) {
                    activity_order_details_send_tv.setText(orderDetails.getDeliver());
                }

                ((TextView)findViewById(R.id.textview_deliver_fee)).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.textview_deliver_fee)).setText("¥"+orderDetails.getDeliver_price());
            }

        } else {
            if(!TextUtils.isEmpty(orderDetails.getDeliver())) {
                try {
                    DistributionBean distributionBean = new Gson().fromJson(orderDetails.getDeliver(), new TypeToken<DistributionBean>(){}.getType());
                    activity_order_details_send_tv.setText(distributionBean.getValue());
                }
                catch (Exception ex) {
                    activity_order_details_send_tv.setText(orderDetails.getDeliver());
                }

                ((TextView)findViewById(R.id.textview_deliver_fee)).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.textview_deliver_fee)).setText("¥"+orderDetails.getDeliver_price());
            }
        }
        activity_order_details_pay_tv.setText(orderDetails.getPay_price());
        activity_order_details_order_no_tv.setText("订单号：" + orderDetails.getOrder_no());

        activity_order_details_order_time_tv.setText("订单时间：" + orderDetails.getAdd_time());

        // The remark follows the label inside a red font tag; Html.fromHtml turns this into styled
        // text, so the remark shows in red.
        if (orderDetails.getRemark() == null || orderDetails.getRemark().equals("")) {
            item_order_relative_layout.setVisibility(View.GONE);
        } else {
            String str = "留言：" + "<font color=\"#ff0000\">" + orderDetails.getRemark();
            item_order_relative_layout.setVisibility(View.VISIBLE);
            activity_order_details_remark.setText(Html.fromHtml(str));
        }

        // The list holds a single empty StandardBean, so the adapter draws exactly one row. That
        // row's content comes entirely from orderDetails, not from the list item.
        List<OrderDetailsBean.StandardBean> list = new ArrayList<>();
        list.add(new OrderDetailsBean.StandardBean());

        // The promotion type arrives as a string and is parsed to an int. Values 1, 2 and 3 pick
        // the tag label. Any other value leaves the tag as laid out, but the promotion text is
        // still set.
        if (orderDetails.getSales_txt() != null) {
            int type = Integer.parseInt(orderDetails.getSales_txt().getType());
            if (type == 1) {
                ((TextView) findViewById(R.id.tv_discount_tag)).setText("商品促销");
            } else if (type == 2) {
                ((TextView) findViewById(R.id.tv_discount_tag)).setText("店铺促销");
            } else if (type == 3) {
                ((TextView) findViewById(R.id.tv_discount_tag)).setText("平台促销");
            }
            ((TextView) findViewById(R.id.tv_discount_txt)).setText(orderDetails.getSales_txt().getTxt());
        }

        commonAdapter = new CommonAdapter(this, list, R.layout.item_order_details) {
            @Override
            public void convert(ViewHolder holder, int position, Object o) {
                holder.setImageByUrl(R.id.item_order_details_pic_iv, orderDetails.getImg());
                holder.getConvertView().findViewById(R.id.item_order_details_pic_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the goods page using the saved longitude and latitude and the
                        // goods_id from this screen's intent, not an id from the fetched bean.
                        startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                                .putExtra("longitude", SharedPreferencesUtil.getLng(mContext))
                                .putExtra("latitude", SharedPreferencesUtil.getLat(mContext))
                                .putExtra("goods_id", goods_id));
                    }
                });
                holder.setText(R.id.item_order_details_goods_name_tv, orderDetails.getName());
                holder.setText(R.id.item_order_details_attribute_tv, orderDetails.getKeywords());
                holder.setText(R.id.item_order_details_price_tv, orderDetails.getSingle_price());
                holder.setText(R.id.item_order_details_number_tv, "x" + orderDetails.getNumber());
            }
        };
        activity_order_details_lv.setAdapter(commonAdapter);


        // Buyer side. Only statuses 2 to 6 get a label here, and only 2 is made unclickable;
        // onClick acts on 3, 4, 5, 6 and 7. initData runs after initListener, so
        // setClickable(false) here is not undone by setOnClickListener, which makes a view
        // clickable.
        if ("OrderFragment".equals(from)) {
            switch (type) {
                case 2:
                    activity_order_details_ok_btn.setText("等待卖家送货");
                    activity_order_details_shop_status_tv.setText("待送货");
                    activity_order_details_ok_btn.setClickable(false);
                    break;
                case 3:
                    activity_order_details_ok_btn.setText("确认提货");
                    activity_order_details_shop_status_tv.setText("待自提");
                    activity_order_details_ok_btn.setClickable(true);
                    break;
                case 4:
                    activity_order_details_ok_btn.setText("确认收货");
                    activity_order_details_shop_status_tv.setText("待收货");
                    activity_order_details_ok_btn.setClickable(true);
                    break;
                case 5:
                    activity_order_details_ok_btn.setText("评价");
                    activity_order_details_shop_status_tv.setText("待评价");
                    activity_order_details_ok_btn.setClickable(true);
                    break;
                case 6:
                    activity_order_details_ok_btn.setText("删除订单");
                    activity_order_details_shop_status_tv.setText("已完成");
                    activity_order_details_ok_btn.setClickable(true);
                    break;
            }
        } else if ("OrderManagementFragment".equals(from)) {
            // Shop side. Only 2 (deliver) and 6 (delete) stay clickable, matching the two cases
            // the shop branch of onClick handles.
            switch (type) {
                case 2:
                    activity_order_details_ok_btn.setText("送货");
                    activity_order_details_shop_status_tv.setText("待送货");
                    activity_order_details_ok_btn.setClickable(true);
                    break;
                case 3:
                    activity_order_details_ok_btn.setText("等待买家提货");
                    activity_order_details_shop_status_tv.setText("待自提");
                    activity_order_details_ok_btn.setClickable(false);
                    break;
                case 4:
                    activity_order_details_ok_btn.setText("待收货");
                    activity_order_details_shop_status_tv.setText("待收货");
                    activity_order_details_ok_btn.setClickable(false);
                    break;
                case 5:
                    activity_order_details_ok_btn.setText("待评价");
                    activity_order_details_shop_status_tv.setText("待评价");
                    activity_order_details_ok_btn.setClickable(false);
                    break;
                case 6:
                    activity_order_details_ok_btn.setText("删除订单");
                    activity_order_details_shop_status_tv.setText("已完成");
                    activity_order_details_ok_btn.setClickable(true);
                    break;
            }
        }
        // Surcharge types "1", "2" and "3" reveal the food box, package and install rows with
        // their price. Rows whose type is absent keep their layout visibility, and unknown types
        // show nothing.
        List<Surcharge> surcharge = orderDetails.getSurchange();
        // Sums every non-empty surcharge price, whatever its type; for example "2.00" and "1.50"
        // give 3.5. A price that is not numeric makes parseDouble throw.
        double dFeeTotal = 0;
        if(surcharge.size() > 0) {
            for(int i=0,len=surcharge.size();i<len;i++){
                if(surcharge.get(i).getType().equals("1")){
                    findViewById(R.id.relativelayout_foodbox_fee).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.textview_foodbox_fee)).setText("¥ " + surcharge.get(i).getPrice());
                }
                else if(surcharge.get(i).getType().equals("2")){
                    findViewById(R.id.relativelayout_package_fee).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.textview_package_fee)).setText("¥ " + surcharge.get(i).getPrice());
                }
                else if(surcharge.get(i).getType().equals("3")){
                    findViewById(R.id.relativelayout_install_fee).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.textview_install_fee)).setText("¥ " + surcharge.get(i).getPrice());
                }

                if (!TextUtils.isEmpty(surcharge.get(i).getPrice())) {
                    dFeeTotal += Double.parseDouble(surcharge.get(i).getPrice());
                }
            }
        }

    }

    /**
     * Both views share this activity as their listener, and onClick separates them by view id.
     */
    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_order_details_ok_btn.setOnClickListener(this);
    }


    /**
     * Called only after orderLogList is assigned. Each row reads the entry at its own position.
     * add_time arrives in seconds, so appending "000" turns it into milliseconds for getTime; for
     * example "1500" becomes "1500000".
     */
    private void initOrderLog() {
        logAdapter = new CommonAdapter(context, orderLogList, R.layout.item_order_log) {
            @Override
            public void convert(ViewHolder holder, int position, Object o) {
                holder.setText(R.id.item_order_log_time_tv, getTime(orderLogList.get(position).getAdd_time() + "000"));
                holder.setText(R.id.item_order_log_log_tv, orderLogList.get(position).getMsg());
            }
        };
        activity_order_details_log_lv.setAdapter(logAdapter);
    }


    /**
     * Parses the string as a millisecond count and formats it in the device's default time zone. A
     * non-numeric string makes the Long constructor throw NumberFormatException.
     */
    public static String getTime(String timeStamp) {
        Long ts = new Long(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return sdf.format(new Date(ts));
    }


    /**
     * Sends "take" only while the order is awaiting pickup (type 3). The position argument is not
     * read.
     */
    @Subscriber(tag = "OperationTakeAc")
    public void OperationTakeAc(int position) {
        if (type == 3) {
            operation("take", "");
        }
    }

    /**
     * Sends "receipt" only while the order is awaiting receipt (type 4). The position argument is
     * not read.
     */
    @Subscriber(tag = "OperationReceiptAc")
    public void OperationReceiptAc(int position) {
        if (type == 4) {
            operation("receipt", "");
        }
    }


    /**
     * One API call serves both loading and actions, with the operation name sent to the server. On
     * success, "details" stores the bean and fills the screen. Any other name posts type under
     * "OrderFragmentUpdata" so the list can refresh, then closes. Errors are only logged, so a
     * failed load leaves the screen empty. Every shown caller passes "" as part_refund_goods.
     */
    private void operation(final String operation,String part_refund_goods) {
        Flowable orderDetails = RetrofitClient.getInstance(context).getApiService().getOrderDetail(order_goods_id,operation, part_refund_goods);

        RestHelper.getInstance().subscribe(orderDetails, new BaseSubscriber<OrderDetailsBean>(context) {
                    @Override
                    public void onSuccess(OrderDetailsBean orderDetails, int count) {
                        if (operation.equals("details")) {
                            OrderDetailsActivity.this.orderDetails = orderDetails;
                            initData();
                        } else {
                            EventBus.getDefault().post(type, "OrderFragmentUpdata");
                            OrderDetailsActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        Log.e("time",e.message+ e.getMessage());
                    }
                }
        );
    }

    /**
     * Shop-side counterpart of operation, over an async HTTP handler. Only a JSON body with status
     * 200 is acted on, and "result" is parsed into the bean. Other statuses and HTTP failures are
     * ignored, and malformed JSON only prints a stack trace. Non-details actions post
     * "OrderManagementFragmentUpdata" and close the screen.
     */
    private void shopOperation(final String operation) {
        ShopOrderService.operation(context, order_goods_id, operation, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseString);

                    if (jsonObject.optInt("status") == 200) {
                        if (operation.equals("details")) {
                            orderDetails = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<OrderDetailsBean>() {
                            }.getType());
                            initData();
                        } else {
                            EventBus.getDefault().post(type, "OrderManagementFragmentUpdata");
                            OrderDetailsActivity.this.finish();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }


    /**
     * Uses the same status-200 envelope as shopOperation. If the request fails or the status is
     * not 200, orderLogList stays null and no log adapter is built.
     */
    private void orderLog() {
        MyService.order_log(context, order_goods_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        orderLogList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<OrderLogBean>>() {
                        }.getType());

                        initOrderLog();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }


    /**
     * Lets another component close this screen by posting to this tag.
     */
    @Subscriber(tag = "OrderDetailsActivityFinish")
    public void OrderDetailsActivityFinish(String str) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                OrderDetailsActivity.this.finish();
                break;
            case R.id.activity_order_details_ok_btn:

                // Buyer actions. Statuses 3 and 4 open ConfirmReceiptDialog with that status, 5
                // opens the evaluation screen for this order, and 6 and 7 delete the order through
                // operation. Status 2 does nothing.
                if ("OrderFragment".equals(from)) {
                    switch (type) {

                        case 3:
                            new ConfirmReceiptDialog(context, 3, 0).show();
                            break;
                        case 4:
                            new ConfirmReceiptDialog(context, 4, 0).show();
                            break;
                        case 5:
                            Intent intent = new Intent(context, EvaluationCommodityActivity.class);
                            intent.putExtra("order_goods_id", order_goods_id);
                            startActivity(intent);
                            break;
                        case 6:
                        case 7:
                            operation("del", "");
                            break;
                    }

                } else if ("OrderManagementFragment".equals(from)) {

                    switch (type) {
                        case 2:
                            shopOperation("delivery");
                            break;
                        case 6:
                            shopOperation("del");
                            break;
                    }

                }
                break;
        }
    }
}
