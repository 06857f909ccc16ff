/*
 * Shows six OrderFragment pages in a ViewPager, one per order-status tab, with a MagicIndicator
 * tab strip bound to it. It also acts as an EventBus hub for those fragments: it registers in
 * onCreate and unregisters in onDestroy. Tagged subscribers show or hide a progress dialog, start
 * payment for a transaction number, reload every page, or forward receipt and take operations to
 * the third page. Payment starts through UPPayAssistEx, and the result comes back in
 * onActivityResult as a pay_result extra; on success the lists reload and an event is posted for
 * another screen. initView must run before initData, because it creates the views and the
 * navigator that initData configures.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.fragments.mine_order.OrderFragment;
import com.pelmevia.customer.utils.ToastUtil;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的订单
 */
public class MyOrdersActivity extends BaseActivity implements View.OnClickListener {

    //布局
    private MagicIndicator magic_indicator;
    private ViewPager view_pager;
    private TextView title_center_text;
    private ImageView title_back_img;
    //属性
    private CommonNavigator commonNavigator;
    /**
     * Tab index picked by the caller through the "current_position" extra, 0 when the extra is
     * absent. It must fall within orderTitles.
     */
    private int current_position;
    //data
    private String[] orderTitles = new String[]{"全部", "待付款", "待收货", "待评价", "已完成", "已取消"};
    private ArrayList<OrderFragment> mFragments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_orders);
        // Registered before the views are built so the tagged subscribers below can receive
        // events. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //初始化
    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("我的订单");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        // Only created here. initData gives it an adapter and attaches it to the indicator.
        commonNavigator = new CommonNavigator(this);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*************************************************
         * 银联支付的回调
         *************************************************/

        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        if (data == null) {
            return;
        }

        // pay_result is compared case-insensitively with success, fail and cancel. Any other value
        // falls through with no message.
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            // 支付成功后，extra中如果存在result_data，取出校验
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                if (verify(result)) {
                    // Calls the subscriber method directly so every page reloads. The int argument
                    // is not read.
                    OrderFragmentUpdata(0);
                    // Posts the string "goto" under the tag "toPatResultActivityInMainActivity"
                    // for a subscriber elsewhere.
                    EventBus.getDefault().post("goto", "toPatResultActivityInMainActivity");
                    ToastUtil.showShortToast(activity, " 支付成功！ ");
                }
            }
        } else if (str.equalsIgnoreCase("fail")) {
            ToastUtil.showShortToast(activity, " 支付失败！ ");
        } else if (str.equalsIgnoreCase("cancel")) {
            ToastUtil.showShortToast(activity, " 你已取消了本次订单的支付！ ");
        }
    }

    private boolean verify(String result) {
        return true;

    }

    /**
     * 银联支付
     */
    private void yinLianPay(String tn) {
        // Passes tn and this mode to UPPayAssistEx.startPay with this activity as host. The
        // plug-in's outcome is delivered to onActivityResult above.
        String mode = "00";

        /*************************************************
         * 通过银联工具类启动支付插件
         *************************************************/
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }

    /**
     * Both dialog handlers also require the payload to equal the tag's own text. Any other string
     * posted under the same tag is ignored.
     */
    @Subscriber(tag = "OrderListRVAdapterOpen")
    public void OrderListRVAdapterOpen(String isSelect) {
        if (isSelect.equals("OrderListRVAdapterOpen")) {
            showProgressDialog("请稍候...");
        }
    }

    @Subscriber(tag = "OrderListRVAdapterOpenClose")
    public void OrderListRVAdapterOpenClose(String isSelect) {
        if (isSelect.equals("OrderListRVAdapterOpenClose")) {
            dismissProgressDialog();
        }
    }

    /**
     * The posted string is used directly as the payment transaction number.
     */
    @Subscriber(tag = "OrderFragmentPay")
    public void OrderFragmentPay(final String paysn) {
        yinLianPay(paysn);
    }

    private void initData() {
        Intent intent = getIntent();
        current_position = intent.getIntExtra("current_position", 0);

        // Type codes per tab: index 0 gets 666, index 1 gets 1, and the rest get i + 2, so indexes
        // 2 to 5 get 4, 5, 6 and 7. No tab receives 2 or 3.
        for (int i = 0; i < orderTitles.length; i++) {
            mFragments.add(new OrderFragment());
            Bundle bundle = new Bundle();
            if (i == 0) {
                bundle.putInt("type", 666);
            } else if (i == 1) {
                bundle.putInt("type", 1);
            } else {
                bundle.putInt("type", i + 2);
            }
            // Arguments are set on the fragment just added, before the pager can attach it.
            mFragments.get(mFragments.size() - 1).setArguments(bundle);
        }

        // Because the limit equals the page count, all six pages stay loaded, and updata or
        // operation calls reach pages that are off screen.
        view_pager.setOffscreenPageLimit(orderTitles.length);
        view_pager.setAdapter(new ContentViewPagerAdapter(getSupportFragmentManager()));
        // Selects the starting page. The onPageSelected call below moves the indicator to the same
        // index, so both start in step before bind links them.
        view_pager.setCurrentItem(current_position);

        magic_indicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return orderTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(orderTitles[index]);
                // The size is converted from sp to pixels first.
                clipPagerTitleView.setTextSize(ConvertUtils.sp2px(14));
                clipPagerTitleView.setTextColor(Color.parseColor("#959595"));
                clipPagerTitleView.setClipColor(Color.parseColor("#31CDAA"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tab tap jumps to its page without animation and asks that page's
                        // fragment to reload.
                        view_pager.setCurrentItem(index,false);
                        mFragments.get(index).updata();
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#31CDAA"));
                return indicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);
        magic_indicator.onPageSelected(current_position);
        // From here on, the tab strip follows page swipes.
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
    }

    @Subscriber(tag = "OrderFragmentUpdata")
    public void OrderFragmentUpdata(int isSelect) {
        for (int i = 0; i < mFragments.size(); i++) {
            mFragments.get(i).updata();
        }
    }

    @Subscriber(tag = "operationReceipt")
    public void OperationReceipt(int isSelect) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == 2) {
                mFragments.get(i).operationReceipt(isSelect);
            }
        }
    }

    @Subscriber(tag = "operationTake")
    public void OperationTake(int isSelect) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == 2) {
                mFragments.get(i).operationTake(isSelect);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }

    /**
     * getItem returns the fragments built in initData, so those instances are the ones the
     * subscriber methods call.
     */
    class ContentViewPagerAdapter extends FragmentPagerAdapter {
        public ContentViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }
    }

}
