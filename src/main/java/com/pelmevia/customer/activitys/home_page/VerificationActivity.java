/*
 * Runs the order confirmation screen for the cart items picked on the previous page. On start it
 * loads the user's address list and takes the first entry as the delivery address. It then asks
 * the server for a per-shop order preview, binds it to the list and totals goods, surcharges,
 * delivery fees and discounts. The shop coupons come from adapter events, and the platform coupon
 * comes back from a chooser screen; each change re-runs the totals. The confirm button opens a
 * pay-method popup that submits the order once, stores the order number and starts the Alipay,
 * WeChat, UnionPay or balance-password flow.
 */
package com.pelmevia.customer.activitys.home_page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelmevia.common.dialog.TwoButtonsDialogFragment;
import com.pelmevia.common.entity.v3.store.UserAddressBean;
import com.pelmevia.common.view.TitleContentPriceView;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.PayPasswordActivity;
import com.pelmevia.customer.adapters.VerificationShopAdapter;
import com.pelmevia.customer.business.ShopCartService;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.customer.commons.Statics;
import com.pelmevia.customer.dialogs.InputPasswordDialog;
import com.pelmevia.customer.entitys.CouponChoseBean;
import com.pelmevia.customer.entitys.OrderGetBean;
import com.pelmevia.customer.entitys.OrderSubmitBean;
import com.pelmevia.customer.entitys.PayWeChat;
import com.pelmevia.customer.entitys.SignBean;
import com.pelmevia.customer.entitys.YinLianPay;
import com.pelmevia.customer.payresult.AuthResult;
import com.pelmevia.customer.payresult.PayResult;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerListView;
import com.unionpay.UPPayAssistEx;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 确认订单页面
 */
public class VerificationActivity extends BaseActivity implements View.OnClickListener, TwoButtonsDialogFragment.OnClickExtendListener {
    /**
     * Set by onCreate and cleared in onDestroy only while it still points at that same activity,
     * so destroying an older screen does not wipe a newer one that replaced it.
     */
    private static volatile VerificationActivity instance = null;

    private TextView title_center_text;
    private ImageView title_back_img;

    private RelativeLayout activity_verification_user_address_rl;
    private RelativeLayout activity_verification_no_address_rl;//没有收货地址-默认地址
    private LinearLayout activity_verification_address_ll;//已有默认地址
    private TextView activity_verification_user_name_tv;//收货人姓名
    private TextView activity_verification_user_phone_tv;//收货人电话
    private TextView activity_verification_user_address_tv;//收货人地址

    private InnerListView activity_verification_lv;//列表商家

    private RelativeLayout activity_verification_coupon_rl;
    private TextView activity_verification_coupon_tv;//优惠卷详情
    private TextView activity_verification_money_tv;
    private Button activity_verification_ok_btn;
    private PayWayPopupWindows payWayPopupWindows;

    private TitleContentPriceView tcpview_goods_price;
    private TitleContentPriceView tcpview_coupon;
    /**
     * The coupon row is looked up by the discount-card id. It shows the combined shop and platform
     * discount plus full-cut reductions.
     */
    private TitleContentPriceView tcpview_deliver_fee;
    //我的自定义列表的适配器
    private VerificationShopAdapter verificationShopAdapter;
    /**
     * Holds one entry per shop, as returned by order_get. orderGet replaces the whole list, and
     * the VerificationActivityCoupon event replaces it again with the adapter's edited copy.
     */
    private List<OrderGetBean> orderGetList = new ArrayList<>();

    /**
     * Read from the launching intent in initView and sent unchanged to order_get. It is null if
     * the extra is absent.
     */
    public String cart_ids = "";  //购物车id
    public String coupon_id = "";  //优惠券id
    public String platform_coupon_id = "";  //平台优惠券id
    public String coupon_money = "";  //优惠券金额
    public String platform_coupon_money = "";  //平台优惠券金额
    public String platform_coupon_condition = "";  //平台优惠券满减条件
    public String user_address_id = "";  //用户地址id
    private double origin_money = 0.00;//活动原价
    /**
     * Stays at -1 until the platform coupon chooser returns a position or the adapter posts one.
     */
    public int couponPos = -1;;//优惠券默认位置

    private double money = 0.00;//获取钱
    /**
     * Equals origin_money minus all surcharges. The platform coupon condition is tested against
     * this value minus full cuts, and it is also passed to the coupon chooser as "money".
     */
    private double goodsMoney = 0.00;//计算的优惠-商品的总费用
    private double surcharge = 0.00;//附加费
    //计算费用
    private double coupon_money_sum = 0.00;//优惠金额总计
    private double full_cut_sum_total = 0.00;//减免金额总计
    private double deliver_fee_sum_total = 0.00;//配送费总计
    private double surcharge_sum_total = 0.00;//附加费总计
    private double surcharge_package_sum_total = 0.00;

