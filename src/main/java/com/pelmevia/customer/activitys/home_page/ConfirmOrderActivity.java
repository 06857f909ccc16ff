/*
 * Loads an order preview for either a shopping cart or a single buy-now item, shows it with its
 * total, and takes the user through validation, order creation and payment. Event-bus messages
 * from other screens carry delivery, coupon, address and payment-method choices. These either
 * trigger a server call that replaces the stored confirmOrder or start submission. submitOrder and
 * paymentMethodSelect both read confirmOrder, so it must be loaded before they act. After the
 * order is created, payment goes through a password dialog or, via orderPaySuccess, to the Alipay
 * or WeChat SDK.
 */
package com.pelmevia.customer.activitys.home_page;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelmevia.common.dialog.TwoButtonsDialogFragment;
import com.pelmevia.common.entity.v3.confirmorder.ConfirmOrderBean;
import com.pelmevia.common.entity.v3.confirmorder.ConfirmOrderResultBean;
import com.pelmevia.common.entity.v3.confirmorder.ShopBean;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.PatResultActivity;
import com.pelmevia.customer.activitys.mien.PatResultFailActivity;
import com.pelmevia.customer.adapters.confirm.ConfirmOrderAdapter;
import com.pelmevia.customer.business.ShopCartService;
import com.pelmevia.customer.dialogs.InputPasswordDialog;
import com.pelmevia.customer.entitys.BusEvents;
import com.pelmevia.customer.entitys.PayWeChat;
import com.pelmevia.customer.entitys.RemarkBean;
import com.pelmevia.customer.entitys.SignBean;
import com.pelmevia.customer.payresult.PayResult;
import com.pelmevia.customer.utils.ItemUtils;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.PaymentMethodPopupWindow;
import com.pelmevia.customer.views.multiplestatus.MultipleStatusView;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the two-button dialog listener so that the "rechoose" dialog shown by submitOrder
 * reports back through onConfirmClick or onCancelClick.
 */
public class ConfirmOrderActivity extends BaseActivity implements TwoButtonsDialogFragment.OnClickExtendListener {

    private SQToolBar toolBar;
    private MultipleStatusView statusLayout;
    private RecyclerView orderRecycler;
    private TextView orderTotalPrice, submitOrder;

