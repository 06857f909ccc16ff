/*
 * Drives the customer home screen: it restores the last city and coordinates from preferences into
 * shared static fields, loads the paged home feed for them and shows it through HomeCityAdapter
 * inside a pull-to-refresh list. A location fix that differs from the stored values overwrites
 * city, longitude and latitude, saves them and reloads page 1 through myHandler. A city picked in
 * CityListActivity does the same through onActivityResult. get's success callback stores the bean
 * and signals handler, whose updateDate replaces all sections on page 1 and appends goods on later
 * pages. On load it also fetches app config, which posts a version string on the EventBus and may
 * show a system notice, and it refreshes the local nearby-shop table.
 */
package com.pelmevia.customer.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.mylhyl.circledialog.CircleDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelmevia.common.entity.v3.config.ConfigBean;
import com.pelmevia.common.entity.v3.home.HomeInfoBean;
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
import com.pelmevia.customer.activitys.home_page.SearchGoodsActivity;
import com.pelmevia.customer.activitys.mien.InformationActivity;
import com.pelmevia.customer.activitys.scan.ScanCodeActivity;
import com.pelmevia.customer.adapters.homecity.HomeCityAdapter;
import com.pelmevia.customer.contants.Constants;
import com.pelmevia.customer.store.database.SQLDbService;
import com.pelmevia.customer.tools.SystemManager;
import com.pelmevia.customer.utils.BdLocationUtil;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ScreenUtil;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.multiplestatus.MultipleStatusView;

import io.reactivex.Flowable;

import org.simple.eventbus.EventBus;

/**
 * 首页fragment
 */

public class HomePageCityFragment extends BaseLazyFragment implements View.OnClickListener, OnRefreshListener {
    /**
     * 筛选城市
     */
    private LinearLayout city_layout;
    private ImageView iv_select;
    private ImageView iv_location;
    private EditText fragment_home_page_search_edt;
    private LinearLayout layout_search;
    private ImageView iv_search;
    private LinearLayout fragment_home_page_chose_city_rl;
    /**
     * Static, so the label, city and coordinates outlive any single instance of this fragment in
     * the process; the default label stays until preferences or a location fix supply a city.
     */
    public static String selected_city_name = "成都市";
    public static String city = "";
    /**
     * Coordinates are kept as strings built by concatenating the fix's doubles, and initLocation
     * compares them as strings, so any change in a printed digit counts as a move.
     */
    public static String longitude = "0";
    public static String latitude = "0";
    private ImageView fragment_home_page_message_iv;
    private Toolbar home_toolbar;
    private RecyclerView home_fragment_recycler;
    private TextView fragment_home_page_chose_city_tv;
    private RelativeLayout fragment_home_page_message_rl;
    private ImmersionBar mImmersionBar;
    private SmartRefreshLayout fragment_home_page_srl;
    /**
     * Page of the home feed, starting at 1; 1 means a full reload and higher values mean
     * load-more, and updateDate branches on it.
     */
    private int page = 1;
    private HomeCityAdapter adapter;
    private ImageView button_scan;
    /**
     * Never assigned in this class, so it keeps the int default 0 and the scanner is started with
     * request code 0.
     */
    private int REQUEST_CODE;
    private static final int CAMERA_PERMISSION_REQUEST = 100;
    private MultipleStatusView status_layout;

