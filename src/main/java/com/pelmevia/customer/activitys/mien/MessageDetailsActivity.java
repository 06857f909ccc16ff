/*
 * Lists the signed-in user's messages of one type, page by page, with pull-to-refresh at the top
 * and load-more at the bottom. The type arrives in the launching intent as 1 to 3. Before each
 * request, detailsLists maps it to the server's message type and the screen title. A request with
 * isClear true replaces messageDetailsList and rebuilds the adapter through initData. A request
 * with isClear false appends to the list and notifies the existing adapter. page is the shared
 * cursor: onRefresh moves it, and failed requests step it back.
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
import com.pelmevia.customer.business.MessageService;
import com.pelmevia.customer.entitys.MessageDetailsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.TimeUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 消息详情
 */
public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;
    private SwipyRefreshLayout activity_message_details_srl;
    private ListView activity_message_details_lv;
    private CommonAdapter commonAdapter;
    /**
     * Row index plus one from InformationActivity; 0 when the extra is absent.
     */
    private int type;//判断类型
    /**
     * Page to request next, starting at 1.
     */
    private int page = 1;
    /**
     * Null until the first successful load; the refresh listener checks this before appending.
     */
    private List<MessageDetailsBean> messageDetailsList;
    private String messageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        initView();
        initListener();
        detailsLists(true);
    }

    private void initView() {
        type = getIntent().getIntExtra("type", 0);
        title_center_text = findViewById(R.id.title_center_text);
        title_back_img = findViewById(R.id.title_back_img);
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_message_details_srl = findViewById(R.id.activity_message_details_srl);
        activity_message_details_lv = findViewById(R.id.activity_message_details_lv);
        // Opening this screen makes InformationActivity's InformationActivityUpData subscriber
        // fetch its summary again; the posted string is not read there. A second event then posts
        // true under the tag SetMessage.
        EventBus.getDefault().post("tag", "InformationActivityUpData");
        EventBus.getDefault().post(true, "SetMessage");
    }

    private void initData() {
        // Builds a fresh adapter over the newly parsed list. Append loads reuse this adapter
        // through notifyDataSetChanged, which shows them only because they add to this same list
        // object.
        commonAdapter = new CommonAdapter<MessageDetailsBean>(this, messageDetailsList, R.layout.item_message_details) {
            @Override
            public void convert(ViewHolder holder, int position, MessageDetailsBean item) {
                String add_time = messageDetailsList.get(position).getAdd_time();
                // An add_time of "0" leaves the time blank; other values are formatted as
                // yyyy-MM-dd HH:mm.
                if ("0".equals(add_time)) {
                    holder.setText(R.id.item_message_details_time_tv, "");
                } else {
                    holder.setText(R.id.item_message_details_time_tv, TimeUtil.timeToStr(add_time, "yyyy-MM-dd HH:mm"));
                }
                holder.setText(R.id.item_message_details_title_tv, messageDetailsList.get(position).getTitle());
                holder.setText(R.id.item_message_details_content_tv, messageDetailsList.get(position).getContent());
            }

        };
        activity_message_details_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_message_details_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP || messageDetailsList == null) {
                    // A pull from the top, or any pull before a first page has loaded, restarts at
                    // page 1 and replaces the list; a pull from the bottom fetches the next page
                    // and appends it.
                    page = 1;
                    detailsLists(true);
                } else {
                    page++;
                    detailsLists(false);
                }
            }
        });
    }

    private void detailsLists(final boolean isClear) {
        String userId = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        // Maps type 1 to message type "3" with the system-message title, 2 to "1" with the
        // order-message title, and 3 to "2" with the out-of-stock title. This matches the row
        // order in InformationActivity. Other values leave messageType and the title unchanged.
        switch (type) {
            case 1:
                messageType = "3";
                title_center_text.setText("系统消息");
                break;
            case 2:
                messageType = "1";
                title_center_text.setText("订单消息");
                break;
            case 3:
                messageType = "2";
                title_center_text.setText("缺货消息");
                break;
        }

        MessageService.messageList(this, userId, messageType + "", page + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Stepping page back after a failed next-page load keeps it at the last page
                // received. For example, a bottom pull moves page from 2 to 3, the request fails,
                // and page returns to 2, so the next pull asks for 3 again. Page 1 is never
                // lowered.
                if (page != 1) {
                    page--;
                }
                activity_message_details_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        String result = jsonObject.optString("result");
                        // Appending needs a list and adapter from an earlier clearing load;
                        // onRefresh ensures this by falling back to a clearing load while
                        // messageDetailsList is null.
                        if (isClear) {
                            messageDetailsList = new Gson().fromJson(result, new TypeToken<List<MessageDetailsBean>>() {
                            }.getType());
                            initData();
                        } else {
                            List<MessageDetailsBean> list = new Gson().fromJson(result, new TypeToken<List<MessageDetailsBean>>() {
                            }.getType());
                            messageDetailsList.addAll(list);
                            commonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-200 status counts as a failure and steps page back the same way.
                        if (page != 1) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page != 1) {
                        page--;
                    }
                } finally {
                    // Stopping the spinner in finally ends it on success, bad status and JSON
                    // errors alike.
                    activity_message_details_srl.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
