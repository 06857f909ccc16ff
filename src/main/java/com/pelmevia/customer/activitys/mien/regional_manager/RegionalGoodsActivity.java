/*
 * Shows one shop's goods to a regional manager as a paged list fetched by
 * RegionalService.goods_lists, with a pull from the top to reload and a pull from the bottom to
 * append the next page. The page counter and regionalGoodsList are shared state, changed by the
 * refresh listener, the request callbacks, the event-bus subscriber and the batch dialog. Each new
 * full list is bound through initData, which builds a fresh adapter. When the "from" extra is
 * "turnover", a title-bar button opens BatchProcessingDialog, which sends one cost ratio with the
 * shop id and then reloads the list from page 1.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.app.Dialog;
import android.content.Context;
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
import com.pelmevia.customer.business.RegionalService;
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

/*******************************************************************************
 * Description:区域经理 商品管理
 *******************************************************************************/
public class RegionalGoodsActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text, title_right_text;
    private ImageView title_back_img;
    private SwipyRefreshLayout activity_regional_goods_srl;
    private RecyclerView activity_regional_goods_lv;
    private ManagerGoodsRVAdapter commonAdapter;
    /**
     * 商家id
     */
    private String shop_id;
    /**
     * The 1-based page number sent with each request. A bottom pull raises it before the call, and
     * a load-more that fails, is rejected or cannot be parsed lowers it again, so it stays at the
     * last page that loaded.
     */
    private int page = 1;
    /**
     * Null until the first successful load. The same list object is handed to the adapter in
     * initData, and later pages are appended to it in place.
     */
    private List<RegionalGoodsBean> regionalGoodsList;
    /**
     * 判断从哪里进来的
     */
    private String from;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regional_goods);

        initView();
        initListener();

    }

    private void initView() {
        // Both extras are read once here; "from" must be present, because it is compared with
        // equals below.
        shop_id = getIntent().getStringExtra("shop_id");
        from = getIntent().getStringExtra("from");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("商品管理");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_regional_goods_srl = (SwipyRefreshLayout) findViewById(R.id.activity_regional_goods_srl);
        activity_regional_goods_lv = (RecyclerView) findViewById(R.id.activity_regional_goods_lv);

        // Only the "turnover" value shows the batch button; any other value hides it with GONE, so
        // it takes no space in the title bar.
        if (from.equals("turnover")) {
            title_right_text.setText("批处理");
            title_right_text.setVisibility(View.VISIBLE);
        } else {
            title_right_text.setText("");
            title_right_text.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        Divider divider = new Divider(context, R.drawable.divider_post_recycler_1dp_line);
        activity_regional_goods_lv.addItemDecoration(divider);
        activity_regional_goods_lv.setLayoutManager(layoutManager);
        activity_regional_goods_lv.setHasFixedSize(true);
        activity_regional_goods_lv.setNestedScrollingEnabled(false);

        // 获取商品列表信息
        goods_list(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A new adapter is built for every full reload or pushed list and replaces the old one;
        // the existing adapter is not notified.
        commonAdapter = new ManagerGoodsRVAdapter(RegionalGoodsActivity.this, regionalGoodsList, from);
        activity_regional_goods_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        title_right_text.setOnClickListener(this);

        activity_regional_goods_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top, or any pull before a list has loaded, resets to page 1 and
                // replaces the list. A pull from the bottom advances the page before requesting
                // it. If that page comes back without data, the increment is rolled back in
                // onSuccess.
                if (direction == SwipyRefreshLayoutDirection.TOP || regionalGoodsList == null) {
                    //刷新
                    page = 1;
                    goods_list(true);
                } else {
                    //加载
                    page++;
                    goods_list(false);
                }
            }
        });
    }


    /**
     * 获取商品列表
     */
    private void goods_list(final boolean isPullToRefresh) {
        // Sends the logged-in user's id, the shop id from the intent and the page as a decimal
        // string, so page 3 is sent as "3". isPullToRefresh decides whether the reply replaces the
        // list or extends it.
        RegionalService.goods_lists(this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), shop_id, page + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The spinner is stopped and a load-more page is rolled back; the list is left as it was.
                if (!isPullToRefresh) {
                    page--;
                }
                activity_regional_goods_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt gives 0 when "status" is missing, so such replies take the non-200
                    // branches below.
                    if (jsonObject.optInt("status") == 200) {

                        if (isPullToRefresh) {
                            String result = jsonObject.optString("result");
                            Gson gson = new Gson();
                            // Gson needs the TypeToken to keep the element type. The parsed list
                            // replaces any earlier one, and initData rebinds it.
                            regionalGoodsList = gson.fromJson(result, new TypeToken<List<RegionalGoodsBean>>() {
                            }.getType());
                            initData();
                        } else {
                            String result = jsonObject.optString("result");
                            Gson gson = new Gson();
                            List<RegionalGoodsBean> goodsBeanList = gson.fromJson(result, new TypeToken<List<RegionalGoodsBean>>() {
                            }.getType());
                            // Appending assumes a list already exists; for this reason onRefresh
                            // sends any pull to the refresh path while regionalGoodsList is null.
                            regionalGoodsList.addAll(goodsBeanList);
                            commonAdapter.notifyDataSetChanged();
                        }

                    } else if (page > 1) {
                        // A non-200 reply on a load-more undoes the increment, so a rejected pull
                        // for page 4 leaves page at 3. Every refresh caller sets page to 1 first,
                        // so refreshes skip this branch and reach the clear below.
                        page--;
                    } else if (Utils.isNotEmpty(regionalGoodsList)) {
                        // A non-200 reply for page 1 empties the shown list instead of keeping
                        // goods from an earlier load.
                        regionalGoodsList.clear();
                        commonAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON on a load-more rolls the page back as well.
                    if (!isPullToRefresh) {
                        page--;
                    }
                } finally {
                    // Runs after every parsed, rejected or unparsable reply, so onSuccess stops
                    // the spinner on each outcome.
                    activity_regional_goods_srl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Receives an updated list posted under this tag and builds a new adapter over it.
     */
    @Subscriber(tag = "RegionalGoodsActivityUpData")
    public void RegionalGoodsActivityUpData(List<RegionalGoodsBean> regionalGoodsBeanList) {
        // Replaces the list reference with the posted one and rebuilds the adapter. Page is left
        // unchanged, so a later bottom pull asks for the page after the current counter.
        regionalGoodsList = regionalGoodsBeanList;
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_right_text:
                // Each tap creates a new dialog instance with the grey style.
                new BatchProcessingDialog(context, R.style.MyDialogGrey).show();
                break;
        }
    }

    /***************************** 批处理 *********************************/
    class BatchProcessingDialog extends Dialog implements View.OnClickListener {

        private EditText dialog_batch_processing_edt;
        private Button dialog_batch_processing_cancel_btn, dialog_batch_processing_ok_btn;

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
            dialog_batch_processing_edt = (EditText) findViewById(R.id.dialog_batch_processing_edt);
            dialog_batch_processing_cancel_btn = (Button) findViewById(R.id.dialog_batch_processing_cancel_btn);
            dialog_batch_processing_ok_btn = (Button) findViewById(R.id.dialog_batch_processing_ok_btn);
        }

        private void initListener() {
            dialog_batch_processing_cancel_btn.setOnClickListener(this);
            dialog_batch_processing_ok_btn.setOnClickListener(this);
        }

        /**
         * 批处理
         */
        private void batchCostProportion() {
            String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
            String proportion = dialog_batch_processing_edt.getText().toString().trim();

            // Empty input shows a prompt toast and sends no request.
            if (proportion != null && !proportion.equals("")) {
                int ratio = Utils.toInt(proportion);
                // The parsed value must lie from 1 to 100. For example, "50" passes, while "0" or
                // "120" only shows a toast.
                if (ratio <= 0 || ratio > 100) {
                    ToastUtil.showShortToast(context, "费用比例请填写1-100之间的数值");
                } else {
                    // The trimmed text, not the parsed int, is sent as the ratio, together with
                    // the user and shop ids.
                    RegionalService.batch_cost_proportion(context, user_id, shop_id, proportion, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                // On status 200 the goods list is reloaded from page 1 so the new
                                // ratios appear. Page is reset first because goods_list reads the
                                // field.
                                if (jsonObject.optInt("status") == 200) {
                                    page = 1;
                                    goods_list(true);
                                }
                                // The dialog closes and the server's "msg" is shown whatever the
                                // status, so a rejected ratio also closes the dialog.
                                dismiss();
                                ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                ToastUtil.showShortToast(context,"请填写OK买提成比例");
            }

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
