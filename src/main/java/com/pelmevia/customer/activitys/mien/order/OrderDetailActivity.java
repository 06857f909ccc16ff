/*
 * Shows one order's details. It reads order_id and shop_id from the intent, builds a vertical list
 * with divider spacing, fetches the detail once and feeds it to OrderDetailAdapter. findView calls
 * initView, which ends by calling getOrderData, so the request starts during onCreate. The status
 * view switches between loading, content and error to match the request.
 */
package com.pelmevia.customer.activitys.mien.order;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.pelmevia.common.entity.v3.orderdetail.OrderDetailBean;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.order.OrderDetailAdapter;
import com.pelmevia.customer.utils.ItemUtils;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.multiplestatus.MultipleStatusView;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import io.reactivex.Flowable;

public class OrderDetailActivity extends BaseActivity {

    private SQToolBar toolbar;
    private MultipleStatusView statusView;
    private RecyclerView recyclerView;

    private OrderDetailAdapter adapter;
    private String orderId = "";
    private String shopId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Either extra may be null: shopId is normalised in initView, and orderId is checked in
        // getOrderData.
        orderId = getIntent().getStringExtra("order_id");
        shopId = getIntent().getStringExtra("shop_id");
        findView();
    }

    private void findView() {
        toolbar = (SQToolBar) findViewById(R.id.sq_toolbar);
        statusView = (MultipleStatusView) findViewById(R.id.status_layout);
        recyclerView = (RecyclerView) findViewById(R.id.order_detail_recycler);
        initView();
    }

    private void initView() {
        toolbar.setTitle("订单详情").setTextColor(context.getResources().getColor(R.color.white));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Spacing between rows is 8dp, converted to pixels, with no side padding; the last row
        // gets no divider.
        DividerDecoration divider = new DividerDecoration(context.getResources().getColor(R.color.color_f5f5f5), ItemUtils.dip2px(OrderDetailActivity.this, 8.0f), 0, 0);
        divider.setDrawLastItem(false);
        recyclerView.addItemDecoration(divider);

        adapter = new OrderDetailAdapter(context);
        recyclerView.setAdapter(adapter);

        // A null or empty shop id becomes "" so the request always carries a string.
        if (TextUtils.isEmpty(shopId)) {
            shopId = "";
        }
        getOrderData();
    }

    private void getOrderData() {
        // Without an order id, a toast is shown, no request is made and the status view keeps its
        // initial state.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showShortToast(context, "缺少订单编号");
            return;
        }
        statusView.showLoading();
        Flowable _flowable = RetrofitClient.getInstance(context).getApiService().getOrderDetail(orderId, shopId);
        RestHelper.getInstance().subscribe(_flowable, new BaseSubscriber<OrderDetailBean>(context) {
            @Override
            public void onSuccess(OrderDetailBean baseBean, int count) {
                statusView.showContent();
                setOrderData(baseBean);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                statusView.showError();
            }
        });
    }

    /**
     * The shop list goes in first, then the same bean supplies the log and transport sections, and
     * one notifyDataSetChanged redraws them all.
     */
    private void setOrderData(OrderDetailBean bean) {
        adapter.addData(bean.getShops());
        adapter.setOrderLog(bean);
        adapter.setOrderTransport(bean);
        adapter.notifyDataSetChanged();
    }
}
