/*
 * Confirms the purchase of one item and then takes payment for it. initView reads the goods,
 * delivery option, spec and address from the launching Intent. When from is "customer" it fills
 * the screen from a CustomerBean; otherwise get_buy asks the server for a GetBuyBean, and
 * updateData works out and shows the totals when it arrives. Coupon pickers report back through
 * onActivityResult, which updates the coupon fields and runs updateData again. The OK button
 * checks the address and delivery range and opens PayWayPopupWindows, whose confirm button places
 * the order with buy_now or join_user_group; orderPaySuccess then fetches a payment payload for
 * the Alipay, WeChat or UnionPay SDK, and results return through mHandler, onActivityResult or the
 * WeChatPaySuccess event.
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
import com.pelmevia.common.entity.v3.cart.Surcharge;
import com.pelmevia.common.entity.v3.good.GoodsDetailsBean;
import com.pelmevia.common.entity.v3.store.UserAddressBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.login.LoginActivity;
import com.pelmevia.customer.activitys.mien.MyOrdersActivity;
import com.pelmevia.customer.activitys.mien.PayPasswordActivity;
import com.pelmevia.customer.business.IndexInfoService;
import com.pelmevia.customer.business.ShopCartService;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.customer.commons.Statics;
import com.pelmevia.customer.dialogs.InputPasswordDialog;
import com.pelmevia.customer.entitys.AddCartDeliverBean;
import com.pelmevia.customer.entitys.AddCartStandardBean;
import com.pelmevia.customer.entitys.CouponChoseBean;
import com.pelmevia.customer.entitys.CustomerBean;
import com.pelmevia.customer.entitys.GetBuyBean;
import com.pelmevia.customer.entitys.PayWeChat;
import com.pelmevia.customer.entitys.SignBean;
import com.pelmevia.customer.entitys.YinLianPay;
import com.pelmevia.customer.payresult.AuthResult;
import com.pelmevia.customer.payresult.PayResult;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.unionpay.UPPayAssistEx;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 确认订单
 * 
 * 
 */
