/*
 * Shows one shop's page. It reads the shop id, city and coordinates from the launching intent and
 * fetches the shop's details. It then fills the header, coupon strip and banner, and hands the
 * categories and goods to the product list container. Every cart change, whether a tap on add or
 * subtract, a local broadcast or an EventBus event, goes through dealCar. dealCar rebuilds the
 * cart rows, the badge count, the per-category badges and the total price, then schedules a
 * debounced batch upload of the cart. Checkout uploads at once and opens order confirmation with
 * the cart ids the server returns.
 */
package com.pelmevia.customer.activitys.home_page;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.params.DialogParams;
import com.pelmevia.common.entity.v3.Result;
import com.pelmevia.common.entity.v3.store.BatchCartResult;
import com.pelmevia.common.entity.v3.store.GoodsBean;
import com.pelmevia.common.entity.v3.store.ShopCartBean;
import com.pelmevia.common.entity.v3.store.ShopDetailsBean;
import com.pelmevia.common.entity.v3.store.SkuList;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.login.LoginActivity;
import com.pelmevia.customer.activitys.mien.UserChatActivity;
import com.pelmevia.customer.activitys.scan.ScanCodeActivity;
import com.pelmevia.customer.adapters.StoreCouponAdapter;
import com.pelmevia.customer.business.ShopCartService;
import com.pelmevia.customer.business.ShopChatService;
import com.pelmevia.customer.entitys.CheckoutResult;
import com.pelmevia.customer.entitys.TotalBean;
import com.pelmevia.customer.tools.SystemManager;
import com.pelmevia.customer.utils.EditTextUtil;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.LocationMapUtil;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.TagGroupView;
import com.pelmevia.customer.views.shopDetail.ShopProductListContainer;
import com.pelmevia.customer.views.shopDetail.adapter.ShopCartAdapter;
import com.pelmevia.customer.views.shopDetail.popup.GoodOptionPopup;
import com.pelmevia.customer.views.shopDetail.until.ViewUtils;
import com.pelmevia.customer.views.shopDetail.view.AddWidget;
import com.pelmevia.customer.views.shopDetail.view.ShopCarView;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @ClassName: ShopDetailsActivity
 * @Description: 商店详情页
 */
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener, AddWidget.OnAddClick {

    private SQToolBar toolBar;
    private Toolbar detail_toolbar;
    private AppBarLayout app_bar;
    private ImageView ivScan;
    private ImageView ivBack;
    private LinearLayout rlSearch;
    private String barcode;
    /**
     * Request code for the scanner screen; it equals CAMERA_PERMISSION_REQUEST, but activity
     * results and permission results arrive through separate callbacks.
     */
    private int REQUEST_CODE = 100;
    private boolean isRequest = false;
    private EditText storeSearchEdt;
    /**
     * These four fields are static, so they are shared by every instance of this page and hold
     * whatever the most recent onCreate read from its intent.
     */
    public static String shop_id;
    public static String city;
    public static String longitude;
    public static String latitude;
    private View search_ll_bg;
    private ConvenientBanner banner;
    private TextView storeStatus;
    private TextView storeAddress;
    private TextView storeNavigate;
    private TextView storeTitle;
    private ShopDetailsBean shopDetail;
    private RecyclerView rcCouponView;
    private TagGroupView tvStoreTag;

    /**
     * Action names for the local broadcasts handled by broadcastReceiver; onCreate registers only
     * CAR_ACTION and CLEARCAR_ACTION.
     */
    public static final String CLEARCAR_ACTION = "clearCar";
    public static final String CAR_ACTION = "handleCar";
    public static final String DELIVERY_ACTION = "handleDelivery";
    private ShopProductListContainer listcontainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        // The extras are read before requestData runs, because the detail request sends shop_id,
        // longitude and latitude; a missing extra leaves the field null.
        city = getIntent().getStringExtra("city");
        shop_id = getIntent().getStringExtra("shop_id");
        longitude=getIntent().getStringExtra("longitude");
        latitude=getIntent().getStringExtra("latitude");
        // This must run before findView, because initView calls mImmersionBar.titleBar and would
        // otherwise find the field still null.
        initImmersionBar();
        findView();
        // requestData runs after findView because it reads the search box text, which is empty on
        // first load.
        requestData();
        IntentFilter filter = new IntentFilter(CAR_ACTION);
        filter.addAction(CLEARCAR_ACTION);
        // Registered in the app alone: other apps can neither send nor receive the cart's broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    private ImmersionBar mImmersionBar;

    private void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    private CoordinatorLayout rootView;
    public BottomSheetBehavior behavior;
    private ShopCarView shopCarView;
    /**
     * Static and replaced whenever a page runs findView; onDestroy clears it only while it is
     * still this page's adapter, and onRestart takes it back.
     */
    public static ShopCartAdapter cartAdapter;
    private RecyclerView carRecyclerView;

    private void findView() {
        toolBar = (SQToolBar) findViewById(R.id.sq_toolbar);//蓝色标题栏
        detail_toolbar = (Toolbar) findViewById(R.id.detail_toolbar);//商户信息
        app_bar = (AppBarLayout) findViewById(R.id.app_bar);//商户信息背景
        ivScan = (ImageView) findViewById(R.id.iv_scan);//扫描
        ivBack = (ImageView) findViewById(R.id.iv_back);//返回
        rlSearch = (LinearLayout) findViewById(R.id.rl_search_box);//搜索框
        banner = (ConvenientBanner) findViewById(R.id.store_banner);//商户的轮播图
        storeStatus = (TextView) findViewById(R.id.tv_store_status);//商户营业状态
        storeAddress = (TextView) findViewById(R.id.tv_store_address);//商户的地址
        storeNavigate = (TextView) findViewById(R.id.tv_store_navigate);//商户的导航
        rcCouponView = (RecyclerView) findViewById(R.id.rc_coupon_view);//优惠券
        storeTitle = (TextView) findViewById(R.id.tv_store_title);//商户的名字
        storeSearchEdt = (EditText) findViewById(R.id.fragment_store_search_edt);//搜索view
        tvStoreTag = (TagGroupView) findViewById(R.id.tv_store_tag);//超市标签
        listcontainer = (ShopProductListContainer) findViewById(R.id.listcontainer);
        rootView = findViewById(R.id.rootview);

        search_ll_bg = findViewById(R.id.search_ll_bg);
        View bottomSheet = findViewById(R.id.car_container);
        // The cart lives in a bottom sheet; shopCarView gets its behavior and the dimming view so
        // it can open and close the sheet.
        behavior = BottomSheetBehavior.from(bottomSheet);
        shopCarView = findViewById(R.id.cart_main_view);
        View blackView = findViewById(R.id.blackview);
        shopCarView.setBehavior(behavior, blackView);
        //车
        carRecyclerView = findViewById(R.id.car_recyclerview);
        carRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Change animations are turned off because dealCar replaces a cart row through setData on
        // every count change, which would otherwise cross-fade the row each time.
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) carRecyclerView.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);

        // The cart starts empty; rows are added and removed only by dealCar and cleared by
        // clearCar.
        cartAdapter = new ShopCartAdapter(new ArrayList<>(), ShopDetailsActivity.this);
        cartAdapter.bindToRecyclerView(carRecyclerView);

        initView();
    }

    private void initView() {
        mImmersionBar.titleBar(detail_toolbar);
        setSupportActionBar(detail_toolbar);
        EditTextUtil.losePoint(context, storeSearchEdt);
        // Blending two fully transparent colors gives a transparent color, so the blue bar starts
        // invisible over the banner.
        toolBar.setBackgroundColor(ColorUtils.blendARGB(0x00000000, 0x00000000, 0));
        toolBar.cancelNavi();
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int offset = Math.abs(verticalOffset);
                // The white toolbar fades in with the collapse: with a scroll range of 400 and an
                // offset of -100 the fraction is 0.25, so changeAlpha gives alpha 255 × 0.25 = 63.
                detail_toolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), Math.abs(verticalOffset * 1f) / appBarLayout.getTotalScrollRange()));
                // In the first half of the collapse (an offset up to 200 of 400) the status font
                // stays light and the icons keep their translucent backgrounds for contrast over
                // the banner; past that the bar is mostly opaque, so the backgrounds are dropped
                // and the font turns dark.
                if (offset <= appBarLayout.getTotalScrollRange() / 2) {
                    mImmersionBar.statusBarDarkFont(false, 0).init();
                    ivBack.setBackgroundResource(R.drawable.homepage_shop_detail_bg_transparent);
                    ivScan.setBackgroundResource(R.drawable.homepage_san_bg_transparent);
                    search_ll_bg.setBackgroundResource( R.drawable.homepage_san_bg_transparent);
                } else {
                    ivBack.setBackgroundColor(getResources().getColor(R.color.transparent));
                    ivScan.setBackgroundColor(getResources().getColor(R.color.transparent));
                    search_ll_bg.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mImmersionBar.statusBarDarkFont(true, 0.2f).init();
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        storeSearchEdt.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        storeNavigate.setOnClickListener(this);
    }

    /**
     * 返回按比例调整透明度后的主题色
     */
    public int changeAlpha(int color, float fraction) {
        // Only the alpha of color is used, scaled by fraction and truncated; the red, green and
        // blue are fixed, so a fraction from 0 to 1 gives alpha from 0 up to the color's own
        // alpha.
        int alpha = (int) (Color.alpha(color) * fraction);
        int red = 49;
        int green = 205;
        int blue = 170;
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Sends the shop id, the coordinates, the current search text, barcode and the user id. On
     * success the bean is kept in shopDetail, which the navigation, phone, chat and clear handlers
     * later read; until then shopDetail is null. On error the failure is only logged.
     */
    private void requestData() {
        showProgressDialog("");
        String content = storeSearchEdt.getText().toString();
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();

        Flowable fbHttpResult = RetrofitClient.getInstance(context).getApiService().getStoreDetail(shop_id, longitude, latitude, content, barcode,user_id);
        RestHelper.getInstance().subscribe(fbHttpResult, new BaseSubscriber<ShopDetailsBean>(context) {
            @Override
            public void onSuccess(ShopDetailsBean shopDetailsBean, int count) {
                dismissProgressDialog();
                shopDetail = shopDetailsBean;
                initData(shopDetailsBean);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                dismissProgressDialog();
                Log.e("time", responseThrowable.message + "===" + responseThrowable.getMessage() + "===" + responseThrowable.getStackTrace());

            }
        });
    }

    private void initData(ShopDetailsBean shopDetailsBean) {
        storeTitle.setText(shopDetailsBean.getShop().getName());
        storeAddress.setText(shopDetailsBean.getShop().getAddress());
        // The tag row is shown only when the sales text is non-empty; any other text goes to the
        // tag view as one string.
        if (!shopDetailsBean.getShop().getSales_txt().equals("")) {
            tvStoreTag.setTags(shopDetailsBean.getShop().getSales_txt());
            tvStoreTag.setVisibility(View.VISIBLE);
        } else {
            tvStoreTag.setVisibility(View.GONE);
        }

        // A business status of 2 shows the open label; every other value shows the paused label.
        if (shopDetailsBean.getShop().getBusiness_status() == 2) {
            storeStatus.setText("营业中...");
            storeStatus.setBackgroundColor(Color.parseColor("#56ce56"));
        } else {
            storeStatus.setText("暂停营业");
            storeStatus.setBackgroundColor(Color.parseColor("#ffbc06"));
        }
        // A new horizontal coupon adapter is built each time details load; the strip is hidden
        // when the coupon list is null or empty.
        if (shopDetailsBean.getCoupon() != null && shopDetailsBean.getCoupon().size() > 0) {
            LinearLayoutManager couponManager = new LinearLayoutManager(this);
            couponManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcCouponView.setLayoutManager(couponManager);
            StoreCouponAdapter couponAdapter = new StoreCouponAdapter(context);
            rcCouponView.setAdapter(couponAdapter);
            rcCouponView.setVisibility(View.VISIBLE);
            couponAdapter.addData(shopDetailsBean.getCoupon());
            couponAdapter.notifyDataSetChanged();
        } else {
            rcCouponView.setVisibility(View.GONE);
        }

        List<String> bannerList = shopDetailsBean.getShop().getBanner();
        // An empty banner list gets one empty entry so the banner still has a page showing the
        // placeholder. This changes the list inside the bean, so the size check below then sees 1,
        // not 0.
        if(bannerList.size()==0){
            bannerList.add("");
        }
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, bannerList)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // The banner turns automatically every 3000 ms only when there are at least two images.
        if (shopDetailsBean.getShop().getBanner().size() > 1) {
            banner.startTurning(3000);
        }


        updateData();

    }

    /**
     * Gives the container the categories and goods, plus the first category's name (empty when
     * there are no categories). It then replays the server cart into the goods' counts so the list
     * and the cart sheet match what the user already has.
     */
    private void updateData() {
        listcontainer.setData(shopDetail.getCatlist(), shopDetail.getLists());
        String cate_name = "";
        if (shopDetail.getCatlist().size() > 0) {
            cate_name = shopDetail.getCatlist().get(0).getCate_name();
        }
        listcontainer.setAddClick(this, cate_name);
        listcontainer.setShopInfo(this,shopDetail);

        //遍历购物车数据跟datalist数据进行比较
        for (int i = 0; i < shopDetail.getCart().size(); i++) {
            ShopCartBean shopCartBean=shopDetail.getCart().get(i);
            for (int j = 0; j < shopDetail.getLists().size(); j++) {
                GoodsBean goodsBean = shopDetail.getLists().get(j);
                // Cart lines are matched to goods by parent id. For goods with options, the
                // matching SKU takes the line's number and the goods count becomes the sum over
                // all its SKUs. For example, lines A=2 and B=1 give 2 on the first match and 3 on
                // the second. Each match calls dealCar, so the first match adds the row and later
                // matches replace it. Each call also restarts the 2 s upload timer.
                if(shopCartBean.getParent_goods_id().equals(goodsBean.getParent_goods_id())){

                    if (goodsBean.getOption().size() > 0) {
                        int skuSelectCount = 0;
                        for (SkuList bean : goodsBean.getSkus()) {
                            if (bean.getGoods_id().equals(shopCartBean.getGoods_id())) {
                                bean.setSelectedCount(shopCartBean.getNumber());
                            }
                            skuSelectCount = skuSelectCount + bean.getSelectedCount();
                        }
                        goodsBean.setSelectCount(skuSelectCount);
                    }else{
                        goodsBean.setSelectCount(shopCartBean.getNumber());
                    }
                    dealCar(goodsBean);
                }
            }
        }


    }

    private static final int CAMERA_PERMISSION_REQUEST = 100;
    public final int ADDR_REQUEST_CODE = 250;//切换地址请求
    public final int NOT_LOGIN_REQUEST_CODE = 1296;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                showScanCode();
                break;
            case R.id.fragment_store_search_edt:

                Intent intent = new Intent(context, ShopSearchActivity.class);
                intent.putExtra("shop_id",shop_id);
                startActivity(intent);
                break;
            case R.id.tv_address:
                // With a logged-in user this opens the site-switch screen for a result; otherwise
                // it opens login for a result.
                if (!TextUtils.isEmpty(getLoginUserId())) {
                    //有用户登录 则切换小区
                    Intent intent1 = new Intent(context, AbandonedSiteActivity.class);
                    intent1.putExtra("from", "shop_detail");
                    startActivityForResult(intent1, ADDR_REQUEST_CODE);
                } else {
                    startActivityForResult(new Intent(context, LoginActivity.class), NOT_LOGIN_REQUEST_CODE);
                }
                break;
            case R.id.tv_store_navigate:
                // The list position picks one of three LocationMapUtil helpers, each given a
                // package name and the shop's latitude, longitude and name; city goes only to the
                // first and third.
                String[] maps = {"百度地图", "高德地图", "腾讯地图"};
                new CircleDialog.Builder().configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                    }
                }).setItems(maps, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping before the details have loaded does nothing, because shopDetail
                        // is still null.
                        if (shopDetail != null && shopDetail.getShop() != null) {
                            if (position == 0) {//百度地图
                                LocationMapUtil.baidumMap(context, "com.baidu.BaiduMap", city, shopDetail.getShop().getLatitude(), shopDetail.getShop().getLongitude(), shopDetail.getShop().getName());
                            } else if (position == 1) {//高德地图
                                LocationMapUtil.gaoDeMap(context, "com.autonavi.minimap", shopDetail.getShop().getLatitude(), shopDetail.getShop().getLongitude(), shopDetail.getShop().getName());
                            } else if (position == 2) {//腾讯地图
                                LocationMapUtil.tencentMap(context, "com.tencent.map", city, shopDetail.getShop().getLatitude(), shopDetail.getShop().getLongitude(), shopDetail.getShop().getName());
                            }
                        }
                    }
                })
                        .setNegative("取消", null)
                        .show(getSupportFragmentManager());
                break;
        }
    }

    private String getLoginUserId() {
        return LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
    }

    @Override
    public void onAddClick(View view, GoodsBean foodBean) {
        // The caller has already changed the goods count, so dealCar only recomputes the cart; the
        // add path also flies a marker from the tapped view to the cart icon, while subtract does
        // not.
        dealCar(foodBean);
        ViewUtils.addTvAnim(view, shopCarView.carLoc, context, rootView);
    }

    @Override
    public void onSubClick(GoodsBean foodBean) {
        dealCar(foodBean);
    }

    /**
     * Created on the main thread when the activity is built, so the debounced upload runnable runs
     * on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Recomputes the whole cart summary around one changed goods. The badge, the per-category map
     * and the total are summed from scratch over every cart row, so the result never depends on
     * earlier totals.
     */
    private void dealCar(GoodsBean foodBean) {
        HashMap<String, Long> map = new HashMap<>();
        int badgeCount = 0;
        BigDecimal totalPrice = new BigDecimal(0);

            // For goods with options, the goods count is rebuilt as the sum of its SKU counts
            // before any matching.
            if (foodBean.getOption().size() > 0) {
                int skuSelectCount = 0;
                for (SkuList bean : foodBean.getSkus()) {
                    skuSelectCount = skuSelectCount + bean.getSelectedCount();
                }
                foodBean.setSelectCount(skuSelectCount);
            }

        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            listcontainer.foodAdapter.notifyDataSetChanged();
        }

        List<GoodsBean> foodBeans = cartAdapter.getData();
        boolean flag = false;
        int delPosition = -1;
        // Each row is matched by parent id. A matched row either is replaced by the changed bean
        // or, when its count is 0, is marked for removal, and it still enters the sums, adding 0.
        // For example, rows X (2 at 5.00) and Y (1 at 3.00) with Y decremented to 0 give badge 2,
        // total 10.00, and Y removed.
        for (int i = 0; i < foodBeans.size(); i++) {
            GoodsBean bean = foodBeans.get(i);
            if (bean.getParent_goods_id().equals(foodBean.getParent_goods_id())) {
                if (foodBean.getSelectCount() == 0) {
                    bean = foodBean;
                    delPosition = i;//记录需要删除的位置
                } else {
                    bean = foodBean;
                    cartAdapter.setData(i, bean);
                }
                flag = true;
            }
            badgeCount = (int) (badgeCount + bean.getSelectCount());

            if (map.containsKey(bean.getCate_id())) {
                map.put(bean.getCate_id(), bean.getSelectCount() + map.get(bean.getCate_id()));
            } else {
                map.put(bean.getCate_id(), bean.getSelectCount());
            }
            // Goods with options are priced per SKU as its price × its selected count; plain goods
            // use the goods price × the goods count.
            if (bean.getOption().size() > 0) {
                for (SkuList skuList : bean.getSkus()) {
                    totalPrice = totalPrice.add(new BigDecimal(skuList.getPrice()).multiply(BigDecimal.valueOf(skuList.getSelectedCount())));
                }
            } else {
                totalPrice = totalPrice.add(bean.getPrice().multiply(BigDecimal.valueOf(bean.getSelectCount())));
            }


        }
        // Removal waits until after the loop so indices stay valid while iterating.
        if (delPosition >= 0) {
            cartAdapter.remove(delPosition);
        } else {
            // A new row is added only when no row matched and the count is positive. The loop
            // never saw this bean, so its count, category share and price are added here.
            if (!flag && foodBean.getSelectCount() > 0) {
                cartAdapter.addData(foodBean);
                if (map.containsKey(foodBean.getCate_id())) {
                    map.put(foodBean.getCate_id(), foodBean.getSelectCount() + map.get(foodBean.getCate_id()));
                } else {
                    map.put(foodBean.getCate_id(), foodBean.getSelectCount());
                }
                badgeCount = (int) (badgeCount + foodBean.getSelectCount());
                if (foodBean.getOption().size() > 0) {
                    for (SkuList skuList : foodBean.getSkus()) {
                        totalPrice = totalPrice.add(new BigDecimal(skuList.getPrice()).multiply(BigDecimal.valueOf(skuList.getSelectedCount())));
                    }
                } else {
                    totalPrice = totalPrice.add(foodBean.getPrice().multiply(BigDecimal.valueOf(foodBean.getSelectCount())));
                }

            }
        }
        shopCarView.showBadge(badgeCount);
        listcontainer.typeAdapter.updateBadge(map);

        shopCarView.updateAmount(totalPrice);
        // 延迟同步购物车到服务器，连续操作只提交最后一次
        handler.removeCallbacks(runnable);
        // For example, ten taps within two seconds send one upload, two seconds after the last
        // tap.
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Checkout path: uploads at once with isGoOrder true; the pending debounced upload is
     * cancelled only once this upload succeeds.
     */
    public void goAccount(View view) {
        batchAddToCart(true);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            batchAddToCart(false);
        }
    };

    /**
     * The cart rows are converted into checkout lines by ShopCartService and serialized to JSON
     * with fastjson. The lines are posted with the user id, the shop id and an empty string. On
     * checkout an empty cart stops here, but the debounced call still uploads an empty list, which
     * lets removing the last item reach the server.
     */
    private void batchAddToCart(boolean isGoOrder) {

        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();

        List<CheckoutResult> list = ShopCartService.checkoutLines(cartAdapter.getData());
        if (isGoOrder && list.size() == 0) {
            return;
        }
        String carts = JSON.toJSONString(list);
        Flowable http = RetrofitClient.getInstance(context).getApiService().addBatchToCart(user_id, shop_id, "", carts);
        RestHelper.getInstance().subscribe(http, new BaseSubscriber<BatchCartResult>(context) {

            @Override
            public void onSuccess(BatchCartResult cartResult, int count) {
                // Posts an empty-string event under this tag for any subscriber that refreshes
                // cart views.
                EventBus.getDefault().post("", "ShoppingCartFragmentUpData");
                if (isGoOrder) {
                    // The cart was just sent, so the pending debounced upload would only repeat
                    // it.
                    handler.removeCallbacks(runnable);
                    checkoutOrder(cartResult.getCart_id());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                dismissProgressDialog();
                // Error code 301 shows the server's own message; every other error shows a generic
                // network-error toast.
                if(responseThrowable.code==301){
                    ToastUtil.showShortToast(context, responseThrowable.message);
                }else{
                    ToastUtil.showShortToast(context, "网络错误");
                }
            }
        });
    }

    /**
     * Copies the returned cart ids into one TotalBean together with this shop's id. The bean goes
     * into a one-element list that is serialized to JSON and passed to order confirmation as the
     * "carts" extra.
     */
    private void checkoutOrder(List<String> cart_id) {
        List<TotalBean> listTotalBean = new ArrayList<>();
        TotalBean bean = new TotalBean();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < cart_id.size(); i++) {
            list.add(cart_id.get(i));
        }
        bean.setShop_id(shop_id);
        bean.setCart_ids(list);
        listTotalBean.add(bean);
        //json数据
        String carts = JSON.toJSON(listTotalBean).toString().trim();

        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("carts", carts);
        startActivity(intent);
    }

    /**
     * 显示扫码界面
     */
    private void showScanCode() {
        // Without camera permission this shows a toast and asks for it; the scanner opens only on
        // a later tap once the permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this
                    , new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        } else {
            // The scanner gets the origin marker, the shop id, the city and the coordinates, and
            // is started for a result under REQUEST_CODE.
            startActivityForResult(new Intent(context, ScanCodeActivity.class)
                            .putExtra("from", "ShopDetailsActivity")
                            .putExtra("shop_id", shop_id)
                            .putExtra("city", city)
            .putExtra("longitude",longitude)
            .putExtra("latitude",latitude)
                    , REQUEST_CODE);

        }
    }


    /**
     * Handles the local cart broadcasts. CAR_ACTION carries a goods bean and an optional list
     * position. Each path syncs the count onto the product list's own item where one is found, so
     * the cart row and the product row share that object, and then passes it to dealCar.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case CAR_ACTION:
                    GoodsBean foodBean = (GoodsBean) intent.getSerializableExtra("foodbean");
                    int position = intent.getIntExtra("position", -1);
                    GoodsBean goodsBean;
                    // The default position of -1 fails this check. A valid position copies only
                    // the goods count; the SKU counts are not copied on this path.
                    if (position >= 0 && position < listcontainer.foodAdapter.getItemCount()) {
                        goodsBean = listcontainer.foodAdapter.getItem(position);
                        goodsBean.setSelectCount(foodBean.getSelectCount());
                        listcontainer.foodAdapter.setData(position, goodsBean);
                    } else if (!foodBean.getGoods_id().equals("")) {
                        goodsBean = foodBean;
                        for (int i = 0; i < listcontainer.foodAdapter.getItemCount(); i++) {
                            GoodsBean item = listcontainer.foodAdapter.getItem(i);
                            if (item.getGoods_id().equals(foodBean.getGoods_id())) {
                                goodsBean = item;
                                goodsBean.setSelectCount(foodBean.getSelectCount());
                                if (goodsBean.getOption().size() > 0) {
                                    for (SkuList bean : goodsBean.getSkus()) {
                                        for (SkuList bean2 : foodBean.getSkus()) {
                                            if (bean.getGoods_id().equals(bean2.getGoods_id())) {
                                                bean.setSelectedCount(bean2.getSelectedCount());
                                                break;
                                            }
                                        }
                                    }
                                }

                                listcontainer.foodAdapter.setData(i, goodsBean);
                                break;
                            }
                        }

                    } else {
                        goodsBean = foodBean;
                    }
                    dealCar(goodsBean);

                    break;
                case CLEARCAR_ACTION:
                    clearCar();
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered here because it was registered in onCreate. The static
        // adapter is cleared only if it is still this page's adapter, so a newer shop page's
        // adapter is left in place.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        if (carRecyclerView.getAdapter() == cartAdapter) {
            cartAdapter = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A shop page opened above this one took the shared cart adapter; this page's comes back.
        cartAdapter = (ShopCartAdapter) carRecyclerView.getAdapter();
    }


    /**
     * 清空购物车
     */
    public void clearCar(View view) {
        // Asks for confirmation first; the local cart is cleared only after the server delete
        // succeeds.
        ViewUtils.showClearCar(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteShopCart();
            }
        });
    }

    /**
     * Zeroes the count of every cart row and of the goods in shopDetail with the same goods id,
     * plus the SKU counts of rows with options. It then empties the cart, redraws the list, resets
     * the badges and total, and posts the refresh event. No upload is scheduled here; the server
     * side is handled by the caller, or by the payment flow for paySuccessClearCart.
     */
    private void clearCar() {

        List<GoodsBean> foodBeans = cartAdapter.getData();
        for (int i = 0; i < foodBeans.size(); i++) {
            GoodsBean bean = foodBeans.get(i);
            bean.setSelectCount(0);
            for (GoodsBean foodBean2 : shopDetail.getLists()) {
                if (bean.getGoods_id().equals(foodBean2.getGoods_id())) {
                    foodBean2.setSelectCount(0);
                    if (bean.getOption().size() > 0) {
                        for (SkuList skuList : bean.getSkus()) {
                            skuList.setSelectedCount(0);
                        }
                    }
                    break;
                }
            }
        }
        cartAdapter.setNewData(new ArrayList<>());
        listcontainer.foodAdapter.notifyDataSetChanged();
        shopCarView.showBadge(0);

        listcontainer.typeAdapter.updateBadge(new HashMap<>());

        shopCarView.updateAmount(new BigDecimal(0));
        EventBus.getDefault().post("", "ShoppingCartFragmentUpData");
    }

    @Subscriber(tag = "showOption")
    public void showOption(GoodsBean goods) {
        new GoodOptionPopup(context, goods, true).showPopupWindow();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscriber(tag = "contact_phone")
    public void contactPhone(String event) {

        new CircleDialog.Builder()
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                    }
                })
                .setItems(shopDetail.getShop().getContact_phone(), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SystemManager.callPhone(activity, shopDetail.getShop().getContact_phone().get(position));
                    }
                })
                .setNegative("取消", null)
                .show(getSupportFragmentManager());

    }

