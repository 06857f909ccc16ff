/*
 * Displays an order's log entries as a vertical timeline. The list arrives as a serializable
 * order_log extra and is handed unchanged to TimeLineAdapter, while TimeLineItemDecoration draws
 * the timeline around the rows. No network call is made.
 */
package com.pelmevia.customer.activitys.mien.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelmevia.common.entity.v3.orderdetail.OrderDetailLog;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.order.TimeLineAdapter;
import com.pelmevia.customer.adapters.order.TimeLineItemDecoration;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import java.util.List;

public class TransportActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SQToolBar toolbar;

    private List<OrderDetailLog> orderDetailLogs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transport_activity);
        // Unchecked cast of the serialized extra; if the extra is absent, the adapter receives
        // null.
        orderDetailLogs = (List<OrderDetailLog>) getIntent().getSerializableExtra("order_log");
        findView();
        initView();
    }

    private void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        toolbar = (SQToolBar) findViewById(R.id.sq_toolbar);
    }

    private void initView() {
        toolbar.setTitle("订单信息").setTextColor(context.getResources().getColor(R.color.white));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps the list from the intent, and the decoration is added after the
        // adapter is attached.
        TimeLineAdapter timeAdapter = new TimeLineAdapter(orderDetailLogs);
        recyclerView.setAdapter(timeAdapter);
        TimeLineItemDecoration timeLineItemDecoration = new TimeLineItemDecoration();
        recyclerView.addItemDecoration(timeLineItemDecoration);
    }

}
