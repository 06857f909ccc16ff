/*
 * Binds a list of orders into rows whose buttons depend on one adapter-wide type, and each row
 * nests a RecyclerView of its goods through ShopListRVAdapter. For type 1 the pay button opens a
 * bottom popup to choose a payment way. The choice is kept in the shared field way and the tapped
 * row in mPosition. Balance payment then goes to a password dialog, while the other ways go to
 * orderPaySuccess, which asks the server for signed payment data, stores it in a field and hands
 * it to the Alipay SDK on a worker thread, to the WeChat SDK, or to EventBus for way 3. Other row
 * actions cancel orders or open refund and evaluation screens, with results announced through
 * EventBus tags, and popups dim the Activity window until a shared dismiss listener restores it.
 */
package com.pelmevia.customer.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelmevia.common.entity.v3.mine.OrderInfoBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.ApplyRefundActivity;
import com.pelmevia.customer.activitys.mien.EvaluationCommodityActivity;
import com.pelmevia.customer.activitys.mien.PayPasswordActivity;
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.business.ShopCartService;
import com.pelmevia.customer.commons.Statics;
import com.pelmevia.customer.dialogs.InputPasswordDialog;
import com.pelmevia.customer.entitys.PayWeChat;
import com.pelmevia.customer.entitys.SignBean;
import com.pelmevia.customer.entitys.YinLianPay;
import com.pelmevia.customer.payresult.AuthResult;
import com.pelmevia.customer.payresult.PayResult;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.Divider;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 订单列表
 */

public class OrderListRVAdapter extends RecyclerView.Adapter<OrderListRVAdapter.ViewHolder> {
    /**
     * Orders shown, one row each. The list reference is held, not copied, so outside changes to it
     * need a matching notify call to reach the screen.
     */
    private List<OrderInfoBean> orderInfoBeens;
    private Context mContext;
    private PayWayPopupwindow payWayPopupwindow;
    /**
     * Fixed for the adapter's lifetime, so every row takes the same branch in conver and in the
     * click handlers. Values 1 to 6 choose which buttons show and what a tap on them does.
     */
    private int type;
    /**
     * Row index of the last pay button tapped. PayWayPopupwindow reads it for the price label and
     * the order number, so it must be set before that popup is built.
     */
    private int mPosition;
    /**
     * Built once and reused for every row's type 2 request, and its dismiss listener restores the
     * window brightness.
     */
    private ReturnGoodsWayPopupWindows returnGoodsWayPopupWindows;

    public OrderListRVAdapter(Context context, List<OrderInfoBean> orderInfoBeens, int type) {
        mContext = context;
        this.orderInfoBeens = orderInfoBeens;
        this.type = type;
        // The WeChat handle is created here because weChatPay sends through it. The context must
        // be an Activity, since the popup built on the next lines and backgroundAlpha both cast
        // it.
        msgApi = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        returnGoodsWayPopupWindows = new ReturnGoodsWayPopupWindows((Activity) mContext);
        returnGoodsWayPopupWindows.setOnDismissListener(new PoponDismissListener());
    }