/***
 *  聊天
 */

    @Subscriber(tag = "server_online")
    public void contserverOnlineactPhone(String event) {
        final String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        if (user_id == null || user_id.equals("")) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        //判断当前登陆用户是不是就是商家
        if (user_id.equals(shopDetail.getShop().getShop_user_id())) {
            ToastUtil.showShortToast(context,"不能给自己店铺发送消息");
            return ;
        }
        showProgressDialog("请稍后...");
        ShopChatService.jianQun(context, user_id, "1",shopDetail.getShop().getShop_id(), new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("status") == 200) {
                        JSONObject object = jsonObject.getJSONObject("result");
                        startActivity(new Intent(context, UserChatActivity.class).putExtra("friend_user_id", object.getString("id"))
                                .putExtra("user_name",shopDetail.getShop().getName().toString()
                                ));
                    } else {
                        ToastUtil.showShortToast(ShopDetailsActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block dismisses the progress dialog on success, on a non-200
                    // status and on a parse failure alike.
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissProgressDialog();
                ToastUtil.showShortToast(context, "网络错误");
            }
        });
    }


    /**
     * One banner page: an ImageView stretched to fill, showing a placeholder until the Glide load
     * for that page's entry replaces it.
     */
    public class LocalImageHolderView implements Holder<String> {
        private ImageView imageView;
        //创建View显示内容
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.mipmap.placeholder_list);
            return imageView;
        }
        //绑定数据到View中显示
        @Override
        public void UpdateUI(Context context, int position, String data) {
            GlideImageHelper.loadImageFromGlideBanner(context,data,imageView);
        }
    }

    @Subscriber(tag = "paySuccessClearCart")
    public void clearCart(String event) {
        clearCar();
    }
    private void deleteShopCart(){
        showProgressDialog("");
        // The user id comes from SharedPreferencesUtil here, unlike the other requests, which use
        // LoginUserInfoUtil.
        String user_id = SharedPreferencesUtil.getLoginUserInfoBean(context).getUser_id();

        Flowable fbHttpResult = RetrofitClient.getInstance(context).getApiService().deleteShopCart(user_id, shop_id);
        RestHelper.getInstance().subscribe(fbHttpResult, new BaseSubscriber<Result>(context) {
            @Override
            public void onSuccess(Result result, int count) {
                dismissProgressDialog();
                clearCar();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                dismissProgressDialog();
                ToastUtil.showShortToast(context, responseThrowable.message);
            }
        });
    }

    @Subscriber(tag = "childCartAdapter")
    public void chilCartAdapter(GoodsBean foodBean) {
        GoodsBean goodsBean;
        if (!foodBean.getGoods_id().equals("")) {
            int skuSelectCount = 0;
            goodsBean = foodBean;
            for (int i = 0; i < listcontainer.foodAdapter.getItemCount(); i++) {
                GoodsBean item = listcontainer.foodAdapter.getItem(i);
                if (item.getParent_goods_id().equals(foodBean.getParent_goods_id())) {
                    goodsBean = item;
                    for (SkuList bean : goodsBean.getSkus()) {
                            if (bean.getGoods_id().equals(foodBean.getGoods_id())) {
                                bean.setSelectedCount((int) foodBean.getSelectCount());
                            }
                        if (!bean.getGoods_id().equals(foodBean.getGoods_id())) {
                            skuSelectCount = skuSelectCount + bean.getSelectedCount();
                        }
                    }
                    goodsBean.setSelectCount((int) (skuSelectCount+foodBean.getSelectCount()));

                    listcontainer.foodAdapter.setData(i, goodsBean);
                    break;
                }
            }
        } else {
            goodsBean = foodBean;
        }
        dealCar(goodsBean);
    }
}
