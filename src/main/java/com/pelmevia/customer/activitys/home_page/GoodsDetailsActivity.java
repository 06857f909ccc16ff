/*
 * Shows one product's detail page and lets the user pick a spec, add the item to the cart, buy it
 * now, chat with the shop, navigate to the shop or share the item. onCreate reads the goods id and
 * the user's location from the launching Intent and starts a product-detail request. When that
 * request succeeds, initData fills the banner, price, discount, shop-status, comment and
 * description views from the returned bean. A separate base() request loads system settings, and
 * only after it succeeds is the return-policy popup built from them. The spec, add-to-cart and
 * buy-now clicks each set choseType and open a CommodityPresenter dialog. The dialog reports the
 * chosen SKU id and count back through addCart(int, String), where choseType selects either a cart
 * request or the order-confirmation screen. goodsDetails stays null until the detail request
 * succeeds, so every click handler that reads it relies on that load having finished.
 */
package com.pelmevia.customer.activitys.home_page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.params.DialogParams;
import com.pelmevia.common.entity.v3.Result;
import com.pelmevia.common.entity.v3.good.GoodsDetailsBean;
import com.pelmevia.common.entity.v3.good.GoodsDetailsDeliver;
import com.pelmevia.common.entity.v3.shopset.DistanceResultBean;
import com.pelmevia.common.entity.v3.store.SelectedVariant;
import com.pelmevia.common.entity.v3.store.SkuList;
import com.pelmevia.common.entity.v3.store.Variant;
import com.pelmevia.common.entity.v3.store.VariantValue;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.login.LoginActivity;
import com.pelmevia.customer.activitys.mien.UserChatActivity;
import com.pelmevia.customer.activitys.mien.WantGroupActivity;
import com.pelmevia.customer.adapters.DiscountAdapter;
import com.pelmevia.customer.business.ShopCartService;
import com.pelmevia.customer.business.ShopChatService;
import com.pelmevia.customer.business.SystemService;
import com.pelmevia.customer.entitys.SystemBasicBean;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.GoodUnit;
import com.pelmevia.customer.utils.ItemUtils;
import com.pelmevia.customer.utils.LocationMapUtil;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ScreenUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.CircleImageView;
import com.pelmevia.customer.views.MoneyView;
import com.pelmevia.customer.views.ShareAppMoneyPopupWindow;
import com.pelmevia.customer.views.WebViewMod;
import com.pelmevia.customer.views.share.ShareModel;
import com.pelmevia.customer.views.share.SharePopupWindow;
import com.pelmevia.customer.views.sku.CommodityPresenter;
import com.pelmevia.customer.views.sku.option.SingleOption;
import com.pelmevia.customer.views.slidedetails.SlideDetailsLayout;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the click listener for every view wired in initListener, as the CommodityPresenter
 * callback that receives spec choices and the final SKU, and as the share-result listener, whose
 * three callbacks are empty.
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener, CommodityPresenter.Callback, PlatformActionListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private SlideDetailsLayout activity_goods_details_sdl;
    private RelativeLayout activity_goods_details_back_layout;
    private ConvenientBanner activity_goods_details_banner;
    private RelativeLayout activity_goods_details_shear_ll;
    private LinearLayout activity_goods_details_old_price_ll;
    private LinearLayout activity_goods_details_return_ll;
    private TextView activity_goods_details_name_tv;
    private MoneyView activity_goods_details_price_tv;
    private TextView activity_goods_details_sales_volume_tv;//销售量
    private TextView activity_goods_details_old_price_tv;
    private TextView activity_goods_details_group_tv;
    private TextView activity_goods_details_return_tv;
    private TextView activity_goods_details_send_tv;
    private TextView activity_goods_details_service_tv;
    private TextView activity_goods_details_hours_tv;
    private TextView activity_goods_details_attribute_tv;
    private TextView activity_goods_details_business_hours_tv;
    private LinearLayout activity_goods_details_business_status_ll;
    private TextView activity_goods_details_business_status_tv;
    private LinearLayout activity_goods_details_navigation_ll;
    private TextView activity_goods_details_distance_tv;
    private TextView activity_goods_details_address_tv;
    private RelativeLayout activity_goods_details_chose_rl;
    private TextView activity_goods_details_all_num_tv;
    private TextView activity_goods_details_good_num_tv;
    private TextView activity_goods_details_middle_num_tv;
    private TextView activity_goods_details_bad_num_tv;
    private CircleImageView activity_goods_details_user_head_iv;//评论用户头像
    private TextView activity_goods_details_user_name_tv;
    private RatingBar activity_goods_details_rating;
    private TextView activity_goods_details_content_tv;
    private TextView activity_goods_details_evaluate_num_tv;
    private Button activity_goods_details_all_btn;
    private LinearLayout activity_goods_details_details_ll;
    private LinearLayout activity_goods_details_evaluate_ll;
    private RelativeLayout activity_goods_details_service_rl;
    private RelativeLayout activity_goods_details_store_rl;//商铺RL
    private Button activity_goods_details_add_cart_btn;
    private Button activity_goods_details_pay_btn;
    private Button activity_goods_hint_btn;//商品下架提示按钮
    private TextView textview_goods_hignlight;
    private TextView activity_goods_details_business_status_flag;//营业状态标识
    private TextView activity_goods_details_unit;
    private View activity_goods_details_banner_view;

    /**
     * These three values are stored in choseType to record which button opened the spec dialog;
     * the class only ever compares them for equality.
     */
    private final int CHOSE = 359;
    private final int ADD_CART = 841;
    private final int PAY_NOW = 1861;

    private CommodityPresenter presenter;
    private DiscountAdapter discountAdapter;
    private RecyclerView discount_rv;
    private View discount_ll;
    /**
     * Set just before each showDialog call and read again in addCart(int, String), so it always
     * holds the last button that opened the dialog.
     */
    private int choseType;
    private String longitude, latitude, city;
    /**
     * Sent to the presenter each time the dialog opens; setGoodInfo overwrites it with the SKU
     * number the presenter reports, so a reopened dialog starts from the last value.
     */
    private String quantity = "1";
    /**
     * Starts as the Intent's goods id and is replaced by the SKU id in addCart(int, String). From
     * then on, cart, buy-now, share and any detail reload triggered from onActivityResult send the
     * SKU id.
     */
    private String goods_id = "";
    /**
     * The count sent to the cart request and to order confirmation; it starts at 1 and is updated
     * only by addCart(int, String).
     */
    private int goodsNum = 1;
    DistanceResultBean distanceResultBean;
    /**
     * Null until the detail request succeeds; initData, the click handlers, the presenter and
     * share() all read from it.
     */
    private GoodsDetailsBean goodsDetails;
    /**
     * Filled by base() on a 200 status; the ReturnPolicyPopupWindows constructor reads its return
     * policy.
     */
    private SystemBasicBean systemBasicBean;
    private List<GoodsDetailsDeliver> customDeliver = new ArrayList<>();//自定义多种配送

    private String user_address_id = "";//当前收货地址
    /**
     * Created only inside base()'s success path, so it stays unset until that request has returned
     * with status 200; the return-policy click shows it directly.
     */
    private ReturnPolicyPopupWindows returnPolicyPopupWindows;
    private SharePopupWindow share;
    private TextView activity_goods_details_working;

    /**
     * initView has to run first, because goodsDetails() sends the goods_id, longitude and latitude
     * that initView reads from the Intent. Listeners are attached before any data arrives, and
     * base() runs alongside the detail request with no ordering between the two responses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        initView();
        initListener();
        goodsDetails();//获取商品详情
        base();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isTurning check avoids restarting a banner that is already running; pages advance
        // every 3000 ms. onPause stops the banner, so it runs only while the page is in the
        // foreground.
        if(!activity_goods_details_banner.isTurning()){
            activity_goods_details_banner.startTurning(3000);//开始播放
        }
    }

    /**
     * Returns whatever user id the stored login info holds; callers treat null or an empty string
     * as "not logged in".
     */
    private String getLoginUserId() {
        return LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
    }

    /**
     * Each of the four Intent extras is null when the caller didn't supply it, and it is passed on
     * as null to the detail request and to the map and shop screens.
     */
    private void initView() {
        city = getIntent().getStringExtra("city");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        goods_id = getIntent().getStringExtra("goods_id");
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        activity_goods_details_sdl = (SlideDetailsLayout) findViewById(R.id.activity_goods_details_sdl);
        activity_goods_details_back_layout = (RelativeLayout) findViewById(R.id.activity_goods_details_back_layout);
        activity_goods_details_banner = (ConvenientBanner) findViewById(R.id.activity_goods_details_banner);
        activity_goods_details_shear_ll = (RelativeLayout) findViewById(R.id.activity_goods_details_shear_ll);
        activity_goods_details_old_price_ll = (LinearLayout) findViewById(R.id.activity_goods_details_old_price_ll);
        activity_goods_details_return_ll = (LinearLayout) findViewById(R.id.activity_goods_details_return_ll);
        activity_goods_details_name_tv = (TextView) findViewById(R.id.activity_goods_details_name_tv);
        activity_goods_details_price_tv = (MoneyView) findViewById(R.id.activity_goods_details_price_tv);
        activity_goods_details_sales_volume_tv = (TextView) findViewById(R.id.item_recommend_goods_sales_volume_tv);
        activity_goods_details_old_price_tv = (TextView) findViewById(R.id.activity_goods_details_old_price_tv);
        activity_goods_details_group_tv = (TextView) findViewById(R.id.activity_goods_details_group_tv);
        activity_goods_details_return_tv = (TextView) findViewById(R.id.activity_goods_details_return_tv);
        activity_goods_details_send_tv = (TextView) findViewById(R.id.activity_goods_details_send_tv);
        activity_goods_details_service_tv = (TextView) findViewById(R.id.activity_goods_details_service_tv);
        activity_goods_details_hours_tv = (TextView) findViewById(R.id.activity_goods_details_hours_tv);
        activity_goods_details_attribute_tv = (TextView) findViewById(R.id.activity_goods_details_attribute_tv);
        activity_goods_details_business_hours_tv = (TextView) findViewById(R.id.activity_goods_details_business_hours_tv);
        activity_goods_details_business_status_ll = (LinearLayout) findViewById(R.id.activity_goods_details_business_status_ll);
        activity_goods_details_business_status_tv = (TextView) findViewById(R.id.activity_goods_details_business_status_tv);
        activity_goods_details_navigation_ll = (LinearLayout) findViewById(R.id.activity_goods_details_navigation_ll);
        activity_goods_details_distance_tv = (TextView) findViewById(R.id.activity_goods_details_distance_tv);
        activity_goods_details_address_tv = (TextView) findViewById(R.id.activity_goods_details_address_tv);
        activity_goods_details_chose_rl = (RelativeLayout) findViewById(R.id.activity_goods_details_chose_rl);
        activity_goods_details_all_num_tv = (TextView) findViewById(R.id.activity_goods_details_all_num_tv);
        activity_goods_details_good_num_tv = (TextView) findViewById(R.id.activity_goods_details_good_num_tv);
        activity_goods_details_middle_num_tv = (TextView) findViewById(R.id.activity_goods_details_middle_num_tv);
        activity_goods_details_bad_num_tv = (TextView) findViewById(R.id.activity_goods_details_bad_num_tv);
        activity_goods_details_user_head_iv = (CircleImageView) findViewById(R.id.activity_goods_details_user_head_iv);
        activity_goods_details_user_name_tv = (TextView) findViewById(R.id.activity_goods_details_user_name_tv);
        activity_goods_details_rating = (RatingBar) findViewById(R.id.activity_goods_details_rating);
        activity_goods_details_content_tv = (TextView) findViewById(R.id.activity_goods_details_content_tv);
        activity_goods_details_evaluate_num_tv = (TextView) findViewById(R.id.activity_goods_details_evaluate_num_tv);
        activity_goods_details_all_btn = (Button) findViewById(R.id.activity_goods_details_all_btn);
        activity_goods_details_details_ll = (LinearLayout) findViewById(R.id.activity_goods_details_details_ll);
        activity_goods_details_evaluate_ll = (LinearLayout) findViewById(R.id.activity_goods_details_evaluate_ll);
        activity_goods_details_service_rl = (RelativeLayout) findViewById(R.id.activity_goods_details_service_rl);
        activity_goods_details_store_rl = (RelativeLayout) findViewById(R.id.activity_goods_details_store_rl);
        activity_goods_details_add_cart_btn = (Button) findViewById(R.id.activity_goods_details_add_cart_btn);
        activity_goods_details_pay_btn = (Button) findViewById(R.id.activity_goods_details_pay_btn);
        activity_goods_hint_btn = (Button) findViewById(R.id.activity_goods_hint_btn);
        textview_goods_hignlight = (TextView) findViewById(R.id.textview_goods_hignlight);
        activity_goods_details_business_status_flag = (TextView) findViewById(R.id.activity_goods_details_business_status_flag);
        activity_goods_details_unit = (TextView) findViewById(R.id.activity_goods_details_unit);
        activity_goods_details_banner_view = findViewById(R.id.activity_goods_details_banner_view);
        discount_ll = findViewById(R.id.discount_ll);
        discount_rv = (RecyclerView) findViewById(R.id.discount_rv);

        activity_goods_details_working = findViewById(R.id.activity_goods_details_working);

        // Makes the banner container as tall as the screen is wide, giving a square area; a 1080
        // px wide screen gets a 1080 px tall banner.
        int screenWidth = ScreenUtil.getScreenWidth(context);
        ViewGroup.LayoutParams params = activity_goods_details_banner_view.getLayoutParams();
        params.height = screenWidth;//1:1
        activity_goods_details_banner_view.setLayoutParams(params);

    }

    /**
     * Converts dp to pixels with the display's density; for example, 5 dp at density 3.0 gives 15
     * px, and the fraction is truncated by the int cast.
     */
    private int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * Builds two strings from the option string and the name, each non-empty part prefixed by a
     * space after the first. For option "Red" and name "Tea", the returned value is "Red Tea" and
     * the attribute line reads the selected label followed by "Red Tea 1" and the unit label. With
     * an empty option the result starts with a space, as in " Tea". Only the attribute line gets
     * the fixed quantity 1.
     */
    private String initGoodName(GoodsDetailsBean goodsDetails) {
        StringBuilder nameBuilder = new StringBuilder();
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(goodsDetails.getGoods().getOption_str())) {
            builder.append(goodsDetails.getGoods().getOption_str());
            nameBuilder.append(goodsDetails.getGoods().getOption_str());
        }
        if (!TextUtils.isEmpty(goodsDetails.getGoods().getName())) {
            builder.append(" " + goodsDetails.getGoods().getName());
            nameBuilder.append(" " + goodsDetails.getGoods().getName());
        }

        builder.append(" " + 1 + GoodUnit.getUnit(goodsDetails.getGoods().getUnit()));
        activity_goods_details_attribute_tv.setText("已选：" + builder.toString());
        return nameBuilder.toString();
    }

    private void initData() {
        title_center_text.setText(goodsDetails.getGoods().getName());
        // The goods name is followed directly by initGoodName's result, so name "Tea" with option
        // "Red" shows as "TeaRed Tea".
        activity_goods_details_name_tv.setText(goodsDetails.getGoods().getName() + initGoodName(goodsDetails));

        String keywords = goodsDetails.getGoods().getKeywords();
        if (!TextUtils.isEmpty(keywords)) {
            textview_goods_hignlight.setVisibility(View.VISIBLE);
            textview_goods_hignlight.setText(keywords);
        }
        activity_goods_details_price_tv.setMoneyText(goodsDetails.getGoods().getSale_price());
        activity_goods_details_unit.setText("/" + GoodUnit.getUnit(goodsDetails.getGoods().getUnit()));
        activity_goods_details_sales_volume_tv.setText("销量:" + goodsDetails.getGoods().getSales_volume());
        // The exact string "0" hides the old-price row; any other text, including "0.00", shows it
        // with a currency sign in front.
        if (goodsDetails.getGoods().getPrice().equals("0")) {
            activity_goods_details_old_price_ll.setVisibility(View.GONE);
        } else {
            activity_goods_details_old_price_ll.setVisibility(View.VISIBLE);
            activity_goods_details_old_price_tv.setText("￥" + goodsDetails.getGoods().getPrice());
        }

        // Strike-through is added to the paint's flags, whether or not the row is visible.
        activity_goods_details_old_price_tv.setPaintFlags(activity_goods_details_old_price_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Turning off focus and nested scrolling lets the discount list scroll together with the
        // outer sliding layout instead of taking focus or scrolling on its own.
        discount_rv.setFocusable(false);
        discount_rv.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        discount_rv.setLayoutManager(mLayoutManager);
        // Adds a white 5 dp gap between discount rows; setDrawLastItem(false) leaves no gap under
        // the last row.
        DividerDecoration dividerDecoration = new DividerDecoration(Color.WHITE, ItemUtils.dip2px(this, 5), 0, 0);
        dividerDecoration.setDrawLastItem(false);
        discount_rv.addItemDecoration(dividerDecoration);
        // An empty discount list hides the whole discount block; otherwise a new adapter is bound
        // to the goods' discounts.
        if (goodsDetails.getGoods().getDiscounts().size() > 0) {
            discountAdapter = new DiscountAdapter(goodsDetails.getGoods().getDiscounts());
            discount_rv.setAdapter(discountAdapter);
            discount_ll.setVisibility(View.VISIBLE);
        } else {
            discount_ll.setVisibility(View.GONE);
        }

        // A return period of "0" shows the no-returns label; any other value is shown as that many
        // days, so "7" becomes "7天退货".
        if (goodsDetails.getGoods().getReturn_period().equals("0")) {
            activity_goods_details_return_tv.setText("不支持退货");
        } else {
            activity_goods_details_return_tv.setText(goodsDetails.getGoods().getReturn_period() + "天退货");
        }
        activity_goods_details_send_tv.setText("点击量:" + goodsDetails.getGoods().getClicks());
        // An empty or null good-review rate falls back to a fixed 100% label.
        if (TextUtils.isEmpty(goodsDetails.getEvaluate_good())) {
            activity_goods_details_service_tv.setText("好评率:100%");
        } else {
            activity_goods_details_service_tv.setText("好评率:" + goodsDetails.getEvaluate_good());
        }

        // A "grab" (flash-sale) item shows the shop's business hours as the sale time and hides
        // add-to-cart, so buy-now is the only purchase path for it.
        if (goodsDetails.getType().equals("grab")) {
            activity_goods_details_hours_tv.setText("抢购时间:");
            activity_goods_details_business_hours_tv.setText(goodsDetails.getShop().getBusiness_hours());
            activity_goods_details_business_status_ll.setVisibility(View.VISIBLE);
            activity_goods_details_business_status_tv.setText(goodsDetails.getShop().getBusiness_status());
            activity_goods_details_add_cart_btn.setVisibility(View.GONE);
        } else {
            // The holiday-rest flag is checked before the open flag, so a shop on holiday shows
            // the paused label and the rest reason even when its open flag is "1". Only the string
            // "1" counts for either flag; any other value, including null, falls through to the
            // closed label.
            String is_holiday_rest = goodsDetails.getShop().getIs_holiday_rest();
            String is_it_open = goodsDetails.getShop().getIs_it_open();
            if("1".equals(is_holiday_rest)){
                activity_goods_details_working.setVisibility(View.VISIBLE);
                activity_goods_details_business_hours_tv.setText("暂停营业");
                activity_goods_details_business_hours_tv.setTextColor(getResources().getColor(R.color.ff0000));
                activity_goods_details_working.setText(goodsDetails.getShop().getReason());
            } else if("1".equals(is_it_open)){
                activity_goods_details_working.setText(goodsDetails.getShop().getBusinessHours());
                activity_goods_details_business_hours_tv.setText("正在营业");
                activity_goods_details_business_hours_tv.setTextColor(getResources().getColor(R.color.button_logout_color));
                activity_goods_details_working.setVisibility(View.VISIBLE);
            } else {
                activity_goods_details_business_hours_tv.setText("已打烊");
                activity_goods_details_business_hours_tv.setTextColor(getResources().getColor(R.color.system_set_text_color));
            }
            activity_goods_details_hours_tv.setText("营业时间:");
            activity_goods_details_business_status_ll.setVisibility(View.VISIBLE);
            activity_goods_details_add_cart_btn.setVisibility(View.VISIBLE);
            activity_goods_details_business_status_tv.setText(goodsDetails.getShop().getBusiness_status());//查看营业状态
        }
        // The distance string is shown as given, with "KM" appended.
        activity_goods_details_distance_tv.setText(goodsDetails.getShop().getDistance() + "KM");
        // Shows the shop name in red followed by the address in black; the two values are inserted
        // into the HTML as they are.
        String text = String.format("<font color=\"#FF0000\">%s</font>  <font color=\"#000000\">%s</font>", goodsDetails.getShop().getName(), goodsDetails.getShop().getAddress());
        activity_goods_details_address_tv.setText(Html.fromHtml(text));
        // A total comment count of "0" hides the review block and shows the no-reviews label;
        // otherwise the counts and one review's avatar, name, stars and text are filled in.
        if (goodsDetails.getComment().getAll_num().equals("0")) {
            activity_goods_details_evaluate_num_tv.setText("暂无评价");
            activity_goods_details_evaluate_ll.setVisibility(View.GONE);
        } else {
            activity_goods_details_evaluate_ll.setVisibility(View.VISIBLE);
            activity_goods_details_evaluate_num_tv.setText("宝贝评价(" + goodsDetails.getComment().getAll_num() + ")");
            activity_goods_details_all_num_tv.setText("全部(" + goodsDetails.getComment().getAll_num() + ")");
            activity_goods_details_good_num_tv.setText("好评(" + goodsDetails.getComment().getGood_num() + ")");
            activity_goods_details_middle_num_tv.setText("中评(" + goodsDetails.getComment().getMiddle_num() + ")");
            activity_goods_details_bad_num_tv.setText("差评(" + goodsDetails.getComment().getBad_num() + ")");
            PicUtil.displayImage(goodsDetails.getComment().getAvatar(), activity_goods_details_user_head_iv);
            activity_goods_details_user_name_tv.setText(goodsDetails.getComment().getUsername());
            // The star value must be an integer string; Integer.parseInt throws
            // NumberFormatException for anything else, including "4.5".
            activity_goods_details_rating.setRating(Integer.parseInt(goodsDetails.getComment().getStar()));
            activity_goods_details_content_tv.setText(goodsDetails.getComment().getContent());
        }
        // After the banner is set up, the description text (if non-empty) is added first, then
        // each detail image in list order, all stacked in the details container.
        initBanner();
        if (goodsDetails.getGoods().getDescribe() != null && !goodsDetails.getGoods().getDescribe().equals("")) {
            addText();
        }
        if (goodsDetails.getGoods().getDetails().size() > 0) {
            for (int i = 0; i < goodsDetails.getGoods().getDetails().size(); i++) {
                addImage(goodsDetails.getGoods().getDetails().get(i));
            }
        }
        dismissProgressDialog();//取消商品详情加载
        //商品已下架显示下架layout
        if (Integer.parseInt(goodsDetails.getGoods().getStock()) == 0 || goodsDetails.getGoods().getSales_status().equals("0")) {
            activity_goods_hint_btn.setVisibility(View.VISIBLE);
            if (goodsDetails.getGoods().getSales_status().equals("0")) {
                activity_goods_details_chose_rl.setOnClickListener(null);
                activity_goods_hint_btn.setText(getResources().getString(R.string.no_sale));
            }
            activity_goods_details_pay_btn.setVisibility(View.GONE);
            activity_goods_details_add_cart_btn.setVisibility(View.GONE);
        } else {
            activity_goods_hint_btn.setVisibility(View.GONE);
            activity_goods_details_pay_btn.setVisibility(View.VISIBLE);
            activity_goods_details_add_cart_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every listener is this activity, so all the clicks come together in the switch in onClick.
     */
    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_goods_details_back_layout.setOnClickListener(this);
        activity_goods_details_chose_rl.setOnClickListener(this);
        activity_goods_details_navigation_ll.setOnClickListener(this);//点击地址
        activity_goods_details_store_rl.setOnClickListener(this);//点击去店铺
        activity_goods_details_group_tv.setOnClickListener(this);
        activity_goods_details_add_cart_btn.setOnClickListener(this);
        activity_goods_details_pay_btn.setOnClickListener(this);
        activity_goods_details_return_ll.setOnClickListener(this);
        activity_goods_details_service_rl.setOnClickListener(this);//点击客服联系
        activity_goods_details_all_btn.setOnClickListener(this);
        activity_goods_details_shear_ll.setOnClickListener(this);//点击分享
        activity_goods_details_business_status_flag.setOnClickListener(this);//点击营业状态标识
    }

    /**
     * Has to run after systemBasicBean is set, because the popup's constructor reads the return
     * policy from it; the dismiss listener restores the window alpha to 1.
     */
    private void initPopuWindow() {
        returnPolicyPopupWindows = new ReturnPolicyPopupWindows(this);
        returnPolicyPopupWindows.setOnDismissListener(new PoponDismissListener());
    }

    /**
     * Each image URL becomes one banner page, filled by a LocalImageHolderView; the indicator uses
     * the gray dot for idle pages and the green dot for the current page.
     */
    private void initBanner() {
        activity_goods_details_banner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, goodsDetails.getGoods().getImg())
                .setPageIndicator(new int[]{R.mipmap.icon_dot_gray, R.mipmap.icon_dot_green})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

    }

    /**
     * Appends the description as a full-width 16 sp text view; it runs before the images, so the
     * text sits above them.
     */
    private void addText() {
        TextView textView = new TextView(this);
        textView.setText(goodsDetails.getGoods().getDescribe());
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.system_set_text_color));
        LinearLayout.LayoutParams goodsDetailsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity_goods_details_details_ll.addView(textView, goodsDetailsParams);
    }

    /**
     * Each image is stretched with FIT_XY to the container's full width, with its height left to
     * wrap the content.
     */
    private void addImage(String url) {
        ImageView imageView = new ImageView(this);
        PicUtil.displayImage(url, imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams goodsDetailsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity_goods_details_details_ll.addView(imageView, goodsDetailsParams);
    }

    /**
     * 弹出后背景变黑
     */
    public void backgroundAlpha(float bgAlpha) {
        // An alpha of exactly 1 clears the dim-behind flag and any other value sets it; for
        // example, 0.5 dims the page while the return-policy popup is open. The flags are changed
        // on activity's window and the alpha on getWindow().
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Status is read with optInt, so a missing or non-numeric status becomes 0 and fails the "200"
     * check. In that case, and on network failure, no popup is built and nothing is shown to the
     * user.
     */
    private void base() {
        SystemService.basic(this, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if ("200".equals(jsonObject.optInt("status") + "")) {
                        systemBasicBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<SystemBasicBean>() {
                        }.getType());
                        initPopuWindow();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {

            }
        });
    }

    /**
     * The progress dialog shows until either callback runs. Success stores the bean and renders it
     * through initData. Errors only hide the dialog, except code 301, which shows a dialog that
     * can't be cancelled and whose confirm button closes the page.
     */
    private void goodsDetails() {
        showProgressDialog("请稍后...");
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        Flowable flowable = RetrofitClient.getInstance(context).getApiService().getProductDetail(goods_id, longitude, latitude, user_id, "");
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<GoodsDetailsBean>(context) {
            @Override
            public void onSuccess(GoodsDetailsBean bean, int count) {

                dismissProgressDialog();//隐藏加载框
                goodsDetails = bean;
                initData();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                dismissProgressDialog();
                if (throwable.code == 301) {
                    new CircleDialog.Builder()
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .configDialog(params -> {
                            })
                            .setTitle("提示")
                            .setText(throwable.message)
                            .configText(params -> {
                            })
                            .setPositive("确定", v -> finish())
                            .configPositive(params -> params.backgroundColorPress = Color.RED)
                            .show(getSupportFragmentManager());

                }

            }
        });

    }

    //加入购物车
    private void addCart() {
        // Sends goodsNum as a decimal string. A 200 status posts an EventBus event whose payload
        // and tag are both "ShoppingCartFragmentUpData". The server's msg is shown as a toast
        // whatever the status, and a body that isn't JSON is only logged.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        if (user_id != null && !user_id.equals("")) {
            ShopCartService.add(this, user_id, goods_id, "" + goodsNum, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if ("200".equals(jsonObject.optInt("status") + "")) {
                            EventBus.getDefault().post("ShoppingCartFragmentUpData", "ShoppingCartFragmentUpData");//更新购物车fragment
                        }
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                }
            });
        } else {
            ToastUtil.showShortToast(this, "用户未登录，请登录");
        }
    }

    /**
     * A logged-in user goes to order confirmation with the current goods_id, the count as a
     * string, and buy_now set to "1"; otherwise the login screen opens instead.
     */
    private void get_buy() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        if (user_id != null && !user_id.equals("")) {
            //去确认订单
            startActivity(new Intent(context, ConfirmOrderActivity.class)
                    .putExtra("goods_id", goods_id).putExtra("goods_num", "" + goodsNum).putExtra("buy_now", "1"));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Pairs with onResume so that the banner's timer runs only while the page is visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(activity_goods_details_banner.isTurning()){
            activity_goods_details_banner.stopTurning();//停止播放图片
        }
    }

    /**
     * Every case except the two back buttons, the spec row and the login-gated branches reads
     * goodsDetails, so those cases depend on the detail request having succeeded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                if (presenter != null) {
                    presenter = null;
                }
                finish();
                break;
            case R.id.activity_goods_details_back_layout:
                if (presenter != null) {
                    presenter = null;
                }
                finish();
                break;
            // The spec row opens the dialog without a login check; addCart(int, String) later
            // chooses nothing for CHOSE, so picking a spec here only updates the displayed
            // selection.
            case R.id.activity_goods_details_chose_rl://选择参数和尺寸
                choseType = CHOSE;
                showDialog();
                break;
            // Passes the shop's business text, rest reason and holiday-rest flag on to the
            // opening-times screen, whatever the current open state.
            case R.id.activity_goods_details_business_status_flag://点击营业状态

                //不管是营业中当前还是打烊了都提示营业时间
                startActivity(new Intent(this, LookOpenTimeActivity.class)
                        .putExtra("business", goodsDetails.getShop().getBusiness())
                        .putExtra("reason", goodsDetails.getShop().getReason())
                        .putExtra("show", goodsDetails.getShop().getIs_holiday_rest())
                );
                break;
            case R.id.activity_goods_details_group_tv:
                // This user_id local is declared inside the shared switch block, so the share case
                // further down reuses the same variable.
                String user_id = getLoginUserId();
                if (user_id == null || user_id.equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, WantGroupActivity.class).putExtra("from", "GoodsDetailsActivity").putExtra("goodsDetails", goodsDetails));
                }
                break;
            case R.id.activity_goods_details_navigation_ll:
                // The dialog lists three map app names. The clicked position (0, 1 or 2) selects
                // the matching LocationMapUtil call, with that app's package name and the shop's
                // coordinates and name; the first and third calls also pass the city.
                String[] nav = new String[]{"百度地图", "高德地图", "腾讯地图"};
                new CircleDialog.Builder()
                        .configDialog(new ConfigDialog() {
                            @Override
                            public void onConfig(DialogParams params) {
                            }
                        })
                        .setItems(nav, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == 0) {
                                    //百度地图
                                    LocationMapUtil.baidumMap(context, "com.baidu.BaiduMap", city, goodsDetails.getShop().getLatitude(), goodsDetails.getShop().getLongitude(), goodsDetails.getShop().getName());

                                } else if (position == 1) {
                                    //高德地图
                                    LocationMapUtil.gaoDeMap(context, "com.autonavi.minimap", goodsDetails.getShop().getLatitude(), goodsDetails.getShop().getLongitude(), goodsDetails.getShop().getName());

                                } else if (position == 2) {
                                    //腾讯地图
                                    LocationMapUtil.tencentMap(context, "com.tencent.map", city, goodsDetails.getShop().getLatitude(), goodsDetails.getShop().getLongitude(), goodsDetails.getShop().getName());

                                }
                            }
                        }).setNegative("取消", null)
                        .show(getSupportFragmentManager());
                break;
            case R.id.activity_goods_details_add_cart_btn://点击加入购物车
                // Only logged-in users reach the dialog, with ADD_CART recorded so that the
                // presenter's confirm goes through addCart().
                if ((getLoginUserId() != null && !getLoginUserId().equals(""))) {
                    choseType = ADD_CART;
                    showDialog();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.activity_goods_details_pay_btn://点击立即购买
                // Buy-now checks the stock again before opening the dialog and shows a stock error
                // toast when it parses to 0; add-to-cart has no such check here.
                if(!TextUtils.isEmpty(getLoginUserId())){
                    if(Integer.parseInt(goodsDetails.getGoods().getStock()) == 0){
                        ToastUtil.showLongToast(context,context.getString(R.string.text_product_stock_error));
                        return;
                    }
                    choseType = PAY_NOW;
                    showDialog();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.activity_goods_details_return_ll://退换货政策
                backgroundAlpha(0.5f);
                // Dims the page to half alpha, then shows the return-policy popup anchored to the
                // bottom center of the root layout; PoponDismissListener undoes the dimming.
                returnPolicyPopupWindows.showAtLocation((View) findViewById(R.id.activity_goods_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.activity_goods_details_service_rl://点击客服联系
                String user_id2 = getLoginUserId();
                if (user_id2 != null && !user_id2.equals("")) {
                    // Chat is refused when the logged-in user owns the shop, compared by exact
                    // user id.
                    if (user_id2.equals(goodsDetails.getShop().getShop_user_id())) {
                        ToastUtil.showShortToast(context, "不能给自己店铺发送消息");
                    } else {//判断是否是给自己发送消息
                        showProgressDialog("请稍后...");
                        // Asks the chat service for a conversation with the shop. On status 200,
                        // the id in result becomes friend_user_id for the chat screen, together
                        // with the goods bean and the shop name. The finally block closes the
                        // progress dialog even when parsing throws.
                        ShopChatService.jianQun(context, getLoginUserId(), "1", goodsDetails.getShop().getShop_id(), new TextHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.getInt("status") == 200) {
                                        JSONObject result = jsonObject.getJSONObject("result");
                                        String friend_user_id = result.getString("id");
                                        startActivity(new Intent(context, UserChatActivity.class)
                                                .putExtra("friend_user_id", friend_user_id)
                                                .putExtra("goodBean", goodsDetails)
                                                .putExtra("user_name", goodsDetails.getShop().getName().toString()));
                                    } else {
                                        ToastUtil.showShortToast(context, jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    dismissProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                dismissProgressDialog();
                                ToastUtil.showShortToast(context, "网络错误");
                            }
                        });
                    }

                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.activity_goods_details_store_rl://点击店铺详情
                // Opens the shop page with the shop id and the city and coordinates that came from
                // this page's Intent.
                startActivity(new Intent(context, ShopDetailsActivity.class)
                        .putExtra("city", city)
                        .putExtra("shop_id", goodsDetails.getShop().getShop_id())
                        .putExtra("longitude", longitude).putExtra("latitude", latitude));
                break;
            case R.id.activity_goods_details_all_btn://查看所有的商品评论
                // Uses the goods id from the loaded bean, not goods_id, so it stays the product id
                // even after a SKU has been chosen.
                startActivity(new Intent(context, CommentListActivity.class).putExtra("goods_id", goodsDetails.getGoods().getGoods_id()));
                break;
            case R.id.activity_goods_details_shear_ll://点击分享
                //分享应用
                user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
                if (user_id != null && !user_id.equals("")) {

                    new ShareAppMoneyPopupWindow(context,goodsDetails.getGoods().getKeywords()).showPopupWindow();

                } else {
                    ToastUtil.showShortToast(context, "请登录后分享");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for NOT_LOGIN_REQUEST_CODE reloads the details with whatever goods_id currently
        // holds, so user-specific data is fetched again after logging in.
        if (requestCode == NOT_LOGIN_REQUEST_CODE) {//未登录跳转返回
            goodsDetails();//刷新数据
        }
    }

    public final int ADDR_REQUEST_CODE = 250;
    public final int NOT_LOGIN_REQUEST_CODE = 1296;

    /**
     * Keeps the presenter's spec list so the next showDialog hands it back, which makes earlier
     * choices survive reopening the dialog.
     */
    @Override
    public void singleOption(List<SingleOption> singleOptionList) {
        this.singleOptionList = singleOptionList;
        setTextView();
    }

    /**
     * Counts the options that have a non-zero value id. Only when every option is chosen does it
     * build a key of "|optionId:valueId" pairs plus a trailing "|" and compare it with each SKU's
     * key: options (3,12) and (5,40) give "|3:12|5:40|". setTextView then runs whether or not
     * every option was chosen.
     */
    @Override
    public void updateProduct(List<SelectedVariant> selectedVariantList) {
        //提交选中的规格搜索SKU
        int validSelectedNum = 0;
        for (SelectedVariant selectedVariant : selectedVariantList) {
            if (selectedVariant.getOption_value_id() == 0) {
                continue;
            }
            validSelectedNum++;
        }
        if (validSelectedNum == selectedVariantList.size()) {
            //根据规格搜索结果集
            String temp = "";
            for (SelectedVariant selectedVariant : selectedVariantList) {
                if (selectedVariant.getOption_value_id() == 0) {
                    continue;
                }
                StringBuilder b = new StringBuilder(temp).append("|").append(selectedVariant.getOption_id()).append(":").append(selectedVariant.getOption_value_id());
                temp = b.toString();
            }
            String s = new StringBuilder(temp).append("|").toString();
            List<SkuList> skus = goodsDetails.getGoods().getSkus();
            for (SkuList skuList : skus) {
                String key = skuList.getKey();
                if (key.equals(s)) {
                }
            }

        }
        setTextView();
    }

    @Override
    public void addCart(int productCount, String skuId) {
        //处理数据
        this.goods_id = skuId;
        this.goodsNum = productCount;
        if (choseType == ADD_CART) {
            addCart();
        } else if (choseType == PAY_NOW) {
            get_buy();
        }
    }

    @Override
    public void setGoodInfo(String imageUrl, String price, String skuNumber) {
        activity_goods_details_price_tv.setMoneyText(price);
        quantity = skuNumber;
        activity_goods_details_attribute_tv.setText("已选：" + imageUrl + " " + skuNumber + " " + GoodUnit.getUnit(goodsDetails.getGoods().getUnit()));
        activity_goods_details_name_tv.setText(goodsDetails.getGoods().getName() + " " + imageUrl);
    }

    /**
     * Walks the goods options in their list order and, for each selected entry with the same
     * option id, appends the matching value's name plus a space; options Color=Red and Size=L give
     * "Red L ".
     */
    private void setTextView(){
        List<SelectedVariant> singleOptionValueList = goodsDetails.getGoods().getSelected();
        List<Variant> list = goodsDetails.getGoods().getOption();

        //显示已经选择的属性
        String name = "";
        for (int i = 0; i < list.size(); i++) {
            Variant variant = list.get(i);
            for (SelectedVariant selectedVariant : singleOptionValueList) {

                if(selectedVariant.getOption_id() == variant.getOption_id()){
                    List<VariantValue> value = variant.getValue();
                    for (VariantValue variantValue : value) {
                        if (selectedVariant.getOption_value_id() == variantValue.getOption_value_id()) {
                            StringBuilder builder2 = new StringBuilder(name).append(variantValue.getName() + " ");
                            name = builder2.toString();
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Starts empty and is filled only by the presenter's singleOption callback.
     */
    private List<SingleOption> singleOptionList = new ArrayList<>();

    /**
     * The presenter is created once, on the first open, and then reused; before every show it
     * receives the current spec list, quantity and choseType, so one dialog serves all three
     * buttons.
     */
    private void showDialog() {
        if (presenter == null) {
            presenter = new CommodityPresenter(this, goodsDetails.getGoods(), this);
        }
        presenter.updateData(singleOptionList, quantity, choseType);
        presenter.showDialog();
    }

    /**
     * Releases this activity's reference to the presenter when the page is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter = null;
        }
    }

    /**
     * Built once, after base() succeeds, and reused for every return-policy click; it is an inner
     * class, so it reads the activity's systemBasicBean directly.
     */
    class ReturnPolicyPopupWindows extends PopupWindow {

        private WebViewMod popupwindow_return_policy_web;
        private Button popupwindow_return_policy_ok_btn;

        private View mView;

        public ReturnPolicyPopupWindows(Activity context) {

            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is inflated without a parent, so match-parent width and wrap-content
            // height are set by hand on the root view.
            mView = inflater.inflate(R.layout.popupwindow_return_policy, null);
            mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            popupwindow_return_policy_ok_btn = (Button) mView.findViewById(R.id.popupwindow_return_policy_ok_btn);
            popupwindow_return_policy_web = (WebViewMod) mView.findViewById(R.id.popupwindow_return_policy_web);
            // The policy arrives HTML-escaped. The chain drops "&amp;" and turns &quot;, &lt;,
            // &gt; and &nbsp; back into characters before loading.
            popupwindow_return_policy_web.loadDataWithBaseURL(null, systemBasicBean.getReturn_policy().replaceAll("&amp;", "").replaceAll("&quot;", "\"").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&nbsp;", " "), "text/html", "UTF-8", null);

            popupwindow_return_policy_ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            //得到高度
            Display d = context.getWindowManager().getDefaultDisplay();
            // The popup height is two thirds of the display height, divided before it is
            // multiplied: 1920 gives 1280, and 1000 gives 333 * 2 = 666.
            int height = d.getHeight();
            //设置窗口视图
            this.setContentView(mView);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(height / 3 * 2);
            // Focusable lets the popup take touches and key events, including the back key, before
            // the page underneath.
            this.setFocusable(true);//可点击
            this.setAnimationStyle(R.style.Animation);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);
        }

    }

    /**
     * 此类是用于PopupWindow被关闭后背景变回正常的监听器
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 实现PopupWindow隐藏的时候背景回复正常
            backgroundAlpha(1f);
        }
    }

    /**
     * ConvenientBanner creates one holder per page. createView keeps the ImageView, which is
     * center-cropped, and UpdateUI later loads that page's URL into it through the Glide helper.
     */
    public class LocalImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            GlideImageHelper.loadImageFromGlide(context, data, imageView);
        }
    }

    /**
     * Runs for EventBus posts tagged "sharePopup". The posted string is sent to the share API as
     * its tag, with the user and current goods_id, and only a successful reply opens the share
     * window with that same text; errors show the server's message.
     */
    @Subscriber(tag = "sharePopup")
    public void sharePopup(String httpUrl) {
        String tag = httpUrl;
        Flowable flowable = RetrofitClient.getInstance(context).getApiService().shareLight(getLoginUserId(), goods_id, tag);
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<Result>(context) {
            @Override
            public void onSuccess(Result result, int count) {
                share(tag);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                ToastUtil.showShortToast(context, throwable.message);
            }
        });
    }

    /**
     * A missing login becomes an empty user id, so the share link still gets built.
     */
    private void share(String tag) {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        if (user_id == null || user_id.equals("")) {
            user_id = "";
        }
        share = new SharePopupWindow(context);
        // 监听回调
        share.setPlatformActionListener(this);

        ShareModel m = new ShareModel();

        // Uses the first banner image as the share picture, or an empty string when there are no
        // images.
        m.setImageUrl(goodsDetails.getGoods().getImg().size() > 0 ? goodsDetails.getGoods().getImg().get(0) : "");
        m.setText(tag);
        m.setTitle(goodsDetails.getGoods().getName());
        // The share link carries the bean's goods id and the user id as query parameters.
        m.setUrl("http://www.shop.example/goods_share.html?goods_id=" + goodsDetails.getGoods().getGoods_id() + "&user_id=" + user_id);

        // The model is applied before the window is shown, and the window is then anchored to the
        // bottom center of the root layout.
        share.initShareParams(m);
        share.showShareWindow();
        // 显示窗口 (设置layout在PopupWindow中显示的位置)
        share.showAtLocation((View) findViewById(R.id.activity_goods_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Share completion, error and cancel reported by the share SDK are received here and ignored.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
