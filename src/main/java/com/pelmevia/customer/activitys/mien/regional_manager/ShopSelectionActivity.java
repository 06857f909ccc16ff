/*
 * Lets the user pick a province and city, loads that city's shops page by page into a list where
 * rows can be toggled, and returns the selected shop ids to the caller. The region tree is parsed
 * from an asset JSON on a background thread and handed to loadAddressInfohandler, which builds the
 * province popup. Meanwhile the location client writes the current city name into city and posts
 * to handler, which preselects the matching province and city. Every city choice sets city_name,
 * resets page to 1 and calls toCityGet, which replaces or extends toCityGetBeens. Tapping the
 * title's right text collects the selected shop_id values, serialises them as a JSON array and
 * finishes with result code 345.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.ShopService;
import com.pelmevia.customer.entitys.AddressBean;
import com.pelmevia.customer.entitys.ToCityGetBean;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.utils.Utils;
import com.pelmevia.customer.views.InnerListView;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopSelectionActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private TextView title_right_text;
    private ImageView title_back_img;
    private RelativeLayout activity_shop_selection_province_rl;
    private RelativeLayout activity_shop_selection_city_rl;
    private CheckBox activity_shop_selection_province_check;
    private CheckBox activity_shop_selection_city_check;
    /**
     * Positions in addressBeens of the currently checked province and city, kept so the previous
     * selection can be unchecked when a new one is made.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    /**
     * Replaced by the background parse in onCreate; the popups read it only after
     * loadAddressInfohandler has run on the main thread.
     */
    private ArrayList<AddressBean> addressBeens = new ArrayList<>();
    private ProvinceChosePopupWindows provinceChosePopupWindows;
    private CityChosePopupWindows cityChosePopupWindows;
    private String city_id;
    /**
     * City name sent with every toCityGet request; set by a popup click or by a location match.
     */
    private String city_name;
    private SwipyRefreshLayout activity_shop_selection_srl;
    private ListView activity_shop_selection_lv;
    /**
     * Rows of the shop list; a refresh swaps in a new list object, which is why initData then
     * binds a new adapter.
     */
    private List<ToCityGetBean> toCityGetBeens = new ArrayList<>();
    private CommonAdapter commonAdapter;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * City name from the first location fix; null until the listener fires, and compared by exact
     * string equality in handler.
     */
    private String city;
    private LocationClient mLocationClient = null;
    private BDLocationListener listener = new MyLocationListener();
    /**
     * One-based page number of the shop request; raised before a load-more and lowered again when
     * that load fails or returns a non-200 status.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_selection);
        // Stays visible until loadAddressInfohandler dismisses it after the region list is parsed.
        showProgressDialog("请稍后");
        // Reading and parsing the asset runs off the main thread; the result is stored in
        // addressBeens and the UI work is left to the handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonData = loadAddressInfoFromAssets(context);
                try {
                    addressBeens = new Gson().fromJson(jsonData.trim(),new TypeToken<List<AddressBean>>() {
                    }.getType());
                    loadAddressInfohandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Views are looked up before listeners are attached to them; location starts last because
        // its callback uses handler, which needs the popups.
        initView();
        initListener();
        initLocation();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_right_text.setText("完成");
        title_center_text.setText("管理服务的商家");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        title_right_text.setVisibility(View.VISIBLE);
        activity_shop_selection_province_rl = (RelativeLayout) findViewById(R.id.activity_shop_selection_province_rl);
        activity_shop_selection_city_rl = (RelativeLayout) findViewById(R.id.activity_shop_selection_city_rl);
        activity_shop_selection_province_check = (CheckBox) findViewById(R.id.activity_shop_selection_province_check);
        activity_shop_selection_city_check = (CheckBox) findViewById(R.id.activity_shop_selection_city_check);
        activity_shop_selection_srl = (SwipyRefreshLayout) findViewById(R.id.activity_shop_selection_srl);
        activity_shop_selection_lv = (ListView) findViewById(R.id.activity_shop_selection_lv);
    }

    /**
     * Binds a fresh adapter to the current toCityGetBeens; each row's checkbox mirrors the bean's
     * isSelect flag, so selection lives in the beans, not in the views.
     */
    private void initData() {
        commonAdapter = new CommonAdapter(ShopSelectionActivity.this, toCityGetBeens, R.layout.item_shop_select) {
            @Override
            public void convert(ViewHolder holder, final int position, Object item) {
                holder.setText(R.id.item_shop_select_lv, toCityGetBeens.get(position).getName());
                CheckBox checkBox = (CheckBox) holder.getView(R.id.item_shop_select_check);
                if (toCityGetBeens.get(position).isSelect() == true) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        };
        activity_shop_selection_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_shop_selection_province_rl.setOnClickListener(this);
        activity_shop_selection_city_rl.setOnClickListener(this);
        title_right_text.setOnClickListener(this);
        activity_shop_selection_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull, or any pull before the first successful refresh (commonAdapter still
                // null), reloads page 1; otherwise the next page is appended. Example: page 2,
                // bottom pull makes it 3; if that load fails it returns to 2.
                if (direction == SwipyRefreshLayoutDirection.TOP || commonAdapter == null) {
                    page = 1;
                    toCityGet(true);
                } else {
                    page++;
                    toCityGet(false);
                }
            }
        });
        activity_shop_selection_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped bean's isSelect flag; the checkbox changes only when
                // notifyDataSetChanged redraws the row through convert.
                if (toCityGetBeens.get(position).isSelect() == true) {
                    toCityGetBeens.get(position).setSelect(false);
                } else {
                    toCityGetBeens.get(position).setSelect(true);
                }
                commonAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * High-accuracy mode with GPS, bd09ll coordinates, and address lookup turned on so that
     * getCity in the listener can return a city name.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        if (!mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        // MyLocationListener stops the client after the first non-null fix, so only one city is
        // reported.
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered before the client is stopped so no fix arrives after the
        // activity is gone.
        mLocationClient.unRegisterLocationListener(listener);
        mLocationClient.stop();
        super.onDestroy();
    }

    /**
     * Reads region.json as UTF-8, joining lines without separators; on an IOException it returns
     * whatever was read so far, possibly an empty string.
     */
    private static String loadAddressInfoFromAssets(Context context) {
        StringBuffer buffer = new StringBuffer();
        try {
            InputStream is = context.getResources().getAssets().open("region.json");
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Runs on the main thread once addressBeens is filled: hides the progress dialog and builds
     * the province popup with the shared dismiss listener.
     */
    Handler loadAddressInfohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            provinceChosePopupWindows = new ShopSelectionActivity.ProvinceChosePopupWindows(ShopSelectionActivity.this);
            provinceChosePopupWindows.setOnDismissListener(new ShopSelectionActivity.PoponDismissListener());
            // If the location fix arrived before parsing finished, handler returned early because
            // the province popup was still null, so its message is sent again; removeMessages
            // first drops any pending copy so the match runs once from here.
            if (city != null) {
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the window alpha and clears the dim-behind flag when the value is exactly 1, adding
        // it otherwise; every call shown passes 1f, so the flag is cleared each time.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Requests page number page for city_name. With isRefresh the parsed result replaces
     * toCityGetBeens and initData rebinds the list; otherwise the result is appended to the
     * existing list and adapter.
     */
    private void toCityGet(final boolean isRefresh) {
        ShopService.to_city_get(context, city_name, page + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Only a load-more raised page, so only then is the increment undone.
                if (!isRefresh) {
                    page--;
                }
                activity_shop_selection_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        if (isRefresh == true) {
                            toCityGetBeens = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ToCityGetBean>>() {
                            }.getType());
                            initData();
                        } else {
                            List<ToCityGetBean> beanList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ToCityGetBean>>() {
                            }.getType());
                            toCityGetBeens.addAll(beanList);
                            commonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-200 reply on a later page just undoes the increment. On page 1 the
                        // list is emptied so shops from the previously chosen city do not remain
                        // under the new city.
                        if (page != 1) {
                            page--;
                        } else if (Utils.isNotEmpty(toCityGetBeens)) {
                            toCityGetBeens.clear();
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!isRefresh) {
                        page--;
                    }
                } finally {
                    // Stops the pull spinner on every success path, including a JSON parse error.
                    activity_shop_selection_srl.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_shop_selection_province_rl:
                // The row's check mark shows while the popup is open; PoponDismissListener clears
                // it.
                activity_shop_selection_province_check.setChecked(true);
                backgroundAlpha(1f);
                provinceChosePopupWindows.showAsDropDown(findViewById(R.id.activity_shop_selection_province_rl));
                break;
            case R.id.activity_shop_selection_city_rl:
                // The city popup only exists once a province was picked or the located city
                // matched the region list; until then a toast is shown instead.
                if (cityChosePopupWindows == null) {
                    ToastUtil.showShortToast(context, "请选择省");
                } else {
                    activity_shop_selection_city_check.setChecked(true);
                    backgroundAlpha(1f);
                    // Anchored below the province row, the same position as the province popup.
                    cityChosePopupWindows.showAsDropDown(findViewById(R.id.activity_shop_selection_province_rl));
                }
                break;
            case R.id.title_right_text:
                //商家id集合
                List<Object> list = new ArrayList<>();
                // Collects shop_id of every row whose isSelect flag is set; with none selected a
                // toast is shown and the activity stays open.
                for (int i = 0; i < toCityGetBeens.size(); i++) {
                    if (toCityGetBeens.get(i).isSelect() == true) {
                        list.add(toCityGetBeens.get(i).getShop_id());
                    }
                }
                if (list == null || list.size() == 0) {
                    ToastUtil.showShortToast(context, "请选择要管理的店铺");
                    return;
                }
                // The ids are serialised as a JSON array string and returned in the shop_id extra
                // of the launching intent with result code 345.
                String s = com.alibaba.fastjson.JSON.toJSON(list).toString().trim();
                Intent intent = getIntent();
                intent.putExtra("shop_id", s);
                setResult(345, intent);
                finish();
                break;
        }
    }

    /**
     * Shared by both popups: whichever closes, both row check marks are cleared and the window
     * alpha is reset to 1.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            activity_shop_selection_province_check.setChecked(false);
            activity_shop_selection_city_check.setChecked(false);
            backgroundAlpha(1f);
        }
    }

    /**
     * Drop-down listing every province in addressBeens, reusing a layout whose title bar and OK
     * button are hidden. A province tap moves the checked state, selects that province's first
     * city, rebuilds the city popup for it and loads page 1 of shops.
     */
    class ProvinceChosePopupWindows extends PopupWindow {
        private View mView;
        private RelativeLayout popupwindow_return_policy_title_rl;
        private InnerListView popupwindow_return_policy_reason_lv;
        private Button popupwindow_return_policy_ok_btn;
        private int index = 0;
        private int oldIndex = 0;

        private CommonAdapter commonAdapter;

        public ProvinceChosePopupWindows(final Activity context) {
            super(context);
            mView = LayoutInflater.from(context).inflate(
                    R.layout.popupwindow_return_goods_way, null);
            mView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            popupwindow_return_policy_title_rl = (RelativeLayout) mView.findViewById(R.id.popupwindow_return_policy_title_rl);
            popupwindow_return_policy_reason_lv = (InnerListView) mView.findViewById(R.id.popupwindow_return_policy_reason_lv);
            popupwindow_return_policy_ok_btn = (Button) mView.findViewById(R.id.popupwindow_return_policy_ok_btn);
            popupwindow_return_policy_title_rl.setVisibility(View.GONE);
            popupwindow_return_policy_ok_btn.setVisibility(View.GONE);

            // Each row shows the province name and reflects its isCheck flag.
            commonAdapter = new CommonAdapter(context, addressBeens, R.layout.item_address_chose) {
                @Override
                public void convert(ViewHolder holder, final int position, Object item) {
                    CheckBox checkBox = (CheckBox) holder.getView(R.id.item_address_chose_check);
                    checkBox.setText(addressBeens.get(position).getProvince());
                    if (addressBeens.get(position).isCheck() == true) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            };
            popupwindow_return_policy_reason_lv.setAdapter(commonAdapter);
            popupwindow_return_policy_reason_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        //修改上一次的地址信息
                        addressBeens.get(provinceIndex).getCities().get(cityIndex).setCheck(false);
                        addressBeens.get(provinceIndex).setCheck(false);
                        //本次的地址信息
                        addressBeens.get(position).setCheck(true);
                        activity_shop_selection_province_check.setText(addressBeens.get(position).getProvince());
                        // The old cityIndex may be out of range for the new province's city list,
                        // so it is checked before use.
                        if (cityIndex < addressBeens.get(position).getCities().size()) {
                            addressBeens.get(position).getCities().get(cityIndex).setCheck(false);
                        }
                        // The first city of the new province becomes the selection, and cityIndex
                        // is reset to 0 to match.
                        addressBeens.get(position).getCities().get(0).setCheck(true);
                        activity_shop_selection_city_check.setText(addressBeens.get(position).getCities().get(0).getCity());
                        provinceIndex = position;
                        cityIndex = 0;
                        commonAdapter.notifyDataSetChanged();
                        cityChosePopupWindows = new ShopSelectionActivity.CityChosePopupWindows(ShopSelectionActivity.this, provinceIndex);
                        cityChosePopupWindows.setOnDismissListener(new ShopSelectionActivity.PoponDismissListener());
                        city_id = addressBeens.get(position).getCities().get(0).getCity_id();
                        city_name = addressBeens.get(position).getCities().get(0).getCity();
                        page = 1;
                        toCityGet(true);
                    } catch (Exception o) {
                        o.printStackTrace();
                        ToastUtils.showShort("请先选择市");
                    } finally {
                        dismiss();
                    }
                }
            });

            // The height is 45 percent of the display height using integer division: a 1920-pixel
            // display gives 1920 / 100 = 19, times 45 = 855.
            int height = context.getWindowManager().getDefaultDisplay().getHeight();
            // 设置弹出窗体的View
            this.setContentView(mView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(height / 100 * 45);
            // 设置弹出窗体可获得焦点
            this.setFocusable(true);
            // A semi-transparent black background is set on the popup window itself.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
        }
    }

    /**
     * Drop-down listing the cities of the province at index, fixed when the popup is built; a new
     * instance is created each time the province changes.
     */
    class CityChosePopupWindows extends PopupWindow {
        private View mView;
        private RelativeLayout popupwindow_return_policy_title_rl;
        private InnerListView popupwindow_return_policy_reason_lv;
        private Button popupwindow_return_policy_ok_btn;
        private int index = 0;
        private int oldIndex = 0;

        private CommonAdapter commonAdapter;

        public CityChosePopupWindows(final Activity context, final int index) {
            super(context);
            mView = LayoutInflater.from(context).inflate(
                    R.layout.popupwindow_return_goods_way, null);
            mView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            popupwindow_return_policy_title_rl = (RelativeLayout) mView.findViewById(R.id.popupwindow_return_policy_title_rl);
            popupwindow_return_policy_reason_lv = (InnerListView) mView.findViewById(R.id.popupwindow_return_policy_reason_lv);
            popupwindow_return_policy_ok_btn = (Button) mView.findViewById(R.id.popupwindow_return_policy_ok_btn);
            popupwindow_return_policy_title_rl.setVisibility(View.GONE);
            popupwindow_return_policy_ok_btn.setVisibility(View.GONE);

            commonAdapter = new CommonAdapter(context, addressBeens.get(index).getCities(), R.layout.item_address_chose) {
                @Override
                public void convert(ViewHolder holder, final int position, Object item) {
                    CheckBox checkBox = (CheckBox) holder.getView(R.id.item_address_chose_check);
                    checkBox.setText(addressBeens.get(index).getCities().get(position).getCity());
                    if (addressBeens.get(index).getCities().get(position).isCheck() == true) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            };
            popupwindow_return_policy_reason_lv.setAdapter(commonAdapter);
            popupwindow_return_policy_reason_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // cityIndex may refer to another province's list, for example after a location
                    // match, so it is range-checked before unchecking.
                    if (cityIndex < addressBeens.get(index).getCities().size()) {
                        addressBeens.get(index).getCities().get(cityIndex).setCheck(false);
                    }
                    // Marks the tapped city, records it as cityIndex, updates the row label and
                    // city_name, then reloads page 1 of shops for it before closing.
                    addressBeens.get(index).getCities().get(position).setCheck(true);
                    cityIndex = position;
                    activity_shop_selection_city_check.setText(addressBeens.get(index).getCities().get(position).getCity());
                    commonAdapter.notifyDataSetChanged();
                    city_id = addressBeens.get(index).getCities().get(position).getCity_id();
                    city_name = addressBeens.get(index).getCities().get(position).getCity();
                    page = 1;
                    toCityGet(true);
                    dismiss();
                }
            });

            // Same sizing as the province popup: 45 percent of the display height with integer
            // division.
            int height = context.getWindowManager().getDefaultDisplay().getHeight();
            // 设置弹出窗体的View
            this.setContentView(mView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(height / 100 * 45);
            // 设置弹出窗体可获得焦点
            this.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);

        }
    }

    /**
     * Handles location fixes: a null fix is ignored; otherwise the city name is stored, the client
     * stopped and handler notified.
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            city = location.getCity();
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
            handler.sendEmptyMessage(0);

        }
    }

    /**
     * Matches city against the region list and preselects it; it does nothing until the province
     * popup exists.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The region list is matched only after loadAddressInfohandler has run; it resends
            // this message when a city is already known.
            if (provinceChosePopupWindows == null) {
                return;
            }
            // Scans every province and city for an exact name match. Each match checks that
            // province, sets both row labels and city_name, builds the city popup for it and loads
            // page 1. A null or unmatched city leaves everything unchanged.
            for (int i = 0; i < addressBeens.size(); i++) {
                for (int j = 0; j < addressBeens.get(i).getCities().size(); j++) {
                    if (addressBeens.get(i).getCities().get(j).getCity().equals(city)) {
                        activity_shop_selection_province_check.setText(addressBeens.get(i).getProvince());
                        addressBeens.get(i).setCheck(true);
                        activity_shop_selection_city_check.setText(addressBeens.get(i).getCities().get(j).getCity());
                        city_id = addressBeens.get(i).getCities().get(j).getCity_id();
                        city_name = addressBeens.get(i).getCities().get(j).getCity();
                        cityChosePopupWindows = new CityChosePopupWindows(ShopSelectionActivity.this, i);
                        cityChosePopupWindows.setOnDismissListener(new PoponDismissListener());
                        toCityGet(true);
                    }
                }
            }
        }
    };

}
