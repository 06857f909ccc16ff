/*
 * Shows a paged list of one shop's goods for a regional manager, with pull-down to reload and
 * pull-up to load more. When opened with from "turnover", a title button opens a dialog that sets
 * one commission percentage for that shop's goods and then reloads the list. page,
 * regionalGoodsList and commonAdapter are shared by the pull-to-refresh listener, goods_list, the
 * bus subscriber and the dialog. goods_list(true) replaces the list and builds a new adapter,
 * while goods_list(false) appends the next page to the existing ones. page is raised before a
 * load-more request and lowered again when that request fails.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.ManagerGoodsRVAdapter;
import com.pelmevia.customer.business.ManagerSevice;
import com.pelmevia.customer.entitys.RegionalGoodsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.utils.Utils;
import com.pelmevia.customer.views.Divider;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class ManagerGoodsActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_center_text;
	private TextView title_right_text;
	private ImageView title_back_img;
	private SwipyRefreshLayout activity_manager_goods_srl;
	private RecyclerView activity_manager_goods_lv;
	private List<RegionalGoodsBean> regionalGoodsList;
	private ManagerGoodsRVAdapter commonAdapter;

	/**
	 * Shop id from the intent; both the goods list request and the batch commission request use
	 * it.
	 */
	private String shop_id;
	/**
	 * Must be present in the intent, since initView calls equals on it. It is also passed to the
	 * adapter.
	 */
	private String from;
	/**
	 * 1-based page number, sent to the server as a string.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_goods);
		initView();
		initListener();
	}

	private void initView() {
		Intent intent = getIntent();
		shop_id = intent.getStringExtra("shop_id");
		from = intent.getStringExtra("from");
		title_center_text = findViewById(R.id.title_center_text);
		title_right_text = findViewById(R.id.title_right_text);
		title_back_img = findViewById(R.id.title_back_img);

		title_center_text.setText("商品管理");
		title_center_text.setVisibility(View.VISIBLE);
		title_back_img.setVisibility(View.VISIBLE);

		activity_manager_goods_srl = findViewById(R.id.activity_manager_goods_srl);
		activity_manager_goods_lv = findViewById(R.id.activity_manager_goods_lv);

		// Only "turnover" shows the batch title button. Otherwise the button is hidden, so the
		// dialog cannot be opened.
		if (from.equals("turnover")){
			title_right_text.setText("批处理");
			title_right_text.setVisibility(View.VISIBLE);
		}else{
			title_right_text.setText("");
			title_right_text.setVisibility(View.GONE);
		}

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setSmoothScrollbarEnabled(true);
		//添加分割线
		activity_manager_goods_lv.addItemDecoration(new Divider(context, R.drawable.divider_post_recycler_1dp_line));
		activity_manager_goods_lv.setLayoutManager(linearLayoutManager);
		activity_manager_goods_lv.setHasFixedSize(true);
		activity_manager_goods_lv.setNestedScrollingEnabled(false);

		// First load at page 1 with top true, which creates the list and the adapter.
		goods_list(true);
	}

	/**
	 * Builds a new adapter each time, so whenever the list object is replaced, the RecyclerView
	 * shows the new list.
	 */
	private void initData() {
		commonAdapter = new ManagerGoodsRVAdapter(this, regionalGoodsList,from);
		activity_manager_goods_lv.setAdapter(commonAdapter);
	}

	private void initListener() {
		title_back_img.setOnClickListener(this);
		title_right_text.setOnClickListener(this);
		activity_manager_goods_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// A pull before a list has loaded reloads from page 1 too.
				if (direction == SwipyRefreshLayoutDirection.TOP || regionalGoodsList == null) {//刷新
					// Example: after loading page 3, a top pull sets page to 1 and replaces the
					// list, while a bottom pull requests page 4 and appends it.
					page = 1;
					goods_list(true);
				} else {
					page++;
					goods_list( false);
				}
			}
		});
	}

	/**
	 * 区域经理商家商品列表
	 */
	private void goods_list(final boolean top){
		// page is sent as text, for example "2". A load-more has already raised page before this
		// call.
		ManagerSevice.goods_lists(this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(),shop_id,page+"", new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int status = jsonObject.optInt("status");
					if (status == 200) {
						// top true replaces the list and builds a new adapter. top false appends
						// the next page to the existing list and adapter, so it relies on an
						// earlier top-true load.
						if (top){
							regionalGoodsList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<RegionalGoodsBean>>() {
							}.getType());
							initData();
						}else{
							List<RegionalGoodsBean> regionalGoods = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<RegionalGoodsBean>>() {
							}.getType());
							regionalGoodsList.addAll(regionalGoods);
							commonAdapter.notifyDataSetChanged();
						}
					} else {
						// On a non-200 reply, a page-1 request empties any shown list. A
						// later-page request undoes its increment, so a failed page 4 returns page
						// to 3.
						if (regionalGoodsList != null && regionalGoodsList.size() != 0) {
							if (page == 1) {
								regionalGoodsList.clear();
								commonAdapter.notifyDataSetChanged();
							}
						}
						if (page != 1) {
							page--;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Only a load-more raised page, so only that case rolls it back on a JSON
					// error.
					if (!top) {
						page--;
					}
				}finally {
					// Runs on every success path, including errors, so the refresh spinner always
					// stops after a reply.
					activity_manager_goods_srl.setRefreshing(false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Same rollback as the JSON-error case, so the next pull-up asks for the same page
				// again.
				if (!top) {
					page--;
				}
				activity_manager_goods_srl.setRefreshing(false);
			}
		});
	}

	//更新数据
	@Subscriber(tag = "ManagerGoodsActivityUpData")
	public void ManagerGoodsActivityUpData(List<RegionalGoodsBean> regionalGoodsList){
			this.regionalGoodsList = regionalGoodsList;
			initData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.title_back_img:
				finish();
				break;
			case R.id.title_right_text:
				new BatchProcessingDialog(context,R.style.MyDialogGrey).show();
				break;
		}
	}


	/*---------------------------提成比例批处理------------------------------*/
	class BatchProcessingDialog extends Dialog implements View.OnClickListener {

		private EditText dialog_batch_processing_edt;
		private Button dialog_batch_processing_cancel_btn;
		private Button dialog_batch_processing_ok_btn;

		public BatchProcessingDialog(Context context) {
			super(context);
		}

		public BatchProcessingDialog(Context context, int themeResId) {
			super(context, themeResId);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_batch_processing);
			initView();
			initListener();
		}

		private void initView() {
			dialog_batch_processing_edt = findViewById(R.id.dialog_batch_processing_edt);
			dialog_batch_processing_cancel_btn = findViewById(R.id.dialog_batch_processing_cancel_btn);
			dialog_batch_processing_ok_btn = findViewById(R.id.dialog_batch_processing_ok_btn);
		}

		private void initListener() {
			dialog_batch_processing_cancel_btn.setOnClickListener(this);
			dialog_batch_processing_ok_btn.setOnClickListener(this);
		}

		/**
		 * 批量设置商家商品提成比例
		 */
		private void batchCostProportion() {
			String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
			String cost_proportion = dialog_batch_processing_edt.getText().toString().trim();

			// The text is trimmed first, so input that is only spaces is rejected here.
			if (cost_proportion == null || cost_proportion.equals("")) {
				ToastUtil.showShortToast(context, "请填写OK买提成比例");
				return;
			}

			// Only values from 1 to 100 pass. For example "0" and "101" are rejected, while "15"
			// passes; the trimmed text, not the parsed int, is what gets sent.
			int proportion = Utils.toInt(cost_proportion);
			if (proportion <= 0 || proportion > 100) {
				ToastUtil.showShortToast(context, "费用比例请填写1-100之间的数值");
				return;
			}

			ManagerSevice.batch_cost_proportion(context, user_id, shop_id, cost_proportion, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int status = jsonObject.optInt("status");
						if (status == 200) {
							// Reloads from page 1 so the list shows the new percentages, replacing
							// whatever pages were loaded.
							page = 1;
							goods_list(true);
						}
						// The dialog closes and the server's msg is shown whatever the status;
						// only a non-JSON body keeps it open.
						dismiss();
						ToastUtil.showShortToast(context, jsonObject.optString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

				}
			});
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.dialog_batch_processing_cancel_btn:
					dismiss();
					break;
				case R.id.dialog_batch_processing_ok_btn:
					batchCostProportion();
					break;
			}
		}
	}
}
