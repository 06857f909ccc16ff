/*
 * Shows the user's transaction records in a list fed page by page from MyService, with a
 * SwipyRefreshLayout that accepts a pull from the top or from the bottom. The first load and each
 * top pull ask for page 1, parse a new list and build a fresh adapter around it. A bottom pull
 * asks for the next page and appends the rows to the same list. The shared field page is rolled
 * back on the failure paths so the next bottom pull asks for the same page again.
 */
package com.pelmevia.customer.activitys.mien;

import android.os.Bundle;
import android.view.View;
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
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.entitys.MyTransactionBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRecordActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;
    private SwipyRefreshLayout activity_transaction_record_srl;
    private ListView activity_transaction_record_lv;
    /**
     * Stays null until the first top load succeeds. The adapter reads rows straight from this
     * list.
     */
    private List<MyTransactionBean> myTransactionList;
    private CommonAdapter commonAdapter;
    /**
     * 1-based page index, sent as a string with each request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record);
        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("交易记录");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_transaction_record_srl = (SwipyRefreshLayout) findViewById(R.id.activity_transaction_record_srl);
        activity_transaction_record_lv = (ListView) findViewById(R.id.activity_transaction_record_lv);
        // The first load runs as a top request with page 1.
        my_transaction(true);
    }

    private void initData() {
        // A new adapter is built each time a top load succeeds, bound to the list that was just
        // parsed.
        commonAdapter = new CommonAdapter(context, myTransactionList, R.layout.item_transaction_record) {
            @Override
            public void convert(ViewHolder holder, int position, Object item) {
                // Rows are read from myTransactionList by position, not from item. Example: price
                // "12.50" is shown as "-12.50".
                holder.setImageByUrl(R.id.item_transaction_record_head_img_iv, myTransactionList.get(position).getShop_logo());
                holder.setText(R.id.item_transaction_record_money_tv, "-" + myTransactionList.get(position).getPrice());
                holder.setText(R.id.item_transaction_record_shop_tv, myTransactionList.get(position).getShop_name());
                holder.setText(R.id.item_transaction_record_time_tv, myTransactionList.get(position).getAdd_time());
            }
        };
        activity_transaction_record_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_transaction_record_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A bottom pull before any list exists is handled as a top pull, so addAll is
                // never reached on a null list.
                if (direction == SwipyRefreshLayoutDirection.TOP || myTransactionList == null) {
                    page = 1;
                    my_transaction(true);
                } else {
                    // The page is advanced before the request and rolled back when the request
                    // fails or the reply cannot be used.
                    page++;
                    my_transaction(false);
                }
            }
        });
    }

    private void my_transaction(final boolean isTop) {
        String userId = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        MyService.my_transaction(context, userId, page + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On a network failure the spinner stops and a bottom pull steps its page back.
                // Rows stay as they are.
                if (!isTop && page != 1)
                    page--;
                activity_transaction_record_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Tests the "status" field of the JSON body, not the HTTP status code.
                    if (jsonObject.optInt("status") == 200) {
                        if (isTop) {
                            myTransactionList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<MyTransactionBean>>() {
                            }.getType());
                            initData();
                        } else {
                            List<MyTransactionBean> list = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<MyTransactionBean>>() {
                            }.getType());
                            // Appends to the list the adapter already holds, so
                            // notifyDataSetChanged is enough to show the new rows.
                            myTransactionList.addAll(list);
                            commonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Example: a bottom pull moves page from 2 to 3, the reply's status is not
                        // 200, and page goes back to 2. A top request is already on page 1 and is
                        // not changed.
                        if (page != 1)
                            page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be parsed rolls a bottom pull back the same way as a
                    // network failure.
                    if (!isTop && page != 1)
                        page--;
                } finally {
                    // The finally block stops the spinner on every success path, including parse
                    // errors.
                    activity_transaction_record_srl.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img: {
                finish();
                break;
            }
        }
    }
}
