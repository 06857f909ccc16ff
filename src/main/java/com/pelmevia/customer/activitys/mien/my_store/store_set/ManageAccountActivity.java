/*
 * Loads the logged-in shop's sub-accounts into a list, lets the user tick rows, and sends the
 * ticked account ids to a delete request. onCreate runs in order: it finds the views, attaches the
 * listeners, then requests the list. The list response builds the adapter and reveals the delete
 * button only when the status is 200. sonLists is shared by the list callback, the row clicks and
 * delSon: clicks flip flags on its entries in place, and delSon reads those flags. A successful
 * delete closes the screen.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.adapters.SonAccountAdapter;
import com.pelmevia.customer.business.ShopSetService;
import com.pelmevia.customer.entitys.SonListsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageAccountActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text, title_right_text;
    private ImageView title_back_img;
    private InnerListView activity_manage_account_lv;
    private Button activity_manage_account_del_btn;

    /**
     * Stays null until son_lists gets a status-200 reply. The adapter is built on this same list,
     * so changing entries and calling notifyDataSetChanged is enough to redraw the rows.
     */
    private List<SonListsBean> sonLists;
    private SonAccountAdapter sonAccountAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_account);
        initView();
        initListener();
        son_lists();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("子账号管理");
        title_right_text.setText("账号管理说明");

        title_center_text.setVisibility(View.VISIBLE);
        // The help text starts hidden, but its click listener is still attached in initListener,
        // so it opens AboutUsActivity only if something makes it visible.
        title_right_text.setVisibility(View.GONE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_manage_account_lv = (InnerListView) findViewById(R.id.activity_manage_account_lv);
        activity_manage_account_del_btn = (Button) findViewById(R.id.activity_manage_account_del_btn);

        // The delete button stays hidden until the list has loaded, so delSon cannot be reached
        // while sonLists is still null.
        activity_manage_account_del_btn.setVisibility(View.GONE);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        title_right_text.setOnClickListener(this);
        activity_manage_account_del_btn.setOnClickListener(this);

        activity_manage_account_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps that arrive before the list has loaded or when the server returned
                // an empty array.
                if (sonLists == null || sonLists.size() == 0) {
                    return;
                }
                if (sonLists.get(position).is_check()) {
                    sonLists.get(position).setIs_check(false);
                } else {
                    sonLists.get(position).setIs_check(true);
                }
                sonAccountAdapter.notifyDataSetChanged();
            }
        });
    }

    private void son_lists() {
        // Sends the shop id and the user id, both read from the stored login info.
        ShopSetService.son_lists(this, LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id(), LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    // Any status other than 200 keeps the button hidden and leaves sonLists unset.
                    // A malformed body is caught below and only printed.
                    if (object.optInt("status") == 200) {
                        // The "result" field is a JSON array of accounts. The TypeToken keeps the
                        // element type, so Gson builds SonListsBean objects and not maps.
                        sonLists = new Gson().fromJson(object.optString("result"),
                                new TypeToken<List<SonListsBean>>() {
                                }.getType());

                        sonAccountAdapter = new SonAccountAdapter(context, sonLists);
                        activity_manage_account_lv.setAdapter(sonAccountAdapter);

                        activity_manage_account_del_btn.setVisibility(View.VISIBLE);
                    } else {
                        activity_manage_account_del_btn.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored here, so the list stays empty and the delete button
            // stays hidden.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    private void delSon() {
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getShop_id();
        String son = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        List<String> sons = new ArrayList<>();
        // Collects the ids of the ticked rows in list order. For example, if rows A and C are
        // ticked and B is not, the list is [A's id, C's id].
        for (int i = 0; i < sonLists.size(); i++) {
            if (sonLists.get(i).is_check()) {
                sons.add(sonLists.get(i).getUser_id());
            }
        }
        if (sons.size() == 0) {
            ToastUtil.showLongToast(this, "请至少选择一个子账号");
            return;
        }
        // Sends the selected ids as a JSON array string, such as ["12","15"], together with the
        // shop id and the current user's id.
        ShopSetService.del_son(this, shop_id, son, JSON.toJSON(sons).toString().trim(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    if (object.optInt("status") == 200) {
                        // Status 200 closes the screen, but the server's "msg" is still shown. If
                        // "msg" is missing, getString throws, and the catch skips the toast.
                        finish();
                    }
                    ToastUtil.showLongToast(context, object.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showLongToast(context, "删除失败，请稍后重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_manage_account_del_btn:
                delSon();
                break;
            case R.id.title_right_text:
                startActivity(new Intent(context, AboutUsActivity.class).putExtra("from", "account_management"));
                break;
        }
    }
}