    private double surcharge_install_sum_total = 0.00;
    private double surcharge_box_sum_total = 0.00;
    /**
     * Works as a latch in updateData: it only takes a shop's value while it is still "1", so one
     * shop reporting "0" keeps it at "0". Only onConfirmClick sets it back to "1".
     */
    private String is_continue = "1";//0是下架

    /**
     * What value posted to mHandler by payV2's worker thread, so handleMessage can tell an Alipay
     * pay result apart from an auth result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    //初始化支付方式的对象
    private IWXAPI msgApi;
    /**
     * Written by updateData and clamped at zero. The popup's pay button text is built from it.
     */
    Double totalPrice = 0d;//总金额

    private final static double EARTH_RADIUS = 6378137.0;//地球半径（米）
    private UserAddressBean userAddressBean;

    /**
     * Starts empty, so updateData skips the platform coupon check until the chooser returns a
     * coupon.
     */
    CouponChoseBean couponChoseBean = new CouponChoseBean();
    /**
     * Pay method code sent to the server: "2" Alipay, "1" WeChat, "3" UnionPay, "4" balance. It
     * starts as "2" to match the Alipay radio button that the popup checks by default.
     */
    private String way = "2";//默认支付方式
    /**
     * Stays empty until order_submit succeeds. Once set, the popup's pay button refuses to submit
     * again.
     */
    private String orderNumber = "";
    private List<UserAddressBean> userAddressList;
    private SignBean signBean;
    private YinLianPay yinLianPay;
    private PayWeChat payWeChat;

    /**
     * Returns the activity stored by onCreate. Only when none is stored does it build one through
     * the constructor, and the second null check under the class lock keeps two threads from both
     * creating one.
     */
    public static VerificationActivity getInstance() {//将activity设置为单例模式
        if (instance == null) {
            synchronized (VerificationActivity.class) {
                if (instance == null) {
                    instance = new VerificationActivity();
                }
            }
        }
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        // Publishes this screen as the shared instance before any request is started.
        instance = this;
        msgApi = WXAPIFactory.createWXAPI(context, null);
        // msgApi must be created and registered here, before weChatPay calls sendReq on it.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // Views must be found before initListener attaches click handlers to them. addressLists
        // then starts the chain of address, order preview, list binding and totals.
        initView();
        initListener();
        addressLists();


    }

