/*
 * Shows the signed-in user's message summary as a list with swipe-to-delete, and opens a detail
 * screen for a tapped row. onCreate finds the views, installs the swipe menu and the listeners,
 * then calls lists() to fetch the summary. Each successful fetch parses the summary into
 * messageListsBean, and initData() builds a new adapter from it. A swipe delete goes through
 * del(), which calls lists() again on a 200 status. The summary is also fetched again in onRestart
 * and when an event tagged InformationActivityUpData arrives. messageListsBean is shared by
 * initData and the row binder, so initData runs only after a successful parse.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.MessageService;
import com.pelmevia.customer.entitys.MessagePanalBean;
import com.pelmevia.customer.utils.DensityUtil;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.TimeUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerSwipeMenuListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 消息页
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;
    private InnerSwipeMenuListView activity_information_lv;
    private CommonAdapter commonAdapter;
    /**
     * Last parsed summary; null until the first successful fetch, and replaced on each later one.
     */
    private MessagePanalBean messageListsBean;
    /**
     * Rows shown in the list; a new ArrayList is built on every initData call.
     */
    private List<MessagePanalBean.ResDataBean> messageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        initView();
        initCreator();
        initListener();
        // First fetch; the list stays empty until its response arrives and calls initData.
        lists();
    }

    private void initView() {
        title_center_text = findViewById(R.id.title_center_text);
        title_back_img = findViewById(R.id.title_back_img);
        title_center_text.setText("消息");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_information_lv = findViewById(R.id.activity_information_lv);
    }

    private void initData() {
        messageList = new ArrayList<>();
        // Only the element at index 2 of resData goes into the list, so the list has one row;
        // resData needs at least three entries for get(2) to succeed.
        messageList.add(messageListsBean.getResData().get(2));
        // Every refresh builds and sets a new adapter instead of updating the old one.
        commonAdapter = new CommonAdapter<MessagePanalBean.ResDataBean>(this, messageList, R.layout.item_information) {
            @Override
            public void convert(ViewHolder holder, int position, MessagePanalBean.ResDataBean item) {
                // The badge is reset to hidden first, so only the position-0 branch below can show
                // it.
                View view = holder.getView(R.id.item_information_red_point_view);
                view.setVisibility(View.GONE);
                String add_time = messageList.get(position).getAdd_time();
                // An add_time of "0" shows a blank date; any other value is formatted by TimeUtil
                // with the pattern yyyy-MM-dd.
                if ("0".equals(add_time)) {
                    holder.setText(R.id.item_information_time_tv, "");
                } else {
                    holder.setText(R.id.item_information_time_tv, TimeUtil.timeToStr(add_time, "yyyy-MM-dd"));
                }
                // Position 0 is the single row. It gets the system-message icon and label, and
                // shows a badge with system_count whenever that count is not "0"; for example, "5"
                // shows a badge reading 5.
                if (position == 0) {
                    holder.setImageResource(R.id.item_information_iv, R.mipmap.icon_message_system);
                    holder.setText(R.id.item_information_name_tv, "系统消息");
                    if (!messageListsBean.getData().getSystem_count().equals("0")) {
                        view.setVisibility(View.VISIBLE);
                        holder.setText(R.id.item_information_red_point_view, messageListsBean.getData().getSystem_count());
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
                holder.setText(R.id.item_information_content_tv, messageList.get(position).getContent());
            }

        };
        activity_information_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_information_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the row index plus one as type, so tapping row 0 opens
                // MessageDetailsActivity with type 1, which that screen maps to message type "3".
                startActivity(new Intent(context, MessageDetailsActivity.class).putExtra("type", i + 1));
            }
        });
        activity_information_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int pos, SwipeMenu menu, int index) {
                //删除
                if (index == 0) {
                    // The swiped row position goes to del, which maps it to a server message type.
                    del(pos);
                }
                return true;
            }
        });
    }

    /**
     * Maps the swiped position to the server's message type: 0 to "3", 1 to "1" and 2 to "2". This
     * is the same order MessageDetailsActivity uses for types 1 to 3, and any other position
     * leaves the type null. It then asks the server to delete that type's messages for the
     * signed-in user.
     */
    private void del(int position) {
        String userId = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        String messageType = null;
        switch (position) {
            case 0:
                messageType = "3";
                break;
            case 1:
                messageType = "1";
                break;
            case 2:
                messageType = "2";
                break;
        }
        MessageService.delMessage(this, userId, messageType, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int status = jsonObject.optInt("status");
                    // Only a 200 status triggers a new fetch, but the server's msg is toasted in
                    // either case; if msg is missing, getString throws and the catch below skips
                    // the toast.
                    if (status == 200) {
                        lists();
                    }
                    ToastUtil.showShortToast(InformationActivity.this, jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures leave the list unchanged and show nothing.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Installs a creator that gives each row one delete button, 80 dp wide, with a white title of
     * size 18 on the list-delete background color.
     */
    private void initCreator() {
        // create "delete" item
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // set item background
                deleteItem.setBackground(R.color.activity_list_del_color);
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(context, 80));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        activity_information_lv.setMenuCreator(creator);
    }

    /**
     * Fetches the summary for the signed-in user. On a 200 status the result field is parsed by
     * Gson into messageListsBean and the list is rebuilt. Other statuses, JSON errors and network
     * failures leave the current list as it is.
     */
    private void lists() {
        MessageService.messagePanel(this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        String result = jsonObject.optString("result");
                        // The anonymous TypeToken subclass gives Gson the full MessagePanalBean
                        // type to parse into.
                        messageListsBean = new Gson().fromJson(result, new TypeToken<MessagePanalBean>() {
                        }.getType());
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Event-bus handler. MessageDetailsActivity posts to this tag when it opens, so the string
     * argument is not read and the summary is simply fetched again.
     */
    @Subscriber(tag = "InformationActivityUpData")
    public void InformationActivityUpData(String message) {
        lists();
    }

    /**
     * Fetches again when the user returns from another screen, so changes made there appear here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        lists();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; it closes this screen.
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