    private ConfirmOrderAdapter confirmOrderAdapter;
    /**
     * Holds the latest server preview. It is null until the first load succeeds and is replaced
     * whole by each modify call. Its order_create_id ties later modify and submit requests to the
     * same pending order.
     */
    private ConfirmOrderBean confirmOrder;
    /**
     * carts feeds the cart request, while goodsId and goodsNum feed the buy-now request, which is
     * used only when buyNow is non-empty. paymentMethod keeps the last code picked in the popup.
     */
    private String carts, paymentMethod, goodsId, goodsNum, buyNow;
    private PaymentMethodPopupWindow methodPopupWindow;
    private IWXAPI msgApi;
    /**
     * Set once the user confirms the "rechoose" dialog. From then on, shops whose is_continue is
     * "0" no longer block submission for the life of this screen.
     */
    private boolean keepOn;
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Receives on the main thread the result map that paymentAliPay's worker thread posts, so the
     * screen switch happens off that thread. Only status "9000" opens the success screen and any
     * other status opens the failure screen; both paths close this one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //支付宝支付
            if (msg.what == SDK_PAY_FLAG) {
                dismissProgressDialog();
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    startActivity(new Intent(ConfirmOrderActivity.this, PatResultActivity.class));
                    ConfirmOrderActivity.this.finish();
                } else {
                    startActivity(new Intent(ConfirmOrderActivity.this, PatResultFailActivity.class));
                    ConfirmOrderActivity.this.finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_order_activity);
        carts = getIntent().getStringExtra("carts");
        goodsId = getIntent().getStringExtra("goods_id");
        goodsNum = getIntent().getStringExtra("goods_num");
        buyNow = getIntent().getStringExtra("buy_now");
        findView();
        initView();
        // A non-empty buy_now extra picks the single-item request built from goods_id and
        // goods_num; otherwise the carts string is sent.
        if (!TextUtils.isEmpty(buyNow)) {
            requestNowData();
        } else {
            requestData();
        }
        //微信
        msgApi = WXAPIFactory.createWXAPI(context, null);
        // The registered API object is kept for paymentWechatPay, which sends the pay request
        // through it.
        msgApi.registerApp("WECHAT_APP_ID");
    }

    private void findView() {
        toolBar = (SQToolBar) findViewById(R.id.sq_toolbar);
        statusLayout = (MultipleStatusView) findViewById(R.id.status_layout);
        orderRecycler = (RecyclerView) findViewById(R.id.order_recycler);
        orderTotalPrice = (TextView) findViewById(R.id.order_total_price);
        submitOrder = (TextView) findViewById(R.id.submit_order);
    }

    private void initView() {
        toolBar.setTitle("确认订单").setTextColor(context.getResources().getColor(R.color.white));
        confirmOrderAdapter = new ConfirmOrderAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //添加分割线
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#f2f3f4"), ItemUtils.dip2px(this, 8), 0, 0);
        orderRecycler.addItemDecoration(itemDecoration);
        orderRecycler.setLayoutManager(layoutManager);
        orderRecycler.setAdapter(confirmOrderAdapter);
        //提交订单
        submitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    private void requestData() {
        statusLayout.showLoading();
        Flowable confirmOrder = RetrofitClient.getInstance(context).getApiService().getConfirmOrder(carts, getLoginUserId());
        RestHelper.getInstance().subscribe(confirmOrder, new BaseSubscriber<ConfirmOrderBean>(context) {
            @Override
            public void onSuccess(ConfirmOrderBean result, int total) {
                statusLayout.showContent();
                // Stored before rendering so that later modify and submit calls use this preview's
                // order_create_id.
                ConfirmOrderActivity.this.confirmOrder = result;
                setContent(result);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
                statusLayout.showError();
            }
        });
    }

    private void requestNowData() {
        statusLayout.showLoading();
        // Same flow as requestData, but the server builds the preview from one goods id and
        // quantity instead of a cart list.
        Flowable buyNowOrder = RetrofitClient.getInstance(context).getApiService().getBuyNowOrder(getLoginUserId(), goodsId, goodsNum);
        RestHelper.getInstance().subscribe(buyNowOrder, new BaseSubscriber<ConfirmOrderBean>(context) {
            @Override
            public void onSuccess(ConfirmOrderBean result, int total) {
                statusLayout.showContent();
                confirmOrder = result;
                setContent(result);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
                statusLayout.showError();
            }
        });
    }

    //获取当前用户id
    private String getLoginUserId() {
        // Reads the logged-in user's id from shared preferences each time, so every request uses
        // the currently stored login.
        return SharedPreferencesUtil.getLoginUserInfoBean(context).getUser_id();
    }

    /**
     * Clears and refills the adapter in order: address header, shops, then totals. It then sets
     * the bottom label to the yuan sign plus total_price, and notifies last so the list redraws
     * once.
     */
    private void setContent(ConfirmOrderBean confirmOrder) {
        confirmOrderAdapter.clear();
        confirmOrderAdapter.setAddressData(confirmOrder.getAddress());
        confirmOrderAdapter.AddData(confirmOrder.getShops());
        confirmOrderAdapter.setOrderTotal(confirmOrder);
        orderTotalPrice.setText("￥" + confirmOrder.getTotal_price());
        confirmOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Both tags funnel into modifyOrderInfo. The address screen, for example, posts to
     * ConfirmOrderCoupon with the chosen address id and empty strings in the other arguments.
     */
    @Subscriber(tag = "modifyOrderDelivery")
    public void modifyOrderDelivery(BusEvents.UpdateConfirmOrder item) {
        modifyOrderInfo(item);
    }

    @Subscriber(tag = "ConfirmOrderCoupon")
    public void confirmOrderCoupon(BusEvents.UpdateConfirmOrder item) {
        modifyOrderInfo(item);
    }

    /**
     * Sends the changed fields together with the current order_create_id, so confirmOrder must
     * already be loaded. The progress dialog stays up until the reply arrives.
     */
    private void modifyOrderInfo(BusEvents.UpdateConfirmOrder item) {
        showProgressDialog("");
        Flowable shopInfo = RetrofitClient.getInstance(context).getApiService().modifyShopInfo(
                item.shopId, item.delivery, confirmOrder.getOrder_create_id(), item.couponId, item.addressId, item.platformCouponId);
        RestHelper.getInstance().subscribe(shopInfo, new BaseSubscriber<ConfirmOrderBean>(context) {
            @Override
            public void onSuccess(ConfirmOrderBean result, int total) {
                dismissProgressDialog();
                //留言信息处理
                List<ShopBean> newShops = result.getShops();
                for (int i = 0; i < confirmOrder.getShops().size(); i++) {
                    for (int j = 0; j < newShops.size(); j++) {
                        if (newShops.get(j).getShop_id().equals(confirmOrder.getShops().get(i).getShop_id())) {
                            newShops.get(j).setMessage(confirmOrder.getShops().get(i).getMessage());
                            break;
                        }
                    }
                }
                // Replaced only after the copy, because the loop above reads the old confirmOrder.
                confirmOrder = result;
                setContent(confirmOrder);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
                dismissProgressDialog();
                // On failure the previous preview stays on screen unchanged.
                ToastUtil.showShortToast(context, ex.message);
            }
        });
    }


    /**
     * Checks run in this order: shops that cannot continue, then delivery method, then payment
     * choice. Does nothing until confirmOrder is loaded.
     */
    private void submitOrder() {
        if (confirmOrder == null) {
            return;
        }
        // flag becomes false if any shop has is_continue "0" while keepOn is still false.
        boolean flag = true;
        List<ShopBean> shops = confirmOrder.getShops();
        //有店铺不可继续下单时，需要重新选择
        for (int j = 0; j < shops.size(); j++) {
            if (!keepOn && shops.get(j).getIs_continue().equals("0")) {
                flag = false;
            }
        }
        if (!flag) {
            // Confirming this dialog sets keepOn and re-runs this method; cancelling closes the
            // screen.
            TwoButtonsDialogFragment dialogFragment = new TwoButtonsDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "rechoose");
            return;
        }
        //配送方式是否设置
        for (int k = 0; k < shops.size(); k++) {
            // Stops at the first shop with an empty distribution value and names that shop in the
            // toast.
            if (TextUtils.isEmpty(shops.get(k).getDistribution().getValue())) {
                ToastUtil.showShortToast(context, shops.get(k).getShop_name() + " 未设置配送方式");
                return;
            }
        }
        // The popup is created once and reused. Its selection comes back through the
        // "paymentMethodSelect" event.
        if (methodPopupWindow == null) {
            methodPopupWindow = new PaymentMethodPopupWindow(context);
        }
        methodPopupWindow.showPopupWindow();
    }

    @Override
    public void onConfirmClick() {
        // keepOn must be set before re-running submitOrder, so the is_continue check passes and
        // validation moves on to delivery.
        keepOn = true;
        submitOrder();
    }

    @Override
    public void onCancelClick() {
        finish();
    }


    /**
     * Reached only after submitOrder has shown the popup, which it does only with a loaded
     * confirmOrder. Builds one remark per shop, using an empty string when there is no message,
     * and decides whether an address is required.
     */
    @Subscriber(tag = "paymentMethodSelect")
    public void paymentMethodSelect(String s) {
        paymentMethod = s;
        //各店铺的留言参数
        List<RemarkBean> remarkBeans = new ArrayList<>();
        List<ShopBean> shops = confirmOrder.getShops();
        boolean addressFlag = true;
        for (int i = 0; i < shops.size(); i++) {
            RemarkBean remarkBean = new RemarkBean();
            if (!TextUtils.isEmpty(shops.get(i).getMessage())) {
                remarkBean.setRemark(shops.get(i).getMessage());
            } else {
                remarkBean.setRemark("");
            }
            remarkBean.setShop_id(shops.get(i).getShop_id());
            remarkBeans.add(remarkBean);
            //有店铺配送方式类型 >= 5 时需要收货地址
            if (Integer.parseInt(shops.get(i).getDistribution().getType()) >= 5) {
                addressFlag = false;
            }
        }
        // Blocks only when some shop needs an address and the preview's address has an empty id.
        if (TextUtils.isEmpty(confirmOrder.getAddress().getUser_address_id()) && !addressFlag) {
            ToastUtil.showShortToast(context, "请选择收货地址");
            return;
        }
        // All remarks travel as one JSON array string in a single request parameter.
        String remarks = JSON.toJSONString(remarkBeans);
        showProgressDialog("");
        Flowable orderSubmit = RetrofitClient.getInstance(context).getApiService()
                .submitOrder(confirmOrder.getOrder_create_id(), getLoginUserId(), remarks);
        RestHelper.getInstance().subscribe(orderSubmit, new BaseSubscriber<ConfirmOrderResultBean>(context) {
            @Override
            public void onSuccess(ConfirmOrderResultBean result, int total) {
                dismissProgressDialog();
                // The cart screens are told to refresh and clear as soon as the order exists,
                // before any payment step runs.
                EventBus.getDefault().post("ShoppingCartFragmentUpData", "ShoppingCartFragmentUpData");
                EventBus.getDefault().post("", "paySuccessClearCart");
                // Method "4" opens a password dialog for the new order number; every other code
                // goes to orderPaySuccess.
                if (paymentMethod.equals("4")) {
                    final Dialog dialog = new InputPasswordDialog(context, R.style.MyDialog, result.getOrder_no(), 0);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    orderPaySuccess(paymentMethod, result.getOrder_no());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
                dismissProgressDialog();
                ToastUtil.showShortToast(context, ex.message);
            }
        });

    }


    /**
     * Asks the server to start payment for order_no with method way, passing an empty string as
     * the fourth argument.
     */
    private void orderPaySuccess(final String way, String order_no) {
        // The reply is acted on only when its status is 200 and the method is "2" or "1". Any
        // other method or status leaves the screen as it is; an unreadable reply or HTTP failure
        // shows a toast.
        ShopCartService.pay(context, way, order_no, "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        //支付宝
                        if (way.equals("2")) {
                            // The reply's "result" field becomes a SignBean, whose sign string is
                            // later passed to PayTask.payV2.
                            SignBean signBean = new Gson()
                                    .fromJson(jsonObject.optString("result"), new TypeToken<SignBean>() {
                                    }.getType());
                            paymentAliPay(signBean);
                        } else if (way.equals("1")) {//微信
                            PayWeChat payWeChat = new Gson()
                                    .fromJson(jsonObject.optString("result"), new TypeToken<PayWeChat>() {
                                    }.getType());
                            paymentWechatPay(payWeChat);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(context, "支付失败");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtil.showShortToast(context, "支付失败");

            }
        });
    }

    /**
     * PayTask.payV2 blocks until the user finishes, so it runs on a new thread. The returned map
     * is handed back to mHandler tagged with SDK_PAY_FLAG.
     */
    private void paymentAliPay(final SignBean signBean) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                Map<String, String> result = alipay.payV2(signBean.getSign(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付
    private void paymentWechatPay(PayWeChat payWeChat) {
        // Copies each field of app_request one-to-one into the PayReq, then sends it through
        // msgApi.
        PayReq request = new PayReq();
        request.appId = payWeChat.getSign().getApp_request().getAppid();
        request.partnerId = payWeChat.getSign().getApp_request().getPartnerid();
        request.prepayId = payWeChat.getSign().getApp_request().getPrepayid();
        request.packageValue = payWeChat.getSign().getApp_request().get_package();
        request.nonceStr = payWeChat.getSign().getApp_request().getNoncestr();
        request.timeStamp = payWeChat.getSign().getApp_request().getTimestamp();
        request.sign = payWeChat.getSign().getApp_request().getSign();
        msgApi.sendReq(request);
    }

    //支付成功后关闭当前页面
    @Subscriber(tag = "WeChatPaySuccess")
    public void WeChatPaySuccess(String s) {
        // Closes the screen when the WeChat success event arrives.
        finish();
    }

    //收到关闭通知后关闭当前页面
    @Subscriber(tag = "closeVerificationActivity")
    public void closeVerificationActivity(String s) {
        finish();
    }

}
