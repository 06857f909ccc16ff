/*
 * Shows a read-only list of the order's goods passed in by the caller. onCreate takes the
 * "products" extra as the list. findView and initView then set the title, a grey divider and a
 * vertical layout, and hand that list to a ConfirmOrderProductAdapter once. Nothing reloads or
 * changes it afterwards.
 */
package com.pelmevia.customer.activitys.home_page;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.pelmevia.common.entity.v3.confirmorder.GoodsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.confirm.ConfirmOrderProductAdapter;
import com.pelmevia.customer.utils.ItemUtils;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品清单
 */

public class ConfirmOrderProductActivity extends BaseActivity {
	private RecyclerView productRecycle;
	private SQToolBar toolBar;
	/**
	 * Starts empty but is replaced by the intent's "products" list in onCreate before any view
	 * uses it.
	 */
	private List<GoodsBean> list = new ArrayList<>();  // 清单商品

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_order_product_activity);
		list = (List<GoodsBean>) getIntent().getSerializableExtra("products");
		findView();
		initView();
	}

	private void findView() {
		productRecycle = findViewById(R.id.product_recycle);
		toolBar = findViewById(R.id.sq_toolbar);
	}

	private void initView() {
		toolBar
			.setTitle("商品清单")
			.setTextColor(context.getResources().getColor(R.color.white_color));
		LinearLayoutManager manager = new LinearLayoutManager(context);
		DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#E4E4E4"),
			ItemUtils.dip2px(this, 0.5f), 0, 0);
		productRecycle.addItemDecoration(itemDecoration);
		productRecycle.setLayoutManager(manager);
		// The adapter gets the same list object that was read from the intent.
		ConfirmOrderProductAdapter productAdapter = new ConfirmOrderProductAdapter(list);
		productRecycle.setAdapter(productAdapter);
	}
}