    @Override
    public OrderListRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_info, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The decoration is added once when the holder is created, not on each bind, so recycled
        // holders don't stack extra dividers.
        holder.goods_list_RecyclerView.addItemDecoration(new Divider(mContext, R.drawable.divider_post_recycler_1dp));
        return holder;
    }

    /**
     * Dims the host Activity's window while a popup shows: callers pass 0.5f before showing and
     * PoponDismissListener passes 1f. At exactly 1 the dim flag is cleared, otherwise it is set,
     * and the attributes are written back so the change takes effect.
     */
    public void backgroundAlpha(float bgAlpha) {
        android.view.WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        if (bgAlpha == 1) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        conver(holder, position);
        // The row root carries its adapter position as a tag, set after conver has filled the row.
        holder.root_view_ll.setTag(position);
    }

    private void conver(ViewHolder holder, final int position) {
        // These two are reset before the switch because only type 2 changes them. Other views are
        // changed only by the branches that touch them.
        holder.go_pay_tv.setVisibility(View.VISIBLE);
        holder.order_status_name.setVisibility(View.GONE);
        // The pay price string from the bean is shown as given, with no formatting.
        holder.item_order_info_money.setText(orderInfoBeens.get(position).getPay_price());
        // Types 3 and 4 relabel the two buttons, 5 leaves only the evaluate button, 6 relabels
        // that button, and 1 keeps the layout defaults.
        switch (type) {
            case 1:
                break;
            case 2:
                holder.go_pay_tv.setVisibility(View.GONE);
                holder.order_status_name.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.cancel_order_tv.setText("申请退款");
                holder.go_pay_tv.setText("已提货");
                break;
            case 4:
                holder.cancel_order_tv.setText("申请退款");
                holder.go_pay_tv.setText("确认收货");
                break;
            case 5:
                holder.cancel_order_tv.setText("申请退款");
                holder.cancel_order_tv.setVisibility(View.GONE);
                holder.go_pay_tv.setVisibility(View.GONE);
                holder.go_evaluate_tv.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.cancel_order_tv.setVisibility(View.GONE);
                holder.go_pay_tv.setVisibility(View.GONE);
                holder.go_evaluate_tv.setVisibility(View.VISIBLE);
                holder.go_evaluate_tv.setText("删除订单");
                break;
        }
        holder.goods_list_RecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        holder.goods_list_RecyclerView.setHasFixedSize(true);
        holder.goods_list_RecyclerView.setNestedScrollingEnabled(false);
        // A new nested adapter is made on each bind for this order's goods, given the same type
        // and an empty last argument.
        ShopListRVAdapter adapter = new ShopListRVAdapter(mContext, orderInfoBeens.get(position).getLists_order(), type, "");
        holder.goods_list_RecyclerView.setAdapter(adapter);
        // The cancel button carries its position as a tag, but the click handler below uses the
        // captured position instead.
        holder.cancel_order_tv.setTag(position);

        holder.go_pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 1 reacts. Types 3 and 4 relabel this button, but a tap on it does
                // nothing here.
                if (type == 1) {
                    // Must come first, because the PayWayPopupwindow constructor reads
                    // orderInfoBeens.get(mPosition) for its button text.
                    mPosition = position;
                    payWayPopupwindow = new PayWayPopupwindow(mContext);
                    payWayPopupwindow.setOnDismissListener(new PoponDismissListener());
                    backgroundAlpha(0.5f);
                    payWayPopupwindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // Global Statics state records this order's amount and marks it as not a group
                    // purchase. Code elsewhere can read both values.
                    Statics.NEWEST_PAY_MONEY = orderInfoBeens.get(position).getPay_price();
                    Statics.IS_GROUP_PURCHASE = false;
                }
            }
        });

        holder.cancel_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 cancels the order on the server, type 2 shows the shared reason popup,
                // and types 3 and 4 open ApplyRefundActivity with no extras. Types 5 and 6 hide
                // this button and do nothing.
                switch (type) {
                    case 1://取消订单
                        paymentOrder(orderInfoBeens.get(position).getOrder_no());
                        break;
                    case 2://申请退款
                        backgroundAlpha(0.5f);
                        returnGoodsWayPopupWindows.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        break;
                    case 3:
                    case 4:
                        Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5:
                        break;
                    case 6:
                        break;
                }
            }
        });

        holder.go_evaluate_tv.setTag(position);

        holder.go_evaluate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 5 opens the evaluation screen. Type 6 shows this button as 删除订单, but a
                // tap on it does nothing here.
                if (type == 5) {
                    Intent intent = new Intent(mContext, EvaluationCommodityActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderInfoBeens.size();
    }

    /**
     * Bottom sheet for choosing how to pay the order at mPosition. It writes the adapter's way
     * field and starts the chosen payment path when the user confirms.
     */
    class PayWayPopupwindow extends PopupWindow {

        private View mView;
        private Context context;

        private Button popupwindow_pay_way_ok_btn;
        private RadioGroup popupwindow_pay_way_rg;
        private RadioButton popupwindow_pay_way_zhifubao_rb, popupwindow_pay_way_weixin_rb, popupwindow_pay_way_yinlian_rb;

        public PayWayPopupwindow(Context context) {
            super(context);
            mView = LayoutInflater.from(context).inflate(R.layout.popupwindow_pay_way, null);
            mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            popupwindow_pay_way_ok_btn = (Button) mView.findViewById(R.id.popupwindow_pay_way_ok_btn);
            popupwindow_pay_way_rg = (RadioGroup) mView.findViewById(R.id.popupwindow_pay_way_rg);
            popupwindow_pay_way_zhifubao_rb = (RadioButton) mView.findViewById(R.id.popupwindow_pay_way_zhifubao_rb);
            popupwindow_pay_way_weixin_rb = (RadioButton) mView.findViewById(R.id.popupwindow_pay_way_weixin_rb);
            popupwindow_pay_way_yinlian_rb = (RadioButton) mView.findViewById(R.id.popupwindow_pay_way_yinlian_rb);
            // Alipay is preselected and way is set to match it, so confirming without touching the
            // group pays with way 2.
            popupwindow_pay_way_zhifubao_rb.setChecked(true);
            way = "2";
            popupwindow_pay_way_ok_btn.setText("确认支付" + orderInfoBeens.get(mPosition).getPay_price() + "元");
            popupwindow_pay_way_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Maps the checked radio id to way. Ids not listed leave way unchanged.
                    switch (checkedId) {
                        case R.id.popupwindow_pay_way_yue_rb:
                            way = "4";
                            break;
                        case R.id.popupwindow_pay_way_zhifubao_rb:
                            way = "2";
                            break;
                        case R.id.popupwindow_pay_way_weixin_rb:
                            way = "1";
                            break;
                        case R.id.popupwindow_pay_way_yinlian_rb:
                            way = "3";
                            break;
                    }
                }
            });
            popupwindow_pay_way_ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (way == null || way.equals("")) {
                        ToastUtil.showShortToast(mContext, "请选择支付方式");
                    } else {
                        String pay_password = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getPay_password();
                        // Balance payment needs a pay password. With none set, this popup closes
                        // and a dialog offers PayPasswordActivity from its 确认 button, while 取消
                        // just closes the dialog.
                        if (way.equals("4") && (pay_password == null || pay_password.equals(""))) {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
                            builder.setTitle("提示").setMessage("未设置支付密码，请先设置支付密码").setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mContext.startActivity(new Intent(mContext, PayPasswordActivity.class));
                                }
                            }).setPositiveButton("取消", null).create().show();
                            dismiss();
                            return;
                        }
                        if (way.equals("4")) {
                            // Balance is paid through InputPasswordDialog with the order number
                            // and mode 2, so orderPaySuccess is not called for way 4.
                            InputPasswordDialog inputPasswordDialog = new InputPasswordDialog(mContext, R.style.MyDialog, orderInfoBeens.get(mPosition).getOrder_no(), 2);
                            inputPasswordDialog.show();
                        } else {
                            // 判断是否是支付宝支付， 如果不是支付宝支付的判断当前手机是否安装有微信软件
                            if (!way.equals("2")) {
                                // 当是微信的时候判断当前手机是否安装微信
                                if (way.equals("1")) {
                                    // Only way 1 is checked. Returning here skips the dismiss
                                    // below, so the popup stays open and another way can be
                                    // chosen.
                                    boolean isWeixinAvilible = isWeixinAvilible(mContext);
                                    if (!isWeixinAvilible) {
                                        ToastUtil.showShortToast(mContext, "未安装微信，请安装微信");
                                        return;
                                    }
                                }
                            }
                            // Only ways 1, 2 and 3 reach this call.
                            orderPaySuccess(way, orderInfoBeens.get(mPosition).getOrder_no());
                        }
                        // Dismissing fires PoponDismissListener, which restores the window alpha.
                        payWayPopupwindow.dismiss();

                    }
                }
            });

            int h = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
            // 设置弹出窗体的View
            this.setContentView(mView);
            // 设置弹出窗体的宽
            this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.Animation);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
        }
    }

    /**
     * Reason picker for type 2 refunds. Its submit button only dismisses the popup and sends no
     * request.
     */
    class ReturnGoodsWayPopupWindows extends PopupWindow {

        private View mView;
        private Button popupwindow_return_policy_ok_btn;
        private TextView title_tv;

        public ReturnGoodsWayPopupWindows(Activity context) {
            super(context);

            mView = LayoutInflater.from(context).inflate(R.layout.popupwindow_return_goods_way, null);
            mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            title_tv = (TextView) mView.findViewById(R.id.title_tv);
            popupwindow_return_policy_ok_btn = (Button) mView.findViewById(R.id.popupwindow_return_policy_ok_btn);
            title_tv.setText("选择理由");
            popupwindow_return_policy_ok_btn.setText("提交");
            popupwindow_return_policy_ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }

            });
            // The height is 45 percent of the display, computed with integer steps. For a 1920 px
            // display, 1920 / 100 = 19, and 19 * 45 gives 855 px.
            int h = context.getWindowManager().getDefaultDisplay().getHeight();
            // 设置弹出窗体的View
            this.setContentView(mView);
            // 设置弹出窗体的宽
            this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(h / 100 * 45);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.Animation);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
        }
    }

    /**
     * Shared by both popups, so any dismissal, by button or otherwise, undoes the dimming from
     * backgroundAlpha.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 恢复亮度
            backgroundAlpha(1f);
        }
    }

    /**
     * Caches the row's views once, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private View root_view_ll;
        private RecyclerView goods_list_RecyclerView;
        private TextView cancel_order_tv, go_pay_tv, order_status_name, go_evaluate_tv, item_order_info_money;

        ViewHolder(View itemView) {
            super(itemView);
            root_view_ll = itemView.findViewById(R.id.root_view_ll);
            goods_list_RecyclerView = (RecyclerView) itemView.findViewById(R.id.goods_list_RecyclerView);
            cancel_order_tv = (TextView) itemView.findViewById(R.id.cancel_order_tv);
            go_pay_tv = (TextView) itemView.findViewById(R.id.go_pay_tv);
            order_status_name = (TextView) itemView.findViewById(R.id.order_status_name);
            go_evaluate_tv = (TextView) itemView.findViewById(R.id.go_evaluate_tv);
            item_order_info_money = (TextView) itemView.findViewById(R.id.item_order_info_money);
        }
    }

    /**
     * Sends a cancel request for the order. On status 200 it posts the adapter's type under
     * OrderFragmentUpdata so listeners can reload that list. Any other status only closes, and a
     * network failure also shows a toast.
     */
    private void paymentOrder(String order_no) {
        // This event is posted before the cancel request starts and is paired with
        // "OrderListRVAdapterOpenClose" in onSuccess and onFailure.
        EventBus.getDefault().post("OrderListRVAdapterOpen", "OrderListRVAdapterOpen");
        MyService.payment_order(mContext, order_no, "cancel", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt gives 0 when status is missing, so such a body counts as not
                    // successful.
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        EventBus.getDefault().post(type, "OrderFragmentUpdata");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // finally posts the close event after every onSuccess response, including
                    // non-200 status and unparseable bodies; onFailure posts it too.
                    EventBus.getDefault().post("OrderListRVAdapterOpenClose", "OrderListRVAdapterOpenClose");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                EventBus.getDefault().post("OrderListRVAdapterOpenClose", "OrderListRVAdapterOpenClose");
                ToastUtil.showShortToast(mContext, "取消订单失败");
            }
        });
    }

    /**
     * Asks the server for payment data for way 1, 2 or 3 and the order number, then hands the
     * parsed result to the matching payment step. The result object is stored in a field before
     * that step runs, because payV2 and weChatPay read the fields, not parameters.
     */
    private void orderPaySuccess(final String way, String order_no) {
        ShopCartService.pay(mContext, way, order_no, "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        // way is the final parameter captured at call time, so later changes to
                        // the adapter field don't affect this response.
                        if (way.equals("2")) {
                            Gson gson = new Gson();
                            signBean = gson.fromJson(jsonObject.optString("result"), new TypeToken<SignBean>() {
                            }.getType());
                            payV2();//支付宝支付
                        } else if (way.equals("1")) {

                            Gson gson = new Gson();
                            payWeChat = gson.fromJson(jsonObject.optString("result"), new TypeToken<PayWeChat>() {
                            }.getType());
                            weChatPay();
                        } else if (way.equals("3")) {
                            Gson gson = new Gson();
                            yinLianPay = gson.fromJson(jsonObject.optString("result"), new TypeToken<YinLianPay>() {
                            }.getType());
                            // For way 3 only the sign is passed on, under OrderFragmentPay. No
                            // payment SDK is called from this adapter.
                            EventBus.getDefault().post(yinLianPay.getSign(), "OrderFragmentPay");
                        }
                    } else {
                        // getString throws JSONException if msg is absent, and the catch below
                        // then logs the exception with no toast.
                        ToastUtil.showShortToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(mContext, "支付失败");
            }
        });
    }

    /**
     * 支付方式   1：微信    2：支付宝   3：银联   4：余额
     */
    private String way = "";
    /**
     * Set in orderPaySuccess for way 3 just before its sign is posted.
     */
    private YinLianPay yinLianPay;

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI msgApi;

    /**
     * 微信支付
     */
    private void weChatPay() {
        // Every PayReq field is copied from the app_request inside the server's sign object.
        // sendReq only passes the request to WeChat, and no payment result comes back through this
        // method.
        PayReq req = new PayReq();
        req.appId = payWeChat.getSign().getApp_request().getAppid();
        req.partnerId = payWeChat.getSign().getApp_request().getPartnerid();
        req.prepayId = payWeChat.getSign().getApp_request().getPrepayid();
        req.packageValue = payWeChat.getSign().getApp_request().get_package();
        req.nonceStr = payWeChat.getSign().getApp_request().getNoncestr();
        req.timeStamp = payWeChat.getSign().getApp_request().getTimestamp();
        req.sign = payWeChat.getSign().getApp_request().getSign();
        // 开始微信支付
        msgApi.sendReq(req);
    }

    /**
     * Both are filled by orderPaySuccess from the server result and read later, by weChatPay and
     * inside the payV2 thread.
     */
    private PayWeChat payWeChat;
    private SignBean signBean;
    /**
     * what codes that tell mHandler which kind of result map a Message holds.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * 支付宝支付
     */
    public void payV2() {
        // PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread and hands
        // its result map to mHandler, never touching views itself.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(signBean.getSign(), true);
                Log.i("msp", result.toString());

                // The result crosses back through mHandler because toasts and EventBus posts below
                // run on the handler's thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the current list type is posted for a refresh, then the
                        // result screen is requested through the MainActivity tag, followed by a
                        // toast.
                        EventBus.getDefault().post(type, "OrderFragmentUpdata");
                        EventBus.getDefault().post("goto", "toPatResultActivityInMainActivity");
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(mContext, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(mContext, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 判断是否安装了微信软件
     */
    public static boolean isWeixinAvilible(Context context) {
        // Returns true as soon as any installed package is named com.tencent.mm. A null list or no
        // match gives false, and the scan walks every installed package.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

}
