/*
 * Shows one group-buying offer fetched from the server and lets the shop accept it. initView reads
 * user_group_id and is_take from the intent, finds the views and starts the detail request. When a
 * 200 reply arrives, Gson fills saleGroupDetailsBean, and initData copies it into the text fields,
 * the rule web view, the extra text and images, and the banner. Tapping the accept button sends
 * the take request; on success that request posts three refresh tags and closes the screen. The
 * banner turns automatically between onResume and onPause.
 */
package com.pelmevia.customer.activitys.mien.my_store.group_purchase;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.ShopSaleService;
import com.pelmevia.customer.entitys.SaleGroupDetailsBean;
import com.pelmevia.customer.utils.DensityUtil;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.views.WebViewMod;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class GroupOrdersActivity extends BaseActivity implements View.OnClickListener{
    private TextView title_center_text;
    private ImageView title_back_img;
    private ConvenientBanner activity_group_orders_banner;
    private TextView activity_group_orders_shop_name_tv;
    private TextView activity_group_orders_shop_price_tv;
    private TextView activity_group_orders_all_people_tv;
    private TextView activity_group_orders_now_people_tv;
    private TextView activity_group_orders_delivery_tv;
    private TextView activity_group_orders_end_time_tv;
    private WebViewMod activity_group_orders_rule_wv;
    private LinearLayout activity_group_orders_details_ll;
    private RelativeLayout activity_group_orders_ok_rl;
    /**
     * Identifies the offer in both the detail request and the take request; it is read once from
     * the intent extra of the same name.
     */
    private String user_group_id;
    /**
     * Intent flag; "1" hides the accept button until initData decides again from the details
     * reply.
     */
    private String is_take;
    /**
     * Null until the detail request succeeds. initData and initBanner read it without a null
     * check, so they run only from that success callback.
     */
    private SaleGroupDetailsBean saleGroupDetailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_orders);
        initView();
        initListener();
    }

    private void initView() {
        user_group_id = getIntent().getStringExtra("user_group_id");
        is_take = getIntent().getStringExtra("is_take");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("团购接单");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_group_orders_banner = (ConvenientBanner) findViewById(R.id.activity_group_orders_banner);
        activity_group_orders_shop_name_tv = (TextView) findViewById(R.id.activity_group_orders_shop_name_tv);
        activity_group_orders_shop_price_tv = (TextView) findViewById(R.id.activity_group_orders_shop_price_tv);
        activity_group_orders_all_people_tv = (TextView) findViewById(R.id.activity_group_orders_all_people_tv);
        activity_group_orders_now_people_tv = (TextView) findViewById(R.id.activity_group_orders_now_people_tv);
        activity_group_orders_delivery_tv = (TextView) findViewById(R.id.activity_group_orders_delivery_tv);
        activity_group_orders_end_time_tv = (TextView) findViewById(R.id.activity_group_orders_end_time_tv);
        activity_group_orders_rule_wv = (WebViewMod) findViewById(R.id.activity_group_orders_rule_wv);
        activity_group_orders_details_ll = (LinearLayout) findViewById(R.id.activity_group_orders_details_ll);
        activity_group_orders_ok_rl = (RelativeLayout) findViewById(R.id.activity_group_orders_ok_rl);
        // Only the exact string "1" hides the button; null or any other value shows it.
        if (is_take != null){
            if (is_take.equals("1")){
                activity_group_orders_ok_rl.setVisibility(View.GONE);
            }else {
                activity_group_orders_ok_rl.setVisibility(View.VISIBLE);
            }
        }else {
            activity_group_orders_ok_rl.setVisibility(View.VISIBLE);
        }
        // Starts the asynchronous fetch; the fields are filled later from its callback, so they
        // show nothing at first.
        group_details();
    }



    /**
     * Called only after a successful detail reply. Getter results go straight to setText, and
     * getRule_description must not be null because replaceAll is called on it.
     */
    private void initData() {
        activity_group_orders_shop_name_tv.setText(saleGroupDetailsBean.getName());
        activity_group_orders_shop_price_tv.setText(saleGroupDetailsBean.getPrice());
        activity_group_orders_all_people_tv.setText(saleGroupDetailsBean.getSum());
        activity_group_orders_now_people_tv.setText(saleGroupDetailsBean.getSales_volume());
        activity_group_orders_delivery_tv.setText(saleGroupDetailsBean.getDelivery());
        activity_group_orders_end_time_tv.setText(saleGroupDetailsBean.getAdd_time());


        // Turns entity-encoded HTML back into markup. &amp; is dropped first, so double-encoded
        // text resolves in one pass: "&amp;lt;p&amp;gt;" becomes "&lt;p&gt;" and then "<p>".
        String data = saleGroupDetailsBean.getRule_description();
        // replaceAll reads its first argument as a regular expression. These patterns hold no
        // special characters, so each matches literally and every occurrence is replaced.
        data = data.replaceAll("&amp;", "");
        data = data.replaceAll("&quot;","\"");
        data = data.replaceAll("&lt;","<");
        data = data.replaceAll("&gt;",">");
        // Together these two steps turn every "nbsp;" into "&nbsp;". For example, "&amp;nbsp;"
        // becomes "nbsp;" after &amp; is dropped, and then "&nbsp;" again. Without the second
        // step, bare "nbsp;" text would be shown.
        data = data.replaceAll("&nbsp;","nbsp;");
        data = data.replaceAll("nbsp;","&nbsp;");

        // With a null base URL and a null history URL, the string is rendered as HTML in UTF-8
        // without a page address.
        activity_group_orders_rule_wv.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);//这种写法可以正确解码
        // A null or empty description skips the extra text view.
        if (saleGroupDetailsBean.getDescribe() != null){
            if (!saleGroupDetailsBean.getDescribe().equals("")){
                addText();
            }
        }
        // The description text is added before the images, so it appears above them; the images
        // follow in list order.
        if (saleGroupDetailsBean.getDetails() != null){
            if (saleGroupDetailsBean.getDetails().size() != 0){
                for (int i = 0;i < saleGroupDetailsBean.getDetails().size();i++){
                    addImage(saleGroupDetailsBean.getDetails().get(i));
                }
            }
        }

        // Overrides the is_take decision from initView: the button shows only when is_status is
        // exactly "1" and is hidden for null or any other value.
        if (saleGroupDetailsBean.getIs_status() != null){
            if (saleGroupDetailsBean.getIs_status().equals("1")){
                activity_group_orders_ok_rl.setVisibility(View.VISIBLE);
            }else {
                activity_group_orders_ok_rl.setVisibility(View.GONE);
            }
        }else {
            activity_group_orders_ok_rl.setVisibility(View.GONE);
        }

        // Runs last because it needs the image list from the same bean.
        initBanner();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_group_orders_ok_rl.setOnClickListener(this);
    }

    /**
     * Appends a 16sp text view that spans the container width, with 15dp margins on every side
     * converted to pixels for the device density.
     */
    private void addText() {
        TextView textView = new TextView(this);
        textView.setText(saleGroupDetailsBean.getDescribe());
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.system_set_text_color));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dip2px(this,15),DensityUtil.dip2px(this,15), DensityUtil.dip2px(this,15), DensityUtil.dip2px(this,15));
        activity_group_orders_details_ll.addView(textView,layoutParams);
    }

    /**
     * Uses the same layout as addText. FIT_XY stretches each image to the view bounds, so its
     * aspect ratio is not kept.
     */
    private void addImage(String url) {
        ImageView imageView = new ImageView(this);
        PicUtil.displayImage(url,imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dip2px(this,15),DensityUtil.dip2px(this,15), DensityUtil.dip2px(this,15), DensityUtil.dip2px(this,15));
        activity_group_orders_details_ll.addView(imageView,layoutParams);
    }

    /**
     * Each banner page gets a LocalImageHolderView bound to one URL from getImg.
     */
    private void initBanner() {
        activity_group_orders_banner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, saleGroupDetailsBean.getImg())
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.mipmap.icon_dot_gray, R.mipmap.icon_dot_green})
                //设置指示器位置（左、中、右）
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * Reads the user and shop ids from the logged-in user info and sends them with user_group_id;
     * the callback runs later, after onCreate has returned.
     */
    private void group_details() {
        final String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        final String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id();
        ShopSaleService.group_details(context, shop_id, user_id, user_group_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 when status is missing, so only an explicit 200 counts as
                    // success. Any other reply, a JSON error (which is only printed) or a network
                    // failure leaves the screen unfilled.
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        Gson gson = new Gson();
                        // The result field is parsed into the bean, and initData then builds the
                        // screen from it.
                        saleGroupDetailsBean = gson.fromJson(jsonObject.optString("result"), new TypeToken<SaleGroupDetailsBean>() {
                        }.getType());
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    /**
     * Sends the same ids as group_details; the screen stays open unless the server answers 200.
     */
    private void group_take() {
        final String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        final String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id();
        ShopSaleService.group_take(context, shop_id, user_id, user_group_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    if (status == 200){
                        // Tag and payload are the same string. The tags match the subscribers in
                        // GroupBuyingActivity, which reload the orders, panic-buying and
                        // group-buying lists.
                        EventBus.getDefault().post("FragmentMineOrdersUpData", "FragmentMineOrdersUpData");//更新团购订单界面数据
                        EventBus.getDefault().post("FragmentMinePanicBuyingData", "FragmentMinePanicBuyingData");//更新抢购列表界面数据
                        EventBus.getDefault().post("FragmentMineGroupBuyingData", "FragmentMineGroupBuyingData");//更新团购列表界面数据
                        // Closes only after all three posts have been sent.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    /**
     * 简单的图片加载类
     */
    public class LocalImageHolderView implements Holder<String> {
        /**
         * Set by createView and reused by UpdateUI, so a holder's view must be created before data
         * is bound to it.
         */
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            //用代码创建图片控件
            imageView = new ImageView(context);
            // CENTER_CROP fills the page and crops whatever overflows, unlike the FIT_XY detail
            // images.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }
        @Override
        public void UpdateUI(Context context, int position, String data) {
            PicUtil.displayImage(data,imageView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开始自动翻页
        if (!activity_group_orders_banner.isTurning()) {
            activity_group_orders_banner.startTurning(3000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //停止翻页
        if (activity_group_orders_banner.isTurning()) {
            activity_group_orders_banner.stopTurning();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_group_orders_ok_rl:
                // Accepting the offer sends the take request; the button is hidden when is_status
                // isn't "1".
                group_take();
                break;
        }
    }
}
