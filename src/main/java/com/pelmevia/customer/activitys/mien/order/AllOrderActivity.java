/*
 * Hosts the order list screen: five order-list fragments shown in a tab strip over a view pager,
 * plus handlers for event-bus messages posted by tag (pay, cancel, delete, confirm receipt, buy
 * again, contact shop, after-sales, refresh). Server calls that change an order end by passing a
 * type string, a row position and the order bean to setFragment. setFragment forwards them only to
 * the fragment of the selected tab, as tracked in the static fragmentIndex. Paying takes two
 * steps: goToPay stores orderNo and opens the payment-method popup. The chosen method then comes
 * back through paymentMethodSelect, which either opens a password dialog or asks the server for a
 * signed request and hands it to the WeChat or Alipay SDK.
 */
package com.pelmevia.customer.activitys.mien.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelmevia.common.entity.v3.Result;
import com.pelmevia.common.entity.v3.order.AllOrderBean;
import com.pelmevia.common.entity.v3.order.OrderStatus;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.MainActivity;
import com.pelmevia.customer.activitys.mien.ApplyRefundActivity;
import com.pelmevia.customer.activitys.mien.PatResultActivity;
import com.pelmevia.customer.activitys.mien.PatResultFailActivity;
import com.pelmevia.customer.activitys.mien.PayPasswordActivity;
import com.pelmevia.customer.activitys.mien.UserChatActivity;
import com.pelmevia.customer.adapters.order.MyFrPagerAdapter;
import com.pelmevia.customer.business.ShopCartService;
import com.pelmevia.customer.business.ShopChatService;
import com.pelmevia.customer.dialogs.ConfirmOrderReceiptDialog;
import com.pelmevia.customer.dialogs.InputPasswordDialog;
import com.pelmevia.customer.entitys.BusEvents;
import com.pelmevia.customer.entitys.PayWeChat;
import com.pelmevia.customer.entitys.SignBean;
import com.pelmevia.customer.entitys.UserBean;
import com.pelmevia.customer.fragments.order.AllOrderFragment;
import com.pelmevia.customer.fragments.order.CancelOrderFragment;
import com.pelmevia.customer.fragments.order.DoneOrderFragment;
import com.pelmevia.customer.fragments.order.UnDeliveryFragment;
import com.pelmevia.customer.fragments.order.UnPaidFragment;
import com.pelmevia.customer.payresult.PayResult;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.NoPreloadViewPager;
import com.pelmevia.customer.views.PagerSlidingTabStrip;
import com.pelmevia.customer.views.PaymentMethodPopupWindow;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class AllOrderActivity extends BaseActivity {

    /**
     * @Fields fragmentIndex 选中的fragment
     */
    public static int fragmentIndex;

    private SQToolBar toolbar;

    private PagerSlidingTabStrip tabs;

    private NoPreloadViewPager pager;

    /**
     * Order matters: index i must match tab title i in initView and case i in setFragment, which
     * casts by position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private PaymentMethodPopupWindow paymentMethodPopupWindow;
    /**
     * Set by payOrder and read later by paymentMethodSelect; it stays empty until a goToPay event
     * has arrived.
     */
    private String orderNo = "";

    /**
     * Tab to open first, taken from the current_position extra; it defaults to 0, the all-orders
     * tab.
     */
    public int currentPosition = 0;
    private IWXAPI msgApi;  //第三方和微信交互的api

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order);
        // Read before initView, because initView selects this tab and copies it into
        // fragmentIndex.
        currentPosition = getIntent().getIntExtra("current_position", 0);
        findView();
        initView();
        // The WeChat API object must be created and registered here because paymentWechatPay sends
        // its pay request through it.
        msgApi = WXAPIFactory.createWXAPI(context, null);
        //将应用的appId注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void findView() {
        toolbar = (SQToolBar) findViewById(R.id.sq_toolbar);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tab);
        pager = (NoPreloadViewPager) findViewById(R.id.order_viewpager);
    }

    private void initView() {
        toolbar.setTitle("我的订单").setTextColor(context.getResources().getColor(R.color.white));
        // These five adds must stay in the same order as the five titles below, since the adapter
        // pairs them by index.
        mFragments.add(AllOrderFragment.getInstance());
        mFragments.add(UnPaidFragment.getInstance());
        mFragments.add(UnDeliveryFragment.getInstance());
        mFragments.add(DoneOrderFragment.getInstance());
        mFragments.add(CancelOrderFragment.getInstance());
        ArrayList<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("已取消");
        pager.setOffscreenPageLimit(0);
        pager.setAdapter(new MyFrPagerAdapter(getSupportFragmentManager(), titles, mFragments));
        tabs.setViewPager(pager);
        // Both values are set here so that setFragment targets the right fragment before any
        // page-change callback fires. fragmentIndex is static, so it is shared by every instance
        // of this activity.
        pager.setCurrentItem(currentPosition);
        fragmentIndex = currentPosition;
        // Only onPageSelected does anything; it keeps fragmentIndex in step with the visible tab.
        tabs.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                fragmentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //联系商家
    @Subscriber(tag = "contactEvent")
    public void contactEvent(BusEvents.Contacts contacts) {
        // The logged-in user bean is used directly, so a user must be logged in when this event
        // arrives.
        UserBean loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
        ShopChatService.jianQun(context, loginUserInfoBean.getUser_id(), contacts.type, contacts.shopId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Success is the "status" field in the body, not the HTTP code. The chat
                    // partner id is result.id. A malformed body is only printed.
                    if (jsonObject.getInt("status") == 200) {
                        context.startActivity(new Intent(context, UserChatActivity.class).putExtra("friend_user_id", jsonObject.getJSONObject("result").getString("id")).putExtra("user_name", contacts.shopName));
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, "网络错误");
            }
        });
    }

    //再次购买
    @Subscriber(tag = "orderBuyAgain")
    private void orderBuyAgain(BusEvents.OrderAgain orderAgain) {
        // The server adds the old order back to the cart. On success the user is sent to
        // MainActivity with from_orderlist=true and this screen is finished, so pressing back does
        // not return to the order list.
        UserBean loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
        // The progress dialog is dismissed in both the success and the error callback.
        showProgressDialog("");
        Flowable _flowable = RetrofitClient.getInstance(context).getApiService().orderBuyAgain(loginUserInfoBean.getUser_id(), orderAgain.orderId,orderAgain.shopId);
        RestHelper.getInstance().subscribe(_flowable, new BaseSubscriber<Result>(context) {
            @Override
            public void onSuccess(Result baseBean, int count) {
                dismissProgressDialog();
                ToastUtil.showShortToast(context, "添加购物车成功！");
                Intent homeIntent = new Intent(context,MainActivity.class);
                homeIntent.putExtra("from_orderlist",true);
                startActivity(homeIntent);
                AllOrderActivity.this.finish();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                e.printStackTrace();
                ToastUtil.showShortToast(context, e.message);
            }
        });
    }

    //申请售后
    @Subscriber(tag = "afterSales")
    public void afterSale(BusEvents.AfterSale afterSale) {
        // Passes the order id, the paid price and the row position to the refund screen.
        Intent intent = new Intent(context, ApplyRefundActivity.class);
        intent.putExtra("order_id", afterSale.allOrderBean.getOrder_id());
        intent.putExtra("money", afterSale.allOrderBean.getPay_price());
        intent.putExtra("pos", afterSale.pos);
        startActivity(intent);
    }

    //去付款
    @Subscriber(tag = "goToPay")
    private void payOrder(BusEvents.GoToPay goToPay) {
        // Only stores the order number and opens the popup; payment starts when
        // paymentMethodSelect receives the chosen method.
        orderNo = goToPay.orderId;
        paymentMethodPopupWindow = new PaymentMethodPopupWindow(context);
        paymentMethodPopupWindow.showPopupWindow();
    }

    //取消订单
    @Subscriber(tag = "cancelOrder")
    private void cacelOrder(BusEvents.CancelOrder cancelOrder) {
        // The negative button carries the confirm label and runs cancelOrder; the positive button
        // closes the dialog and does nothing else.
        new AlertDialog.Builder(context).setTitle("提示").setMessage("确认取消订单吗？").setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cancelOrder(cancelOrder.pos, cancelOrder.allOrderBean);
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();


    }

    //确认收货
    @Subscriber(tag = "doneOrder")
    private void sureOrderDelivery(BusEvents.SureOrder sureOrder) {
        new ConfirmOrderReceiptDialog(context, sureOrder.allOrderBean,sureOrder.pos).show();
    }

    //删除订单
    @Subscriber(tag = "deleteOrder")
    private void deleteOrder(BusEvents.DeleteOrder deleteOrder) {
        // On success the row is reported to the current tab's fragment as a "delete"; on error the
        // dialog closes and no message is shown.
        showProgressDialog("");
        Flowable _flowable = RetrofitClient.getInstance(context).getApiService().deleteOrder(deleteOrder.allOrderBean.getOrder_id());
        RestHelper.getInstance().subscribe(_flowable, new BaseSubscriber<OrderStatus>(context) {
            @Override
            public void onSuccess(OrderStatus baseBean, int count) {
                dismissProgressDialog();
                setFragment("delete", deleteOrder.pos, deleteOrder.allOrderBean);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
            }
        });
    }

    /*选择支付方式*/
    @Subscriber(tag = "paymentMethodSelect")
    private void paymentMethodSelect(String type) {
        // The stored pay password is read for every method, but it is only checked when the type
        // is "4".
        String pay_password = LoginUserInfoUtil.getLoginUserInfoBean(context).getPay_password();
        if (type.equals("4")) {//判断是否已设置支付密码
            // Null and empty both count as no password. In that case the prompt offers to open
            // PayPasswordActivity instead of paying.
            if (pay_password == null || pay_password.equals("")) {
                new AlertDialog.Builder(context).setTitle("提示").setMessage("未设置支付密码，请先设置支付密码").setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(context, PayPasswordActivity.class));
                    }
                }).setPositiveButton("取消", null).create().show();
            } else {
                // For type "4" the dialog receives orderNo and the constant 2, and this path never
                // calls orderPaySuccess.
                new InputPasswordDialog(context, R.style.MyDialog, orderNo, 2).show();
            }
        } else {
            // Every type other than "4" goes straight to the server pay request.
            orderPaySuccess(type, orderNo);
        }
    }

    /*订单支付*/
    private void orderPaySuccess(final String way, String orderNumber) {
        // Sends the pay request with an empty fourth argument. On status 200, way "2" parses
        // result into SignBean and goes to Alipay, and way "1" parses it into PayWeChat and goes
        // to WeChat. Any other way with status 200 does nothing further here.
        ShopCartService.pay(context, way, orderNumber, "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt returns 0 when status is missing, so such a body falls to the else
                    // branch; optString then gives an empty toast text if msg is also absent.
                    if (jsonObject.optInt("status") == 200) {
                        if (way.equals("2")) {
                            Gson gson = new Gson();
                            SignBean signBean = gson.fromJson(jsonObject.optString("result"), new TypeToken<SignBean>() {
                            }.getType());
                            paymentAliPay(signBean);
                        } else if (way.equals("1")) {
                            Gson gson = new Gson();
                            PayWeChat payWeChat = gson.fromJson(jsonObject.optString("result"), new TypeToken<PayWeChat>() {
                            }.getType());
                            paymentWechatPay(payWeChat);
                        }
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtil.showShortToast(context, "支付请求失败，请重试");
            }
        });
    }

    /*微信支付*/
    private void paymentWechatPay(PayWeChat payWeChat) {
        // Copies the seven fields of sign.app_request into the SDK request, so both getSign() and
        // getApp_request() must be non-null. The outcome is not read here: a WeChatPaySuccess
        // event closes the screen.
        PayReq req = new PayReq();
        req.appId = payWeChat.getSign().getApp_request().getAppid();
        req.partnerId = payWeChat.getSign().getApp_request().getPartnerid();
        req.prepayId = payWeChat.getSign().getApp_request().getPrepayid();
        req.packageValue = payWeChat.getSign().getApp_request().get_package();
        req.nonceStr = payWeChat.getSign().getApp_request().getNoncestr();
        req.timeStamp = payWeChat.getSign().getApp_request().getTimestamp();
        req.sign = payWeChat.getSign().getApp_request().getSign();
        msgApi.sendReq(req);
    }

    /*支付宝支付*/
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Created as a field of the activity, so it is bound to the main thread's looper. That lets
     * the Alipay result from the worker thread update the UI here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    dismissProgressDialog();
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // After either outcome, a result or failure screen is opened and this activity
                    // is finished.
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        startActivity(new Intent(context, PatResultActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(context, PatResultFailActivity.class));
                        finish();
                    }
                    break;
                }
            }
        }
    };

    private void paymentAliPay(SignBean signBean) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on a separate
                // thread rather than on the UI thread.
                PayTask alipay = new PayTask(AllOrderActivity.this);
                Map<String, String> result = alipay.payV2(signBean.getSign(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result map to mHandler, which unpacks it with tag SDK_PAY_FLAG.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付成功
    @Subscriber(tag = "WeChatPaySuccess")
    public void WeChatPaySuccess(String s) {
        // The string payload is ignored; the event only closes this screen.
        finish();
    }

    //关闭核销界面
    @Subscriber(tag = "closeVerificationActivity")
    public void closeVerificationActivity(String s) {
        finish();
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final int pos, final AllOrderBean allOrderBean) {
        // On success the server's new is_status is written into the same bean the fragment row
        // holds, then the row is reported as a "cancel". Errors only close the dialog.
        showProgressDialog("");
        Flowable _flowable = RetrofitClient.getInstance(context).getApiService().cancelOrder(allOrderBean.getOrder_id());
        RestHelper.getInstance().subscribe(_flowable, new BaseSubscriber<OrderStatus>(context) {
            @Override
            public void onSuccess(OrderStatus baseBean, int count) {
                dismissProgressDialog();
                allOrderBean.setIs_status(baseBean.getIs_status());
                setFragment("cancel", pos, allOrderBean);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
            }
        });
    }

    //确认收货
    @Subscriber(tag = "sureOrderDelivery")
    public void sureOrderDeliveries(BusEvents.SureOrder sureOrder) {
        showProgressDialog("");
        // lists_order must have at least one entry, because only the first entry's shop id is sent
        // with the receipt request.
        Flowable _flowable = RetrofitClient.getInstance(context).getApiService().orderReceipt(sureOrder.allOrderBean.getOrder_id(),sureOrder.allOrderBean.getLists_order().get(0).getShop_id());
        RestHelper.getInstance().subscribe(_flowable, new BaseSubscriber<OrderStatus>(context) {
            @Override
            public void onSuccess(OrderStatus baseBean, int count) {
                dismissProgressDialog();
                sureOrder.allOrderBean.setIs_status(baseBean.getIs_status());
                setFragment("sure", sureOrder.pos, sureOrder.allOrderBean);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                // Unlike cancel and delete, a failed receipt shows the server's error message.
                ToastUtil.showShortToast(AllOrderActivity.this.context, e.message);
            }
        });
    }

    //刷新fragment
    private void setFragment(String type, int pos, AllOrderBean allOrderBean) {
        // Only the fragment of the selected tab is told about the change. For example, a cancel at
        // row 3 while tab 1 is selected calls UnPaidFragment.update("cancel", 3, bean). An index
        // outside 0 to 4 updates nothing.
        switch (fragmentIndex) {
            case 0: //全部
                AllOrderFragment allOrderFragment = (AllOrderFragment) mFragments.get(fragmentIndex);
                allOrderFragment.update(type, pos, allOrderBean);
                break;
            case 1://待付款
                UnPaidFragment unPaidFragment = (UnPaidFragment) mFragments.get(fragmentIndex);
                unPaidFragment.update(type, pos, allOrderBean);
                break;
            case 2://待收货
                UnDeliveryFragment unDeliveryFragment = (UnDeliveryFragment) mFragments.get(fragmentIndex);
                unDeliveryFragment.update(type, pos, allOrderBean);
                break;
            case 3://已完成
                DoneOrderFragment doneOrderFragment = (DoneOrderFragment) mFragments.get(fragmentIndex);
                doneOrderFragment.update(type, pos, allOrderBean);
                break;
            case 4://已取消
                CancelOrderFragment cancelOrderFragment = (CancelOrderFragment) mFragments.get(fragmentIndex);
                cancelOrderFragment.update(type, pos, allOrderBean);
                break;
        }
    }


    /**
     * @Description 刷新订单列表
     */
    @Subscriber(tag = "OrderFragmentUpdata")
    private void orderFragmentUpdata(int pos) {
        // Negative positions are ignored. Otherwise the row is reported as a "refund" with a new
        // empty bean, so the fragment receives only a position it can use.
        if (pos >= 0) {
            setFragment("refund", pos, new AllOrderBean());
        }
    }

}