    @Override
    public View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cityhomepage, container, false);
        initImmersionBar();
        initView(view);
        // The GPS check only shows a notice; view setup continues either way, and data loading
        // waits for loadData.
        if (!CheckPermission.GPSCheck(getActivity(), getContext())) {
            SmartDialog.notification("无法获取位置，请检查网络或定位权限是否打开").create(getActivity()).show();
        }
        return view;
    }

    @Override
    public void loadData() {
        // The loading state stays until handler shows content after a successful load, or until
        // get's error callback does.
        status_layout.showLoading();
        // Registration happens here rather than at view creation; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // A stored city of "0" is still copied into city but is not shown or used as the label.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getCity(getContext()))) {
            city = SharedPreferencesUtil.getCity(getContext());
            if (!TextUtils.isEmpty(city) && !city.equals("0")) {
                selected_city_name = city;
                fragment_home_page_chose_city_tv.setText(city);
            }
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getLat(getContext()))) {
            latitude = SharedPreferencesUtil.getLat(getContext());
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getLng(getContext()))) {
            longitude = SharedPreferencesUtil.getLng(getContext());
        }
        // Both branches load the feed with whatever was restored, even when offline; only when
        // online does it also ask for a fresh location and refresh the nearby-shop table.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            get(city, longitude, latitude);
            fragment_home_page_chose_city_tv.setText(selected_city_name);
        } else {
            get(city, longitude, latitude);
            initLocation();
            initRealmDB(getActivity());
        }
        // The config request runs whether or not the network check passed.
        getConfig(getActivity());

    }

    private void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    private void initView(View view) {
        iv_location = (ImageView) view.findViewById(R.id.iv_location);
        fragment_home_page_chose_city_tv = view.findViewById(R.id.fragment_home_page_chose_city_tv);
        fragment_home_page_chose_city_rl = view.findViewById(R.id.fragment_home_page_chose_city_rl);
        fragment_home_page_chose_city_rl.setOnClickListener(this);
        /*首页搜索框*/
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        fragment_home_page_search_edt = (EditText) view.findViewById(R.id.fragment_home_page_search_edt);
        fragment_home_page_search_edt.setOnClickListener(this);
        layout_search = (LinearLayout) view.findViewById(R.id.layout_search);
        layout_search.setOnClickListener(this);

        /*首页扫一扫*/
        button_scan = (ImageView) view.findViewById(R.id.button_scan);
        button_scan.setOnClickListener(this);

        /*首页消息和红点*/
        fragment_home_page_message_iv = (ImageView) view.findViewById(R.id.fragment_home_page_message_iv);
        fragment_home_page_message_rl = (RelativeLayout) view.findViewById(R.id.fragment_home_page_message_rl);
        fragment_home_page_message_rl.setOnClickListener(this);

        home_toolbar = (Toolbar) view.findViewById(R.id.head);
        home_fragment_recycler = (RecyclerView) view.findViewById(R.id.home_fragment_recycler);
        home_fragment_recycler.setOnClickListener(this);
        fragment_home_page_srl = (SmartRefreshLayout) view.findViewById(R.id.fragment_home_page_srl);
        /*刷新和加载更多*/
        fragment_home_page_srl.setOnRefreshListener(this);
        // Load-more advances page before calling get; if that request fails, get's error callback
        // steps it back. For example, page 2 fails, page returns to 1, and the next pull asks for
        // 2 again.
        fragment_home_page_srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                get(city, longitude, latitude);
            }
        });
        status_layout = (MultipleStatusView) view.findViewById(R.id.status_layout);

        ImmersionBar.setTitleBar(getActivity(), home_toolbar);
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        // The adapter gets the screen width once at creation and is reused; updateDate is what
        // feeds it data.
        adapter = new HomeCityAdapter(getContext(), screenWidth);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        home_fragment_recycler.setLayoutManager(linearLayoutManager);
        home_fragment_recycler.setItemAnimator(new DefaultItemAnimator());
        home_fragment_recycler.setAdapter(adapter);
    }


    /**
     * @param msg_read true为已读,false为未读
     */
    public void setMessage(boolean msg_read) {
        // Must be called after initView has bound the message icon; it only swaps between the read
        // and unread images.
        if (msg_read) {
            fragment_home_page_message_iv.setImageResource(R.mipmap.icon_message);
        } else {
            fragment_home_page_message_iv.setImageResource(R.mipmap.icon_message_unread);
        }
    }

    public void initLocation() {
        // The callback only writes the static fields and preferences and then signals myHandler,
        // so the label update and reload happen in that handler's handleMessage.
        BdLocationUtil.getInstance().requestLocation(new BdLocationUtil.MyLocationListener() {
            @Override
            public void myLocation(BDLocation location) {
                // The first branch runs only when city, longitude and latitude are all empty and
                // the fix carries a city name; it adopts this fix, saves it and schedules a reload.
                if (TextUtils.isEmpty(city) && TextUtils.isEmpty(longitude) && TextUtils.isEmpty(latitude)
                        && !TextUtils.isEmpty(location.getCity())) {
                    city = location.getCity().toString();
                    longitude = location.getLongitude() + "";
                    latitude = location.getLatitude() + "";
                    SharedPreferencesUtil.saveCity(getActivity(), city);
                    SharedPreferencesUtil.saveLng(getActivity(), longitude);
                    SharedPreferencesUtil.saveLat(getActivity(), latitude);
                    myHandler.sendEmptyMessage(0);
                } else if (!TextUtils.isEmpty(location.getCity()) &&
                        (!city.equals(location.getCity()) ||
                        !longitude.equals(location.getLongitude() + "") ||
                        !latitude.equals(location.getLatitude() + ""))) {
                    // Reached when the fix has a city and its city, longitude or latitude string
                    // differs from the current one, e.g. stored "30.1" against a fix of "30.12". A
                    // fix equal to the current values does nothing, so identical repeated fixes
                    // cause no reload.
                    city = location.getCity().toString();
                    longitude = location.getLongitude() + "";
                    latitude = location.getLatitude() + "";
                    SharedPreferencesUtil.saveCity(getActivity(), city);
                    SharedPreferencesUtil.saveLng(getActivity(), longitude);
                    SharedPreferencesUtil.saveLat(getActivity(), latitude);
                    myHandler.sendEmptyMessage(0);
                }
            }
        }, 0);
    }

    /**
     * 首页加载
     */
    public void get(String city, String longitude, String latitude) {
        // The request uses the page field, not a parameter, so callers set page before calling;
        // the page size is fixed at Constants.ITEM_COUNTS.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        // user_id comes from the stored login info and goes with every home request.
        Flowable flowable = RetrofitClient.getInstance(getContext()).getApiService().getHome(
                city, longitude, latitude, Constants.ITEM_COUNTS, user_id, page);
        // Success and error both finish the refresh and load-more spinners, so neither is left
        // running.
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<HomeInfoBean>(getActivity()) {
            @Override
            public void onSuccess(HomeInfoBean bean, int count) {
                // The bean is parked in a field and drawn later by handler, which reads page when
                // it runs, so page must still match the page this response was for.
                homeInfoBean = bean;
                handler.sendEmptyMessage(0);
                fragment_home_page_srl.finishRefresh();
                fragment_home_page_srl.finishLoadMore();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                fragment_home_page_srl.finishRefresh();
                fragment_home_page_srl.finishLoadMore();
                // Only load-more pages are rolled back; page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                // Content is shown even on error, replacing the first-load spinner while keeping
                // whatever the list already held.
                status_layout.showContent();
            }
        });
    }

    private HomeInfoBean homeInfoBean;
    /**
     * Full reload after a location change: syncs the label and selected_city_name, resets to page
     * 1 and calls get.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            fragment_home_page_chose_city_tv.setText(city);
            selected_city_name = city;
            page = 1;
            get(city, longitude, latitude);
            super.handleMessage(msg);
        }
    };
    /**
     * Receives get's success signal and draws homeInfoBean; this is the only path that calls
     * updateDate.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateDate();
            status_layout.showContent();
        }
    };

    private void updateDate() {
        // Page 1 replaces the banner, categories, coupons (with the current city), activity, grab,
        // recommend and cheaper sections, clears and resets the goods list and refreshes the whole
        // adapter; any other page only appends goods through addGoodBean.
        if (page == 1) {
            adapter.setBanner(homeInfoBean.getBanner());
            adapter.setCategory(homeInfoBean.getCategories());
            adapter.setCoupon(homeInfoBean.getCoupon(), city);
            adapter.setHotShop(homeInfoBean.getActivity());
            adapter.setPurchase(homeInfoBean.getGrab());
            adapter.setRecommendShop(homeInfoBean.getRecommend());
            adapter.setCheaperData(homeInfoBean.getCheaper_goods());
            adapter.clearGoodsList();
            adapter.setGoodsList(homeInfoBean.getGoods());
            adapter.notifyDataSetChanged();
        } else {
            adapter.addGoodBean(homeInfoBean.getGoods());
        }
    }

    private void getConfig(final Context context) {
        // Requests config with the argument "1"; the result drives both the version string and the
        // system notice.
        Flowable flowable = RetrofitClient.getInstance(context).getApiService().getConfig("1");
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<ConfigBean>(context) {

            @Override
            public void onSuccess(final ConfigBean configBean, int count) {
                // The string starts with the installed version name. The latest or new-version
                // suffix is added only when the server sends current_version, parsed as an int and
                // compared with the installed version code; code 12 against "12" gives the
                // up-to-date text.
                StringBuilder sb = new StringBuilder();
                sb.append("当前版本为 ");
                sb.append(SystemManager.getVersionName(getActivity()));
                if (!TextUtils.isEmpty(configBean.getCurrent_version())) {
                    if (SystemManager.getVersionCode(getActivity()) == Integer.parseInt(configBean.getCurrent_version())) {
                        sb.append("， 已经是最新");
                    } else {
                        sb.append("， 有新版本点此[更新]");
                    }
                }
                // Posted with the tag "version_update"; subscribers to that tag receive the text.
                EventBus.getDefault().post(sb.toString(), "version_update");

                // The flag defaults to true, so the notice can appear on first run. After a
                // successful config while the flag is set, it is set to false with 86400 passed to
                // SpUtils, even when the message was empty.
                boolean isMsgShown = SpUtils.getInstance(getActivity()).getBoolean("system_is_msg_shown", true);
                if (isMsgShown) {
                    if (!TextUtils.isEmpty(configBean.getSys_msg())) {
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping OK opens the store page for this app's package only when
                                // the notice text contains "更新"; otherwise the listener does
                                // nothing.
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
                                .setPositive("确定", onClickListener)
                                .show();
                    }
                    SpUtils.getInstance(context).setBoolean("system_is_msg_shown", false, 86400);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                // Config errors are only printed; no UI change follows.
                System.out.println(responseThrowable.code);
                System.out.println(responseThrowable.message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_home_page_message_rl://消息界面
                // A null or empty user_id counts as not logged in and only shows a toast.
                String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id != null && !user_id.equals("")) {
                    startActivity(new Intent(getActivity(), InformationActivity.class));
                } else {
                    ToastUtil.showLongToast(getActivity(), "未登录，请先登录");
                }
                break;
            case R.id.fragment_home_page_search_edt://搜索界面
                // The search screen receives the current city and coordinate strings as extras.
                startActivity(new Intent(getActivity(), SearchGoodsActivity.class).putExtra("city", city).putExtra("longitude", longitude).putExtra("latitude", latitude));
                break;
            case R.id.fragment_home_page_chose_city_rl://城市切换
                Intent intent = new Intent(getActivity(), CityListActivity.class);
                intent.putExtra("city", city);
                // Request code 1; the chosen city comes back through onActivityResult with
                // resultCode RESULT_CITY.
                startActivityForResult(intent, 1);
                break;
            case R.id.button_scan://扫一扫
                showScanCode();
                break;
            default:
                break;
        }
    }

    /**
     * 扫一扫
     */
    private void showScanCode() {
        // Without camera permission it shows a toast, requests the permission and stops; the
        // scanner opens only when permission was already granted at the time of the tap.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "没有权限,请手动开启权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        } else {
            Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
            // The scanner gets a "from" marker and the current city and coordinates.
            intent.putExtra("from", "HomePageFragment");
            intent.putExtra("city", city);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Any result with resultCode RESULT_CITY and non-null data is treated as a city change,
     * whatever the requestCode, so the scan screen's result is handled the same way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == CityListActivity.RESULT_CITY) {
//            城市改变
            String city = data.getStringExtra("city");
            // The local variable shadows the field, hence the explicit this.city.
            this.city = city;
            fragment_home_page_chose_city_tv.setText(city);
            selected_city_name = city;
            page = 1;
            // Scrolls to the top, then onRefresh resets page to 1 and reloads, so updateDate
            // replaces the list for the new city.
            home_fragment_recycler.scrollToPosition(0);
            onRefresh(fragment_home_page_srl);
        }
    }

    @Override
    public void resetData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending location reloads so myHandler cannot call get after the fragment is
        // destroyed.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        // Pairs with the register call in loadData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Pull-to-refresh and city changes both come through here; page 1 makes updateDate replace
        // all content rather than append.
        page = 1;
        get(city, longitude, latitude);
    }

    /*初始化数据库*/
    private void initRealmDB(final Context context) {
        // Fetches nearby shops for selected_city_name (not city) and the current coordinates, as
        // page "1" with a size of "10000" and an empty string argument.
        Flowable flowable = RetrofitClient.getInstance(context).getApiService().getNearbyList(selected_city_name,
                longitude, latitude, "", "1", "10000");
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<NearbyBean>(context) {
            @Override
            public void onSuccess(NearbyBean bean, int count) {
                // On success it wipes and rebuilds the local nearby table, so the table mirrors
                // only the latest response; on error the table is left as it was.
                SQLDbService.deleteNearby();
                SQLDbService.insertNearbyList(bean.getShop());
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
            }
        });
    }

}
