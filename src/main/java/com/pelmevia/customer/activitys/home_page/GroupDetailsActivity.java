/*
 * Shows one group-buy offer and lets the user pick specifications and a delivery option before
 * moving on to order confirmation. At creation the intent extras are read and the goods details
 * request starts. Its success starts the address-list request, and when that request completes, by
 * success or failure, the selection popup is built and the page is filled. The popup stores the
 * chosen color, caizhi and size as flags on shared lists, and the activity later reads those lists
 * to check the choice and build the order. In the ADD_CART mode the popup's OK button sends a buy
 * request, and a 200 answer opens ConfirmSingleActivity with the collected data. Coming back to
 * the page through onRestart repeats the whole load and replaces the popup.
 */
package com.pelmevia.customer.activitys.home_page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.good.GoodsDetailsBean;
import com.pelmevia.common.entity.v3.good.GoodsDetailsDeliver;
import com.pelmevia.common.entity.v3.shopset.DistributionBean;
import com.pelmevia.common.entity.v3.store.UserAddressBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.login.LoginActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.IndexInfosService;
import com.pelmevia.customer.business.ShopCartService;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.customer.entitys.AddCartDeliverBean;
import com.pelmevia.customer.entitys.AddCartStandardBean;
import com.pelmevia.customer.entitys.AtributeBean;
import com.pelmevia.customer.entitys.CustomerBean;
import com.pelmevia.customer.entitys.OrderPayResult;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerGridView;
import com.pelmevia.customer.views.WebViewMod;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:团购详情
 */