public class ConfirmSingleActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * WeChat API handle, created and registered in onCreate; weChatPay uses it to send the PayReq,
	 * so it must exist before any WeChat payment starts.
	 */
	private IWXAPI msgApi;
	private LinearLayout activity_confirm_single_address_ll;
	/**
	 * Text views for the address block, the goods block and the money rows; updateData,
	 * initAddress and initCustomerBean write into them.
	 */
	private TextView activity_confirm_single_user_name_tv,
			activity_confirm_single_user_phone_tv,
			activity_confirm_single_user_address_tv,
			activity_confirm_single_shop_name_tv,
			activity_confirm_single_goods_name_tv,
			activity_confirm_single_goods_value_tv,
			activity_confirm_single_goods_money_tv,
			activity_confirm_single_goods_number_tv,
			activity_confirm_single_goods_manjian_tv,
			activity_confirm_single_shop_manjian_tv,
			activity_confirm_single_shop_money_tv,
			activity_confirm_single_send_tv, activity_confirm_single_money_tv,
			activity_confirm_single_coupon_tv,
			activity_confirm_single_pingtai_coupon_tv;
	private ImageView activity_confirm_single_goods_iv;
	private Button activity_confirm_single_ok_btn;
	/**
	 * Rows that are shown or hidden by the goods type, the from value and whether full_price is
	 * set; the two coupon rows are also click targets.
	 */
	private RelativeLayout activity_confirm_single_coupon_rl,
			activity_confirm_single_shop_manjian_rl,
			activity_confirm_single_send_rl,
			activity_confirm_single_pingtai_coupon_rl;
	// 没有收到地址时未获取到收货地址
	private RelativeLayout activity_confirm_single_no_address_rl,
			activity_confirm_single_user_address_rl,
			activity_confirm_single_shop_name_ll;

	private TextView title_center_text;
	private ImageView title_back_img;
	/**
	 * Payment-way sheet. It is built in initView before initCustomerBean or updateData runs,
	 * because both write the amount onto its confirm button.
	 */
	private PayWayPopupWindows payWayPopupWindows;

	/**
	 * "customer" selects the CustomerBean display and join_user_group; "business" hides the coupon
	 * and full-reduction rows in updateData; both set Statics.IS_GROUP_PURCHASE to true when the
	 * OK button is pressed.
	 */
	private String from;// business to confirmSingle

	/**
	 * Empty string means no shop coupon is chosen; the value is sent as-is to buy_now.
	 */
	private String shop_coupon_id = "";// 店铺优惠劵

	/**
	 * Comes from the Intent and may be null; get_buy and buy_now turn null into "" before sending
	 * it.
	 */
	private String goods_group_id = "";// 团购id

	private String platform_coupon_id = "";// 平台优惠劵

	/**
	 * Stays null until get_buy succeeds. updateData, both coupon clicks and buy_now read it, so on
	 * the customer path, where get_buy is never called, it stays null.
	 */
	private GetBuyBean getBuyBean;// 购买商品的信息

	private AddCartDeliverBean addCartDeliverBean;// 配送方式

	private AddCartStandardBean addCartStandardBean;// 商品规格

	private CustomerBean customerBean;

	/**
	 * Quantity from the Intent, 0 when the extra is missing; get_buy sends it as a string.
	 */
	private int goodsNum;// 商品数量

	private GoodsDetailsBean goodsDetails;

	/**
	 * Full list from addressLists; only its first entry is used.
	 */
	private List<UserAddressBean> userAddressList;// 用户的地址信息

	/**
	 * money is the goods subtotal, sale_price times number, before any discount; it feeds the shop
	 * subtotal row and the popup's starting text.
	 */
	private double money = 0;
	/**
	 * moneyPay is the server's pay_price plus every surcharge; updateData subtracts coupons from
	 * it to get the amount to pay.
	 */
	private double moneyPay = 0;

	/**
	 * Comes first from the Intent. get_buy is sent from initView before addressLists runs, so
	 * get_buy uses the Intent value; addressLists later replaces it with the first listed address.
	 */
	private String user_address_id = "";// 用户地址id

	/**
	 * Address passed in by the caller; get_buy serializes it with fastjson when it is not null.
	 */
	private UserAddressBean userAddress = new UserAddressBean();

	/**
	 * Delivery selection passed in as JSON text; get_buy sends it unchanged and buy_now puts it in
	 * as the deliver field.
	 */
	private String deliverWayJsonStr;// 配送方式

	private String shop_id;// 店铺id

	/**
	 * Starts true but initView recomputes it from the delivery text before onCreate reads it.
	 */
	private boolean isNeedAddress = true;// 当配送方式有自取和现场体验时不需要填写收货地址

	/**
	 * Address the order will use. initAddress sets it and can set it to null; when no address is
	 * needed, buy_now and the OK button replace it with an empty bean.
	 */
	private UserAddressBean userAddressBean = new UserAddressBean();

	/**
	 * Null before any shop coupon result arrives and "" after one is cleared; TextUtils.isEmpty
	 * treats both as no coupon.
	 */
	private String shop_coupon_money;// 店铺的优惠劵优惠价钱

	/**
	 * Amount of the platform coupon, held as text. updateData may clear it when the coupon's
	 * condition no longer holds.
	 */
	private String platform_coupon_money;// 平台的优惠劵优惠价钱

	/**
	 * Kept whole, not only its money and id, so updateData can check the coupon's condition
	 * against the current price.
	 */
	CouponChoseBean platformCouponChoseBean = new CouponChoseBean();

	/**
	 * what value for Alipay pay results sent from payV2 to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * what value handled by mHandler's authorization branch.
	 */
	private static final int SDK_AUTH_FLAG = 2;

	/**
	 * Set when buy_now succeeds. Once it is not empty, the popup's confirm opens the order list
	 * instead of placing a second order.
	 */
	private String orderNumber = "";

	private YinLianPay yinLianPay;

	private PayWeChat payWeChat;

	private SignBean signBean;

	/**
	 * Delivery radius from the "s" extra, in kilometres. The OK button multiplies it by 1000 to
	 * compare it with a distance in metres, and an empty string skips the check.
	 */
	private String deliverRange;

	/**
	 * Extra option text that updateData adds after the color, size and material parts.
	 */
	private String optionTxt;

	/**
	 * Walks the installed package list until it finds the WeChat package name; a null list or no
	 * match returns false. The popup calls this before a WeChat payment.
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
	  * Dims the activity while the payment sheet is open: the OK button passes 0.5 and
	  * PoponDismissListener passes 1.
	  */
	 public void backgroundAlpha(float bgAlpha)
	    {
	        WindowManager.LayoutParams lp = getWindow().getAttributes();
	        lp.alpha = bgAlpha; //0.0-1.0
	        // Exactly 1 clears FLAG_DIM_BEHIND and any other value sets it, so the dim flag
	        // matches the alpha.
	        if(bgAlpha==1)
	        {
	            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        }
	        else
	        {
	            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        }
	        getWindow().setAttributes(lp);
	    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views.
		setContentView(R.layout.activity_confirm_single);
		// Registers the app with WeChat before any PayReq can be sent.
		msgApi = WXAPIFactory.createWXAPI(this.context, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		// initView must run before initListener, because initListener sets listeners on views that
		// initView finds.
		initView();
		initListener();

		// Reads the value that initView has just worked out, so the address request only goes out
		// when the delivery way needs an address.
		if (isNeedAddress) {
			addressLists();// 请求收货地址
		}

	}

	/**
	 * 初始化相关的控件，以及对应的数据
	 */
	private void initView() {
		// Reads every extra up front. getSerializableExtra returns null for a missing key;
		// addCartDeliverBean is read without a null check a few lines below, so callers must
		// always pass it.
		from = getIntent().getStringExtra("from");
		optionTxt= getIntent().getStringExtra("optionTxt");
		goods_group_id = getIntent().getStringExtra("goods_group_id");
		customerBean = (CustomerBean) getIntent().getSerializableExtra(
				"customerBean");
		goodsDetails = (GoodsDetailsBean) getIntent().getSerializableExtra(
				"goodsDetails");
		addCartDeliverBean = (AddCartDeliverBean) getIntent()
				.getSerializableExtra("addCartDeliverBean");
		addCartStandardBean = (AddCartStandardBean) getIntent()
				.getSerializableExtra("addCartStandardBean");
		userAddress = (UserAddressBean) getIntent().getSerializableExtra(
				"userAddress");
		deliverWayJsonStr = getIntent().getStringExtra("deliverWayJsonStr");
		goodsNum = getIntent().getIntExtra("goodsNum", 0);
		// Address id given by the caller; get_buy sends it in the request that starts below in
		// this method.
		user_address_id = getIntent().getStringExtra("userAddressId");

		shop_id = getIntent().getStringExtra("shop_id");

		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_back_img = (ImageView) findViewById(R.id.title_back_img);
		title_center_text.setText("确认订单");
		title_back_img.setVisibility(View.VISIBLE);
		title_center_text.setVisibility(View.VISIBLE);
		// The radius arrives under the key "s".
		deliverRange = getIntent().getStringExtra("s");
		// 收货地址信息
		activity_confirm_single_address_ll = (LinearLayout) findViewById(R.id.activity_confirm_single_address_ll);

		activity_confirm_single_shop_name_ll = (RelativeLayout) findViewById(R.id.activity_confirm_single_shop_name_ll);
		activity_confirm_single_user_name_tv = (TextView) findViewById(R.id.activity_confirm_single_user_name_tv);
		activity_confirm_single_user_phone_tv = (TextView) findViewById(R.id.activity_confirm_single_user_phone_tv);
		activity_confirm_single_user_address_tv = (TextView) findViewById(R.id.activity_confirm_single_user_address_tv);
		activity_confirm_single_no_address_rl = (RelativeLayout) findViewById(R.id.activity_confirm_single_no_address_rl);// 没有设置收货地址时显示
		activity_confirm_single_user_address_rl = (RelativeLayout) findViewById(R.id.activity_confirm_single_user_address_rl);// 当配送方式为自取或现场体验时不显示
		// 商品信息
		activity_confirm_single_shop_name_tv = (TextView) findViewById(R.id.activity_confirm_single_shop_name_tv);
		activity_confirm_single_goods_iv = (ImageView) findViewById(R.id.activity_confirm_single_goods_iv);
		activity_confirm_single_goods_name_tv = (TextView) findViewById(R.id.activity_confirm_single_goods_name_tv);
		activity_confirm_single_goods_value_tv = (TextView) findViewById(R.id.activity_confirm_single_goods_value_tv);
		activity_confirm_single_goods_money_tv = (TextView) findViewById(R.id.activity_confirm_single_goods_money_tv);
		activity_confirm_single_goods_number_tv = (TextView) findViewById(R.id.activity_confirm_single_goods_number_tv);
		activity_confirm_single_goods_manjian_tv = (TextView) findViewById(R.id.activity_confirm_single_goods_manjian_tv);

		activity_confirm_single_shop_manjian_tv = (TextView) findViewById(R.id.activity_confirm_single_shop_manjian_tv);
		// 优惠劵
		activity_confirm_single_coupon_rl = (RelativeLayout) findViewById(R.id.activity_confirm_single_coupon_rl);
		activity_confirm_single_shop_manjian_rl = (RelativeLayout) findViewById(R.id.activity_confirm_single_shop_manjian_rl);
		activity_confirm_single_send_rl = (RelativeLayout) findViewById(R.id.activity_confirm_single_send_rl);
		activity_confirm_single_shop_money_tv = (TextView) findViewById(R.id.activity_confirm_single_shop_money_tv);
		activity_confirm_single_send_tv = (TextView) findViewById(R.id.activity_confirm_single_send_tv);
		activity_confirm_single_pingtai_coupon_rl = (RelativeLayout) findViewById(R.id.activity_confirm_single_pingtai_coupon_rl);
		activity_confirm_single_money_tv = (TextView) findViewById(R.id.activity_confirm_single_money_tv);

		activity_confirm_single_coupon_tv = (TextView) findViewById(R.id.activity_confirm_single_coupon_tv);
		activity_confirm_single_pingtai_coupon_tv = (TextView) findViewById(R.id.activity_confirm_single_pingtai_coupon_tv);
		// 确认按钮
		activity_confirm_single_ok_btn = (Button) findViewById(R.id.activity_confirm_single_ok_btn);

		edittext_remark = (TextView) findViewById(R.id.edittext_remark);

		// Built here so that initCustomerBean and the later updateData can set its button text.
		payWayPopupWindows = new PayWayPopupWindows(this);// 选择支付方式对话框
		
        // Dismissing the sheet in any way, including the dismiss() call in its confirm handler,
        // brings the window alpha back to 1.
        payWayPopupWindows.setOnDismissListener(new PoponDismissListener());

		// 当配送方式中有自取和现场体验时不需要收货地址
		isNeedAddress = !addCartDeliverBean.getDeliver().contains("自取")
				&& !addCartDeliverBean.getDeliver().contains("现场体验");

		// isNeedAddress is false when the deliver text contains either the self-pickup or the
		// on-site wording, so the address row is hidden only in those cases.
		if (isNeedAddress) {
			activity_confirm_single_user_address_rl.setVisibility(View.VISIBLE);
		} else {
			activity_confirm_single_user_address_rl.setVisibility(View.GONE);
		}

		// 当从证婚购物店铺进入时，隐藏一些view
		if (from != null && from.equals("customer")) {
			// The customer path hides the shop, coupon, full-reduction and delivery rows and shows
			// CustomerBean data directly, without asking the server for prices.
			activity_confirm_single_shop_name_ll.setVisibility(View.GONE);
			activity_confirm_single_coupon_rl.setVisibility(View.GONE);
			activity_confirm_single_shop_manjian_rl.setVisibility(View.GONE);
			activity_confirm_single_pingtai_coupon_rl.setVisibility(View.GONE);
			activity_confirm_single_send_rl.setVisibility(View.GONE);

			initCustomerBean();// 初始化证婚信息
		} else {
			activity_confirm_single_shop_name_ll.setVisibility(View.VISIBLE);
			activity_confirm_single_coupon_rl.setVisibility(View.VISIBLE);
			activity_confirm_single_shop_manjian_rl.setVisibility(View.VISIBLE);
			activity_confirm_single_pingtai_coupon_rl
					.setVisibility(View.VISIBLE);
			activity_confirm_single_send_rl.setVisibility(View.VISIBLE);

			// Asynchronous: updateData runs only after the get_buy response arrives.
			get_buy();// 获取购买商品的信息
		}

	}

	/**
	 * 更新页面数据，获取数据请求完成，更新页面
	 */
	private void updateData() {
		// 商品的信息
		activity_confirm_single_shop_name_tv.setText(goodsDetails.getShop().getName());
		// Uses the first goods image; when the list is null or empty, the app logo is shown
		// instead.
		if(goodsDetails.getGoods().getImg()!=null && goodsDetails.getGoods().getImg().size()>0){
			PicUtil.displayImage(goodsDetails.getGoods().getImg().get(0),activity_confirm_single_goods_iv);
		}else{
			activity_confirm_single_goods_iv.setImageResource(R.mipmap.logo);
		}
		
		activity_confirm_single_goods_name_tv.setText(goodsDetails.getGoods()
				.getName());
		activity_confirm_single_goods_money_tv.setText(getBuyBean
				.getSale_price());
		activity_confirm_single_goods_number_tv.setText(getBuyBean.getNumber());
		// A full-reduction amount counts only when it is not null, not empty and not "0"; the same
		// test picks the branches in the money section below.
		if (getBuyBean.getFull_price() != null
							&& !getBuyBean.getFull_price().equals("")
							&& !getBuyBean.getFull_price().equals("0")) {
			activity_confirm_single_shop_manjian_rl.setVisibility(View.VISIBLE);
			activity_confirm_single_shop_manjian_tv.setText("-￥"+ getBuyBean.getFull_price());
		}else{
			activity_confirm_single_shop_manjian_rl.setVisibility(View.GONE);
		}
		// Builds the spec line. For example, color red and size L with no material give "颜色：red
		// 尺寸：L  ", and optionTxt and the delivery line are then added to it.
		String standardTxt = "";
		if (addCartStandardBean != null) {
			if (addCartStandardBean.getColor() != null
					&& !addCartStandardBean.getColor().equals("")) {
				standardTxt = standardTxt + "颜色："
						+ addCartStandardBean.getColor() + "  ";
			}
			if (addCartStandardBean.getSize() != null
					&& !addCartStandardBean.getSize().equals("")) {
				standardTxt = standardTxt + "尺寸："
						+ addCartStandardBean.getSize() + "  ";
			}
			if (addCartStandardBean.getMaterial() != null
					&& !addCartStandardBean.getMaterial().equals("")) {
				standardTxt = standardTxt + "材质："
						+ addCartStandardBean.getMaterial() + "  ";
			}
		}
		standardTxt=standardTxt+optionTxt;
		// The delivery way goes on its own line below the spec text.
		if (addCartDeliverBean.getDeliver() != null
				&& !addCartDeliverBean.getDeliver().equals("")) {
			standardTxt = standardTxt + "\n配送方式："
					+ addCartDeliverBean.getDeliver();
		}
		
		// Type "grab" hides both coupon rows, and "group" also hides the full-reduction text; any
		// other type shows the coupon rows again.
		if(goodsDetails.getType().equals("grab")){
			// 抢购时要隐藏优惠券
			activity_confirm_single_coupon_rl.setVisibility(View.GONE);
			activity_confirm_single_pingtai_coupon_rl.setVisibility(View.GONE);
		}else if(goodsDetails.getType().equals("group")){
			// 团购时要隐藏 优惠券 和满减
			activity_confirm_single_coupon_rl.setVisibility(View.GONE);
			activity_confirm_single_pingtai_coupon_rl.setVisibility(View.GONE);
			activity_confirm_single_goods_manjian_tv.setVisibility(View.GONE);
		}else{
			activity_confirm_single_coupon_rl.setVisibility(View.VISIBLE);
			activity_confirm_single_pingtai_coupon_rl.setVisibility(View.VISIBLE);
		}
		
		
		// Runs after the type check, so the business path hides these rows whatever the goods
		// type.
		if (from != null
				&& from.equals("business")) {
			// 隐藏优惠券和满减
			activity_confirm_single_coupon_rl.setVisibility(View.GONE);
			activity_confirm_single_pingtai_coupon_rl.setVisibility(View.GONE);
			activity_confirm_single_goods_manjian_tv.setVisibility(View.GONE);
		}
		activity_confirm_single_goods_value_tv.setText(standardTxt);

		// Shows the goods' sales text only when it is set; otherwise the text view keeps its
		// layout default.
		if (goodsDetails.getGoods().getSales_text() != null&& !goodsDetails.getGoods().getSales_text().equals("")) {
			activity_confirm_single_goods_manjian_tv.setText(goodsDetails
					.getGoods().getSales_text());
		}

		activity_confirm_single_send_tv.setText("￥"
				+ getBuyBean.getDeliver_price());
		
		// 活动
		if (getBuyBean.getPromotion() != null) {
			// Promotion type 1, 2 or 3 picks the tag text, and other numbers leave the tag
			// unchanged; a type that is not a number throws NumberFormatException.
			int type = Integer.parseInt(getBuyBean.getPromotion().getType());
			if (type == 1) {
				((TextView) findViewById(R.id.tv_discount_tag)).setText("商品促销");
			} else if (type == 2) {
				((TextView) findViewById(R.id.tv_discount_tag)).setText("店铺促销");
			} else if (type == 3) {
				((TextView) findViewById(R.id.tv_discount_tag)).setText("平台促销");
			}
			((TextView) findViewById(R.id.tv_discount_txt)).setText(getBuyBean
					.getPromotion().getTxt());
		}

		// For example, sale_price "12.50" and number "3" give money = 37.5.
		money = Double.parseDouble(getBuyBean.getSale_price())
				* Integer.parseInt(getBuyBean.getNumber());
		// Two fixed decimals: 37.5 is shown as "37.50" and 0.5 as "0.50".
		DecimalFormat df = new DecimalFormat("#0.00");
		
		// Types "1", "2" and "3" each show their own fee row. Every surcharge with a non-empty
		// price is added to the total, whatever its type.
		List<Surcharge> surcharges = getBuyBean.getSurcharges();
		Double surcharge = 0.0;
		if(surcharges.size() > 0) {
			for (int i = 0, l = surcharges.size(); i < l; i++) {
				if (surcharges.get(i).getType().equals("1")) {
					findViewById(R.id.relativelayout_foodbox_fee).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.textview_foodbox_fee)).setText("¥ " + surcharges.get(i).getPrice());
				}
				else if (surcharges.get(i).getType().equals("2")) {
					findViewById(R.id.relativelayout_package_fee).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.textview_package_fee)).setText("¥ " + surcharges.get(i).getPrice());
				}
				else if (surcharges.get(i).getType().equals("3")) {
					findViewById(R.id.relativelayout_install_fee).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.textview_install_fee)).setText("¥ " + surcharges.get(i).getPrice());
				}
				// For example, surcharges priced "2" and "3" add up to surcharge = 5.0.
				if (!TextUtils.isEmpty(surcharges.get(i).getPrice()))
					surcharge += Double.parseDouble(surcharges.get(i).getPrice());
			}
		}
		// With pay_price "40" and surcharges of 5, moneyPay = 45.
		moneyPay =Double.parseDouble(getBuyBean.getPay_price()) + surcharge;

		// Checks the chosen platform coupon again against pay_price minus the shop coupon, without
		// surcharges. With pay_price 100 and a shop coupon of 20 the base is 80: a condition of 90
		// clears the coupon, and a condition of 50 with money 90 also clears it, because 90 > 80.
		if (!TextUtils.isEmpty(platformCouponChoseBean.getCondition()) && !TextUtils.isEmpty(platformCouponChoseBean.getMoney())) {
			
			Double payPrice = Double
					.parseDouble(getBuyBean.getPay_price());
			if(!TextUtils.isEmpty(shop_coupon_money)){
				payPrice = payPrice
						- Double.parseDouble(shop_coupon_money);
			}
			
			// The condition is met when it is at most the base; the coupon is then kept only if
			// its money does not exceed the base.
			if (Double.parseDouble(platformCouponChoseBean.getCondition()) <= payPrice) {
				if (Double.parseDouble(platformCouponChoseBean.getMoney()) > payPrice) {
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

		// Four branches, one for each pair of set or unset coupons. The amount to pay is moneyPay
		// minus the coupons that are set, floored at 0. The shop subtotal is money minus
		// full_price (when set) minus the shop coupon; the platform coupon never changes it.
		if (TextUtils.isEmpty(platform_coupon_money)) {
			// 平台优惠券是null

			if (TextUtils.isEmpty(shop_coupon_money)
					) {
				// 平台优惠券和店铺优惠券都是null

				// 实际支付 金额
				activity_confirm_single_money_tv.setText("￥" + df.format(moneyPay));
				// The popup's confirm button always shows the same amount as the total row.
				payWayPopupWindows.popupwindow_pay_way_ok_btn.setText("确认付款"
						+ df.format(moneyPay) + "元");
				if (getBuyBean.getFull_price() != null
						&& !getBuyBean.getFull_price().equals("")
						&& !getBuyBean.getFull_price().equals("0")) {
					// For example, money 37.5 and full_price 5 show a shop subtotal of 32.50; a
					// full_price above money shows 0.00.
					Double pay = money
							- Double.parseDouble(getBuyBean.getFull_price());
					if (pay < 0) {
						pay = 0.0;
					}
					activity_confirm_single_shop_money_tv.setText("￥"
							+ df.format(pay));
				} else {
					activity_confirm_single_shop_money_tv.setText("￥"
							+ df.format(money));
				}
			} else {
				// 店铺优惠券不是null 平台优惠券是null

				// 实际支付 金额
				Double shopMoney = moneyPay - Double.parseDouble(shop_coupon_money);
				// Floors at 0: moneyPay 45 with a shop coupon of 50 shows 0.00 to pay.
				if (shopMoney < 0) {
					shopMoney = 0.0;
				}
				payWayPopupWindows.popupwindow_pay_way_ok_btn.setText("确认付款"
						+ df.format(shopMoney) + "元");
				activity_confirm_single_money_tv.setText("￥"
						+ df.format(shopMoney));
				// 实际付款
				if (getBuyBean.getFull_price() != null
						&& !getBuyBean.getFull_price().equals("")
						&& !getBuyBean.getFull_price().equals("0")) {
					// For example, money 37.5, full_price 5 and a shop coupon of 10 give 22.50.
					Double shopMoney2 = money
							- Double.parseDouble(getBuyBean.getFull_price())
							- Double.parseDouble(shop_coupon_money);
					if (shopMoney2 < 0) {
						shopMoney2 = 0.0;
					}
					activity_confirm_single_shop_money_tv.setText("￥"
							+ df.format(shopMoney2));
				} else {
					// Without a full reduction only the shop coupon is taken off the subtotal.
					Double shopMoney2 = money - Double.parseDouble(shop_coupon_money);
					if (shopMoney2 < 0) {
						shopMoney2 = 0.0;
					}
					activity_confirm_single_shop_money_tv.setText("￥"
							+ df.format(shopMoney2));
				}
			}
		} else {
			// 平台优惠券不是null

			if (TextUtils.isEmpty(shop_coupon_money)) {
				// 店铺优惠券是null

				// 实际支付 金额
				Double pingtaiMoney = moneyPay - Double.parseDouble(platform_coupon_money);
				// For example, moneyPay 45 with a platform coupon of 10 gives 35.00 to pay, while
				// the shop subtotal ignores that coupon.
				if (pingtaiMoney < 0) {
					pingtaiMoney = 0.0;
				}
				payWayPopupWindows.popupwindow_pay_way_ok_btn.setText("确认付款"
						+ df.format(pingtaiMoney) + "元");
				activity_confirm_single_money_tv.setText("￥"
						+ df.format(pingtaiMoney));
				// 实际付款
				if (getBuyBean.getFull_price() != null
						&& !getBuyBean.getFull_price().equals("")
						&& !getBuyBean.getFull_price().equals("0")) {
					Double pay = money
							- Double.parseDouble(getBuyBean.getFull_price());
					if (pay < 0) {
						pay = 0.0;
					}
					activity_confirm_single_shop_money_tv.setText("￥"
							+ df.format(pay));
				} else {
					activity_confirm_single_shop_money_tv.setText("￥"
							+ df.format(money));
				}
			} else {
				// 店铺优惠券不是null

				// 实际支付 金额
				Double pingtaiMoney = moneyPay - Double.parseDouble(platform_coupon_money)
						- Double.parseDouble(shop_coupon_money);
				// Both coupons come off the amount to pay: moneyPay 45, platform 10 and shop 5
				// give 30.00.
				if (pingtaiMoney < 0) {
					pingtaiMoney = 0.0;
				}
				payWayPopupWindows.popupwindow_pay_way_ok_btn.setText("确认付款"
						+ df.format(pingtaiMoney) + "元");
				activity_confirm_single_money_tv.setText("￥"
						+ df.format(pingtaiMoney));
				// 实际付款
				if (getBuyBean.getFull_price() != null
						&& !getBuyBean.getFull_price().equals("")
						&& !getBuyBean.getFull_price().equals("0")) {
					// The shop subtotal takes off full_price and the shop coupon, but not the
					// platform coupon.
					Double shopMoney = money
							- Double.parseDouble(getBuyBean.getFull_price())
							- Double.parseDouble(shop_coupon_money);
					if (shopMoney < 0) {
						shopMoney = 0.0;
					}
					activity_confirm_single_shop_money_tv.setText("￥"
							+ df.format(shopMoney));
				} else {
					Double shopMoney = money - Double.parseDouble(shop_coupon_money);
					if (shopMoney < 0) {
						shopMoney = 0.0;
					}
					activity_confirm_single_shop_money_tv.setText("￥"
							+ df.format(shopMoney));
				}
			}
		}

	}

	/**
	 * Sets listeners on these views only; each click goes to onClick's switch on the view id.
	 */
	private void initListener() {
		title_back_img.setOnClickListener(this);

		// 地址
		activity_confirm_single_user_address_rl.setOnClickListener(this);

		// 支付的几个按钮
		activity_confirm_single_coupon_rl.setOnClickListener(this);
		activity_confirm_single_pingtai_coupon_rl.setOnClickListener(this);
		activity_confirm_single_ok_btn.setOnClickListener(this);
	}

	/**
	 * 初始化收货地址
	 * 
	 * @param userAddressBean
	 */
	private void initAddress(UserAddressBean userAddressBean) {
		// Stores the given bean directly. A null address shows the no-address placeholder, and
		// join_user_group later refuses to place an order.
		this.userAddressBean = userAddressBean;
		// 初始化收货地址
		if (userAddressBean == null) {
			activity_confirm_single_no_address_rl.setVisibility(View.VISIBLE);
			activity_confirm_single_address_ll.setVisibility(View.GONE);
		} else {
			this.userAddressBean.setAddre_num(userAddressBean.getAddre_num());
			this.userAddressBean.setAddress(userAddressBean.getAddress());
			this.userAddressBean.setConsignee(userAddressBean.getConsignee());
			this.userAddressBean.setDistance(userAddressBean.getDistance());
			this.userAddressBean.setIfCanUse(userAddressBean.isIfCanUse());
			this.userAddressBean.setIs_default(userAddressBean.getIs_default());
			this.userAddressBean.setPhone(userAddressBean.getPhone());
			this.userAddressBean.setLat_v(userAddressBean.getLat_v());
			this.userAddressBean.setLon_v(userAddressBean.getLon_v());
			this.userAddressBean.setUser_address_id(userAddressBean
					.getUser_address_id());

			// The address line joins address and addre_num with no separator between them.
			activity_confirm_single_no_address_rl.setVisibility(View.GONE);
			activity_confirm_single_address_ll.setVisibility(View.VISIBLE);
			activity_confirm_single_user_name_tv.setText(this.userAddressBean
					.getConsignee());
			activity_confirm_single_user_phone_tv.setText(this.userAddressBean
					.getPhone());
			activity_confirm_single_user_address_tv
					.setText(this.userAddressBean.getAddress()
							+ this.userAddressBean.getAddre_num());
		}
	}

	/**
	 * 初始化证婚购物的信息
	 */
	private void initCustomerBean() {
		// Needs at least one image in the CustomerBean. Quantity is fixed at "1", and the price
		// fills the total, subtotal and popup button with no discount worked out.
		PicUtil.displayImage(customerBean.getImg().get(0), activity_confirm_single_goods_iv);
		activity_confirm_single_goods_name_tv.setText(customerBean.getName());
		activity_confirm_single_goods_money_tv.setText(customerBean.getPrice());
		activity_confirm_single_money_tv
				.setText("￥" + customerBean.getPrice());
		activity_confirm_single_shop_money_tv.setText("￥"
				+ customerBean.getPrice());
		activity_confirm_single_goods_value_tv.setText("配送方式："
				+ customerBean.getDelivery());
		activity_confirm_single_goods_number_tv.setText("1");
		payWayPopupWindows.popupwindow_pay_way_ok_btn.setText("确认付款"
				+ customerBean.getPrice() + "元");
	}

	/**
	 * 选择地址后处理 选择优惠券后处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three cases: request 1158 with result 1062 is an address choice; request 1833 is a
		// coupon choice; every other request is read as a UnionPay payment result.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1158
				&& resultCode == 1062) {
			// Expects data here; the chosen address replaces the current one and updates its
			// views.
			initAddress((UserAddressBean) data.getSerializableExtra("address_bean"));// 初始化地址
		} else if (requestCode == 1833) {
			// Both coupon pickers are started with request 1833, so the result code tells them
			// apart: 1169 for the shop coupon and 1137 for the platform coupon.
			if (resultCode == 1169) {
				// 店铺优惠券
				if(data == null || data.getSerializableExtra("coupon") == null){
					shop_coupon_id = "";
					shop_coupon_money = "";
					activity_confirm_single_coupon_tv.setText("未选择");
				}else {
					CouponChoseBean couponChoseBean = (CouponChoseBean) data
							.getSerializableExtra("coupon");
	
					if (couponChoseBean.getCoupon_id() == null
							|| couponChoseBean.getCoupon_id().equals("")) {
						shop_coupon_id = "";
						shop_coupon_money = "";
						activity_confirm_single_coupon_tv.setText("未选择");
					} else {
						shop_coupon_id = couponChoseBean.getCoupon_id();
						shop_coupon_money = couponChoseBean.getMoney();
						activity_confirm_single_coupon_tv.setText("-￥"
								+ shop_coupon_money);
					}
				}
			} else if (resultCode == 1137) {
				// 平台优惠券
				if(data==null || data.getSerializableExtra("coupon")==null){
					platform_coupon_id = "";
					platform_coupon_money = "";
					activity_confirm_single_pingtai_coupon_tv.setText("未选择");
				}else {
					// Keeps the whole bean so updateData can check its condition against the
					// current price.
					platformCouponChoseBean = (CouponChoseBean) data
							.getSerializableExtra("coupon");
					if (platformCouponChoseBean.getCoupon_id() == null
							|| platformCouponChoseBean.getCoupon_id()
									.equals("")) {
						platform_coupon_id = "";
						platform_coupon_money = "";
						activity_confirm_single_pingtai_coupon_tv.setText("未选择");
					} else {
						platform_coupon_id = platformCouponChoseBean
								.getCoupon_id();
						platform_coupon_money = platformCouponChoseBean.getMoney();
						activity_confirm_single_pingtai_coupon_tv.setText("-￥"
								+ platform_coupon_money);
					}
				}
			}

			// Runs for every result of request 1833, so the totals always match the current coupon
			// fields.
			updateData();

		} else 
		
		{
			// With no data there is no UnionPay result to read.
			if (data == null) {
				return;
			}
			/**
			 * 银联支付结果
			 * 
			 */

			String str = data.getExtras().getString("pay_result");

			if (str.equalsIgnoreCase("success")) {
				// 支付成功后，extra中如果存在result_data，取出校验
				if (data.hasExtra("result_data")) {
					String result = data.getExtras().getString("result_data");
					// When result_data is present and passes verify, the screen closes and the
					// "goto" event tagged toPatResultActivityInMainActivity is posted.
					if (verify(result)) {
						finish();
						EventBus.getDefault().post("goto", "toPatResultActivityInMainActivity");// 进入支付结果界面
						ToastUtil.showShortToast(context, " 支付成功！ ");
					}
				}
			} else if (str.equalsIgnoreCase("fail")) {
				// On failure the screen stays open, so the user can try again.
				ToastUtil.showShortToast(context, " 支付失败！ ");
			} else if (str.equalsIgnoreCase("cancel")) {
				// On cancel the screen closes.
				finish();
				ToastUtil.showShortToast(context, " 你已取消了本次订单的支付！ ");
			}
		}

	}
	
	 /**
	  * Sheet dismiss listener that brings back full window alpha.
	  */
	 class PoponDismissListener implements PopupWindow.OnDismissListener {
		    @Override
		    public void onDismiss() {
		           backgroundAlpha(1f);
		      }
		   }

	/**
	 * 获取用户的地址信息
	 */
	private void addressLists() {

		// Asks for the user's address list with the "yes" argument. On failure nothing changes, so
		// the address views stay as the layout drew them.
		UserService.address_lists(
				this,
				LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(),
				"yes", new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						try {
							JSONObject jsonobject = new JSONObject(response);
							// 请求成功
							if (jsonobject.optInt("status") == 200) {
								// 解析數據
								userAddressList = new Gson()
										.fromJson(
												jsonobject.optString("result"),
												new TypeToken<List<UserAddressBean>>() {
												}.getType());
								// Takes the first address and records its id; a status other than
								// 200 shows the no-address placeholder.
								initAddress(userAddressList.get(0));
								user_address_id = userAddressList.get(0)
										.getUser_address_id();
							} else {
								initAddress(null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * 获取购买该商品的信息
	 */
	private void get_buy() {
		// Turns a null group id into "" before the request.
		if (goods_group_id == null || goods_group_id.equals("")) {
			goods_group_id = "";
		}
		String user_id = SharedPreferencesUtil
				.getLoginUserInfoBean(ConfirmSingleActivity.this).getUser_id();
		// Address JSON stays empty when the caller passed no address.
		String bean = "";
		if (userAddress != null) {
			bean = JSON.toJSON(userAddress).toString();
		}

		// Quantity is sent as a string built from goodsNum.
		ShopCartService.get_buy(this, goodsDetails.getGoods().getGoods_id(), ""+ goodsNum, deliverWayJsonStr, goods_group_id, user_id, user_address_id, bean, shop_id, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// Without a GetBuyBean the screen cannot show prices, so a failed request
						// closes it.
						ToastUtil.showShortToast(context, "获取商品信息失败，请稍后重试");
						finish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							// A status other than 200 leaves the screen unfilled, with no message.
							if (jsonObject.optInt("status") == 200) {
								getBuyBean = new Gson().fromJson(
										jsonObject.optString("result"),
										new TypeToken<GetBuyBean>() {
										}.getType());
								updateData();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 订单生成接口
	 * 
	 * @param way
	 *            'type')  1-微信支付 2-支付宝 3-银联 4-余额
	 */
	private void join_user_group(final String way) {

		// Used only on the customer path. It needs an address bean, because it sends the
		// consignee, phone and address text.
		String user_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
		// Stops here with a toast when no address has been set.
		if(userAddressBean == null){
			ToastUtil.showShortToast(context, "请您设置收货地址");
			return ;
		}
		IndexInfoService.join_user_group(context,
				customerBean.getUser_group_id(), user_id,
				userAddressBean.getConsignee(), userAddressBean.getPhone(),
				userAddressBean.getAddress(), new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						ToastUtil.showShortToast(context, "下单失败，请稍后重试");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.optInt("status") == 200) {
								// The result is split on "&" and its second part is the order
								// number; for example "x&123" gives "123".
								String ss[] = jsonObject.optString("result")
										.split("&");
								// Way "4" asks for the payment password in a dialog; every other
								// way goes straight to orderPaySuccess.
								if (way.equals("4")) {
									new InputPasswordDialog(context,
											R.style.MyDialog, ss[1], 1).show();
								} else {
									orderPaySuccess(way, ss[1]);
								}
							} else {
								ToastUtil.showShortToast(context,
										jsonObject.optString("msg"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 订单生成接口
	 * 
	 * @param way
	 *            'type')  1-微信支付 2-支付宝 3-银联 4-余额
	 */
	private void buy_now(final String way) {

		// Builds the order request from the current coupons, address, spec and remark, then starts
		// payment with the chosen way.
		String user_id = LoginUserInfoUtil.getLoginUserInfoBean(this)
				.getUser_id();
		// When an address is needed, the check looks at the shown address text, not at the bean.
		if(isNeedAddress){
			if (activity_confirm_single_user_address_tv.getText().toString().equals("")) {
				ToastUtil.showShortToast(context, "请您设置收货地址");
				return ;
			}
		}else{
			// With no address needed, an empty bean is used, so the address fields are sent as the
			// bean's defaults.
			userAddressBean = new UserAddressBean();
		}
		
		if (goods_group_id == null || goods_group_id.equals("")) {
			goods_group_id = "";
		}

		// The bean as JSON, its deliver replaced by the chosen way; the bean is left unchanged.
		String addDelivery = ((com.alibaba.fastjson.JSONObject) JSON.toJSON(addCartDeliverBean))
				.fluentPut("deliver", deliverWayJsonStr).toString().trim();
		// Spec JSON stays empty when there is no spec.
		String addStandard = "";
		if (addCartStandardBean != null) {
			addStandard = JSON.toJSON(addCartStandardBean).toString().trim();
		}
		// Arguments go in ShopCartService.buy_now's order. Coupon ids are "" when none is chosen,
		// and the remark is the text typed on screen.
		ShopCartService.buy_now(
				this,
				user_id,
				userAddressBean.getUser_address_id(),
				userAddressBean.getConsignee(),
				userAddressBean.getPhone(),
				userAddressBean.getAddress(),
				goodsDetails.getGoods().getGoods_id(),
				getBuyBean.getNumber(),
				addDelivery,
				addStandard,
				shop_coupon_id,
				platform_coupon_id,
				goods_group_id,
				userAddressBean.getAddre_num(),
				edittext_remark.getText().toString(), shop_id,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// The failure body is printed to standard output before the toast.
						System.out.println(responseString);
						ToastUtil.showShortToast(context, "下单失败，请稍后重试");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.optInt("status") == 200) {
								// The second "&" part is saved as orderNumber, so a later confirm
								// opens the order list instead of ordering again.
								String ss[] = jsonObject.optString("result")
										.split("&");
								orderNumber = ss[1];
								// Way "4" asks for the payment password in a dialog; every other
								// way goes on to orderPaySuccess.
								if (way.equals("4")) {
									new InputPasswordDialog(context, R.style.MyDialog, orderNumber, 1).show();
								} else {
									orderPaySuccess(way, orderNumber);
								}
							} else {
								ToastUtil.showShortToast(context, jsonObject.optString("msg"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 支付 接口
	 * 
	 * @param way
	 *            类型1微信2支付宝3银联4余额
	 * @param ordernum
	 */
	private void orderPaySuccess(final String way, String ordernum) {

		// Asks the server for a payment payload for the order. Way "2" parses a SignBean for
		// payV2, "1" a PayWeChat for weChatPay, and "3" a YinLianPay for yinLianPay; other ways
		// and other statuses do nothing.
		ShopCartService.pay(context, way, ordernum, "",
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						ToastUtil.showShortToast(context, "支付请求失败，请稍后重试");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.optInt("status") == 200) {
								if (way.equals("2")) {// 支付宝支付
									signBean = new Gson().fromJson(
											jsonObject.optString("result"),
											new TypeToken<SignBean>() {
											}.getType());
									payV2();

								} else if (way.equals("1")) {// 微信支付
									payWeChat = new Gson()
											.fromJson(
													jsonObject
															.optString("result"),
													new TypeToken<PayWeChat>() {
													}.getType());
									weChatPay();

								} else if (way.equals("3")) {// 银联支付
									yinLianPay = new Gson().fromJson(
											jsonObject.optString("result"),
											new TypeToken<YinLianPay>() {
											}.getType());
									yinLianPay();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// A response that is not JSON also shows the payment-failed toast.
							ToastUtil.showShortToast(context, "支付请求失败，请稍后重试");
						}
					}
				});
	}

	/**
	 * 银联支付
	 */
	private void yinLianPay() {
		// The payload's sign is passed to the UnionPay SDK as the transaction number, and the
		// result returns through onActivityResult's last branch.
		String tn = yinLianPay.getSign();
		UPPayAssistEx.startPay(activity, null, null, tn, "00");
	}

	/**
	 * 微信支付
	 */
	private void weChatPay() {
		// Copies each field of the server's app_request into the PayReq. On success the screen
		// closes when the WeChatPaySuccess event arrives.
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

	/**
	 * 支付宝支付
	 */
	public void payV2() {

		// PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and sends
		// its result map to mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(ConfirmSingleActivity.this);
				Map<String, String> result = alipay.payV2(signBean.getSign(),true);
				Log.i("msp", result.toString());
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Goes through mHandler so the toasts and finish() run on the thread that owns the
				// handler.
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created as a field while the activity is built, so it is bound to that thread's looper and
	 * handles the pay results posted by payV2.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// On success the screen closes and the same "goto" event as the UnionPay path
					// is posted.
					finish();
					EventBus.getDefault().post("goto",
							"toPatResultActivityInMainActivity");

					Toast.makeText(ConfirmSingleActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ConfirmSingleActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Success needs both status "9000" and result code "200"; either way the toast shows
			// the auth code.
			case SDK_AUTH_FLAG: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000")
						&& TextUtils.equals(authResult.getResultCode(), "200")) {
					Toast.makeText(
							ConfirmSingleActivity.this,
							"授权成功\n"
									+ String.format("authCode:%s",
											authResult.getAuthCode()),
							Toast.LENGTH_SHORT).show();
				} else {
					// 其他状态值则为授权失败
					Toast.makeText(
							ConfirmSingleActivity.this,
							"授权失败"
									+ String.format("authCode:%s",
											authResult.getAuthCode()),
							Toast.LENGTH_SHORT).show();

				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Closes the screen when an event with the WeChatPaySuccess tag carries the same string.
	 */
	@Subscriber(tag = "WeChatPaySuccess")
	public void WeChatPaySuccess(String tag) {
		if (tag.equals("WeChatPaySuccess")) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Double moneyCoupon;
		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;
		// The amount sent to the coupon picker is pay_price minus the platform coupon minus the
		// delivery price; for example 100 - 10 - 8 = 82.
		case R.id.activity_confirm_single_coupon_rl:
			// 店铺优惠券
			// 跳转到优惠券选择界面
			moneyCoupon = 0.0;
			intent = new Intent(ConfirmSingleActivity.this,
					CouponChoseActivity.class)
					.putExtra("from", "dianpu")
					.putExtra("shop_id", goodsDetails.getShop().getShop_id())
					.putExtra(
							"money",
							Double.parseDouble(getBuyBean.getPay_price()) - (TextUtils.isEmpty(platform_coupon_money) ? moneyCoupon : Double.parseDouble(platform_coupon_money))
									- Double.parseDouble(getBuyBean
											.getDeliver_price()));
			// Request 1833 brings the choice back through onActivityResult's coupon branch.
			startActivityForResult(intent, 1833);
			break;
		// 支付的几个按钮
		case R.id.activity_confirm_single_ok_btn:
			// 首先判断是否已有收货地址
			if (isNeedAddress) {
				// 当需要收货地址时判断用户的收货地址以及能否配送
				if (userAddressBean == null || TextUtils.isEmpty(userAddressBean.getLon_v())
						|| TextUtils.isEmpty(userAddressBean.getLat_v())) {
					ToastUtil.showShortToast(context, "请您设置收货地址");
					return ;
				}
				// Needs the address's longitude and latitude as numbers. Shop and address
				// coordinates go in longitude first, and the result is in metres.
				double distance = getDistance(
						Double.parseDouble(goodsDetails.getShop().getLongitude()),
						Double.parseDouble(goodsDetails.getShop().getLatitude()),
						Double.parseDouble(userAddressBean
								.getLon_v()), Double
								.parseDouble(userAddressBean
										.getLat_v()));
				// deliverRange "3" sets a 3000 m limit, so a distance of 3200 stops the order; an
				// empty deliverRange skips the check.
				if (!"".equals(deliverRange) && distance > (Double
						.parseDouble(deliverRange) * 1000)) {
					ToastUtil
							.showShortToast(context, "商品不在配送范围内");
					return ;
				}
			}else{
				// Self-pickup or on-site delivery needs no address, so an empty bean is used
				// instead.
				userAddressBean = new UserAddressBean();
			}
			// Dims the screen before the sheet opens at the bottom; PoponDismissListener undoes
			// the dim.
			backgroundAlpha(0.5f);
			payWayPopupWindows.showAtLocation(
					(View) findViewById(R.id.activity_confirm_single),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			String str = activity_confirm_single_money_tv.getText().toString().trim();
			// Drops the first character, the currency sign, from the shown total; "￥45.00" is
			// stored as "45.00".
			Statics.NEWEST_PAY_MONEY = str.substring(1, str.length());
			// Marks the purchase as a group purchase on the business and customer paths, and as
			// not one otherwise.
			if(from!=null&& (from.equals("business") || from.equals("customer"))){
				Statics.IS_GROUP_PURCHASE = true;
			}else{
				Statics.IS_GROUP_PURCHASE = false;
			}
			break;
		case R.id.activity_confirm_single_pingtai_coupon_rl:
			// 平台优惠券
			moneyCoupon = 0.0;
			// Same amount rule as the shop coupon, with the shop coupon taken off instead; for
			// example 100 - 20 - 8 = 72.
			intent = new Intent(ConfirmSingleActivity.this,
					CouponChoseActivity.class).putExtra("from", "pingtai")
					.putExtra(
							"money",
							Double.parseDouble(getBuyBean.getPay_price()) - 
									(TextUtils.isEmpty(shop_coupon_money) ? moneyCoupon : Double.parseDouble(shop_coupon_money)) 
									- Double.parseDouble(getBuyBean
											.getDeliver_price()));
			startActivityForResult(intent, 1833);
			break;
		
		default:
			break;
		}
	}

	/**
	 * Earth radius in metres, so getDistance returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * Haversine distance. Math.round returns a long, and dividing it by the int 10000 is integer
	 * division, so the result is whole metres; 1234.567 m gives 12345670 / 10000 = 1234.
	 */
	public double getDistance(double longt1, double lat1, double longt2,
			double lat2) {
		double lon1 = rad(longt1);
		double lon2 = rad(longt2);
		double Lat1 = rad(lat1);
		double Lat2 = rad(lat2);

		// 两点间距离，单位米
		return Math.round(EARTH_RADIUS
				* 2
				* Math.asin(Math.sqrt(Math.pow(Math.sin((Lat1 - Lat2) / 2), 2)
						+ Math.cos(Lat1) * Math.cos(Lat2)
						* Math.pow(Math.sin((lon1 - lon2) / 2), 2))) * 10000) / 10000;
	}

	/**
	 * 进行签名校验
	 * 
	 * @param result
	 *            验签数据
	 * @return
	 */
	private boolean verify(String result) {
		boolean flag = true;
		return flag;
	}

	/**
	 * 将度数转成弧度
	 * 
	 * @param degree
	 * @return
	 */
	private static double rad(double degree) {
		// Degrees to radians; for example 180 gives π.
		return degree * Math.PI / 180.0d;
	}

	/**
	 * Remark field; buy_now sends its text.
	 */
	private TextView edittext_remark;

	/**
	 * Bottom sheet for choosing how to pay. way holds the chosen code ("1" WeChat, "2" Alipay, "3"
	 * UnionPay, "4" balance) and starts at "2", to match the Alipay button that is checked at
	 * first.
	 */
	class PayWayPopupWindows extends PopupWindow {
		private View mView;
		private String way = "2";
		/**
		 * Public so the activity can write the current amount onto it.
		 */
		public Button popupwindow_pay_way_ok_btn;
		private RadioGroup popupwindow_pay_way_rg;
		private RadioButton popupwindow_pay_way_zhifubao_rb,
				popupwindow_pay_way_weixin_rb,
				popupwindow_pay_way_yinlian_rb;

		@SuppressWarnings("deprecation")
		public PayWayPopupWindows(final Activity context) {
			super(context);
			mView = LayoutInflater.from(context).inflate(
					R.layout.popupwindow_pay_way, null);
			mView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			popupwindow_pay_way_ok_btn = (Button) mView
					.findViewById(R.id.popupwindow_pay_way_ok_btn);
			popupwindow_pay_way_rg = (RadioGroup) mView
					.findViewById(R.id.popupwindow_pay_way_rg);
			// 支付宝
			popupwindow_pay_way_zhifubao_rb = (RadioButton) mView
					.findViewById(R.id.popupwindow_pay_way_zhifubao_rb);
			// 微信
			popupwindow_pay_way_weixin_rb = (RadioButton) mView
					.findViewById(R.id.popupwindow_pay_way_weixin_rb);
			// 银联
			popupwindow_pay_way_yinlian_rb = (RadioButton) mView
					.findViewById(R.id.popupwindow_pay_way_yinlian_rb);

			popupwindow_pay_way_zhifubao_rb.setChecked(true);
			// money is still 0 when initView builds the sheet, so this text shows only until
			// updateData or initCustomerBean replaces it.
			popupwindow_pay_way_ok_btn.setText("确认支付" + money);
			popupwindow_pay_way_rg
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								@IdRes int checkedId) {
							// Maps each radio button id to its way code; the balance button is
							// known only by its id here.
							switch (checkedId) {
							// 支付宝支付
							case R.id.popupwindow_pay_way_zhifubao_rb:
								way = "2";
								break;
							// 微信支付
							case R.id.popupwindow_pay_way_weixin_rb:
								way = "1";
								break;
							// 银联支付
							case R.id.popupwindow_pay_way_yinlian_rb:
								way = "3";
								break;
							// 余额支付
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
				public void onClick(View v) {
					// way only changes through the radio buttons above and starts at "2".
					if (way != null && !way.equals("")) {

						String password = LoginUserInfoUtil.getLoginUserInfoBean(context).getPay_password();
						// Balance payment needs a payment password. Without one, a dialog offers
						// to open PayPasswordActivity and the sheet closes.
						if (way.equals("4")
								&& (password == null || password.equals(""))) {

							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setMessage("未设置支付密码，请先设置支付密码")
									.setNegativeButton(
											"确认",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													startActivity(new Intent(
															context,
															PayPasswordActivity.class));
												}
											})
									.setPositiveButton("取消", null).create()
									.show();
							dismiss();
							return;
						}

						// The customer path calls join_user_group on every confirm.
						if (from != null && from.equals("customer")) {
							join_user_group(way);
						} else {
							// Only WeChat is checked before paying: without WeChat installed the
							// handler returns and leaves the sheet open.
							if (way.equals("2")) {
								// 支付宝支付

							} else if (way.equals("1")) {
								// 微信支付
								if (!isWeixinAvilible(context)) {
									ToastUtil.showShortToast(context,
											"未安装微信，请安装微信");
									return;
								}

							}
							// An order already placed from this screen is not placed again; the
							// user goes to the order list, or to login when there is no user id.
							if (orderNumber != null && !orderNumber.equals("")) {
								Intent intent = new Intent(
										ConfirmSingleActivity.this,
										MyOrdersActivity.class);
								String user_id = LoginUserInfoUtil
										.getLoginUserInfoBean(
												ConfirmSingleActivity.this)
										.getUser_id();
								if (user_id != null && !user_id.equals("")) {
									intent.putExtra("current_position", 0);
									startActivity(intent);
								} else {
									startActivity(new Intent(
											ConfirmSingleActivity.this,
											LoginActivity.class));
								}
							} else {
								buy_now(way);
							}

						}
						// Closing the sheet runs PoponDismissListener, which brings back the
						// window alpha.
						dismiss();
					} else {
						ToastUtil.showShortToast(context, "请选择支付方式");
					}
				}
			});

			int height = context.getWindowManager().getDefaultDisplay().getHeight();
			// 设置弹出窗体的View
			this.setContentView(mView);
			// 设置弹出窗体的宽
			this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
			// 设置弹出窗体的高
			this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// Animation style for the sheet; the half-transparent background drawable below is
			// also needed for the sheet to close on an outside touch.
			this.setAnimationStyle(R.style.Animation);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);

		}

	}
}
