/*
 * Shows one promotion's details, fetched by id together with the user's coordinates, and offers
 * driving directions to its location. onCreate reads the intent extras, binds views, registers
 * clicks and then requests the details. After a 200 response, activityDetailsBean is set and
 * initData fills the text views and the image banner. A non-200 response shows the server message
 * and closes the screen. The navigation click reads the loaded bean's coordinates and address, so
 * it does nothing until the details have arrived.
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.IndexInfoService;
import com.pelmevia.customer.entitys.ActivityDetailsBean;
import com.pelmevia.customer.tools.SystemManager;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extras read in initView. The id and coordinates are sent with the details request, and city
     * becomes the region of the directions link.
     */
    private String activity_id;
    private String city;
    private String longitude;
    private String latitude;
    private ImageView title_back_img;
    private TextView title_center_text;

    private ConvenientBanner activity_details_activity_banner;
    private TextView activity_details_activity_name_tv;
    private TextView activity_details_activity_start_time_tv;
    private TextView activity_details_activity_end_time_tv;
    private TextView activity_details_activity_distance_tv;
    private TextView activity_details_activity_address_tv;
    private LinearLayout activity_details_activity_navigation_tv;
    private TextView activity_details_activity_intro_tv;
    /**
     * Null until a successful details response; onClick checks it before building the directions
     * link.
     */
    private ActivityDetailsBean activityDetailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_activity);
        initView();
        initListener();
        activityDetails();
    }

    private void initView() {
        activity_id = getIntent().getStringExtra("activity_id");
        city = getIntent().getStringExtra("city");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("促销活动");

        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_details_activity_banner = (ConvenientBanner) findViewById(R.id.activity_details_activity_banner);
        activity_details_activity_name_tv = (TextView) findViewById(R.id.activity_details_activity_name_tv);
        activity_details_activity_start_time_tv = (TextView) findViewById(R.id.activity_details_activity_start_time_tv);
        activity_details_activity_end_time_tv = (TextView) findViewById(R.id.activity_details_activity_end_time_tv);
        activity_details_activity_distance_tv = (TextView) findViewById(R.id.activity_details_activity_distance_tv);
        activity_details_activity_address_tv = (TextView) findViewById(R.id.activity_details_activity_address_tv);
        activity_details_activity_navigation_tv = (LinearLayout) findViewById(R.id.activity_details_activity_navigation_tv);
        activity_details_activity_intro_tv = (TextView) findViewById(R.id.activity_details_activity_intro_tv);
    }

    /**
     * Must run only after activityDetailsBean is set, since every line reads from it.
     */
    private void initData() {
        activity_details_activity_name_tv.setText(activityDetailsBean.getName());
        activity_details_activity_start_time_tv.setText(activityDetailsBean.getStart());
        activity_details_activity_end_time_tv.setText(activityDetailsBean.getEnd());
        activity_details_activity_address_tv.setText(activityDetailsBean.getAddress());
        activity_details_activity_intro_tv.setText(activityDetailsBean.getIntro());
        // Distance is shown as sent by the server with a KM suffix, e.g. "1.2" becomes "1.2KM".
        activity_details_activity_distance_tv.setText(activityDetailsBean.getDistance() + "KM");

        initBanner();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_details_activity_navigation_tv.setOnClickListener(this);
    }

    /**
     * Gives the bean's image list to the banner, one page per entry, with a gray and green dot
     * indicator centred horizontally.
     */
    private void initBanner() {
        activity_details_activity_banner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        // Each call returns a new holder, so the ImageView each holder stores in
                        // its field is not shared between holders.
                        return new LocalImageHolderView();
                    }
                }, activityDetailsBean.getImg())
                .setPageIndicator(new int[]{R.mipmap.icon_dot_gray, R.mipmap.icon_dot_green})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * Banner page holder. createView makes the ImageView and UpdateUI later loads that page's
     * image into it, so createView must run first.
     */
    public class LocalImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // data is this page's entry from the image list passed to setPages.
            PicUtil.displayImage(data, imageView);
        }
    }

    /**
     * Requests details for activity_id with the user's longitude and latitude; the response
     * decides whether the screen fills or closes.
     */
    private void activityDetails() {
        IndexInfoService.activity_details(DetailsActivityActivity.this, activity_id, longitude, latitude, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("status") == 200) {
                        // The result is a single object, not a list, so it is parsed straight into
                        // the bean before the views are filled.
                        activityDetailsBean = new Gson().fromJson(object.optString("result"), new TypeToken<ActivityDetailsBean>() {
                        }.getType());
                        initData();
                    } else {
                        ToastUtil.showShortToast(DetailsActivityActivity.this, object.optString("msg"));
                        // A rejected id leaves nothing to show, so the screen closes after the
                        // message.
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the views stay empty and the bean stays
                    // null.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                // On a network failure the screen stays open and empty, and navigation remains
                // inert.
                ToastUtil.showShortToast(DetailsActivityActivity.this, "网络连接失败，请稍后重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_details_activity_navigation_tv:
                // The directions link is built only when the map app's package is installed.
                // Otherwise the user is sent to that app's store page.
                if (SystemManager.isAvilible(context, "com.baidu.BaiduMap")) {//传入指定应用包名
                    if (activityDetailsBean == null) {
                        break;
                    }
                    try {
                        // The link carries the destination latitude then longitude, the
                        // URI-encoded address as the destination name, driving mode and the
                        // encoded city as region. The intent fragment names the package, so only
                        // that app handles it.
                        Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:"
                                + activityDetailsBean.getLatitude() + "," + activityDetailsBean.getLongitude() +
                                "|name:" + Uri.encode(activityDetailsBean.getAddress()) + "&mode=driving&region=" +
                                Uri.encode(city) + "&src=样例#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        context.startActivity(intent); //启动调用
                    } catch (URISyntaxException e) {
                        // A malformed link is logged and nothing opens.
                        Log.e("intent", e.getMessage());
                    }
                } else {//未安装
                    ToastUtil.showShortToast(context, "您尚未安装百度地图");
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
                break;
        }
    }
}