public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A new instance is built by initPopupWindows after every details load, so each onRestart
     * reload drops the previous popup and its selections. It stays null until the first address
     * request has completed, and both clickable rows in onClick need it.
     */
    private FinishProjectPopupWindows finishProjectPopupWindows;
    private ConvenientBanner activity_group_details_banner;
    private TextView title_center_text;
    private ImageView title_back_img;
    private TextView activity_group_details_price_tv;
    private TextView activity_group_details_shop_name_tv;
    private TextView activity_group_details_shop_price_tv;
    private TextView activity_group_details_shop_mendian_price_tv;
    private TextView activity_group_details_shop_mendian_tv;
    private TextView activity_group_details_all_people_tv;
    private TextView activity_group_details_now_people_tv;
    private TextView activity_group_details_delivery_tv;
    private TextView activity_group_details_end_time_tv;
    private TextView activity_group_details_note_tv;
    private TextView activity_group_details_return_tv;
    private WebViewMod activity_group_details_rule_wv;
    private LinearLayout activity_group_details_details_ll;
    /**
     * Read from the intent in initView and sent with the details request. It may be null, and it
     * is passed on unchanged.
     */
    private String user_group_id;
    /**
     * Intent extra that sets the page title and, in initPopupWindows, whether the choose and buy
     * rows are shown. Only "CustomerFragment" and "BusinessFragment" are matched, and null falls
     * into the last branch.
     */
    private String from;
    /**
     * Delivery options parsed from the goods' deliver JSON string. It is parsed first in the
     * details callback and again in the popup constructor. The send adapter, get_buy and
     * get_buy_service all read its isSelect flags.
     */
    private List<DistributionBean> deliveryBean;
    /**
     * Set only in the 200 branch of the details callback. The popup constructor, initPopupWindows,
     * get_buy and get_buy_service all dereference it without a null check.
     */
    private GoodsDetailsBean goodsDetails;
    private LinearLayout activity_group_details_delivery_ll;
    private RelativeLayout activity_group_details_chose_rl;
    private TextView activity_group_details_attribute_tv;
    private RelativeLayout activity_group_details_ok_rl;
    private TextView activity_group_details_participate_tv;
    private AddCartStandardBean addCartStandardBean;
    /**
     * fastjson text of the selected delivery option, built in get_buy_service and passed to the
     * confirmation page as deliverWayJsonStr. An empty value means no option was selected.
     */
    private String addDeliveryBeanStr;
    private AddCartDeliverBean addCartDeliverBean;
    /**
     * Holds CHOSE or ADD_CART and is set by onClick just before the popup opens. The popup's OK
     * handler switches on it, so the same popup either writes the attribute summary or starts the
     * buy request.
     */
    private int choseType;
    /**
     * These are tags for choseType. Only the fact that the two values differ matters, and they are
     * compared only in the OK handler's switch.
     */
    private final int CHOSE = 359;
    private final int ADD_CART = 841;
    /**
     * Defaults to "" and goodsDetails turns a null extra back into "", so the details and buy
     * requests always receive a non-null id.
     */
    private String goods_group_id = "";
    /**
     * The popup constructor sets this flag and the next two to whether the matching standard list
     * is non-empty. get_buy and get_buy_service demand a selection only for attributes whose flag
     * is true.
     */
    private boolean colorHavel = false;
    private boolean caizhiHavel = false;
    private boolean sizeHavel = false;
    private boolean wondowsShow = false;//窗口是否显示
    /**
     * Quantity picked in the popup. It starts at 1, the minus button stops at 1, and the plus
     * button stops at the parsed select stock. It is an activity field, so it survives popup
     * rebuilds, and each new popup shows it again.
     */
    private int goodsNum = 1;
    /**
     * Coordinate strings from the intent, passed unchanged to the details request.
     */
    private String longitude;
    private String latitude;
    /**
     * The popup constructor resets this to an empty list. When the goods have a deliver string it
     * then points it at deliveryBean, so both fields name the same list.
     */
    private List<DistributionBean> delivers = new ArrayList<>();
    private List<GoodsDetailsDeliver> customDeliver = new ArrayList<>();
    /**
     * Selection models for the three spec rows. Each popup build replaces these lists with fresh
     * ones whose items all start unselected.
     */
    private List<AtributeBean> colorList = new ArrayList<>();
    private List<AtributeBean> caizhiList = new ArrayList<>();
    private List<AtributeBean> sizeList = new ArrayList<>();
    /**
     * Addresses from the address request. Only the first entry gets a distance and an ifCanUse
     * flag, and the popup constructor reads only that first entry.
     */
    private List<UserAddressBean> userAddressList;
    private CustomerBean customerBean;
    /**
     * True only after an address response with status 200 has been processed. The popup
     * constructor checks it before it reads userAddressList.
     */
    private boolean address_status = false;
    /**
     * First holds the first address's id, and is replaced by the id of the address whose
     * is_default is "1" if there is one. It is sent with the buy request and to the confirmation
     * page.
     */
    private String user_address_id = "";
    /**
     * Stays an empty bean until an address with is_default "1" is found. It is passed to the
     * confirmation page as userAddress.
     */
    private UserAddressBean defaultAddress = new UserAddressBean();
    private BaseQuickAdapter deliverAdapter;

    /**
     * Only sets up views and listeners. initView also starts the asynchronous load, and the rows
     * that open the popup work only after that load chain has built it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);
        initView();
        initListener();
    }

    /**
     * The extras are read before anything else because goodsDetails, called at the end, sends
     * user_group_id, goods_group_id and the coordinates. The three from branches differ only in
     * the title text, and every branch starts the same load.
     */
    private void initView() {
        user_group_id = getIntent().getStringExtra("user_group_id");
        goods_group_id = getIntent().getStringExtra("goods_group_id");
        from = getIntent().getStringExtra("from");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        title_center_text = findViewById(R.id.title_center_text);
        title_back_img = findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_group_details_banner = findViewById(R.id.activity_group_details_banner);
        activity_group_details_price_tv = findViewById(R.id.activity_group_details_price_tv);
        activity_group_details_shop_name_tv = findViewById(R.id.activity_group_details_shop_name_tv);
        activity_group_details_shop_price_tv = findViewById(R.id.activity_group_details_shop_price_tv);
        activity_group_details_shop_mendian_price_tv = findViewById(R.id.activity_group_details_shop_mendian_price_tv);
        activity_group_details_shop_mendian_tv = findViewById(R.id.activity_group_details_shop_mendian_tv);
        activity_group_details_all_people_tv = findViewById(R.id.activity_group_details_all_people_tv);
        activity_group_details_now_people_tv = findViewById(R.id.activity_group_details_now_people_tv);
        activity_group_details_delivery_tv = findViewById(R.id.activity_group_details_delivery_tv);
        activity_group_details_end_time_tv = findViewById(R.id.activity_group_details_end_time_tv);
        activity_group_details_note_tv = findViewById(R.id.activity_group_details_note_tv);
        activity_group_details_return_tv = findViewById(R.id.activity_group_details_return_tv);
        activity_group_details_rule_wv = findViewById(R.id.activity_group_details_rule_wv);
        activity_group_details_details_ll = findViewById(R.id.activity_group_details_details_ll);
        activity_group_details_delivery_ll = findViewById(R.id.activity_group_details_delivery_ll);
        activity_group_details_chose_rl = findViewById(R.id.activity_group_details_chose_rl);
        activity_group_details_attribute_tv = findViewById(R.id.activity_group_details_attribute_tv);
        activity_group_details_ok_rl = findViewById(R.id.activity_group_details_ok_rl);
        activity_group_details_price_tv = findViewById(R.id.activity_group_details_price_tv);
        activity_group_details_participate_tv = findViewById(R.id.activity_group_details_participate_tv);
        if (from != null && from.equals("CustomerFragment")) {
            //顾客入口跳入
            title_center_text.setText("顾客团购");
            goodsDetails();
        } else if (from != null && from.equals("BusinessFragment")) {
            //商家入口跳入
            title_center_text.setText("商家团购");
            goodsDetails();
        } else {
            title_center_text.setText("我的团购");
            goodsDetails();
        }
    }

    /**
     * Runs from both address callbacks, after goodsDetails and deliveryBean are set. The popup is
     * constructed first because its constructor also sets colorHavel, caizhiHavel and sizeHavel
     * and refills the lists that get_buy reads later. After that, the goods fields are copied into
     * the page.
     */
    private void initPopupWindows() {
        finishProjectPopupWindows = new FinishProjectPopupWindows(this);
        //设置popupWindow的消失回调事件
        finishProjectPopupWindows.setOnDismissListener(new PoponDismissListener());
        activity_group_details_chose_rl.setVisibility(View.VISIBLE);
        activity_group_details_shop_mendian_price_tv.setVisibility(View.VISIBLE);
        activity_group_details_shop_mendian_tv.setVisibility(View.VISIBLE);
        activity_group_details_shop_name_tv.setText(goodsDetails.getGoods().getName());
        activity_group_details_shop_price_tv.setText(goodsDetails.getGoods().getSale_price());
        // Only the paint flags change here, so whatever text the layout gives this label is struck
        // through. The next lines show the goods price, also struck through, beside the sale
        // price.
        activity_group_details_shop_mendian_tv.setPaintFlags(activity_group_details_shop_mendian_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        activity_group_details_shop_mendian_price_tv.setText("￥" + goodsDetails.getGoods().getPrice());
        activity_group_details_shop_mendian_price_tv.setPaintFlags(activity_group_details_shop_mendian_price_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // sum and now_sum are shown as raw strings. The note below parses both of them, so each
        // must be integer text or Integer.parseInt throws.
        activity_group_details_all_people_tv.setText(goodsDetails.getGoods().getSum() + "人");
        activity_group_details_now_people_tv.setText(goodsDetails.getGoods().getNow_sum() + "人");
        activity_group_details_end_time_tv.setText(goodsDetails.getGoods().getEnd_time());
        activity_group_details_return_tv.setText(goodsDetails.getGoods().getEnd_time());
        // The waiting count is sum minus now_sum. With sum "10" and now_sum "3" the note asks for
        // 7 more people.
        activity_group_details_note_tv.setText("支付开团并等待" +
                (Integer.parseInt(goodsDetails.getGoods().getSum()) - Integer.parseInt(goodsDetails.getGoods().getNow_sum()))
                + "人参团，人数不足自动退款");
        // A return period that is null, empty or "0" shows 不支持退货. Any other value, such as "7",
        // shows "7天退货". The label is made visible in both branches.
        if (goodsDetails.getGoods().getReturn_period() != null && !goodsDetails.getGoods().getReturn_period().equals("") &&
                !goodsDetails.getGoods().getReturn_period().equals("0")) {
            activity_group_details_return_tv.setVisibility(View.VISIBLE);
            activity_group_details_return_tv.setText(goodsDetails.getGoods().getReturn_period() + "天退货");
        } else {
            activity_group_details_return_tv.setVisibility(View.VISIBLE);
            activity_group_details_return_tv.setText("不支持退货");
        }
        // INVISIBLE hides the delivery row but keeps its space in the layout, unlike GONE.
        activity_group_details_delivery_ll.setVisibility(View.INVISIBLE);
        // replaceAll is called on this value right away, so the goods must carry a non-null rule
        // description.
        String rule = goodsDetails.getGoods().getRule_description();
        // The last two replacements leave an existing "&nbsp;" unchanged and turn a bare "nbsp;"
        // into "&nbsp;". For example, "a nbsp;b" becomes "a &nbsp;b".
        rule = rule.replaceAll("&amp;", "&").replaceAll("&quot;", "\"")
                .replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                .replaceAll("&nbsp;", "nbsp;").replaceAll("nbsp;", "&nbsp;");
        // With a null base URL the decoded rule is rendered as a standalone HTML page in UTF-8.
        activity_group_details_rule_wv.loadDataWithBaseURL(null, rule, "text/html",
                "UTF-8", null);
        initBanner();
        // The details container is emptied first because this method runs again after every
        // onRestart reload. Without this step the description and images would be appended once
        // more on each return to the page.
        activity_group_details_details_ll.removeAllViews();
        if (goodsDetails.getGoods().getDescribe() != null && !goodsDetails.getGoods().getDescribe().equals("")) {
            // The description text is added before the loop below, so it always sits above the
            // detail images, and it is skipped when the text is null or empty.
            addText();
        }
        if (goodsDetails.getGoods().getDetails() == null || goodsDetails.getGoods().getDetails().size() == 0) {

        } else {
            // Detail images are appended in list order, one full-width ImageView each.
            for (int i = 0; i < goodsDetails.getGoods().getDetails().size(); i++) {
                addImage(goodsDetails.getGoods().getDetails().get(i));
            }
        }
        // The choose and buy rows are shown only for the two named entry points. Any other from
        // value, including null, hides both, so that entry can only view the offer.
        if (from != null && from.equals("CustomerFragment")) {
            //顾客入口跳入
            activity_group_details_chose_rl.setVisibility(View.VISIBLE);
            activity_group_details_ok_rl.setVisibility(View.VISIBLE);
        } else if (from != null && from.equals("BusinessFragment")) {
            //商家入口跳入
            activity_group_details_chose_rl.setVisibility(View.VISIBLE);
            activity_group_details_ok_rl.setVisibility(View.VISIBLE);
        } else {
            activity_group_details_chose_rl.setVisibility(View.GONE);
            activity_group_details_ok_rl.setVisibility(View.GONE);
        }
        // The bottom bar repeats the sale price and the group size. For example, a sum of "5"
        // gives 参与5人团.
        activity_group_details_price_tv.setText("￥" + goodsDetails.getGoods().getSale_price());
        activity_group_details_participate_tv.setText("参与" + goodsDetails.getGoods().getSum() + "人团");
        // Closes the dialog opened by goodsDetails. Reaching this line means the details request
        // and the address request have both finished.
        dismissProgressDialog();
    }

    /**
     * All three clicks are routed to onClick. The choose and buy rows show
     * finishProjectPopupWindows, so they need the load chain to have built it first.
     */
    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_group_details_chose_rl.setOnClickListener(this);
        activity_group_details_ok_rl.setOnClickListener(this);
    }

    /**
     * 添加轮播视图
     */
    private void initBanner() {
        // The banner pages are the goods image URLs, and all three from branches add the same
        // list. Each page is drawn by a LocalImageHolderView, and the two mipmap drawables are
        // passed as the indicator dots, centred horizontally.
        List<String> networkImages = new ArrayList<>();
        if (from != null && from.equals("CustomerFragment")) {
            networkImages.addAll(goodsDetails.getGoods().getImg());
        } else if (from != null && from.equals("BusinessFragment")) {
            networkImages.addAll(goodsDetails.getGoods().getImg());
        } else {
            networkImages.addAll(goodsDetails.getGoods().getImg());
        }
        activity_group_details_banner.setPages(
                new CBViewHolderCreator<GroupDetailsActivity.LocalImageHolderView>() {
                    @Override
                    public GroupDetailsActivity.LocalImageHolderView createHolder() {
                        return new GroupDetailsActivity.LocalImageHolderView();
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.mipmap.icon_dot_gray, R.mipmap.icon_dot_green})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * 添加商品描述
     */
    private void addText() {
        // Builds a full-width text view with the goods description, text size 16 and the app's
        // text color, then appends it to the details container that initPopupWindows cleared.
        TextView textView = new TextView(this);
        if (from != null && from.equals("CustomerFragment")) {
            //顾客入口跳入
            textView.setText(goodsDetails.getGoods().getDescribe());
        } else if (from != null && from.equals("BusinessFragment")) {
            //商家入口跳入
            textView.setText(goodsDetails.getGoods().getDescribe());
        } else {
            textView.setText(goodsDetails.getGoods().getDescribe());
        }
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.system_set_text_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity_group_details_details_ll.addView(textView, params);
    }

    /**
     * 添加商品描述 的配图
     *
     * @param url 配图路径
     */
    private void addImage(String url) {
        // The image is stretched with FIT_XY across the full container width, and its height wraps
        // the loaded content. PicUtil gets the view before the layout params are set, and the view
        // is added to the container at the end.
        ImageView imageView = new ImageView(this);
        PicUtil.displayImage(url, imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity_group_details_details_ll.addView(imageView, params);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims the activity window while the popup is open. Callers pass 0.5f before each
        // showAtLocation, and the dismiss listener passes 1f. An exact 1 clears FLAG_DIM_BEHIND
        // and any other value sets it. setAttributes at the end is what applies the changed alpha,
        // because lp is only a copy of the attributes until it is written back.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // everything behind this window will be dimmed.
        }
        getWindow().setAttributes(lp);
    }

    /**
     * 弹窗消失的监听
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Every dismissal of the popup, including the dismiss() calls from the OK handler and from
         * get_buy, ends here. It brings the window back to full opacity, which undoes the 0.5f set
         * before the popup was shown.
         */
        @Override
        public void onDismiss() {// popupWindow消失的话，屏幕恢复正常
            backgroundAlpha(1f);
        }
    }

    /**
     * 商品规格及配送方式选择弹窗
     */
    class FinishProjectPopupWindows extends PopupWindow {
        /**
         * The popup keeps its own state: the last checked index per spec list, the checked
         * delivery row in map, and the onBind guard. It writes selections into the activity's
         * lists and reads goodsDetails, goodsNum and choseType from the activity.
         */
        private static final String TAG = "FinishProjectPopupWindows";
        private RelativeLayout goods_chose_popupwindow_num_rl;
        private Button goods_chose_popupwindow_ok_btn;
        private ImageView goods_chose_popupwindow_pic_iv;
        private TextView goods_chose_popupwindow_name_tv;
        private TextView goods_chose_popupwindow_price_tv;
        private RecyclerView goods_chose_popupwindow_send_gv;
        private InnerGridView goods_chose_popupwindow_custom_deliver_gv;
        private android.support.v7.widget.RecyclerView goods_chose_popupwindow_color_gv;
        private android.support.v7.widget.RecyclerView goods_chose_popupwindow_caizhi_gv;
        private android.support.v7.widget.RecyclerView goods_chose_popupwindow_size_gv;
        private LinearLayout goods_chose_popupwindow_color_ll;
        private LinearLayout goods_chose_popupwindow_caizhi_ll;
        private LinearLayout goods_chose_popupwindow_size_ll;
        private LinearLayout goods_chose_popupwindow_send_price_ll;
        private LinearLayout goods_chose_popupwindow_send_fanwei_ll;
        private LinearLayout goods_chose_popupwindow_send_time_ll;
        private TextView goods_chose_popupwindow_send_price_tv;
        private TextView goods_chose_popupwindow_send_fanwei_tv;
        private TextView goods_chose_popupwindow_send_time_tv;
        private TextView goods_chose_popupwindow_num_tv;
        private Button goods_chose_popupwindow_down_btn;
        private Button goods_chose_popupwindow_up_btn;
        private View mView;
        private BaseQuickAdapter sendCommadapter;
        private BaseQuickAdapter colorCommadapter;
        private BaseQuickAdapter caizhiCommadapter;
        private BaseQuickAdapter sizeCommadapter;
        private CommonAdapter customDeliverCommadapter;
        /**
         * Index of the row last checked in each list, starting at 0. A new check first clears the
         * item at the stored index, which keeps at most one item per list selected.
         */
        private int customDeliverPosition = 0;
        private int deliverPosition = 0;
        private int colorPosition = 0;
        private int caizhiPosition = 0;
        private int sizePosition = 0;
        /**
         * True only while the send adapter's convert is setting a checkbox. During that time the
         * listener skips notifyDataSetChanged.
         */
        private boolean onBind;
        /**
         * Holds at most one key, the layout position of the checked delivery row, because each
         * check clears the map first. convert marks a row checked only when its position is a key
         * here.
         */
        private Map<Integer, Boolean> map = new HashMap<>();

        /**
         * The steps run in a fixed order. The header and stepper come first, then the lists are
         * reset and the delivery JSON is parsed, then the delivery and spec adapters are built.
         * setContentView and the window size, focus, animation and background are applied last.
         * The constructor reads goodsDetails, so it can run only after the details response.
         */
        public FinishProjectPopupWindows(Activity context) {
            super(context);
            mView = LayoutInflater.from(context).inflate(R.layout.goods_chose_popupwindow, null);
            goods_chose_popupwindow_num_rl = mView.findViewById(R.id.goods_chose_popupwindow_num_rl);
            goods_chose_popupwindow_ok_btn = mView.findViewById(R.id.goods_chose_popupwindow_ok_btn);
            goods_chose_popupwindow_pic_iv = mView.findViewById(R.id.goods_chose_popupwindow_pic_iv);
            goods_chose_popupwindow_name_tv = mView.findViewById(R.id.goods_chose_popupwindow_name_tv);
            goods_chose_popupwindow_price_tv = mView.findViewById(R.id.goods_chose_popupwindow_price_tv);
            goods_chose_popupwindow_send_gv = mView.findViewById(R.id.goods_chose_popupwindow_send_gv);
            goods_chose_popupwindow_custom_deliver_gv = mView.findViewById(R.id.goods_chose_popupwindow_custom_deliver_gv);
            goods_chose_popupwindow_color_gv = mView.findViewById(R.id.goods_chose_popupwindow_color_gv);
            goods_chose_popupwindow_caizhi_gv = mView.findViewById(R.id.goods_chose_popupwindow_caizhi_gv);
            goods_chose_popupwindow_size_gv = mView.findViewById(R.id.goods_chose_popupwindow_size_gv);
            goods_chose_popupwindow_color_ll = mView.findViewById(R.id.goods_chose_popupwindow_color_ll);
            goods_chose_popupwindow_caizhi_ll = mView.findViewById(R.id.goods_chose_popupwindow_caizhi_ll);
            goods_chose_popupwindow_size_ll = mView.findViewById(R.id.goods_chose_popupwindow_size_ll);
            goods_chose_popupwindow_send_price_ll = mView.findViewById(R.id.goods_chose_popupwindow_send_price_ll);
            goods_chose_popupwindow_send_fanwei_ll = mView.findViewById(R.id.goods_chose_popupwindow_send_fanwei_ll);
            goods_chose_popupwindow_send_time_ll = mView.findViewById(R.id.goods_chose_popupwindow_send_time_ll);
            goods_chose_popupwindow_send_price_tv = mView.findViewById(R.id.goods_chose_popupwindow_send_price_tv);
            goods_chose_popupwindow_send_fanwei_tv = mView.findViewById(R.id.goods_chose_popupwindow_send_fanwei_tv);
            goods_chose_popupwindow_send_time_tv = mView.findViewById(R.id.goods_chose_popupwindow_send_time_tv);
            goods_chose_popupwindow_num_tv = mView.findViewById(R.id.goods_chose_popupwindow_num_tv);
            goods_chose_popupwindow_down_btn = mView.findViewById(R.id.goods_chose_popupwindow_down_btn);
            goods_chose_popupwindow_up_btn = mView.findViewById(R.id.goods_chose_popupwindow_up_btn);
            // Shows the quantity carried over from the activity, which is 1 on the first build.
            goods_chose_popupwindow_num_tv.setText("" + goodsNum);
            //初始化内容
            goods_chose_popupwindow_num_rl.setVisibility(View.GONE);
            goods_chose_popupwindow_send_price_ll.setVisibility(View.GONE);
            goods_chose_popupwindow_send_fanwei_ll.setVisibility(View.GONE);
            goods_chose_popupwindow_send_time_ll.setVisibility(View.GONE);
            goods_chose_popupwindow_custom_deliver_gv.setVisibility(View.GONE);
            // The thumbnail is only the first goods image, loaded through Glide, and it is skipped
            // when there are no images.
            if (goodsDetails.getGoods().getImg().size() > 0) {
                GlideImageHelper.loadImageFromGlide(context,
                        goodsDetails.getGoods().getImg().get(0), goods_chose_popupwindow_pic_iv);
            }
            goods_chose_popupwindow_name_tv.setText(goodsDetails.getGoods().getName());
            goods_chose_popupwindow_price_tv.setText(goodsDetails.getGoods().getSale_price());

            //初始化按钮显示
            goods_chose_popupwindow_down_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The minus button stops at 1, so the quantity never drops below one.
                    if (goodsNum > 1) {
                        goodsNum--;
                        goods_chose_popupwindow_num_tv.setText("" + goodsNum);
                    }
                }
            });
            goods_chose_popupwindow_up_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stock string is parsed on every tap. With stock "3" the count goes 1, 2,
                    // 3 and then stays at 3. Non-numeric stock text makes parseInt throw.
                    if (goodsNum < Integer.parseInt(goodsDetails.getSelect().getStock())) {
                        goodsNum++;
                        goods_chose_popupwindow_num_tv.setText("" + goodsNum);
                    }
                }
            });


            // Every new popup starts from empty lists, so nothing chosen in an earlier popup stays
            // selected. The spec lists are filled again below from goodsDetails.
            delivers = new ArrayList<>();
            customDeliver = new ArrayList<>();
            caizhiList = new ArrayList<>();
            sizeList = new ArrayList<>();
            colorList = new ArrayList<>();

            TypeToken<List<DistributionBean>> token = new TypeToken<List<DistributionBean>>() {
            };
            // When the goods' deliver string is non-empty, Gson parses it into a new deliveryBean
            // and delivers shares that list. When it is empty, deliveryBean keeps its earlier
            // value and delivers stays empty.
            if (!TextUtils.isEmpty(goodsDetails.getGoods().getDeliver())) {
                deliveryBean = new Gson().fromJson(goodsDetails.getGoods().getDeliver(), token.getType());
                delivers = deliveryBean;
            }
            // When the addresses have loaded and the first one falls inside some custom deliver
            // range, the first delivery option is marked selected. Any exception in this step,
            // such as one from an empty address list, is printed and the popup build goes on.
            try {
                if (delivers != null && delivers.size() != 0) {
                    if (address_status) {
                        if (userAddressList.get(0).isIfCanUse()) {
                            delivers.get(0).setSelect(true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (customDeliver == null || customDeliver.size() == 0) {

            } else {
                try {
                    if (address_status) {
                        if (userAddressList.get(0).isIfCanUse()) {
                            customDeliver.get(0).setSelect(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                customDeliverCommadapter = new CommonAdapter(context, customDeliver, R.layout.item_custom_deliver) {
                    @Override
                    public void convert(ViewHolder holder, final int position, Object o) {
                        CheckBox check = holder.getView(R.id.item_goods_chose_check);
                        Log.i("WOLF", "adapter:" + customDeliver.get(position).getName());
                        check.setText(customDeliver.get(position).getName());
                        if (customDeliver.get(position).isSelect()) {
                            check.setChecked(true);
                        } else {
                            check.setChecked(false);
                        }
                        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    customDeliver.get(customDeliverPosition).setSelect(false);
                                    customDeliverPosition = position;
                                    customDeliver.get(position).setSelect(true);
                                    goods_chose_popupwindow_send_price_ll.setVisibility(View.VISIBLE);
                                    goods_chose_popupwindow_send_fanwei_ll.setVisibility(View.VISIBLE);
                                    goods_chose_popupwindow_send_time_ll.setVisibility(View.VISIBLE);
                                } else {
                                    customDeliver.get(position).setSelect(false);
                                }
                                customDeliverCommadapter.notifyDataSetChanged();
                            }
                        });
                    }
                };
            }
            goods_chose_popupwindow_custom_deliver_gv.setAdapter(customDeliverCommadapter);
            // The delivery list gives up focus and its own nested scrolling. Its
            // FlexboxLayoutManager lays the options out in rows starting from the left and wraps
            // them when a row is full, much like tags.
            goods_chose_popupwindow_send_gv.setFocusable(false);
            goods_chose_popupwindow_send_gv.setNestedScrollingEnabled(false);
            FlexboxLayoutManager manager = new FlexboxLayoutManager(GroupDetailsActivity.this);
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setAlignItems(AlignItems.STRETCH);
            manager.setJustifyContent(JustifyContent.FLEX_START);
            goods_chose_popupwindow_send_gv.setLayoutManager(manager);
            // The delivery adapter is created only when there is at least one option. Otherwise
            // sendCommadapter stays null and the list shows nothing.
            if (deliveryBean == null || deliveryBean.size() == 0) {

            } else {
                sendCommadapter = new BaseQuickAdapter<DistributionBean, BaseViewHolder>(R.layout.item_choose_delivery, deliveryBean) {

                    @Override
                    protected void convert(BaseViewHolder helper, DistributionBean item) {
                        // The option's value is the checkbox text, and a flex grow of 1 stretches
                        // the boxes to share the free width of their row.
                        helper.setText(R.id.item_choose_delivery_tv, item.getValue());
                        CheckBox check = helper.getView(R.id.item_choose_delivery_tv);
                        ViewGroup.LayoutParams lp = check.getLayoutParams();
                        if (lp instanceof FlexboxLayoutManager.LayoutParams) {
                            FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) lp;
                            flexboxLp.setFlexGrow(1.0f);
                        }
                        // Checking row 2 clears map, records 2 and marks only deliveryBean[2] as
                        // selected. Unchecking removes the key but leaves isSelect untouched, so
                        // the last checked option is still the one get_buy_service picks up.
                        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    map.clear();
                                    map.put(helper.getLayoutPosition(), true);
                                    for (int i = 0; i < deliveryBean.size(); i++) {
                                        deliveryBean.get(i).setSelect(false);
                                    }
                                    deliveryBean.get(helper.getLayoutPosition()).setSelect(true);
                                } else {
                                    map.remove(helper.getLayoutPosition());
                                }
                                // Skipped while convert is setting the box. The listener is
                                // attached before the checked state is applied, so without this
                                // guard binding a row would trigger a full refresh from inside the
                                // adapter's own bind.
                                if (!onBind) sendCommadapter.notifyDataSetChanged();
                            }
                        });
                        // Setting the box below fires the listener that was just attached. With
                        // onBind true, that call only updates map and deliveryBean and does not
                        // trigger a refresh.
                        onBind = true;

                        // The checked state comes from map and not from DistributionBean.isSelect,
                        // so a flag set elsewhere on a bean does not tick its box.
                        if (map != null && map.containsKey(helper.getAdapterPosition())) {
                            check.setChecked(true);
                        } else {
                            check.setChecked(false);
                        }
                        onBind = false;
                    }
                };

            }
            goods_chose_popupwindow_send_gv.setAdapter(sendCommadapter);
            // Each color string becomes an unselected AtributeBean and the color row is shown.
            // When there are no colors the row is hidden, colorHavel is false and no color is
            // required.
            if (goodsDetails.getSelect().getStandard().getColor() != null && goodsDetails.getSelect().getStandard().getColor().size() != 0) {
                colorHavel = true;
                goods_chose_popupwindow_color_ll.setVisibility(View.VISIBLE);
                for (int i = 0; i < goodsDetails.getSelect().getStandard().getColor().size(); i++) {
                    AtributeBean atributeBean = new AtributeBean();
                    atributeBean.setName(goodsDetails.getSelect().getStandard().getColor().get(i));
                    colorList.add(atributeBean);
                }
                goods_chose_popupwindow_color_gv.setFocusable(false);
                goods_chose_popupwindow_color_gv.setNestedScrollingEnabled(false);
                FlexboxLayoutManager manager1 = new FlexboxLayoutManager(GroupDetailsActivity.this);
                manager1.setFlexDirection(FlexDirection.ROW);
                manager1.setAlignItems(AlignItems.STRETCH);
                manager1.setJustifyContent(JustifyContent.FLEX_START);
                goods_chose_popupwindow_color_gv.setLayoutManager(manager1);
                colorCommadapter = new BaseQuickAdapter<AtributeBean, BaseViewHolder>(R.layout.item_goods_chose, colorList) {

                    @Override
                    protected void convert(BaseViewHolder helper, final AtributeBean item) {
                        CheckBox check = helper.getView(R.id.item_goods_chose_check);
                        check.setText(item.getName());
                        if (item.isSelect()) {
                            check.setChecked(true);
                        } else {
                            check.setChecked(false);
                        }
                        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // With colors [red, blue] and colorPosition 0, tapping blue clears
                                // red, stores 1 and selects blue. Unchecking blue then leaves no
                                // color selected, and colorPosition stays at 1.
                                if (b) {
                                    colorList.get(colorPosition).setSelect(false);
                                    colorPosition = helper.getLayoutPosition();
                                    item.setSelect(true);
                                } else {
                                    item.setSelect(false);
                                }
                                // The refresh is posted rather than run here, so the list redraws
                                // after this checkbox callback has returned.
                                specialUpdate(1);
                            }
                        });
                    }
                };
            } else {
                colorHavel = false;
                goods_chose_popupwindow_color_ll.setVisibility(View.GONE);
            }
            goods_chose_popupwindow_color_gv.setAdapter(colorCommadapter);
            // The caizhi row follows the color row's pattern, filled from the standard's material
            // list, with caizhiHavel and specialUpdate(2).
            if (goodsDetails.getSelect().getStandard().getMaterial() != null && goodsDetails.getSelect().getStandard().getMaterial().size() != 0) {
                caizhiHavel = true;
                goods_chose_popupwindow_caizhi_ll.setVisibility(View.VISIBLE);
                for (int i = 0; i < goodsDetails.getSelect().getStandard().getMaterial().size(); i++) {
                    AtributeBean atributeBean = new AtributeBean();
                    atributeBean.setName(goodsDetails.getSelect().getStandard().getMaterial().get(i));
                    caizhiList.add(atributeBean);
                }
                goods_chose_popupwindow_caizhi_gv.setFocusable(false);
                goods_chose_popupwindow_caizhi_gv.setNestedScrollingEnabled(false);
                FlexboxLayoutManager manager1 = new FlexboxLayoutManager(GroupDetailsActivity.this);
                manager1.setFlexDirection(FlexDirection.ROW);
                manager1.setAlignItems(AlignItems.STRETCH);
                manager1.setJustifyContent(JustifyContent.FLEX_START);
                goods_chose_popupwindow_caizhi_gv.setLayoutManager(manager1);
                caizhiCommadapter = new BaseQuickAdapter<AtributeBean, BaseViewHolder>(R.layout.item_goods_chose, caizhiList) {

                    @Override
                    protected void convert(final BaseViewHolder helper, final AtributeBean item) {
                        CheckBox check = helper.getView(R.id.item_goods_chose_check);
                        check.setText(item.getName());
                        if (item.isSelect()) {
                            check.setChecked(true);
                        } else {
                            check.setChecked(false);
                        }
                        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    caizhiList.get(caizhiPosition).setSelect(false);
                                    caizhiPosition = helper.getLayoutPosition();
                                    item.setSelect(true);
                                } else {
                                    item.setSelect(false);
                                }
                                specialUpdate(2);
                            }
                        });
                    }
                };
            } else {
                caizhiHavel = false;
                goods_chose_popupwindow_caizhi_ll.setVisibility(View.GONE);
            }
            goods_chose_popupwindow_caizhi_gv.setAdapter(caizhiCommadapter);
            // The size row follows the same pattern, filled from the standard's size list, with
            // sizeHavel and specialUpdate(3).
            if (goodsDetails.getSelect().getStandard().getSize() != null && goodsDetails.getSelect().getStandard().getSize().size() != 0) {
                sizeHavel = true;
                goods_chose_popupwindow_size_ll.setVisibility(View.VISIBLE);
                for (int i = 0; i < goodsDetails.getSelect().getStandard().getSize().size(); i++) {
                    AtributeBean atributeBean = new AtributeBean();
                    atributeBean.setName(goodsDetails.getSelect().getStandard().getSize().get(i));
                    sizeList.add(atributeBean);
                }
                goods_chose_popupwindow_size_gv.setFocusable(false);
                goods_chose_popupwindow_size_gv.setNestedScrollingEnabled(false);
                FlexboxLayoutManager manager1 = new FlexboxLayoutManager(GroupDetailsActivity.this);
                manager1.setFlexDirection(FlexDirection.ROW);
                manager1.setAlignItems(AlignItems.STRETCH);
                manager1.setJustifyContent(JustifyContent.FLEX_START);
                goods_chose_popupwindow_size_gv.setLayoutManager(manager1);
                sizeCommadapter = new BaseQuickAdapter<AtributeBean, BaseViewHolder>(R.layout.item_goods_chose, sizeList) {

                    @Override
                    protected void convert(final BaseViewHolder helper, final AtributeBean item) {
                        CheckBox check = helper.getView(R.id.item_goods_chose_check);
                        check.setText(item.getName());
                        if (item.isSelect()) {
                            check.setChecked(true);
                        } else {
                            check.setChecked(false);
                        }
                        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    sizeList.get(sizePosition).setSelect(false);
                                    sizePosition = helper.getLayoutPosition();
                                    item.setSelect(true);
                                } else {
                                    item.setSelect(false);
                                }
                                specialUpdate(3);
                            }
                        });
                    }
                };
            } else {
                sizeHavel = false;
                goods_chose_popupwindow_size_ll.setVisibility(View.GONE);
            }
            goods_chose_popupwindow_size_gv.setAdapter(sizeCommadapter);

            // In CHOSE mode the selected names are joined into a summary. For example, red plus
            // size L gives 颜色：red，尺寸：L. An empty summary leaves the page's attribute text as it
            // was. The popup is then dismissed, and no request is made in this mode.
            goods_chose_popupwindow_ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String attribute = "";
                    switch (choseType) {
                        case CHOSE:
                            for (int i = 0; i < colorList.size(); i++) {
                                if (colorList.get(i).isSelect()) {
                                    attribute = attribute + "颜色：" + colorList.get(i).getName() + "，";
                                }
                            }
                            for (int i = 0; i < caizhiList.size(); i++) {
                                if (caizhiList.get(i).isSelect()) {
                                    attribute = attribute + "材质：" + caizhiList.get(i).getName() + "，";
                                }
                            }
                            for (int i = 0; i < sizeList.size(); i++) {
                                if (sizeList.get(i).isSelect()) {
                                    attribute = attribute + "尺寸：" + sizeList.get(i).getName();
                                }
                            }
                            if (attribute != null && !attribute.equals("")) {
                                activity_group_details_attribute_tv.setText(attribute);
                            }
                            wondowsShow = true;
                            dismiss();
                            break;
                        // Starts the buy request while the popup stays open. The popup is
                        // dismissed only by get_buy, after the server has answered 200 and the
                        // confirmation page has been started.
                        case ADD_CART:
                            addCartDeliverBean = new AddCartDeliverBean();
                            get_buy_service();
                            break;
                    }
                }
            });
            // 设置SelectPicPopupWindow的View
            this.setContentView(mView);
            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            // 设置SelectPicPopupWindow弹出窗体的高
            WindowManager windowManager = context.getWindowManager();
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            // The popup is two thirds of the screen height, with integer division first. A height
            // of 1000 gives 333 * 2 = 666 pixels.
            this.setHeight((height / 3) * 2);
            // 设置SelectPicPopupWindow弹出窗体可点击
            this.setFocusable(true);
            // 设置SelectPicPopupWindow弹出窗体动画效果
            this.setAnimationStyle(R.style.Animation);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置SelectPicPopupWindow弹出窗体的背景
            this.setBackgroundDrawable(dw);
        }

        /**
         * 刷新对应的规格列表
         *
         * @param type 1 颜色，2 材质，3 尺寸
         */
        private void specialUpdate(final int type) {
            // The Handler belongs to the calling thread, which is the UI thread for these checkbox
            // callbacks, and post delays the refresh until the current callback has returned. Type
            // 1, 2 and 3 pick the color, caizhi and size adapter, and any other value does
            // nothing.
            android.os.Handler handler = new android.os.Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (type == 1) {
                        colorCommadapter.notifyDataSetChanged();
                    } else if (type == 2) {
                        caizhiCommadapter.notifyDataSetChanged();
                    } else if (type == 3) {
                        sizeCommadapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 校验所选规格后跳转到确认订单页
     */
    private void get_buy(String option_txt) {
        // Called only from the buy response, with its option_txt. It checks login again, rebuilds
        // the delivery and standard beans from the current flags, and repeats the three spec
        // checks. Only when all of them pass does it start ConfirmSingleActivity and dismiss the
        // popup.
        String userId = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        if (userId == null || userId.equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        addCartDeliverBean = new AddCartDeliverBean();
        // The delivery bean takes the value text of the selected option, and if several are
        // flagged the last one wins. deliveryBean is iterated directly here.
        for (int i = 0; i < deliveryBean.size(); i++) {
            if (deliveryBean.get(i).isSelect()) {
                addCartDeliverBean.setDeliver(deliveryBean.get(i).getValue());
            }
        }
        addCartStandardBean = new AddCartStandardBean();
        for (int i = 0; i < colorList.size(); i++) {
            if (colorList.get(i).isSelect()) {
                addCartStandardBean.setColor(colorList.get(i).getName());
            }
        }
        for (int i = 0; i < caizhiList.size(); i++) {
            if (caizhiList.get(i).isSelect()) {
                addCartStandardBean.setMaterial(caizhiList.get(i).getName());
            }
        }
        for (int i = 0; i < sizeList.size(); i++) {
            if (sizeList.get(i).isSelect()) {
                addCartStandardBean.setSize(sizeList.get(i).getName());
            }
        }
        // Each failed check shows a toast, dims the window and reopens the popup at the bottom,
        // then returns before anything is started. Color is checked first, then caizhi, then size.
        if (colorHavel) {
            if (addCartStandardBean.getColor() == null || addCartStandardBean.getColor().equals("")) {
                ToastUtil.showShortToast(context, "请选择商品颜色");
                this.backgroundAlpha(0.5f);
                finishProjectPopupWindows.showAtLocation((View) this.findViewById(R.id.activity_group_details),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            }
        }
        if (caizhiHavel) {
            if (addCartStandardBean.getMaterial() == null || addCartStandardBean.getMaterial().equals("")) {
                ToastUtil.showShortToast(context, "请选择商品材质");
                this.backgroundAlpha(0.5f);
                finishProjectPopupWindows.showAtLocation((View) this.findViewById(R.id.activity_group_details),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            }
        }
        if (sizeHavel) {
            if (addCartStandardBean.getSize() == null || addCartStandardBean.getSize().equals("")) {
                ToastUtil.showShortToast(context, "请选择商品尺寸");
                this.backgroundAlpha(0.5f);
                finishProjectPopupWindows.showAtLocation((View) this.findViewById(R.id.activity_group_details),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            }
        }
        // s takes the deliver range of the custom deliver whose name equals the chosen delivery
        // value. It stays "" when none matches.
        String s = "";
        for (GoodsDetailsDeliver item : customDeliver) {
            if (addCartDeliverBean.getDeliver().equals(item.getName())) {
                s = item.getDeliver_range();
            }
        }
        // goodsDetails, both beans and the address are put as extras, so their types must be
        // Serializable or Parcelable for these putExtra calls to compile. The from extra is
        // "business" for every entry point, and goodsNum is sent as an int.
        startActivity(new Intent(this, ConfirmSingleActivity.class)
                .putExtra("from", "business")
                .putExtra("goodsDetails", goodsDetails)
                .putExtra("goods_group_id", goods_group_id)
                .putExtra("deliverWayJsonStr", addDeliveryBeanStr)//配送方式
                .putExtra("userAddressId", user_address_id)
                .putExtra("goodsNum", goodsNum)
                .putExtra("optionTxt", option_txt)
                .putExtra("addCartDeliverBean", addCartDeliverBean)
                .putExtra("userAddress", defaultAddress)
                .putExtra("shop_id", goodsDetails.getShop().getShop_id())
                .putExtra("s", s)
        );
        // Dismissing here also runs PoponDismissListener, which restores the window's full opacity
        // before the new page appears.
        finishProjectPopupWindows.dismiss();
    }

    /**
     * 获取团购商品详情
     */
    private void goodsDetails() {
        // Opens the progress dialog that initPopupWindows closes at the end of the chain. A
        // network failure or a JSON error in the response closes the dialog directly instead.
        showProgressDialog("请稍后...");
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        if (goods_group_id == null || goods_group_id.equals("")) {
            goods_group_id = "";
        }
        IndexInfosService.goods_details(GroupDetailsActivity.this,
                user_group_id, longitude, latitude, user_id, goods_group_id,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // optInt returns 0 when the status is missing, so such a response
                            // takes the else branch.
                            int status = json.optInt("status");
                            // A non-200 body status shows the server message and closes the page.
                            // A parse error is logged and closes the progress dialog.
                            if (status == 200) {
                                goodsDetails = new Gson().fromJson(json
                                        .optString("result"), new TypeToken<GoodsDetailsBean>() {
                                }.getType());
                                // The deliver string is parsed here as well. deliveryBean
                                // therefore holds the options even before the popup constructor
                                // parses the string again.
                                String deliver = goodsDetails.getGoods().getDeliver();
                                TypeToken<List<DistributionBean>> token = new TypeToken<List<DistributionBean>>() {
                                };
                                deliveryBean = new Gson().fromJson(deliver, token.getType());
                                // The address request runs only after goodsDetails is set, because
                                // its callback computes the distance from the shop's coordinates.
                                getDefaultAddress();
                            } else {
                                ToastUtil.showShortToast(context, json.getString("msg"));
                                GroupDetailsActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddress() {
        // Requests the user's address list with the "yes" argument. On a network failure the popup
        // is built without touching the address fields, so they keep whatever values an earlier
        // load left.
        CustomerBean customerBean = LoginUserInfoUtil.getLoginUserInfoBean(GroupDetailsActivity.this);
        String user_id = customerBean.getUser_id();
        UserService.address_lists(GroupDetailsActivity.this, user_id, "yes",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        initPopupWindows();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject json = new JSONObject(responseString);
                            int status = json.optInt("status");
                            if (status == 200) {
                                userAddressList = new Gson().fromJson(json.optString("result"),
                                        new TypeToken<List<UserAddressBean>>() {
                                        }.getType());
                                // Both coordinate pairs are parsed from strings, and the result of
                                // DistanceUtil.getDistance is divided by 1000 before it is stored.
                                // A result of 2500 becomes 2.5, and that number is what the
                                // deliver ranges are compared against.
                                double distance = DistanceUtil.getDistance(
                                        new LatLng(Double.valueOf(goodsDetails.getShop().getLatitude()), Double.valueOf(goodsDetails.getShop().getLongitude())),
                                        new LatLng(Double.valueOf(userAddressList.get(0).getLat_v()), Double.valueOf(userAddressList.get(0).getLon_v()))) / 1000;
                                userAddressList.get(0).setDistance(Double.parseDouble(distance + ""));
                                // ifCanUse starts false and becomes true only if some custom
                                // deliver range is larger than the distance. Only the first
                                // address receives these values.
                                userAddressList.get(0).setIfCanUse(false);
                                user_address_id = userAddressList.get(0).getUser_address_id();
                                for (GoodsDetailsDeliver item : goodsDetails.getSelect().getCustom_deliver()) {
                                    // With a distance of 2.5 and ranges "1" and "3", the loop
                                    // stops at "3" and marks the address usable. With ranges "1"
                                    // and "2" the address stays unusable.
                                    if (Double.parseDouble(item.getDeliver_range()) > userAddressList.get(0).getDistance()) {
                                        userAddressList.get(0).setIfCanUse(true);
                                        break;
                                    }
                                }
                                // The first address whose is_default is "1" becomes defaultAddress
                                // and replaces user_address_id. This address may differ from the
                                // first entry that got the distance.
                                for (UserAddressBean item : userAddressList) {
                                    if (item.getIs_default().equals("1")) {
                                        defaultAddress = item;
                                        user_address_id = item.getUser_address_id();
                                        break;
                                    }
                                }
                                address_status = true;
                            } else {
                                address_status = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block builds the popup and fills the page whatever
                            // happened above, including a non-200 status or a JSON error.
                            initPopupWindows();
                        }
                    }
                });
    }


    /**
     * 进行订单产生
     */
    private void get_buy_service() {
        // Collects the selected delivery and specs, then checks in a fixed order: delivery, color,
        // caizhi, size. It sends the buy request only when all checks pass, and the 200 answer is
        // passed on to get_buy.
        addDeliveryBeanStr = "";
        addCartDeliverBean = new AddCartDeliverBean();
        // Only an option whose isSelect is true yields JSON text. When deliver was parsed,
        // delivers is the same list as deliveryBean, so the loop below usually gives the same
        // result.
        for (int i = 0; i < delivers.size(); i++) {
            if (delivers.get(i).isSelect()) {
                if (delivers.get(i) != null) {
                    addDeliveryBeanStr = JSON.toJSON(delivers.get(i)).toString().trim();
                }
            }
        }
        addCartStandardBean = new AddCartStandardBean();
        for (int i = 0; i < colorList.size(); i++) {
            if (colorList.get(i).isSelect()) {
                addCartStandardBean.setColor(colorList.get(i).getName());
            }
        }
        for (int i = 0; i < caizhiList.size(); i++) {
            if (caizhiList.get(i).isSelect()) {
                addCartStandardBean.setMaterial(caizhiList.get(i).getName());
            }
        }
        for (int i = 0; i < sizeList.size(); i++) {
            if (sizeList.get(i).isSelect()) {
                addCartStandardBean.setSize(sizeList.get(i).getName());
            }
        }
        //若发送方式无选择直接退出。
        for (int i = 0; deliveryBean != null && i < deliveryBean.size(); i++) {
            if (deliveryBean.get(i).isSelect()) {
                addDeliveryBeanStr = JSON.toJSON(deliveryBean.get(i)).toString().trim();
            }
        }

        // A missing delivery only shows a toast. Unlike the spec checks, it does not dim the
        // window or reopen the popup.
        if (addDeliveryBeanStr == null || addDeliveryBeanStr.equals("")) {
            ToastUtil.showShortToast(context, "请选择配送方式");
            return;
        }
        if (colorHavel) {
            if (addCartStandardBean.getColor() == null || addCartStandardBean.getColor().equals("")) {
                ToastUtil.showShortToast(context, "请选择商品颜色");
                this.backgroundAlpha(0.5f);
                finishProjectPopupWindows.showAtLocation((View) this.findViewById(R.id.activity_group_details),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            }
        }
        if (caizhiHavel) {
            if (addCartStandardBean.getMaterial() == null || addCartStandardBean.getMaterial().equals("")) {
                ToastUtil.showShortToast(context, "请选择商品材质");
                this.backgroundAlpha(0.5f);
                finishProjectPopupWindows.showAtLocation((View) this.findViewById(R.id.activity_group_details),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            }
        }
        if (sizeHavel) {
            if (addCartStandardBean.getSize() == null || addCartStandardBean.getSize().equals("")) {
                ToastUtil.showShortToast(context, "请选择商品尺寸");
                this.backgroundAlpha(0.5f);
                finishProjectPopupWindows.showAtLocation((View) this.findViewById(R.id.activity_group_details),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            }
        }
        // Here the deliver field holds the whole JSON text of the option, while get_buy later
        // rebuilds the bean with just the option's value.
        addCartDeliverBean.setDeliver(addDeliveryBeanStr);
        String goods_id = "";
        // All three branches read the same goods id, so from does not change what is bought.
        if (from != null && from.equals("CustomerFragment")) {
            //顾客入口跳入
            goods_id = goodsDetails.getGoods().getGoods_id();
        } else if (from != null && from.equals("BusinessFragment")) {
            //商家入口跳入
            goods_id = goodsDetails.getGoods().getGoods_id();
        } else {
            goods_id = goodsDetails.getGoods().getGoods_id();
        }

        // The user id is read through SharedPreferencesUtil here, whereas the login checks
        // elsewhere use LoginUserInfoUtil.
        final String userId = SharedPreferencesUtil.getLoginUserInfoBean(this).getUser_id();
        // The quantity goes as text, for example "2", together with the delivery JSON, the group
        // and address ids, and two empty strings.
        ShopCartService.get_buy(this,
                goods_id, goodsNum + "", addDeliveryBeanStr,
                goods_group_id, userId, user_address_id, "", "", new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ToastUtil.showShortToast(context, "网络请求失败");

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject json = new JSONObject(responseString);
                            int status = json.optInt("status");
                            // On 200 the result is parsed as an OrderPayResult and its option_txt
                            // is handed to get_buy. Any other status toasts the server's msg and
                            // leaves the popup open.
                            if (status == 200) {
                                String resultJson = json.optString("result");
                                OrderPayResult result = new Gson().fromJson(resultJson, new TypeToken<OrderPayResult>() {
                                }.getType());
                                get_buy(result.getOption_txt());
                            } else {
                                ToastUtil.showShortToast(context, json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Coming back to this page reloads the details in every branch. The reload rebuilds the popup
     * and the page content, while goodsNum keeps its value.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (from != null && from.equals("CustomerFragment")) {
            //顾客入口跳入
            goodsDetails();
        } else if (from != null && from.equals("BusinessFragment")) {
            //商家入口跳入
            goodsDetails();
        } else {
            goodsDetails();
        }
    }

    /**
     * The choose row opens the popup in CHOSE mode. The buy row first requires a logged-in user,
     * then refuses a full group. Only after that does it open the same popup in ADD_CART mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_group_details_chose_rl:
                choseType = CHOSE;
                backgroundAlpha(0.5f);
                finishProjectPopupWindows.showAtLocation(
                        (View) this.findViewById(R.id.activity_group_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.activity_group_details_ok_rl:
                String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
                if (user_id == null || user_id.equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // Fullness is a plain string comparison of sum and now_sum. "20" and "20" count as
                // full, and the popup is not opened.
                if (goodsDetails.getGoods().getSum().equals(goodsDetails.getGoods().getNow_sum())) {
                    ToastUtil.showShortToast(context, "该团购人数已经满了");
                } else {
                    choseType = ADD_CART;
                    wondowsShow = true;
                    backgroundAlpha(0.5f);
                    finishProjectPopupWindows.showAtLocation(
                            (View) this.findViewById(R.id.activity_group_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
        }
    }

    /**
     * Automatic paging starts with a 3000 ms interval each time the page resumes, and onPause
     * stops it, so the banner does not turn while the page is in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        /** 开始自动翻页 */
        activity_group_details_banner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        activity_group_details_banner.stopTurning();
    }

    /**
     * 轮播加载
     */
    public class LocalImageHolderView implements Holder<String> {
        /**
         * ConvenientBanner calls createView once for each holder and then UpdateUI for each page
         * it binds. The single ImageView made in createView is reused every time, loaded through
         * PicUtil with the page's URL string.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            PicUtil.displayImage(data, imageView);
        }
    }

}
