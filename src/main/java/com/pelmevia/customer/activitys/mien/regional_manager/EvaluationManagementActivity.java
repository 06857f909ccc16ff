/*
 * Loads a paged list of comments for the logged-in user from RegionalService.comment_lists and
 * shows each one in a row with avatar, name, time, text and goods name. A reply block appears only
 * when a reply is present. onCreate runs initView, which starts a page-1 load, and then
 * initListener wires the back arrow and pull-to-refresh. shopCommentList is shared by the loader
 * and the adapter's convert: full loads replace it and rebuild the adapter, and bottom pulls
 * append to it, with page moving back when a bottom pull fails.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.RegionalService;
import com.pelmevia.customer.entitys.ShopCommentBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationManagementActivity extends BaseActivity implements View.OnClickListener{
    private TextView title_center_text;
    private ImageView title_back_img;
    private SwipyRefreshLayout activity_evaluation_management_srl;
    private ListView activity_evaluation_management_lv;
    /**
     * 1-based. A bottom pull increments it, a failed bottom pull moves it back, and a top pull
     * resets it to 1.
     */
    private int page = 1;
    private CommonAdapter commonAdapter;
    /**
     * Null until the first successful full load. onRefresh checks this null so that no append runs
     * before a list exists.
     */
    private List<ShopCommentBean> shopCommentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_management);
        initView();
        initListener();
    }

    private void initView(){
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("评价管理");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_evaluation_management_srl = (SwipyRefreshLayout) findViewById(R.id.activity_evaluation_management_srl);
        activity_evaluation_management_lv = (ListView) findViewById(R.id.activity_evaluation_management_lv);
        // The first load runs with page 1 before initListener has set the refresh listener.
        comment_lists(true);
    }

    private void initData(){
        // convert reads each row from shopCommentList by position and ignores item. That works
        // because the adapter is built over this same field, and appends and clears change it
        // before notifyDataSetChanged.
        commonAdapter = new CommonAdapter(this, shopCommentList, R.layout.item_appraisal_management) {
            @Override
            public void convert(ViewHolder helper, final int position, Object item) {
                helper.setImageByUrl(R.id.item_appraisal_management_head_img_iv, shopCommentList.get(position).getAvatar());
                helper.setText(R.id.item_appraisal_management_user_name_tv, shopCommentList.get(position).getUsername());
                helper.setText(R.id.item_appraisal_management_time_tv, shopCommentList.get(position).getAdd_time());
                helper.setText(R.id.item_appraisal_management_appraisal_tv, shopCommentList.get(position).getContent());
                helper.setText(R.id.item_appraisal_management_goods_name_tv, shopCommentList.get(position).getGoods_name());

                // Rows are recycled, so the reply block is hidden on every bind and shown again
                // only below when a reply exists. The reply button is always hidden.
                LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.item_appraisal_management_shop_name_ll);
                linearLayout.setVisibility(View.GONE);
                Button btn = (Button) helper.getView(R.id.item_appraisal_management_replay_btn);
                btn.setVisibility(View.GONE);

                // A null or empty reply leaves the block hidden. Any other text is shown in the
                // shop-name view.
                if ( shopCommentList.get(position).getReply() != null && !shopCommentList.get(position).getReply().equals("")){
                    helper.setText(R.id.item_appraisal_management_shop_name_tv, shopCommentList.get(position).getReply());
                    linearLayout.setVisibility(View.VISIBLE);
                }else{
                    linearLayout.setVisibility(View.GONE);
                }
            }
        };
        activity_evaluation_management_lv.setAdapter(commonAdapter);
    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
        activity_evaluation_management_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull, or any pull before a list has loaded, reloads from page 1. A bottom
                // pull requests the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP || shopCommentList == null) {
                    page = 1;
                    comment_lists(true);
                } else {
                    page++;
                    comment_lists(false);
                }
            }
        });
    }

    /**
     * show true replaces the list and rebuilds the adapter; false appends the next page to the
     * current list.
     */
    private void comment_lists(final boolean show){
        RegionalService.comment_lists(this,
                LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), page + "", new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Only a load-more undoes its increment, so a retry asks for the same
                        // page. A full load stays at page 1.
                        if (!show) {
                            page--;
                        }
                        activity_evaluation_management_srl.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // Success depends on the body's status field. A missing field reads as
                            // 0 and takes the non-200 branch.
                            if ( jsonObject.optInt("status") == 200){
                                if (show) {
                                    shopCommentList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ShopCommentBean>>() {
                                    }.getType());
                                    initData();
                                } else {
                                    List<ShopCommentBean> temp = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ShopCommentBean>>() {
                                    }.getType());
                                    // Needs both shopCommentList and commonAdapter from an earlier
                                    // full load; onRefresh only takes this path once the list is
                                    // non-null.
                                    shopCommentList.addAll(temp);
                                    commonAdapter.notifyDataSetChanged();
                                }
                            }else{
                                // A non-200 status on page 1 clears rows that are already shown,
                                // leaving an empty list. On a later page, the increment is undone
                                // so the next bottom pull asks for the same page again.
                                if (page > 1) {
                                    page--;
                                } else if (Utils.isNotEmpty(shopCommentList)) {
                                    shopCommentList.clear();
                                    commonAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is treated like a failed request: the
                            // load-more increment is undone.
                            e.printStackTrace();
                            if (!show) {
                                page--;
                            }
                        }finally {
                            // Stops the spinner on every onSuccess outcome, including a runtime
                            // exception from the branches above.
                            activity_evaluation_management_srl.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view given this listener.
        switch (v.getId()){
            case R.id.title_back_img:
                this.finish();
                break;
        }
    }
}
