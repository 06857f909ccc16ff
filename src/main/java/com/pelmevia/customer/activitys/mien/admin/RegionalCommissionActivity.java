/*
 * Shows a paged, searchable list of regional managers for commission handling, and lets the user
 * set one commission ratio for all of them through a dialog. Loading starts in initView. Pulls,
 * search edits, a successful batch update and event-bus posts all lead back into examine, which
 * asks ManagerSevice.regional_lists for one page using the current search text and page number. A
 * full reload replaces examineList and builds a fresh adapter through initData, while an append
 * adds rows to the list that adapter already wraps. The fields search, page and requestGeneration
 * are shared by all these paths, and the generation counter lets only replies to the latest full
 * reload change the list.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.RegionalCommissionRVAdapter;
import com.pelmevia.customer.business.ManagerSevice;
import com.pelmevia.customer.entitys.ExamineBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.utils.Utils;
import com.pelmevia.customer.views.Divider;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 区域经理提成
 */
public class RegionalCommissionActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout activity_regional_commission_cancel_rl;
    private TextView activity_regional_commission_right_tv;
    private EditText activity_chose_address_key_word_edt;
    private SwipyRefreshLayout activity_regional_commission_srl;
    private RecyclerView activity_regional_commission_lv;

    private String from;
    /**
     * Null until the first successful full reload or event post; the refresh listener treats null
     * as nothing loaded and reloads instead of appending.
     */
    private List<ExamineBean> examineList;
    /**
     * Rebuilt by initData on every full reload, so it wraps whatever list examineList held at that
     * moment.
     */
    private RegionalCommissionRVAdapter examineAdapter;
    /**
     * Trimmed text of the search box; empty means no filter, and it is sent with every page
     * request, appends included.
     */
    private String search = "";
    /**
     * 1-based page to request next; an append bumps it before the call and a failed or empty
     * append rolls it back, so it stays on the last page that loaded.
     */
    private int page = 1;
    /**
     * Goes up by 1 with each full reload. A reply from an older generation is ignored.
     */
    private int requestGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regional_commission);
        initView();
        initListener();
    }

    private void initView() {

        from = getIntent().getStringExtra("from");
        activity_regional_commission_cancel_rl = (RelativeLayout) findViewById(R.id.activity_regional_commission_cancel_rl);
        activity_regional_commission_right_tv = (TextView) findViewById(R.id.activity_regional_commission_right_tv);
        activity_chose_address_key_word_edt = (EditText) findViewById(R.id.activity_chose_address_key_word_edt);
        activity_regional_commission_srl = (SwipyRefreshLayout) findViewById(R.id.activity_regional_commission_srl);
        activity_regional_commission_lv = (RecyclerView) findViewById(R.id.activity_regional_commission_lv);

        // A vertical list with a 1dp divider drawable between rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        activity_regional_commission_lv.addItemDecoration(new Divider(context, R.drawable.divider_post_recycler_1dp_line));
        activity_regional_commission_lv.setLayoutManager(linearLayoutManager);
        // Declares that adapter content never changes the RecyclerView's own size.
        activity_regional_commission_lv.setHasFixedSize(true);
        activity_regional_commission_lv.setNestedScrollingEnabled(false);

        // First load asks for page 1 with an empty search; no adapter is set until its reply
        // reaches initData, so the list stays blank until then.
        examine(true);

    }

    private void initData() {

        // Called after each full reload and from the event subscriber; a new adapter is built over
        // the list examineList now holds and the previous adapter is dropped.
        examineAdapter = new RegionalCommissionRVAdapter(RegionalCommissionActivity.this, examineList);
        activity_regional_commission_lv.setAdapter(examineAdapter);

    }

    private void initListener() {
        activity_regional_commission_cancel_rl.setOnClickListener(this);
        activity_regional_commission_right_tv.setOnClickListener(this);

        activity_regional_commission_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A TOP pull, or any pull before a list has loaded, starts again from page 1 and
                // replaces the list. Any other direction fetches the following page and appends it.
                if (direction == SwipyRefreshLayoutDirection.TOP || examineList == null) {
                    page = 1;
                    examine(true);
                } else {
                    // Advanced before the request so examine sends the new number; from page 2
                    // this asks for page 3, and a failed or empty reply moves it back to 2.
                    page++;
                    examine(false);
                }

            }
        });

        activity_chose_address_key_word_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs after every edit, so each keystroke starts a new full reload from page 1.
                // Typing "ab" sends one request for "a" and one for "ab"; if the "a" reply arrives
                // last, the generation check in examine drops it.
                if (editable.toString().trim() == null || editable.toString().trim().length() == 0) {

                    //全部显示
                    search = "";
                    page = 1;
                    examine(true);

                } else {
                    //搜索关键字
                    search = editable.toString().trim();

                    // A changed filter restarts paging, since page numbers from the old result set
                    // do not apply to the new one.
                    page = 1;
                    examine(true);
                }
            }
        });

    }

    /**
     * 区域经理列表
     */
    private void examine(final boolean top) {
        // A full reload takes a new generation; an append reuses the current one. Example:
        // generation is 4, an append for page 3 goes out tagged 4, then a search edit makes it 5,
        // so the append's reply is ignored.
        final int generation = top ? ++requestGeneration : requestGeneration;
        // Sends the logged-in user's id, the search text and the page number as a string.
        ManagerSevice.regional_lists(RegionalCommissionActivity.this,
                LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
                search,
                page + "",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        // Only an append of the current generation rolls back its page. If a full
                        // reload has since reset page to 1, decrementing here would leave page at
                        // 0.
                        if (!top && generation == requestGeneration) {
                            page--;
                        }
                        // The spinner is stopped on every failure, stale or not.
                        activity_regional_commission_srl.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        try {

                            // Stale replies are dropped before parsing; the finally block still
                            // stops the spinner.
                            if (generation != requestGeneration) {
                                return;
                            }
                            final JSONObject object = new JSONObject(responseString);

                            // A missing status defaults to 0, so it takes the else branch like any
                            // other non-200 value.
                            if (object.optInt("status", 0) == 200) {
                                if (top) {
                                    // The "result" field is parsed as a JSON array of ExamineBean
                                    // and replaces the list outright.
                                    examineList = new Gson().fromJson(object.optString("result"), new TypeToken<List<ExamineBean>>() {
                                    }.getType());
                                    initData();
                                } else {
                                    List<ExamineBean> examineListNew = new Gson().fromJson(object.optString("result"), new TypeToken<List<ExamineBean>>() {
                                    }.getType());
                                    // Adds into the same list object the adapter holds, so
                                    // notifying that adapter is enough to show the new rows.
                                    examineList.addAll(examineListNew);
                                    examineAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // A non-200 reply while on page 1 empties the rows already shown;
                                // on a later page the shown rows stay.
                                if (examineList != null && examineList.size() != 0) {
                                    if (page == 1) {
                                        examineList.clear();
                                        examineAdapter.notifyDataSetChanged();
                                    }
                                }
                                // An append that brought no rows moves page back, e.g. from 3 to
                                // 2, so the next pull asks for page 3 again.
                                if (!top) {
                                    page--;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON gets the same rollback as a non-200 append.
                            if (!top) {
                                page--;
                            }
                        } finally {
                            activity_regional_commission_srl.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Runs only when an event with exactly this tag is posted. It replaces the field and sets a
     * new adapter over it.
     */
    @Subscriber(tag = "RegionalCommissionActivityUpData")
    public void RegionalCommissionActivityUpData(List<ExamineBean> userInfoBean) {
        // Later appends from examine add to this posted list, and page is left as it was.
        examineList = userInfoBean;
        initData();
    }

    /**
     * Dialog for setting one commission ratio for the whole list. A new instance is built on each
     * tap of the right-hand text, so nothing carries over between openings. A successful update
     * resets the outer page and reloads through examine.
     */
    class BatchProcessingDialog extends Dialog implements View.OnClickListener {

        private TextView dialog_batch_processing_name_tv;
        private EditText dialog_batch_processing_edt;
        private Button dialog_batch_processing_cancel_btn;
        private Button dialog_batch_processing_ok_btn;

        public BatchProcessingDialog(Context context) {
            super(context);
        }

        public BatchProcessingDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_batch_processing);
            // Views must be looked up before initData and initListener use them.
            initView();
            initData();
            initListener();
        }

        private void initView() {
            dialog_batch_processing_name_tv = (TextView) findViewById(R.id.dialog_batch_processing_name_tv);
            dialog_batch_processing_edt = (EditText) findViewById(R.id.dialog_batch_processing_edt);
            dialog_batch_processing_cancel_btn = (Button) findViewById(R.id.dialog_batch_processing_cancel_btn);
            dialog_batch_processing_ok_btn = (Button) findViewById(R.id.dialog_batch_processing_ok_btn);
        }

        private void initData() {
            dialog_batch_processing_name_tv.setText("批量设置提成比例");
            dialog_batch_processing_edt.setHint("统一设置提成");
        }

        private void initListener() {
            dialog_batch_processing_cancel_btn.setOnClickListener(this);
            dialog_batch_processing_ok_btn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_batch_processing_cancel_btn:
                    BatchProcessingDialog.this.dismiss();
                    break;
                case R.id.dialog_batch_processing_ok_btn:
                    royaltyRatio();
                    break;

            }
        }

        /**
         * 批量修改提成
         */
        private void royaltyRatio() {


            String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
            String ratio = dialog_batch_processing_edt.getText().toString().trim();

            // The text is already trimmed, so whitespace-only input counts as empty and is
            // rejected here.
            if (ratio == null || ratio.equals("")) {
                ToastUtil.showShortToast(context, "请填写提成比例");
                return;
            }

            // The value from Utils.toInt must lie in 1..100 inclusive: 50 passes, while 0 or 101
            // shows a toast and keeps the dialog open. The trimmed text, not the parsed number, is
            // what gets sent.
            int proportion = Utils.toInt(ratio);
            if (proportion <= 0 || proportion > 100) {

                ToastUtil.showShortToast(context, "费用比例请填写1-100之间的数值");
                return;
            }

            // Sends the user id, an empty string and the ratio text.
            ManagerSevice.royalty_ratio(
                    context,
                    user_id,
                    "",
                    ratio,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {

                            try {
                                JSONObject object = new JSONObject(responseString);
                                // Only a 200 reply reloads the list from page 1. The dialog closes
                                // and the server's msg is shown for any reply that parses,
                                // whatever its status.
                                if (object.optInt("status", 0) == 200) {
                                    page = 1;
                                    examine(true);
                                }
                                BatchProcessingDialog.this.dismiss();
                                ToastUtil.showShortToast(context, object.optString("msg"));
                            } catch (JSONException e) {
                                // If the body is not JSON, the dialog stays open and no message is
                                // shown.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        }
                    }
            );
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_regional_commission_cancel_rl:
                // Closes this screen.
                finish();
                break;
            case R.id.activity_regional_commission_right_tv:
                // Opens a new batch dialog in the grey dialog style.
                new BatchProcessingDialog(context, R.style.MyDialogGrey).show();
                break;
        }
    }
}
