/*
 * Drives a shopping home screen: it restores a city and coordinates from preferences, asks for a
 * location fix, and pages goods from the server into a two-column grid whose header holds a
 * banner, categories, activity ads, recommendations and a coupon or bonus panel. On each request
 * get() reads the field page. onSuccess stores the response in indexInfoBean and posts to handler,
 * and initView then rebuilds the header on page 1 and appends the goods on every page. City and
 * coordinates live in public static fields, so code outside this class can read them, and every
 * request and intent here reads them at the moment it runs. findView has to run before any
 * response is rendered, because getBanner inside it binds the header views that setHeaderData
 * later fills. A location fix that changes the stored place goes through myHandler, which reloads
 * page 1 and refreshes the cached nearby shops, while getConfig posts version text over EventBus
 * and may show a system notice.
 */
package com.pelmevia.customer.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baidu.location.BDLocation;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mylhyl.circledialog.CircleDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelmevia.common.entity.v3.config.ConfigBean;
import com.pelmevia.common.entity.v3.good.GoodsDetailsBean;
import com.pelmevia.common.entity.v3.home.HomeCoupon;
import com.pelmevia.common.entity.v3.home.IndexInfoBean;
import com.pelmevia.common.entity.v3.nearby.NearbyBean;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.NetworkUtil;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.common.utils.CheckPermission;
import com.pelmevia.common.utils.GoToAppStoreMarketUtils;
import com.pelmevia.common.utils.SpUtils;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.CityListActivity;
import com.pelmevia.customer.activitys.home_page.BannerDetailsActivity;
import com.pelmevia.customer.activitys.home_page.CouponsActivity;
import com.pelmevia.customer.activitys.home_page.DetailsActivityActivity;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.GrabListsActivity;
import com.pelmevia.customer.activitys.home_page.GroupDetailsActivity;
import com.pelmevia.customer.activitys.home_page.GroupPurchaseActivity;
import com.pelmevia.customer.activitys.home_page.ListActivityActivity;
import com.pelmevia.customer.activitys.home_page.NearbyActivity;
import com.pelmevia.customer.activitys.home_page.SearchGoodsActivity;
import com.pelmevia.customer.activitys.home_page.ShopDetailsActivity;
import com.pelmevia.customer.activitys.home_page.ShopMapActivity;
import com.pelmevia.customer.activitys.mien.InformationActivity;
import com.pelmevia.customer.activitys.scan.ScanCodeActivity;
import com.pelmevia.customer.activitys.web.WebActivity;
import com.pelmevia.customer.adapters.GoodRecommendAdapter;
import com.pelmevia.customer.adapters.HomeAdAdapter;
import com.pelmevia.customer.adapters.HomeCategoryAdapter;
import com.pelmevia.customer.adapters.HomePageAdapter;
import com.pelmevia.customer.business.IndexInfosService;
import com.pelmevia.customer.contants.Constants;
import com.pelmevia.customer.store.database.SQLDbService;
import com.pelmevia.customer.tools.SystemManager;
import com.pelmevia.customer.utils.BdLocationUtil;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ScreenUtil;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.autoRecycler.AutoPollRecyclerView;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Flowable;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能描述: 首页
 */
