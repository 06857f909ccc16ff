/*
 * Shows a paged list of regional managers awaiting review, each row with number, name, time and
 * phone, and opens ManagerExamineActivity for a tapped row. All loading goes through examine,
 * which calls ManagerSevice.examine with the logged-in user's id and the page number. A full
 * reload replaces examineList and rebuilds the adapter in initData, while an append adds rows to
 * the existing list. Full reloads from page 1 start on creation, on restart, on a top pull, and on
 * an event-bus post tagged "RegionalManagerListActivityUpData". There is no search text and no
 * generation counter, so each reply is applied in the order it arrives.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.pelmevia.customer.business.ManagerSevice;
import com.pelmevia.customer.entitys.ExamineBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 区域经理审核
 */
public class RegionalExamineListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private SwipyRefreshLayout activity_regional_examine_list_srl;
    private ListView activity_regional_examine_list_lv;

    private String from;
    /**
     * Null until the first successful full reload; row clicks and the refresh listener both index
     * into or test it.
     */
    private List<ExamineBean> examineList;
    private CommonAdapter examineAdapter;
    /**
     * 1-based page to request; an append bumps it before the call and a failed or empty append
     * rolls it back.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regional_examine_list);
        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("区域经理审核");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_regional_examine_list_srl = (SwipyRefreshLayout) findViewById(R.id.activity_regional_examine_list_srl);
        activity_regional_examine_list_lv = (ListView) findViewById(R.id.activity_regional_examine_list_lv);
        // First load of page 1; the list shows nothing until its reply builds the adapter.
        examine(true);
    }

    private void initData() {


        // Rebuilt on every full reload so it wraps the newly parsed list.
        examineAdapter = new CommonAdapter(RegionalExamineListActivity.this, examineList, R.layout.item_regional_examine_list) {
            @Override
            public void convert(ViewHolder viewHolder, int i, Object o) {
                // Each row is filled from examineList by position, so the list the adapter was
                // built over must still be the one examineList holds; appends keep this true by
                // adding to that same list.
                viewHolder.setText(R.id.item_regional_examine_list_num_tv, examineList.get(i).getNumber());
                viewHolder.setText(R.id.item_regional_examine_list_name_tv, examineList.get(i).getName());
                viewHolder.setText(R.id.item_regional_examine_list_time_tv, examineList.get(i).getAdd_time());
                viewHolder.setText(R.id.item_regional_examine_list_phone_tv, examineList.get(i).getPhone());
            }
        };
        activity_regional_examine_list_lv.setAdapter(examineAdapter);

    }

    private void initListener() {

        title_back_img.setOnClickListener(this);
        activity_regional_examine_list_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A TOP pull, or any pull before a list has loaded, reloads from page 1. Any other
                // direction appends the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP || examineList == null) {
                    page = 1;
                    examine(true);
                } else {
                    // From page 2 this requests page 3; a failed or empty reply moves page back to
                    // 2.
                    page++;
                    examine(false);
                }

            }
        });

        activity_regional_examine_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The ListView position is used directly as the index into examineList, and only
                // the tapped row's regional_user_id is passed on.
                startActivity(new Intent(context, ManagerExamineActivity.class).putExtra("regional_user_id", examineList.get(position).getRegional_user_id()));
            }
        });

    }

    /**
     * 审核管理
     */
    private void examine(final boolean top) {
        ManagerSevice.examine(
                RegionalExamineListActivity.this,
                LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
                page + "",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        // A failed append moves page back so the next pull retries the same page.
                        if (!top) {
                            page--;
                        }
                        activity_regional_examine_list_srl.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        try {

                            final JSONObject object = new JSONObject(responseString);

                            // A missing status defaults to 0 and takes the else branch.
                            if (object.optInt("status", 0) == 200) {
                                if (top) {
                                    // The "result" array replaces the list outright, and initData
                                    // builds a new adapter over it.
                                    examineList = new Gson().fromJson(object.optString("result"), new TypeToken<List<ExamineBean>>() {
                                    }.getType());
                                    initData();
                                } else {
                                    List<ExamineBean> examineListNew = new Gson().fromJson(object.optString("result"), new TypeToken<List<ExamineBean>>() {
                                    }.getType());
                                    // Appends into the list the current adapter wraps, so
                                    // notifying it shows the new rows.
                                    examineList.addAll(examineListNew);
                                    examineAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // A non-200 reply while on page 1 empties the shown rows; on a
                                // later page the rows stay.
                                if (examineList != null && examineList.size() != 0) {
                                    if (page == 1) {
                                        examineList.clear();
                                        examineAdapter.notifyDataSetChanged();
                                    }
                                }
                                // An empty append moves page back, e.g. 3 to 2, so the next pull
                                // asks for 3 again.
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
                            activity_regional_examine_list_srl.setRefreshing(false);
                        }

                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example from ManagerExamineActivity, reloads from page 1
        // and replaces the list.
        page = 1;
        examine(true);
    }

    /**
     * Uses the same tag as the subscriber in RegionalManagerListActivity, so one post reloads both
     * screens wherever they are registered; the String payload is not read.
     */
    @Subscriber(tag = "RegionalManagerListActivityUpData")
    public void RegionalManagerListActivityUpData(String s) {
        page = 1;
        examine(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                // Closes this screen.
                finish();
                break;
        }
    }
}