    @Override
    protected void onDestroy() {
        // The check keeps an older instance from clearing a reference that a newer onCreate
        // already overwrote.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Only looks up views and creates the pay popup. No data is shown until the network callbacks
     * call initAddress and initList.
     */
    private void initView() {

        //接收从前一个页面勾选的数据

        cart_ids = getIntent().getStringExtra("cart_ids");

        title_center_text = (TextView) findViewById(R.id.title_center_text);//标题
        title_back_img = (ImageView) findViewById(R.id.title_back_img);//返回图标

        title_center_text.setText("确认订单");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_verification_user_address_rl = (RelativeLayout) findViewById(R.id.activity_verification_user_address_rl);
        activity_verification_no_address_rl = (RelativeLayout) findViewById(R.id.activity_verification_no_address_rl);
        activity_verification_address_ll = (LinearLayout) findViewById(R.id.activity_verification_address_ll);
        activity_verification_user_name_tv = (TextView) findViewById(R.id.activity_verification_user_name_tv);
        activity_verification_user_phone_tv = (TextView) findViewById(R.id.activity_verification_user_phone_tv);
        activity_verification_user_address_tv = (TextView) findViewById(R.id.activity_verification_user_address_tv);

        activity_verification_lv = (InnerListView) findViewById(R.id.activity_verification_lv);

        activity_verification_coupon_rl = (RelativeLayout) findViewById(R.id.activity_verification_coupon_rl);
        activity_verification_coupon_tv = (TextView) findViewById(R.id.activity_verification_coupon_tv);

        activity_verification_money_tv = (TextView) findViewById(R.id.activity_verification_money_tv);

        activity_verification_ok_btn = (Button) findViewById(R.id.activity_verification_ok_btn);

        // The popup is built here, before any totals exist, because updateData writes the pay
        // amount into its confirm button.
        payWayPopupWindows = new PayWayPopupWindows(this);
        payWayPopupWindows.setOnDismissListener(new PoponDismissListener());
        tcpview_goods_price = (TitleContentPriceView) findViewById(R.id.tcpview_goods_price);
        tcpview_coupon = (TitleContentPriceView) findViewById(R.id.tcpview_discount_card);
        tcpview_deliver_fee = (TitleContentPriceView) findViewById(R.id.tcpview_deliver_fee);

    }

    //初始化订单数据的界面
    private void initList() {
        //自定义我的订单列表
        verificationShopAdapter = new VerificationShopAdapter(this, orderGetList);
        //绑定自定义我的订单列表的适配器到我的订单列表上
        activity_verification_lv.setAdapter(verificationShopAdapter);
        updateData();

    }

    /**
     * Recomputes every total from orderGetList and the platform coupon fields, then writes them to
     * the price rows, the bottom amount and the popup button. All accumulators are reset first, so
     * the method can run again after any coupon or list change without double counting.
     */
    private void updateData() {
        origin_money = 0.00;//活动原价
        goodsMoney = 0.00;//商品金额
        coupon_money_sum = 0.00;//优惠金额总计
        full_cut_sum_total = 0.00;//减免金额总计
        deliver_fee_sum_total = 0.00;//配送费总计
        surcharge_sum_total = 0.00;//附加费总计
        surcharge_box_sum_total = 0.00;

        surcharge_package_sum_total = 0.00;
        surcharge_install_sum_total = 0.00;

        // For example, take two shops with totals 60 and 40, surcharges 5, full cut 10, delivery 8
        // and shop coupons 6, and a platform coupon of 20 with condition 80. Then origin 100 and
        // goodsMoney 95, and since 80 and 20 are both at most 85, the coupon sum becomes 26. The
        // total is 100-26-10+8 = 72.
        int size = orderGetList.size();//我的订单列表的数量
        for (int i = 0; i < size; i++) {
            OrderGetBean orderGetBean = orderGetList.get(i);//得到第i个我的订单
            if (is_continue.equals("1")) {
                is_continue = orderGetBean.getIs_continue();//0是下架
            }
            // Sums this shop's surcharges so the grand surcharge total can be subtracted from
            // origin_money to get goodsMoney.
            double every_surcharge_sum_total = 0.00;
            if (orderGetBean.getSurchange().size() > 0) {//附加费总计
                //遍历附加费
                int size2 = orderGetBean.getSurchange().size();
                for (int j = 0; j < size2; j++) {
                    every_surcharge_sum_total += Double.parseDouble(orderGetBean.getSurchange().get(j).getPrice());
                    if (orderGetBean.getSurchange().get(j).getType().equals("1")) {
                        surcharge_box_sum_total += Double.parseDouble(orderGetBean.getSurchange().get(j).getPrice());
                    } else if (orderGetBean.getSurchange().get(j).getType().equals("2")) {
                        surcharge_package_sum_total += Double.parseDouble(orderGetBean.getSurchange().get(j).getPrice());
                    } else if (orderGetBean.getSurchange().get(j).getType().equals("3")) {
                        surcharge_install_sum_total += Double.parseDouble(orderGetBean.getSurchange().get(j).getPrice());
                    }
                }
            }
            // Each shop's total already includes its surcharges, which is why the surcharges are
            // subtracted again to get goodsMoney.
            origin_money += Double.parseDouble(orderGetBean.getTotal());//有商品的金额+附加费的价格
            full_cut_sum_total += Double.parseDouble(orderGetBean.getFull_cut());//减免金额总计
            deliver_fee_sum_total += Double.parseDouble(orderGetBean.getDeliver_price());//配送费总计
            surcharge_sum_total += every_surcharge_sum_total;//附加费总计
            if (!TextUtils.isEmpty(orderGetBean.getCoupon_money())) {
                coupon_money_sum += Double.parseDouble(orderGetBean.getCoupon_money());//优惠金额总计
            }
        }
        // goodsMoney feeds the platform coupon condition below and the coupon chooser's "money"
        // extra.
        goodsMoney = origin_money - surcharge_sum_total;//优惠-商品的总费用  一般等于下面的商品金额值

        // The pattern gives two decimals with at least one integer digit, so 5 prints as 5.00 and
        // 0.5 as 0.50.
        DecimalFormat df = new DecimalFormat("#0.00");//保值两位
        tcpview_goods_price.setPrice("￥" + df.format(origin_money));//金额
        tcpview_deliver_fee.setPrice("￥" + df.format(deliver_fee_sum_total));//配送费

        // These rows are only made visible here and are never hidden again. Their amounts are
        // appended unformatted, not through df.
        if (surcharge_box_sum_total > 0) {
            findViewById(R.id.tcpview_box_fee).setVisibility(View.VISIBLE);
            ((TitleContentPriceView) findViewById(R.id.tcpview_box_fee)).setPrice("¥ " + surcharge_box_sum_total);
        }
        if (surcharge_package_sum_total > 0) {
            findViewById(R.id.tcpview_package_fee).setVisibility(View.VISIBLE);
            ((TitleContentPriceView) findViewById(R.id.tcpview_package_fee)).setPrice("¥ " + surcharge_package_sum_total);
        }

        if (surcharge_install_sum_total > 0) {
            findViewById(R.id.tcpview_install_fee).setVisibility(View.VISIBLE);
            ((TitleContentPriceView) findViewById(R.id.tcpview_install_fee)).setPrice("¥ " + surcharge_install_sum_total);
        }
        //在这只能判断平台优惠卷是否可用
        if (!TextUtils.isEmpty(couponChoseBean.getCondition()) && !TextUtils.isEmpty(couponChoseBean.getMoney())) {

            // The platform coupon is judged against the goods amount after full cuts, not against
            // the total with delivery. A failed check clears the coupon id and money so the later
            // submit sends no platform coupon.
            if (Double.parseDouble(couponChoseBean.getCondition()) <= goodsMoney - full_cut_sum_total) {

                // The coupon is added to the discount only when its face value also fits within
                // that amount. Otherwise the same clearing applies as for an unmet condition.
                if (Double.parseDouble(couponChoseBean.getMoney()) <= goodsMoney - full_cut_sum_total) {
                    if (!TextUtils.isEmpty(platform_coupon_money)) {
                        coupon_money_sum = coupon_money_sum + Double.parseDouble(platform_coupon_money);
                    }
                } else {
                    // Clearing happens here but couponChoseBean keeps its values, so each later
                    // updateData call repeats the check and the toast.
                    if (!TextUtils.isEmpty(platform_coupon_money)) {
                        platform_coupon_money = "";
                        platform_coupon_id = "";
                    }
                    ToastUtil.showShortToast(context, "购买商品价格小于平台优惠价格");
                }
            } else {
                if (!TextUtils.isEmpty(platform_coupon_money)) {
                    platform_coupon_money = "";
                    platform_coupon_id = "";
                }
                ToastUtil.showShortToast(context, "不满足使用平台优惠券的条件");
            }

        }
        // Shop coupons, any platform coupon and full cuts are subtracted, and delivery is added. A
        // negative result is clamped to 0 so the button never asks for a negative amount.
        totalPrice = origin_money - coupon_money_sum - full_cut_sum_total + deliver_fee_sum_total;//更新价格
        if (totalPrice < 0) {
            totalPrice = 0.00;
        }

        // "Not selected" is shown only when there is no platform coupon id and no shop or full-cut
        // discount at all. Otherwise the coupon row shows the summed discount.
        if (TextUtils.isEmpty(platform_coupon_id) && coupon_money_sum <= 0 && full_cut_sum_total <= 0) {
            activity_verification_coupon_tv.setText("未选择");
            tcpview_coupon.setPrice("未选择");

            activity_verification_money_tv.setText("￥" + df.format(totalPrice));
            payWayPopupWindows.popupwindow_pay_way_ok_btn.setText(
                    "确认付款" + df.format(totalPrice) + "元");
        } else {
            // The top coupon line reflects only the platform coupon. The tcpview line below
            // combines shop coupons and full cuts.
            if (!TextUtils.isEmpty(platform_coupon_money)) {
                activity_verification_coupon_tv.setText("-￥" + platform_coupon_money);
            } else {
                activity_verification_coupon_tv.setText("未选择");
            }
            tcpview_coupon.setPrice("-￥" + (coupon_money_sum + full_cut_sum_total));

            activity_verification_money_tv.setText("￥" + df.format(totalPrice));
            payWayPopupWindows.popupwindow_pay_way_ok_btn.setText(
                    "确认付款" + df.format(totalPrice) + "元");
        }
    }


    //初始化界面的点击事件
    private void initListener() {
        //返回按钮
        title_back_img.setOnClickListener(this);
        //选择平台优惠券
        activity_verification_coupon_rl.setOnClickListener(this);
        //确认订单按钮
        activity_verification_ok_btn.setOnClickListener(this);
    }

    /**
     * Keeps the bean for orderSubmit, which refuses to submit while it is null. It also toggles
     * between the "no address" block and the filled address block.
     */
    private void initAddress(UserAddressBean userAddressBean) {
        this.userAddressBean = userAddressBean;
        if (userAddressBean == null) {//没有收货地址
            //为空就说明没有收获地址
            activity_verification_no_address_rl.setVisibility(View.VISIBLE);
            activity_verification_address_ll.setVisibility(View.GONE);
        } else {
            activity_verification_no_address_rl.setVisibility(View.GONE);
            activity_verification_address_ll.setVisibility(View.VISIBLE);
            activity_verification_user_name_tv.setText(this.userAddressBean.getConsignee());
            activity_verification_user_phone_tv.setText(this.userAddressBean.getPhone());
            activity_verification_user_address_tv.setText(this.userAddressBean.getAddress() + this.userAddressBean.getAddre_num());
        }
    }

    /**
     * 地址列表
     */
    private void addressLists() {
        // Requests the user's addresses, passing "yes" as the third argument. An empty failure
        // callback means neither the address nor the order preview loads when this call fails.
        UserService.address_lists(this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), "yes", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // With status 200 the first returned address becomes the delivery address and
                    // its id is sent with the preview. Any other status shows the empty-address
                    // block. order_get runs in both cases.
                    if (jsonObject.optInt("status") == 200) {
                        userAddressList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<UserAddressBean>>() {
                        }.getType());
                        // Assumes a 200 response carries at least one address.
                        initAddress(userAddressList.get(0));
                        user_address_id = userAddressList.get(0).getUser_address_id();
                        orderGet();
                    } else {
                        // The preview is still fetched without an address, and user_address_id
                        // keeps its empty default.
                        initAddress(null);
                        orderGet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Handles three kinds of result: the address picker (1158/1062), the platform coupon chooser
     * (1833/1137), and, for any other pair, the UnionPay control.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new address changes the preview, so order_get is called again with the new address id.
        if (requestCode == 1158 && resultCode == 1062) {

            UserAddressBean userAddressBean = (UserAddressBean) data.getSerializableExtra("address_bean");
            initAddress(userAddressBean);
            user_address_id = userAddressBean.getUser_address_id();
            orderGet();
        } else if (requestCode == 1833 && resultCode == 1137) {
            if (data != null && data.getSerializableExtra("coupon") != null) {
                couponChoseBean = (CouponChoseBean) data.getSerializableExtra("coupon");
                platform_coupon_id = couponChoseBean.getCoupon_id();
                platform_coupon_money = couponChoseBean.getMoney();
                platform_coupon_condition = couponChoseBean.getCondition();
                // The position defaults to 0 when the chooser sends no "pos" extra.
                couponPos = data.getIntExtra("pos", 0);
                activity_verification_coupon_tv.setText("-￥" + platform_coupon_money);
            } else {
                platform_coupon_id = "";
                platform_coupon_money = "";
                couponPos = data.getIntExtra("pos", 0);
            }
            updateData();
        } else {         //支付控件的返回结果
            // A cancelled or empty return with no data is ignored here.
            if (data == null) {
                return;
            }
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");
            // The screen closes and the main activity is told to show the pay result only when the
            // control reports success, result_data is present and verify agrees.
            if (str.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    String result = data.getExtras().getString("result_data");
                    if (verify(result)) {
                        finish();
                        // Posts the string "goto" with the tag the main activity listens for, so
                        // it can open the result page after this screen finishes.
                        EventBus.getDefault().post("goto", "toPatResultActivityInMainActivity");
                        ToastUtil.showShortToast(context, " 支付成功！ ");
                    }
                }
            } else if (str.equalsIgnoreCase("fail")) {
                ToastUtil.showShortToast(context, " 支付失败！ ");

            } else if (str.equalsIgnoreCase("cancel")) {
                ToastUtil.showShortToast(context, " 你已取消了本次订单的支付！ ");
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img://关闭当前页面
                finish();
                break;
            // Opens the chooser in platform mode with the current goodsMoney. The choice comes
            // back to onActivityResult under request code 1833.
            case R.id.activity_verification_coupon_rl:
                //进入优惠券选择界面
                startActivityForResult(new Intent(VerificationActivity.this, CouponChoseActivity.class).putExtra("from", "pingtai").putExtra("money", goodsMoney),
                        1833);
                break;
            // Dims the window before showing the popup. PoponDismissListener restores full opacity
            // when the popup closes.
            case R.id.activity_verification_ok_btn:
                //添加背景的透明度
                backgroundAlpha(0.5f);
                // The popup is anchored to the root layout and shown horizontally centred at the
                // bottom edge.
                payWayPopupWindows.showAtLocation((View) findViewById(R.id.activity_verification), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                String newestPayMoney = activity_verification_money_tv.getText().toString().trim();
                // Drops the first character, the currency sign written by updateData, so "￥72.00"
                // is stored as "72.00" for other screens to read.
                Statics.NEWEST_PAY_MONEY = newestPayMoney.substring(1, newestPayMoney.length());//去掉钱前面的￥
                Statics.IS_GROUP_PURCHASE = false;//表示此时不是拼单

                break;
            default:
                break;
        }

    }


    // 两点间的距离（单位米）
    public double getDistance(double longitude1, double latitude1,
                              double longitude2, double latitude2) {
        // Great-circle distance by the haversine formula, using the equatorial radius in metres
        // held in EARTH_RADIUS. The arguments are longitude first, then latitude, for each point,
        // in degrees.
        double Lat1 = rad(latitude1);
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;
        double b = rad(longitude1) - rad(longitude2);
        // a and b are the latitude and longitude differences in radians. The sum under the square
        // root is the haversine of the central angle.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(Lat1) * Math.cos(Lat2)
                        * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals. For example 1234.567891 m becomes round(12345678.91) =
        // 12345679, and then 1234.5679.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * Converts degrees to radians, so 180 becomes π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Fetches the per-shop preview for the cart ids and the current address. A non-200 status, a
     * failure or bad JSON leaves the previous list and totals untouched.
     */
    private void orderGet() {
        ShopCartService.order_get(VerificationActivity.this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), cart_ids, user_address_id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        // A new list object replaces the field, so initList must rebuild the
                        // adapter rather than notify the old one.
                        orderGetList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<OrderGetBean>>() {
                        }.getType());
                        //我的订单数据初始化
                        initList();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Creates the order on the server, then continues to payment with the chosen method. A listed
     * item that has gone off sale first shows the re-choose dialog instead. Its confirm runs
     * onConfirmClick, which retries the submit, and its cancel closes the screen.
     */
    private void orderSubmit(String way) {
        //创建订单
        if (is_continue.equals("0")) {//商品已下架
            TwoButtonsDialogFragment tag = new TwoButtonsDialogFragment();
            tag.show(getSupportFragmentManager(), "rechoose");
        } else {

            // Builds one submit entry per shop with its remark, shop id, cart ids and shop coupon
            // id. A null or missing coupon id is sent as an empty string.
            List<OrderSubmitBean> orderSubmitBeanList = new ArrayList<>();
            if (orderGetList != null && orderGetList.size() != 0) {
                int size = orderGetList.size();
                for (int i = 0; i < size; i++) {
                    OrderSubmitBean orderSubmitBean = new OrderSubmitBean();
                    orderSubmitBean.setRemark(orderGetList.get(i).getRemark());
                    orderSubmitBean.setShop_id(orderGetList.get(i).getShop_id());
                    // A shop with no goods list gets no cart ids set on its entry.
                    if (orderGetList.get(i).getGoods_lists() != null && orderGetList.get(i).getGoods_lists().size() != 0) {
                        List<String> cart_ids = new ArrayList<>();
                        int size1 = orderGetList.get(i).getGoods_lists().size();
                        for (int j = 0; j < size1; j++) {
                            cart_ids.add(orderGetList.get(i).getGoods_lists().get(j).getCart_id());
                        }
                        orderSubmitBean.setCart_ids(cart_ids);
                    }
                    if (orderGetList.get(i).getCoupon_id() != null && !orderGetList.get(i).getCoupon_id().equals("")) {
                        orderSubmitBean.setCoupon_id(orderGetList.get(i).getCoupon_id());
                    } else {
                        orderSubmitBean.setCoupon_id("");
                    }
                    orderSubmitBeanList.add(orderSubmitBean);
                }
            } else {
                // With no preview loaded there is nothing to submit, so the method returns without
                // feedback.
                return;
            }
            if (orderSubmitBeanList != null && orderSubmitBeanList.size() != 0) {
                // An address is required here even though the preview could load without one.
                if (userAddressBean == null) {
                    ToastUtil.showShortToast(context, "请您设置收货地址");
                    // 没有收货地址
                } else {
                    String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
                    // The per-shop entries are serialized with fastjson and sent together with the
                    // single platform coupon id that applies to the whole order.
                    String cart_json = JSON.toJSON(orderSubmitBeanList).toString();
                    ShopCartService.order_submit(VerificationActivity.this, user_id, userAddressBean.getUser_address_id(), userAddressBean.getConsignee(), userAddressBean.getPhone(), userAddressBean.getAddress(), cart_json, platform_coupon_id, userAddressBean.getAddre_num(), new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            ToastUtil.showShortToast(VerificationActivity.this, "提交订单失败，请重试");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {

                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                if (jsonObject.optInt("status") == 200) {
                                    EventBus.getDefault().post("ShoppingCartFragmentUpData", "ShoppingCartFragmentUpData");
                                    // The result is expected to be "&"-separated, with the order
                                    // number in the second part.
                                    String[] split = jsonObject.optString("result").split("&");

                                    // Storing the number here makes the popup refuse a second
                                    // submit for this screen.
                                    orderNumber = split[1];//得到的订单编号
                                    // Tells the cart to refresh and clear its paid items as soon
                                    // as the order exists, before payment finishes.
                                    EventBus.getDefault().post("", "paySuccessClearCart");
                                    // Balance payment goes through the password dialog with the
                                    // order number. Every other method first asks the server for
                                    // SDK sign data.
                                    if (way.equals("4")) {
                                        new InputPasswordDialog(context, R.style.MyDialog, orderNumber,0).show();
                                    } else {
                                        orderPaySuccess(way, orderNumber);//获取支付的信息
                                    }
                                } else {
                                    // Shows the server's "msg" text. If that key is missing,
                                    // getString throws JSONException, which is caught below and
                                    // shows the generic failure toast.
                                    ToastUtil.showShortToast(VerificationActivity.this, jsonObject.getString("msg"));
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showShortToast(VerificationActivity.this, "提交订单失败，请重试");
                            }

                        }
                    });
                }
            }
        }



    }

    /**
     * Confirming the re-choose dialog clears the off-sale latch and submits again with the current
     * pay method.
     */
    @Override
    public void onConfirmClick() {
        is_continue = "1";
        orderSubmit(way);
    }

    /**
     * Cancelling the re-choose dialog closes the whole confirm screen.
     */
    @Override
    public void onCancelClick() {
        finish();
    }

    /**
     * 封装要传递的数据进行跳转
     *
     * @param way      支付方式
     * @param trade_id 交易号
     */
    private void orderPaySuccess(String way, String trade_id) {
        // Requests payment parameters for the order number, passing an empty fourth argument. On
        // status 200 the result is parsed into the bean for the chosen method and that SDK is
        // launched. Way "4" never reaches here, and other codes do nothing.
        ShopCartService.pay(context, way, trade_id, "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);

                    if (jsonObject.optInt("status") == 200) {

                        if (way.equals("2")) {//支付宝
                            signBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<SignBean>() {
                            }.getType());
                            payV2();
                        } else if (way.equals("1")) {//微信
                            payWeChat = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<PayWeChat>() {
                            }.getType());
                            weChatPay();

                        } else if (way.equals("3")) {//银联
                            yinLianPay = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<YinLianPay>() {
                            }.getType());
                            yinLianPay();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private boolean verify(String result) {
        //验签 true为成功，false为失败
        return true;
    }

    private void yinLianPay() {
        // The server's sign value is passed to the UnionPay control as the transaction number. The
        // control's outcome comes back through onActivityResult's last branch.
        String tn = yinLianPay.getSign();
        /*
         * 调用银联支付控件，传入获取到的交易流水号tn
         */
        UPPayAssistEx.startPay(activity, null, null, tn, "00");
    }

    /**
     * Copies every field of the server's app_request into the WeChat request. Success is reported
     * later by the WeChatPaySuccess event, not by this call.
     */
    private void weChatPay() {
        PayReq req = new PayReq();
        req.appId = payWeChat.getSign().getApp_request().getAppid();
        req.partnerId = payWeChat.getSign().getApp_request().getPartnerid();
        req.prepayId = payWeChat.getSign().getApp_request().getPrepayid();
        req.packageValue = payWeChat.getSign().getApp_request().get_package();
        req.nonceStr = payWeChat.getSign().getApp_request().getNoncestr();
        req.timeStamp = payWeChat.getSign().getApp_request().getTimestamp();
        req.sign = payWeChat.getSign().getApp_request().getSign();
        // Uses the msgApi registered in onCreate.
        msgApi.sendReq(req);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result is
     * handed back to the UI thread through mHandler.
     */
    public void payV2() {//放在新的线程中调用
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VerificationActivity.this);
                // The second argument asks the SDK to show its loading UI while it works.
                Map<String, String> result = alipay.payV2(signBean.getSign(), true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sends the result map to the Handler, whose handleMessage runs on the thread that
                // created the activity, so the toasts and finish happen on the UI thread.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created as a field initializer, so it is bound to the main thread's looper where the
     * activity is constructed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // Only resultStatus decides success here. resultInfo is read but not checked.
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        finish();

                        EventBus.getDefault().post("goto", "toPatResultActivityInMainActivity");
                        Toast.makeText(VerificationActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {//判断resultStatus 为非9000则代表可能支付失败
                        Toast.makeText(VerificationActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(VerificationActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(VerificationActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Receives the adapter's edited shop list after a shop coupon changes. It replaces the field
     * and recomputes totals, without rebuilding the adapter.
     */
    @Subscriber(tag = "VerificationActivityCoupon")//优惠券
    public void VerificationActivityCoupon(List<OrderGetBean> orderGetList) {
        this.orderGetList = orderGetList;
        updateData();//更新界面
    }

    /**
     * Only stores the position. No totals change.
     */
    @Subscriber(tag = "VerificationShopAdapterCouponPostion")//修该优惠券位置
    public void VerificationShopAdapterCouponPostion(int couponPos) {
        this.couponPos = couponPos;
    }

    /**
     * Finishes only when the payload equals the tag text, so other strings on the same tag are
     * ignored.
     */
    @Subscriber(tag = "WeChatPaySuccess")
    public void WeChatPaySuccess(String str) {//微信支付成功
        if (str.equals("WeChatPaySuccess")) {
            finish();
        }
    }

    /**
     * Forwards the coupon to the adapter and recomputes. This needs initList to have run first,
     * because until the preview loads the adapter field is null.
     */
    @Subscriber(tag = "VerificationShopAdapterCoupon")
    public void VerificationShopAdapterCoupon(CouponChoseBean couponChoseBean) {
        verificationShopAdapter.verificationShopAdapterCoupon(couponChoseBean);
        updateData();
    }

    /**
     * Lets other screens close this one by posting to this tag. The payload is ignored.
     */
    @Subscriber(tag = "closeVerificationActivity")
    public void closeVerificationActivity(String s) {
        finish();
    }

    /**
     * Scans every installed package for the WeChat package name. If the package list is null, it
     * returns false.
     */
    public static boolean isWeixinAvilible(Context context) {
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

    /**
     * Bottom sheet for choosing the pay method. Its radio group writes the outer way field, and
     * its confirm button starts orderSubmit at most once per order number.
     */
    class PayWayPopupWindows extends PopupWindow {
        private View mView;

        public Button popupwindow_pay_way_ok_btn;
        private RadioGroup popupwindow_pay_way_rg;
        private RadioButton popupwindow_pay_way_zhifubao_rb;
        private RadioButton popupwindow_pay_way_weixin_rb;
        private RadioButton popupwindow_pay_way_yinlian_rb;

        /**
         * Built during initView, before totals exist, so the button text set here shows totalPrice
         * as 0 until updateData rewrites it.
         */
        public PayWayPopupWindows(final Activity context) {
            super(context);
            mView = LayoutInflater.from(context).inflate(R.layout.popupwindow_pay_way, null);
            mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            popupwindow_pay_way_ok_btn = (Button) mView.findViewById(R.id.popupwindow_pay_way_ok_btn);
            popupwindow_pay_way_rg = (RadioGroup) mView.findViewById(R.id.popupwindow_pay_way_rg);
            popupwindow_pay_way_zhifubao_rb = (RadioButton) mView.findViewById(R.id.popupwindow_pay_way_zhifubao_rb);
            popupwindow_pay_way_weixin_rb = (RadioButton) mView.findViewById(R.id.popupwindow_pay_way_weixin_rb);
            popupwindow_pay_way_yinlian_rb = (RadioButton) mView.findViewById(R.id.popupwindow_pay_way_yinlian_rb);
            // Checking Alipay by default matches the outer way default of "2".
            popupwindow_pay_way_zhifubao_rb.setChecked(true);
            popupwindow_pay_way_ok_btn.setText("确认支付" + totalPrice);
            // Maps each radio id to a pay code. An unknown id leaves way unchanged.
            popupwindow_pay_way_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.popupwindow_pay_way_zhifubao_rb:
                            way = "2";
                            break;
                        case R.id.popupwindow_pay_way_weixin_rb:
                            way = "1";
                            break;
                        case R.id.popupwindow_pay_way_yinlian_rb:
                            way = "3";
                            break;
                        case R.id.popupwindow_pay_way_yue_rb:
                            way = "4";
                            break;
                        default:
                            break;
                    }
                }
            });

            popupwindow_pay_way_ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//确认支付（支付）
                    // way starts as "2" and the listener only assigns non-empty codes, so this
                    // empty check guards against way being cleared elsewhere.
                    if (way == null || way.equals("")) {
                        ToastUtil.showShortToast(context, "请选择支付方式");
                    } else {
                        // Balance payment needs a stored pay password. Without one, a dialog
                        // offers to open PayPasswordActivity and the popup closes without
                        // submitting.
                        String paypass = LoginUserInfoUtil.getLoginUserInfoBean(context).getPay_password();
                        if (way.equals("4") && (paypass == null || paypass.equals(""))){
                            //余额支付但未设置支付密码
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("提示").setMessage("未设置支付密码，请先设置支付密码")
                                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(context, PayPasswordActivity.class));

                                        }
                                    }).setPositiveButton("取消", null).create().show();
                            // Closing the popup triggers PoponDismissListener, which restores the
                            // window opacity.
                            dismiss();
                            return;
                        }
                        // The WeChat install check happens before any order is created, so a
                        // missing app creates no order.
                        if (way.equals("1")) {//只有微信支付的时候才进行检测
                            if (!isWeixinAvilible(context)) {//没有安装微信
                                ToastUtil.showShortToast(context, "未安装微信，请安装微信");
                                // Returning here keeps the popup open so another method can be
                                // chosen.
                                return;
                            }
                        }
                        // A stored order number means the order was already created, so only a
                        // toast is shown and nothing is resubmitted.
                        if (orderNumber != null && !orderNumber.equals("")) {
                            ToastUtil.showShortToast(context, "订单已处理");
                        } else {
                            orderSubmit(way);//创建订单
                        }
                        // The popup closes after either the toast or the submit is started.
                        dismiss();
                    }
                }
            });
            // 获取屏幕高
            int height = context.getWindowManager().getDefaultDisplay().getHeight();

            // 设置SelectPicPopupWindow的View
            this.setContentView(mView);
            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置SelectPicPopupWindow弹出窗体可点击
            this.setFocusable(true);
            // 设置SelectPicPopupWindow弹出窗体动画效果
            this.setAnimationStyle(R.style.Animation);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置SelectPicPopupWindow弹出窗体的背景
            this.setBackgroundDrawable(dw);
        }
    }

    // 添加背景的透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the whole activity window's alpha. A value of 1 also clears the dim flag, and
        // any other value sets it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    // 添加弹出框监听
    class PoponDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Restores full opacity whenever the popup closes by button, back key or outside tap,
         * undoing the 0.5 set in onClick.
         */
        @Override
        public void onDismiss() {
            // 关闭popupWindow，背景透明度改回来
            backgroundAlpha(1f);

        }

    }
}