public class HomePageFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Default display name, kept until a stored, located or picked city replaces it. initRealmDB
     * sends this name, not city, with its nearby request.
     */
    public static String selected_city_name = "成都市";
    /**
     * Current city, null until preferences, a location fix or the city picker sets it. Being
     * static, it keeps its value across fragment instances within the process.
     */
    public static String city;
    /**
     * Coordinates are kept as text and start as "0" until preferences or a location fix supply
     * real values.
     */
    public static String longitude = "0";
    public static String latitude = "0";

    private Toolbar homeToolbar;
    private LinearLayout fragment_home_page_chose_city_rl;
    private EditText fragment_home_page_search_edt;
    private RelativeLayout fragment_home_page_message_rl;
    private ImageView fragment_home_page_message_iv;
    private TextView fragment_home_page_chose_city_tv;
    private LinearLayout layout_search;
    private RefreshLayout fragment_home_page_srl;
    private RecyclerView recyclerView;
    private ImageView button_scan;
    private HomePageAdapter adapter;
    private View headerView;

    private ImageView iv_search;
    private ImageView iv_select;
    private ImageView iv_location;
    private View city_layout;
    /**
     * Request code used to start the scanner. Nothing here assigns it, so it keeps the int default
     * 0, and onActivityResult ignores request codes anyway.
     */
    private int REQUEST_CODE;
    private static final int CAMERA_PERMISSION_REQUEST = 100;
    /**
     * The five shortcut entries in the header. getBanner sizes each one to a fifth of the screen
     * width.
     */
    private LinearLayout layoutNearby, layoutRush, layoutSale, layoutGroup, layoutPath;

    /**
     * Starts as an empty bean so findView can build the adapter from its goods list before any
     * response. Each successful get() replaces it with the server's response.
     */
    private IndexInfoBean indexInfoBean = new IndexInfoBean();

    private GridView gridGoodRecommend;
    private BGABanner fragmentHomePageBanner;
    private RecyclerView categoryRecycle;
    private TextView tvIntegral, tvBonus, tvFull, tvMoney, btnGetCoupon, tvRecommend, tvStoreName, tvMoneySymbol, tvBottomFull;
    private AutoPollRecyclerView itemAutoAd;
    private LinearLayout itemCouponLayout, itemAwardLayout, tvCouponMore;
    private FrameLayout layout_recommend;
    private View headerLayout;
    /**
     * 1-based page of goods. It is reset to 1 on refresh, on a city change and on an adopted fix,
     * raised by load-more, and stepped back when a later page fails.
     */
    private int page = 1;
    /**
     * Becomes true once any fix carries a city name, even if that fix is not adopted. The refresh
     * listener then reloads directly instead of locating again.
     */
    private boolean isLocation = false;
    /**
     * Written by goodsDetails after parsing a response and read by goActivity to choose the detail
     * screen.
     */
    private GoodsDetailsBean goodsDetails;
    /**
     * Shut down in onDestroy when it is non-null.
     */
    private ScheduledExecutorService newScheduledThreadPool;
    private TimerTask timerTaskForOverlayPage;
    /**
     * Screen width in pixels, read once in findView. It sizes the grid items, shortcuts,
     * categories, ads and recommendations.
     */
    private int width;
    /**
     * Status-bar controller created in initImmersionBar. The scroll listener reconfigures it while
     * the toolbar is still translucent.
     */
    private ImmersionBar mImmersionBar;

    @Override
    protected void lazyLoad() {
    }

    /**
     * Builds the view tree, the adapter and the header, and sets up the status bar, but requests
     * no data. Missing location permission only raises a notice, and the view is still returned.
     */
    @Override
    public View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        findView(view);
        initImmersionBar();
        if (!CheckPermission.checkLocation(getContext())) {
            SmartDialog.notification("无法获取位置，请检查网络或定位权限是否打开")
                    .create(getActivity()).show();
        }
        return view;
    }

    @Override
    public void loadData() {
        // The stored city is assigned to city even when it is "0". Only a value other than "0"
        // becomes the selected name and the label; a stored "0", for example, is still sent to the
        // server as the city.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getCity(getContext()))) {
            city = SharedPreferencesUtil.getCity(getContext());
            if (!TextUtils.isEmpty(city) && !city.equals("0")) {
                selected_city_name = city;
                fragment_home_page_chose_city_tv.setText(city);
            }
        }

        // Each coordinate is replaced only when its stored text is non-empty; otherwise it keeps
        // "0" or whatever an earlier call left.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getLat(getContext())))
            latitude = SharedPreferencesUtil.getLat(getContext());
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getLng(getContext())))
            longitude = SharedPreferencesUtil.getLng(getContext());

        // Both branches load with the cached city and coordinates and attach the refresh,
        // load-more and city-picker listeners. Only the online branch starts location. The config
        // request runs in both cases.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            get(city, longitude, latitude);
            // Offline, the label shows selected_city_name, which may still be the default if
            // nothing usable was stored.
            fragment_home_page_chose_city_tv.setText(selected_city_name);
        } else {
            get(city, longitude, latitude);
            initLocation();
        }
        initListener();
        // Runs on every loadData, online or not. Its result posts version text and may show the
        // system notice.
        getConfig(getActivity());
    }

    /**
     * ImmersionBar is bound to this fragment, and init applies its current settings to the status
     * bar.
     */
    private void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    public void resetData() {
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It receives one empty
     * message each time initLocation adopts a new fix, shows the new city, restarts paging at 1
     * and refreshes the nearby-shop cache for that city.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            fragment_home_page_chose_city_tv.setText(city);
            selected_city_name = city;
            // Page 1 makes onSuccess clear the list and makes initView rebuild the header for the
            // new city.
            page = 1;
            get(city, longitude, latitude);
            initRealmDB(getActivity());
            super.handleMessage(msg);
        }
    };

    /**
     * Both city-related click listeners are set here as well as in findView; setOnClickListener
     * replaces the earlier listener rather than adding a second one.
     */
    private void initListener() {
        fragment_home_page_chose_city_rl.setOnClickListener(this);
        fragment_home_page_message_rl.setOnClickListener(this);
        fragment_home_page_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Offline, the pull starts no request at all.
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    page = 1;
                    // The permission is checked twice: the first check only warns, and the second
                    // chooses the path. With permission and no fix yet, it locates instead of
                    // loading, and the reload then comes through myHandler only if the fix is
                    // adopted.
                    if (!CheckPermission.checkLocation(getContext())) {
                        SmartDialog.notification("无法获取位置，请检查网络或定位权限是否打开")
                                .create(getActivity()).show();
                    }

                    if (CheckPermission.checkLocation(getContext())) {
                        if (!isLocation) {
                            initLocation();
                        } else get(city, longitude, latitude);
                    } else {
                        get(city, longitude, latitude);
                    }
                }
            }
        });

        // Offline, load-more is switched off and returns before page changes. The next online
        // attempt switches it back on.
        fragment_home_page_srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    fragment_home_page_srl.setEnableLoadMore(false);
                    return;
                } else fragment_home_page_srl.setEnableLoadMore(true);

                // The page is raised before the request. If it fails, get() steps it back, so the
                // same page is asked for again; for example, page 3 failing returns page to 2, and
                // the next load-more asks for 3 once more.
                page++;
                get(city, longitude, latitude);
            }
        });
    }


    /**
     * Asks BdLocationUtil for a fix and compares it with the current city and coordinates. A fix
     * is stored and reloaded only when it is the first city, or when it differs from what is held.
     */
    public void initLocation() {
        BdLocationUtil.getInstance().requestLocation(new BdLocationUtil.MyLocationListener() {
            @Override
            public void myLocation(BDLocation bdLocation) {
                // Set on any fix that names a city, whether or not the fix is then adopted below.
                if (!TextUtils.isEmpty(bdLocation.getCity())) {
                    isLocation = true;
                }
                // The fix is adopted here when no city is set yet and the fix carries a city name.
                if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(bdLocation.getCity())) {
                    // "" + double gives Java's Double.toString text, so 104.06 becomes "104.06".
                    // The same form is saved and later compared as a string.
                    city = bdLocation.getCity().toString();
                    longitude = "" + bdLocation.getLongitude();
                    latitude = "" + bdLocation.getLatitude();

                    // Persisted so the next loadData restores this place without waiting for a
                    // fix.
                    SharedPreferencesUtil.saveCity(getActivity(), city);
                    SharedPreferencesUtil.saveLng(getActivity(), longitude);
                    SharedPreferencesUtil.saveLat(getActivity(), latitude);

                    // The reload is left to myHandler, which also refreshes the nearby-shop cache.
                    myHandler.sendEmptyMessage(0);
                } else {
                    // Reached when a city is already set or when the fix has no city name. Only
                    // the first case can update, and the "0" default coordinates pass the
                    // non-empty test.
                    if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                        // A new fix replaces the stored location when it carries a city name and
                        // the city or either coordinate string differs. If all three match, nothing
                        // is saved and no reload happens. The coordinates are compared as the text
                        // of their doubles, so the formatting has to match what was saved.
                        if (!TextUtils.isEmpty(bdLocation.getCity())
                                && (!city.equals(bdLocation.getCity())
                                || !longitude.equals("" + bdLocation.getLongitude())
                                || !latitude.equals("" + bdLocation.getLatitude()))) {
                            city = bdLocation.getCity().toString();
                            longitude = "" + bdLocation.getLongitude();
                            latitude = "" + bdLocation.getLatitude();

                            SharedPreferencesUtil.saveCity(getActivity(), city);
                            SharedPreferencesUtil.saveLng(getActivity(), longitude);
                            SharedPreferencesUtil.saveLat(getActivity(), latitude);

                            myHandler.sendEmptyMessage(0);
                        }
                    }
                }
            }
        }, 0);
    }

    /**
     * 获取首页信息
     */
    public void get(String city, String longitude, String latitude) {
        // The parameters supply city and coordinates, but the page is read from the field page, so
        // callers set page before calling. user_id is passed through unchecked, and
        // Constants.ITEM_COUNTS sets the page size.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        Flowable flowable = RetrofitClient.getInstance(getContext()).getApiService().getApp(city,
                longitude, latitude, Constants.ITEM_COUNTS, user_id, page);
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<IndexInfoBean>(getActivity()) {
            @Override
            public void onSuccess(IndexInfoBean indexInfoBean, int count) {
                // The whole bean is replaced. initView and setHeaderData read it later through
                // this field, not through the parameter.
                HomePageFragment.this.indexInfoBean = indexInfoBean;
                if (page == 1) {
                    // Only a page-1 response clears the shown goods. For example, a refresh with
                    // 40 items on screen empties the list, and the page-1 goods are then appended
                    // by initView.
                    adapter.getData().clear();
                }
                // Rendering is handed to handler, so initView runs on the handler's thread after
                // this callback returns.
                handler.sendEmptyMessage(0);
                // Both are finished because either a pull-to-refresh or a load-more may have
                // started this request.
                fragment_home_page_srl.finishRefresh();
                fragment_home_page_srl.finishLoadMore();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // Undoes the increment from onLoadMore. Page 1 is left as it is, so a failed
                // refresh stays on page 1.
                if (page > 1) page--;
                fragment_home_page_srl.finishRefresh();
                fragment_home_page_srl.finishLoadMore();
            }
        });
    }

    private void findView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.home_fragment_recycler);
        // Inflated with the recycler's parent only for layout parameters and not attached (false).
        // getBanner later adds it to the adapter as the header.
        headerView = getLayoutInflater().inflate(R.layout.item_home_fragment_banner, (ViewGroup) recyclerView.getParent(), false);

        homeToolbar = (Toolbar) view.findViewById(R.id.home_toolbar);
        layout_search = (LinearLayout) view.findViewById(R.id.layout_search);
        fragment_home_page_chose_city_tv = (TextView) view.findViewById(R.id.fragment_home_page_chose_city_tv);
        fragment_home_page_message_iv = (ImageView) view.findViewById(R.id.fragment_home_page_message_iv);
        fragment_home_page_chose_city_rl = (LinearLayout) view.findViewById(R.id.fragment_home_page_chose_city_rl);
        fragment_home_page_message_rl = (RelativeLayout) view.findViewById(R.id.fragment_home_page_message_rl);
        fragment_home_page_srl = (RefreshLayout) view.findViewById(R.id.fragment_home_page_srl);

        fragment_home_page_search_edt = (EditText) view.findViewById(R.id.fragment_home_page_search_edt);
        button_scan = (ImageView) view.findViewById(R.id.button_scan);

        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_select = (ImageView) view.findViewById(R.id.iv_select);
        iv_location = (ImageView) view.findViewById(R.id.iv_location);
        city_layout = view.findViewById(R.id.city_layout);

        fragment_home_page_search_edt.setOnClickListener(this);
        fragment_home_page_search_edt.setOnClickListener(this);
        fragment_home_page_message_rl.setOnClickListener(this);
        button_scan.setOnClickListener(this);

        // ImmersionBar.setTitleBar offsets the toolbar so it sits below the status bar, not behind
        // it.
        ImmersionBar.setTitleBar(getActivity(), homeToolbar);
        width = ScreenUtil.getScreenWidth(getContext());
        // The adapter is given the initial bean's goods list. Later responses clear and fill
        // adapter.getData() instead of creating a new adapter.
        adapter = new HomePageAdapter(indexInfoBean.getGoods(), width);
        // Two columns; each goods cell is sized by the adapter from width.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int totalDy = 0; // 记录的实时偏移量

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sum of dy since the listener was attached tracks how far the grid has
                // scrolled from its start.
                totalDy += dy;
                // 偏移量最大值
                float maxOffset = 100;
                // 计算滑动距离占总偏移量的比例。
                float scale = totalDy / maxOffset;
                // Up to 100 px the toolbar fades in proportionally: at totalDy 50, scale is 0.5
                // and the color is halfway from fully transparent to colorPrimary. Past 100 it is
                // drawn fully opaque.
                if (totalDy <= maxOffset) {
                    mImmersionBar
                            .statusBarDarkFont(false, 0f)
                            .init();
                    // 改变透明度
                    homeToolbar.setBackgroundColor(ColorUtils.blendARGB(
                            Color.argb(0, 0, 0, 0),
                            ContextCompat.getColor(getContext(), R.color.colorPrimary), scale));
                    // While the toolbar is still see-through, the icons get their own transparent
                    // drawables. Once the toolbar is opaque, their backgrounds become the plain
                    // transparent color.
                    button_scan.setBackgroundResource(R.drawable.homepage_san_bg_transparent);
                    city_layout.setBackgroundResource(R.drawable.homepage_bg_transparent);
                    fragment_home_page_message_iv.setBackgroundResource(R.drawable.homepage_san_bg_transparent);
                } else {
                    homeToolbar.setBackgroundColor(ColorUtils.blendARGB(
                            Color.argb(0, 0, 0, 0),
                            ContextCompat.getColor(getContext(), R.color.colorPrimary), 1));
                    button_scan.setBackgroundColor(getResources().getColor(R.color.transparent));
                    city_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    fragment_home_page_message_iv.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });
        // Runs last because it needs width and the adapter, both set above.
        getBanner();

    }

    /**
     * Bound to the looper of the constructing thread. Each message comes from a successful get()
     * and triggers initView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initView();
        }
    };

    /**
     * Reads indexInfoBean, so it must run after onSuccess has stored the response. The header is
     * rebuilt only for page 1, and goods are appended on every page.
     */
    private void initView() {
        if (page == 1) {
            setHeaderData();
        }
        adapter.addData(indexInfoBean.getGoods());
    }

    /**
     * Dispatches on view id; clicks from any id not listed do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_home_page_chose_city_rl:
                Intent cityIntent = new Intent(getActivity(), CityListActivity.class);
                cityIntent.putExtra("city", city);
                // Request code 1. The chosen city comes back through onActivityResult with result
                // code RESULT_CITY.
                startActivityForResult(cityIntent, 1);
                break;
            case R.id.fragment_home_page_search_edt:
                Intent goodsIntent = new Intent(getActivity(), SearchGoodsActivity.class);
                goodsIntent.putExtra("city", city);
                goodsIntent.putExtra("longitude", longitude);
                goodsIntent.putExtra("latitude", latitude);
                startActivity(goodsIntent);
                break;

            case R.id.fragment_home_page_message_rl:
                // A null or empty user id counts as not logged in; the message screen opens only
                // with a non-empty id.
                String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id == null || user_id.equals("")) {
                    ToastUtil.showLongToast(getActivity(), "未登录，请先登录");
                } else startActivity(new Intent(getActivity(), InformationActivity.class));
                break;

            case R.id.button_scan:
                showScanCode();
                break;
        }
    }

    /**
     * true shows the read icon, false the unread one.
     */
    public void setMessage(boolean read) {
        if (read) {
            fragment_home_page_message_iv.setImageResource(R.mipmap.icon_message);
        } else {
            fragment_home_page_message_iv.setImageResource(R.mipmap.icon_message_unread);
        }
    }

    /**
     * Binds the header's views once and attaches the header at position 0. setHeaderData fills
     * these fields, so this must run first.
     */
    private void getBanner() {
        headerLayout = headerView.findViewById(R.id.header_layout);
        // banner
        fragmentHomePageBanner = (BGABanner) headerView.findViewById(R.id.fragment_home_page_banner);
        // category
        categoryRecycle = (RecyclerView) headerView.findViewById(R.id.category_recycle);
        // coupon
        tvIntegral = (TextView) headerView.findViewById(R.id.tv_coupon_integral);
        tvBonus = (TextView) headerView.findViewById(R.id.tv_coupon_bonus);
        // ad
        itemAutoAd = (AutoPollRecyclerView) headerView.findViewById(R.id.item_auto_ad);
        itemCouponLayout = (LinearLayout) headerView.findViewById(R.id.item_coupon_layout);
        itemAwardLayout = (LinearLayout) headerView.findViewById(R.id.item_award_layout);
        tvFull = (TextView) headerView.findViewById(R.id.tv_full);
        tvMoney = (TextView) headerView.findViewById(R.id.tv_money);
        btnGetCoupon = (TextView) headerView.findViewById(R.id.btn_get_coupon);

        // recommend
        gridGoodRecommend = (GridView) headerView.findViewById(R.id.grid_good_recommend);
        tvRecommend = (TextView) headerView.findViewById(R.id.tv_recommend);
        tvStoreName = (TextView) headerView.findViewById(R.id.tv_store_name);
        tvMoneySymbol = (TextView) headerView.findViewById(R.id.tv_money_symbol);
        tvBottomFull = (TextView) headerView.findViewById(R.id.tv_bottom_full);
        tvCouponMore = (LinearLayout) headerView.findViewById(R.id.tv_coupon_more);

        layout_recommend = (FrameLayout) headerView.findViewById(R.id.layout_recommend);
        layoutRush = (LinearLayout) headerView.findViewById(R.id.layout_rush);
        layoutSale = (LinearLayout) headerView.findViewById(R.id.layout_sale);
        layoutGroup = (LinearLayout) headerView.findViewById(R.id.layout_group);
        layoutNearby = (LinearLayout) headerView.findViewById(R.id.layout_nearby);
        layoutPath = (LinearLayout) headerView.findViewById(R.id.layout_path);

        // Integer division by five: at width 1080 each entry is 216 px, and at 1081 it is still
        // 216, leaving 1 px unused.
        layoutRush.setLayoutParams(new LinearLayout.LayoutParams(width / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutSale.setLayoutParams(new LinearLayout.LayoutParams(width / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutGroup.setLayoutParams(new LinearLayout.LayoutParams(width / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutNearby.setLayoutParams(new LinearLayout.LayoutParams(width / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutPath.setLayoutParams(new LinearLayout.LayoutParams(width / 5, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The header is added only here; each page-1 reload refills the same views rather than
        // adding another header.
        adapter.addHeaderView(headerView, 0);
    }

    /**
     * Runs on every page-1 response and replaces the banner data, the adapters and every click
     * listener in the header with ones built from the current bean.
     */
    private void setHeaderData() {
        headerLayout.setVisibility(View.VISIBLE);
        // banner
        fragmentHomePageBanner.setAdapter(new BGABanner.Adapter<LinearLayout, IndexInfoBean.BannerBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, LinearLayout itemView, @Nullable IndexInfoBean.BannerBean model, int position) {
                ImageView imageView = (ImageView) itemView.findViewById(R.id.banner_iv);
                imageView.setColorFilter(Color.parseColor("#33000210"));
                GlideImageHelper.loadImageFromGlideBanner(itemView.getContext(), model.getPicture(), imageView);
            }
        });
        fragmentHomePageBanner.setDelegate(new BGABanner.Delegate<LinearLayout, IndexInfoBean.BannerBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, LinearLayout itemView, @Nullable IndexInfoBean.BannerBean model, int position) {
                // Banner type "1" opens banner details by banner_id, "2" an activity, "3" a shop
                // (both by other_id), and "4" asks for goods details. Any other type does nothing.
                if (model.getType().equals("1")) {
                    startActivity(new Intent(getContext(), BannerDetailsActivity.class)
                            .putExtra("banner_id", model.getBanner_id()));
                } else if (model.getType().equals("2")) {
                    startActivity(new Intent(getContext(), DetailsActivityActivity.class)
                            .putExtra("activity_id", model.getOther_id())
                            .putExtra("longitude", longitude)
                            .putExtra("latitude", latitude));
                } else if (model.getType().equals("3")) {
                    startActivity(new Intent(getContext(), ShopDetailsActivity.class)
                            .putExtra("city", city)
                            .putExtra("shop_id", model.getOther_id())
                            .putExtra("longitude", longitude)
                            .putExtra("latitude", latitude));
                } else if (model.getType().equals("4")) {
                    // The tag "getDetails" matches the @Subscriber on goodsDetails, which fetches
                    // the goods and then opens the right detail screen.
                    EventBus.getDefault().post(model.getOther_id(), "getDetails");
                }
            }
        });
        fragmentHomePageBanner.setData(R.layout.item_homepage_banner_image, indexInfoBean.getBanner(), null);
        // Auto-play is enabled only with more than one banner; a single banner, or none, stays
        // still.
        fragmentHomePageBanner.setAutoPlayAble(indexInfoBean.getBanner().size() > 1);

        // category
        int itemWidth = width / 5;
        HomeCategoryAdapter homeCategoryAdapter = new HomeCategoryAdapter(indexInfoBean.getCategories(),
                itemWidth - itemWidth / 8);
        categoryRecycle.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        categoryRecycle.setItemAnimator(new DefaultItemAnimator());
        categoryRecycle.setAdapter(homeCategoryAdapter);

        // int width 图片显示宽度
        if (indexInfoBean.getActivity().size() > 0) {
            itemAutoAd.setVisibility(View.VISIBLE);
            final HomeAdAdapter adAdapter = new HomeAdAdapter(getContext(),
                    indexInfoBean.getActivity(), width / 2);
            itemAutoAd.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            adAdapter.setDatas(indexInfoBean.getActivity());
            itemAutoAd.setAdapter(adAdapter);
            itemAutoAd.start();
        } else {
            itemAutoAd.setVisibility(View.GONE);
        }

        // 商品推荐
        if (indexInfoBean.getRecommend().size() > 0) {
            GoodRecommendAdapter goodRecommendAdapter = new GoodRecommendAdapter(
                    getContext(), indexInfoBean.getRecommend(), width - 40);
            gridGoodRecommend.setAdapter(goodRecommendAdapter);
            goodRecommendAdapter.notifyDataSetChanged();
            layout_recommend.setVisibility(View.VISIBLE);
        } else {
            layout_recommend.setVisibility(View.GONE);
        }
        // Attached even when the grid is hidden. Only type "6" acts: a non-empty title is handed
        // to WebActivity, and an empty one opens goods details for other_id.
        gridGoodRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (indexInfoBean.getRecommend().get(position).getType().equals("6")) {
                    if (!indexInfoBean.getRecommend().get(position).getTitle().equals("")) {
                        startActivity(new Intent(getContext(), WebActivity.class).putExtra("WebActivity", indexInfoBean.getRecommend().get(position).getTitle()));
                    } else
                        startActivity(new Intent(getContext(), GoodsDetailsActivity.class)
                                .putExtra("city", city)
                                .putExtra("longitude", longitude)
                                .putExtra("latitude", latitude)
                                .putExtra("goods_id", indexInfoBean.getRecommend().get(position).getOther_id()));
                }
            }
        });

        // The shortcut listeners read city and coordinates at click time, so a later fix or city
        // change is reflected without rebuilding the header.
        layoutRush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), GrabListsActivity.class)
                        .putExtra("city", city)
                        .putExtra("longitude", longitude)
                        .putExtra("latitude", latitude));
            }
        });
        layoutSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ListActivityActivity.class)
                        .putExtra("city", city)
                        .putExtra("longitude", longitude)
                        .putExtra("latitude", latitude));
            }
        });
        layoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), GroupPurchaseActivity.class)
                        .putExtra("city", city)
                        .putExtra("longitude", longitude)
                        .putExtra("latitude", latitude));
            }
        });
        // Nearby and the map both need location permission; without it they show the same notice
        // and open nothing.
        layoutNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckPermission.checkLocation(getContext())) {
                    SmartDialog.notification("无法获取位置，请检查网络或定位权限是否打开")
                            .create(getActivity()).show();
                } else startActivity(new Intent(getContext(), NearbyActivity.class));
            }
        });
        // The map is started with request code 1155. onActivityResult reacts to any request code,
        // but only when the result code is RESULT_CITY.
        layoutPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckPermission.checkLocation(getContext())) {
                    SmartDialog.notification("无法获取位置，请检查网络或定位权限是否打开")
                            .create(getActivity()).show();
                } else
                    startActivityForResult(new Intent(getContext(), ShopMapActivity.class), 1155);
            }
        });

        // Runs last, so the coupon panel is drawn from the same bean as the rest of the header.
        setCoupon();
    }

    /**
     * A non-empty coupon_id shows the coupon panel; an empty one shows today's bonus and points
     * instead. getCoupon calls this again after claiming, so the panel follows the newest coupon.
     */
    private void setCoupon() {
        if (!indexInfoBean.getCoupon().getCoupon_id().equals("")) {
            itemAwardLayout.setVisibility(View.GONE);
            itemCouponLayout.setVisibility(View.VISIBLE);

            // "luck" coupons show a label in place of an amount and hide the currency symbol.
            // Other types show the amount, and when it is longer than three characters the
            // condition moves to the lower line: "100" keeps it on top, while "12.5" or "1000"
            // moves it down.
            if (indexInfoBean.getCoupon().getType().equals("luck")) {
                tvMoney.setText("红包");
                tvMoney.setTextSize(27);
                tvMoneySymbol.setVisibility(View.INVISIBLE);
                tvBottomFull.setVisibility(View.GONE);
                tvFull.setVisibility(View.VISIBLE);
                tvFull.setText("满 " + indexInfoBean.getCoupon().getCondition() + " 可用");
            } else {
                if (indexInfoBean.getCoupon().getMoney().length() > 3) {
                    tvBottomFull.setVisibility(View.VISIBLE);
                    tvFull.setVisibility(View.GONE);
                    tvBottomFull.setText("满 " + indexInfoBean.getCoupon().getCondition() + " 可用");
                } else {
                    tvBottomFull.setVisibility(View.GONE);
                    tvFull.setVisibility(View.VISIBLE);
                    tvFull.setText("满 " + indexInfoBean.getCoupon().getCondition() + " 可用");
                }
                tvMoney.setTextSize(33);
                tvMoney.setText(indexInfoBean.getCoupon().getMoney());
                tvMoneySymbol.setVisibility(View.VISIBLE);
            }
            // Only this exact shop name gets the network-wide label; any other name is shown as a
            // single-store restriction.
            if (indexInfoBean.getCoupon().getShop_name().equals("通用优惠券")) {
                tvStoreName.setText("全网通用");
            } else {
                tvStoreName.setText("仅在" + indexInfoBean.getCoupon().getShop_name() + "店使用");
            }

            // Claims whatever coupon_id the bean holds when tapped, which after a claim may be the
            // replacement coupon.
            btnGetCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCoupon(indexInfoBean.getCoupon().getCoupon_id());
                }
            });
        } else {
            itemAwardLayout.setVisibility(View.VISIBLE);
            itemCouponLayout.setVisibility(View.GONE);

            // The span offsets assume a 6-character prefix. With a bonus of "3.5", characters 0–6
            // are 12dp, 6–9 are 20dp and 9–11 (the space and currency word) are 12dp, giving a
            // total length of 11.
            String bonusText = "今日分红 +" + indexInfoBean.getToday_bonus() + " 元";
            Spannable spannable = new SpannableString(bonusText);
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(12, true);
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(20, true);
            AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
            spannable.setSpan(span1, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(span2, 6, indexInfoBean.getToday_bonus().length() + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(span3, indexInfoBean.getToday_bonus().length() + 6, indexInfoBean.getToday_bonus().length() + 6 + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvBonus.setText(spannable);

            // Same layout without a suffix: the 6-character prefix in 12dp, then the points value
            // in 20dp up to the end.
            String integralText = "今日积分 +" + indexInfoBean.getToday_integral();
            Spannable spannable1 = new SpannableString(integralText);
            AbsoluteSizeSpan span4 = new AbsoluteSizeSpan(12, true);
            AbsoluteSizeSpan span5 = new AbsoluteSizeSpan(20, true);
            spannable1.setSpan(span4, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable1.setSpan(span5, 6, indexInfoBean.getToday_integral().length() + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvIntegral.setText(spannable1);
        }

        // Set in both branches, so "more coupons" works whether the coupon or the bonus panel is
        // shown.
        tvCouponMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), CouponsActivity.class)
                        .putExtra("city", city));
            }
        });
    }

    /**
     * Fetches shops for selected_city_name and replaces the local nearby table with them. The old
     * rows are deleted only after a success, so a failed request leaves the previous cache in
     * place.
     */
    private void initRealmDB(Context context) {
        Flowable flowable = RetrofitClient.getInstance(context).getApiService().
                getNearbyList(selected_city_name, longitude, latitude, "", "1", "10000");
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<NearbyBean>(context) {
            @Override
            public void onSuccess(NearbyBean nearbyBean, int count) {
                SQLDbService.deleteNearby();
                SQLDbService.insertNearbyList(nearbyBean.getShop());
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {

            }
        });
    }

    /**
     * Without camera permission, it shows a toast and requests the permission, and this call does
     * not start the scanner.
     */
    private void showScanCode() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "没有权限,请手动开启权限", Toast.LENGTH_SHORT).show();

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST);
        } else {
            // The scanner receives a "from" tag and the current city and coordinates.
            startActivityForResult(new Intent(getActivity(), ScanCodeActivity.class)
                    .putExtra("from", "HomePageFragment").putExtra("city", city)
                    .putExtra("longitude", longitude)
                    .putExtra("latitude", latitude), REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. Result code RESULT_CITY with data means a city was
        // chosen: only the city changes, the coordinates stay, and the list reloads from page 1.
        if (data != null && resultCode == CityListActivity.RESULT_CITY) {
            city = data.getStringExtra("city");
            fragment_home_page_chose_city_tv.setText(city);
            selected_city_name = city;
            // Page 1 makes the response clear the list and rebuild the header for the chosen city.
            page = 1;
            get(city, longitude, latitude);
        }
    }

    /**
     * 版本更新
     */
    private void getConfig(Context context) {
        // Compares the installed version code with the server's current_version, which is expected
        // to be integer text for Integer.parseInt. For example, local 12 against "12" reports up
        // to date, while "13" (or "11") reports that an update exists; an empty value adds neither
        // note.
        Flowable flowable = RetrofitClient.getInstance(context).getApiService().getConfig("1");
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<ConfigBean>(context) {
            @Override
            public void onSuccess(final ConfigBean configBean, int count) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("当前版本为 ").append(SystemManager.getVersionName(getActivity()));
                if (!TextUtils.isEmpty(configBean.getCurrent_version())) {
                    if (SystemManager.getVersionCode(getActivity()) == Integer.parseInt(configBean.getCurrent_version())) {
                        stringBuilder.append("， 已经是最新");
                    } else
                        stringBuilder.append("， 有新版本点此[更新]");
                }
                // The message is sent under the tag "version_update" for whichever subscriber
                // shows it.
                EventBus.getDefault().post(stringBuilder.toString(), "version_update");

                // The flag defaults to true. It is written false after the check, even when the
                // server sends no message, so the notice block runs again only once SpUtils reads
                // true again.
                boolean is_show_msg = SpUtils.getInstance(getActivity()).getBoolean("system_is_msg_shown", true);
                if (is_show_msg) {
                    if (!TextUtils.isEmpty(configBean.getSys_msg())) {
                        View.OnClickListener positiveListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirm button opens the app-store page only when the
                                // message contains the word for "update"; otherwise it does
                                // nothing more.
                                if (configBean.getSys_msg().contains("更新")) {
                                    GoToAppStoreMarketUtils.goToMarket(getActivity(), getActivity().getPackageName());
                                }
                            }
                        };
                        new CircleDialog.Builder(getActivity())
                                .setTitle("系统通知")
                                .setTitleColor(getResources().getColor(R.color.colorPrimary))
                                .setText(configBean.getSys_msg())
                                .setTextColor(getResources().getColor(R.color.black))
                                .setPositive("确定", positiveListener).show();
                    }
                    SpUtils.getInstance(context).setBoolean("system_is_msg_shown", false, 86400);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // Failures are only printed; no notice is shown and nothing is retried.
                System.out.println(e.code);
                System.out.println(e.message);
            }
        });
    }

    /**
     * Receives the goods id posted by a type-"4" banner. It loads the details and picks the detail
     * screen from their type. A failed request only closes the progress dialog, and a status other
     * than 200 shows the server's msg.
     */
    @Subscriber(tag = "getDetails")
    private void goodsDetails(final String goods_id) {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        IndexInfosService.goods_details(getActivity(), goods_id, longitude, latitude, user_id, "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        // The "result" object is parsed and stored in goodsDetails before
                        // goActivity, which reads it from the field.
                        goodsDetails = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<GoodsDetailsBean>() {
                        }.getType());
                        goActivity(goods_id);
                    } else ToastUtil.showShortToast(getActivity(), jsonObject.getString("msg"));
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and no screen is opened.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A "group" type opens group details with the id passed as user_group_id; any other type opens
     * ordinary goods details.
     */
    private void goActivity(String goodId) {
        if (goodsDetails.getType().equals("group")) {
            startActivity(new Intent(getActivity(), GroupDetailsActivity.class)
                    .putExtra("user_group_id", goodId)
                    .putExtra("from", "BusinessFragment")
                    .putExtra("longitude", longitude)
                    .putExtra("latitude", latitude));
        } else
            startActivity(new Intent(getActivity(), GoodsDetailsActivity.class)
                    .putExtra("city", city)
                    .putExtra("goods_id", goodId)
                    .putExtra("longitude", longitude)
                    .putExtra("latitude", latitude));
    }

    /**
     * Requires a non-empty user id. On success, the claimed coupon's fields overwrite the bean's
     * coupon, setCoupon redraws the panel from them, and the adapter is told to rebind. The coupon
     * layout is then posted under the tag "addCouponToAccountAmin".
     */
    public void getCoupon(String coupon_id) {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getContext()).getUser_id();
        if (user_id == null || user_id.equals("")) {
            ToastUtil.showLongToast(getContext(), "未登录，请先登录");
        } else {
            Flowable flowable = RetrofitClient.getInstance(getContext()).getApiService().getCoupon(
                    coupon_id, city, user_id);
            RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<HomeCoupon>(getContext()) {
                @Override
                public void onSuccess(HomeCoupon homeCoupon, int count) {
                    // Copied field by field into the existing coupon object. If the server returns
                    // an empty coupon_id, setCoupon switches the header to the bonus panel.
                    indexInfoBean.getCoupon().setCoupon_id(homeCoupon.getCoupon_id());
                    indexInfoBean.getCoupon().setCondition(homeCoupon.getCondition());
                    indexInfoBean.getCoupon().setIs_get(homeCoupon.getIs_get());
                    indexInfoBean.getCoupon().setMoney(homeCoupon.getMoney());
                    indexInfoBean.getCoupon().setShop_id(homeCoupon.getShop_id());
                    indexInfoBean.getCoupon().setShop_name(homeCoupon.getShop_name());
                    indexInfoBean.getCoupon().setType(homeCoupon.getType());
                    indexInfoBean.getCoupon().setValidity(homeCoupon.getValidity());
                    setCoupon();
                    adapter.notifyDataSetChanged();

                    if (!indexInfoBean.getCoupon().getCoupon_id().equals("")) {
                        itemAwardLayout.setVisibility(View.GONE);
                        itemCouponLayout.setVisibility(View.VISIBLE);
                    } else {
                        itemAwardLayout.setVisibility(View.VISIBLE);
                        itemCouponLayout.setVisibility(View.GONE);
                    }
                    EventBus.getDefault().post(itemCouponLayout, "addCouponToAccountAmin");
                }

                @Override
                public void onError(ExceptionHandle.ResponseThrowable e) {
                }
            });
        }
    }

    /**
     * Pending location reloads queued on myHandler are dropped, so none runs after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (newScheduledThreadPool != null) {
            newScheduledThreadPool.shutdownNow();
        }

        if (myHandler != null) myHandler.removeCallbacksAndMessages(null);
    }
}
