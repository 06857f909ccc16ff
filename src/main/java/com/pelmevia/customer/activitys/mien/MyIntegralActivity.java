/*
 * Shows the logged-in user's points balance and a paged history of point changes, loaded from
 * MyService.integral. Every request sends the shared page counter. A swipe from the top, or any
 * swipe before data has loaded, restarts at page 1 and replaces the rows; a swipe from the bottom
 * asks for the next page and appends to them. A successful response is parsed with Gson into
 * myIntegralBean, and initData then writes the balance and rebuilds the list adapter. A load-more
 * request that fails is undone by stepping the page counter back, so the same page is requested
 * again next time.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.entitys.MyIntegralBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.views.InnerListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {


    //布局
    private TextView title_center_text, activity_my_integral_integral_tv;
    private ImageView title_back_img;
    private SwipyRefreshLayout activity_my_integral_srl;
    private LinearLayout activity_my_integral_rule_ll;
    private InnerListView activity_my_integral_lv;


    //data
    private MyIntegralBean myIntegralBean;
    private CommonAdapter commonAdapter;
    /**
     * Rows gathered across all loaded pages. The adapter is built over this same list, so clearing
     * it on refresh also empties what the list shows.
     */
    private List<MyIntegralBean.Integral> integralsForLocal = new ArrayList<>();
    /**
     * 1-based page number sent with each request. The refresh listener changes it before calling
     * integral, and integral's failure paths undo an increment.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_integral);

        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("我的积分");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_my_integral_srl = (SwipyRefreshLayout) findViewById(R.id.activity_my_integral_srl);
        activity_my_integral_rule_ll = (LinearLayout) findViewById(R.id.activity_my_integral_rule_ll);
        activity_my_integral_integral_tv = (TextView) findViewById(R.id.activity_my_integral_integral_tv);
        activity_my_integral_lv = (InnerListView) findViewById(R.id.activity_my_integral_lv);

        // The first load starts here, with page still 1. The request is asynchronous, so
        // initListener has run before the response arrives.
        integral(true);
    }

    /**
     * With up true, page 1 replaces the shown rows; with up false, the new page is appended. This
     * needs myIntegralBean to be set, and only the success path in integral sets it before calling
     * here.
     */
    private void initData(boolean up) {
        activity_my_integral_integral_tv.setText(myIntegralBean.getIntegral()+"分");
        if (up){
            integralsForLocal.clear();
        }
        integralsForLocal.addAll(myIntegralBean.getLists());
        // A new adapter is created and set on every load. It always wraps the same
        // integralsForLocal list.
        commonAdapter = new CommonAdapter<MyIntegralBean.Integral>(this, integralsForLocal, R.layout.item_my_integral) {
            @Override
            public void convert(ViewHolder holder, int position, MyIntegralBean.Integral item) {
                holder.setText(R.id.item_my_integral_date_tv, item.getAdd_time());
                // Type "1" is shown as a gain and any other type as a loss. For example, content C
                // with integral 5 and type "1" shows "C+5分"; with type "2" it shows "C-5分".
                if (item.getType().equals("1")) {
                    holder.setText(R.id.item_my_integral_content_tv, item.getContent() + "+" + item.getIntegral() + "分");
                } else {
                    holder.setText(R.id.item_my_integral_content_tv, item.getContent() + "-" + item.getIntegral() + "分");
                }
            }
        };
        activity_my_integral_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_my_integral_rule_ll.setOnClickListener(this);
        activity_my_integral_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // With no data loaded there is nothing to append to, so even a bottom swipe resets
                // to page 1 and does a full load.
                if (direction == SwipyRefreshLayoutDirection.TOP || myIntegralBean == null) {
                    page = 1;
                    integral(true);
                } else {
                    // Incremented before the request so integral sends the next page, for example
                    // 1 becomes 2. If the request fails, integral takes it back to 1.
                    page++;
                    integral(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:   //返回
                finish();
                break;
            case R.id.activity_my_integral_rule_ll://积分规则
                startActivity(new Intent(context, AboutUsActivity.class).putExtra("from","integral_declaration"));
                break;

        }
    }

    private void integral(final boolean up) {
        // A login record must exist to supply user_id. The page number is sent as a decimal
        // string.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        MyService.integral(context, user_id, page + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Only load-more requests moved page forward, so only they step it back. A refresh
                // leaves page at 1.
                if (!up) {
                    page--;
                }
                activity_my_integral_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("WOLF", responseString);

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only a body status of 200 counts as success, even when the HTTP call itself
                    // succeeded. The bean's JSON is in the "result" field.
                    if (jsonObject.optInt("status") == 200) {
                        Gson gson = new Gson();
                        myIntegralBean = gson.fromJson(jsonObject.optString("result"), new TypeToken<MyIntegralBean>() {
                        }.getType());
                        initData(up);

                    } else if (!up) {
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!up) {
                        page--;
                    }
                } finally {
                    // Placed in finally so the refresh spinner stops on success, on a non-200
                    // status and on a JSON parse error alike.
                    activity_my_integral_srl.setRefreshing(false);
                }


            }
        });
    }
}
