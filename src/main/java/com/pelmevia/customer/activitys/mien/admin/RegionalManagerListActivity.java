/*
 * Shows a paged list of regional managers by name and phone, filtered by the text in a search box.
 * Each load goes through examine, which calls ManagerSevice.regional_lists with the logged-in
 * user's id, the current search text and the page number. A full reload starts on creation, on a
 * top pull, on any search edit or on an event-bus post. It resets page to 1, bumps
 * requestGeneration, and on success replaces examineList and builds a new adapter in initData. An
 * append bumps page and adds the next page's rows to the current list, and a reply tagged with an
 * older generation changes neither the list nor page.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
 * 区域经理列表
 */
public class RegionalManagerListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout activity_regional_manager_list_cancel_rl;
    private EditText activity_chose_address_key_word_edt;
    private ListView activity_regional_manager_list_lv;
    private SwipyRefreshLayout activity_regional_manager_list_srl;


    private String from;
    /**
     * Null until the first successful full reload; the refresh listener treats null as nothing
     * loaded and reloads rather than appending.
     */
    private List<ExamineBean> examineList;
    private CommonAdapter examineAdapter;
    /**
     * Trimmed search text; empty means no filter, and it is sent with appends as well as full
     * reloads.
     */
    private String search = "";
    /**
     * 1-based page to request; appends bump it first and roll it back when they fail or bring no
     * rows.
     */
    private int page = 1;
    /**
     * Goes up by 1 with each full reload. A reply from an older generation is ignored.
     */
    private int requestGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regional_manager_list);

        initView();
        initListener();
    }

    private void initView() {
        from = getIntent().getStringExtra("from");
        activity_regional_manager_list_cancel_rl = (RelativeLayout) findViewById(R.id.activity_regional_manager_list_cancel_rl);
        activity_chose_address_key_word_edt = (EditText) findViewById(R.id.activity_chose_address_key_word_edt);
        activity_regional_manager_list_srl = (SwipyRefreshLayout) findViewById(R.id.activity_regional_manager_list_srl);
        activity_regional_manager_list_lv = (ListView) findViewById(R.id.activity_regional_manager_list_lv);

        //请求网络关键字查询
        examine(true);
    }

    private void initData() {

        // Rebuilt on each full reload so it wraps the newly parsed list; rows are filled from
        // examineList by position.
        examineAdapter = new CommonAdapter(RegionalManagerListActivity.this, examineList, R.layout.item_regional_manager_list) {
            @Override
            public void convert(ViewHolder viewHolder, int i, Object o) {
                viewHolder.setText(R.id.item_regional_manager_list_name_tv, examineList.get(i).getName());
                viewHolder.setText(R.id.item_regional_manager_list_phone_tv, examineList.get(i).getPhone());
            }
        };
        activity_regional_manager_list_lv.setAdapter(examineAdapter);
    }

    private void initListener() {
        activity_regional_manager_list_cancel_rl.setOnClickListener(this);
        activity_regional_manager_list_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A TOP pull, or any pull before a list has loaded, starts again from page 1 and
                // replaces the rows. Any other direction fetches the next page and appends it.
                if (direction == SwipyRefreshLayoutDirection.TOP || examineList == null) {
                    page = 1;
                    examine(true);
                } else {
                    page++;
                    // From page 2 this asks for page 3; a failed or empty reply moves page back to
                    // 2.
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

                // Fires after every edit, so each keystroke restarts from page 1 with the new
                // filter. Typing "ab" sends a request for "a" and one for "ab"; the generation
                // check keeps only the "ab" reply.
                if (editable.toString().trim() == null || editable.toString().trim().length() == 0) {

                    //全部显示
                    search = "";
                    page = 1;
                    examine(true);

                } else {
                    //搜索关键字
                    search = editable.toString().trim();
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
        // A full reload takes a new generation, and an append reuses the current one. Example: at
        // generation 7 an append for page 4 goes out, then a search edit makes it 8, so the
        // append's reply is ignored.
        final int generation = top ? ++requestGeneration : requestGeneration;
        ManagerSevice.regional_lists(RegionalManagerListActivity.this,
                LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
                search,
                page + "",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        // Only an append of the current generation rolls back its page. After a
                        // reset to page 1, decrementing here would leave page at 0.
                        if (!top && generation == requestGeneration) {
                            page--;
                        }
                        activity_regional_manager_list_srl.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        try {

                            // Stale replies are dropped before parsing, and the finally block
                            // still stops the spinner.
                            if (generation != requestGeneration) {
                                return;
                            }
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
                                    // Adds into the list the current adapter wraps, so notifying
                                    // it is enough to show the new rows.
                                    examineList.addAll(examineListNew);
                                    examineAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // A non-200 reply while on page 1 empties the shown rows, e.g. a
                                // search with no match; on later pages the rows stay.
                                if (examineList != null && examineList.size() != 0) {
                                    if (page == 1) {
                                        examineList.clear();
                                        examineAdapter.notifyDataSetChanged();
                                    }
                                }
                                // An empty append moves page back, e.g. from 3 to 2, so the next
                                // pull retries page 3.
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
                            activity_regional_manager_list_srl.setRefreshing(false);
                        }

                    }
                });
    }

    @Subscriber(tag = "RegionalManagerListActivityUpData")
    public void RegionalManagerListActivityUpData(String s) {
        //请求网络关键字查询
        page = 1;
        // The String payload is ignored; any post with this tag reloads from page 1 with the
        // current search text.
        examine(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_regional_manager_list_cancel_rl:
                // Closes this screen.
                finish();
                break;
        }
    }
}
