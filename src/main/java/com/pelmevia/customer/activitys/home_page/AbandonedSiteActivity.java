/*
 * Shows the signed-in user's saved delivery addresses in a list, loaded from the server by
 * addressLists() and bound by updateData(). Each row can be ticked as default, edited or deleted.
 * Adding and editing open AdditionStockyardSiteActivity with request code 1929, and its result
 * code 1110 triggers a reload. Default and delete go through addressOperate(), which reloads after
 * a status-200 reply. The "from" extra decides whether tapping a row or leaving the screen returns
 * an address to the caller with result code 1062.
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.store.UserAddressBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 收货地址
 */
public class AbandonedSiteActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;
    private ImageView title_right_im;
    private ListView activity_abandoned_site_lv;
    private RelativeLayout activity_abandoned_site_no_address_rl;
    /**
     * Caller tag from the "from" intent extra, compared against fixed strings in initListener()
     * and saveAndBack(); null or empty means no address is ever returned.
     */
    private String from;
    /**
     * Replaced by a new list on each successful load rather than changed in place, so the row
     * listeners read this field instead of keeping their own reference.
     */
    private List<UserAddressBean> userAddressList = new ArrayList<>();
    private CommonAdapter commonAdapter;
    /**
     * Index into userAddressList of the row currently flagged default; it only matches the list it
     * was computed from.
     */
    private int oldIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abandoned_site);
        // initView() must read "from" and find the list view before initListener() decides whether
        // to attach the row-tap handler.
        initView();
        initListener();
        addressLists();
    }

    private void initView() {
        from = getIntent().getStringExtra("from");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_right_im = (ImageView) findViewById(R.id.title_right_im);
        title_right_im.setImageResource(R.mipmap.icon_add);
        title_center_text.setText("收货地址");
        title_right_im.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_abandoned_site_lv = (ListView) findViewById(R.id.activity_abandoned_site_lv);
        activity_abandoned_site_no_address_rl = (RelativeLayout) findViewById(R.id.activity_abandoned_site_no_address_rl);
    }

    /**
     * Runs only after a status-200 load. It builds a fresh adapter over the new list. Example:
     * flags ["0","1","0"] give oldIndex 1. If several rows carry "1", the last one wins. If none
     * does, oldIndex stays 0.
     */
    private void updateData() {
        activity_abandoned_site_no_address_rl.setVisibility(View.GONE);
        activity_abandoned_site_lv.setVisibility(View.VISIBLE);
        // oldIndex follows the loaded list: the row flagged "1", the one a check clears.
        oldIndex = 0;
        for (int i = 0; i < userAddressList.size(); i++) {
            if (userAddressList.get(i).getIs_default().equals("1")) {
                oldIndex = i;
            }
        }
        // Rows are filled from userAddressList by position, not from the item argument.
        commonAdapter = new CommonAdapter(this, userAddressList, R.layout.item_address_lists) {
            @Override
            public void convert(ViewHolder holder, final int position, Object item) {
                holder.setText(R.id.item_address_list_name_tv, userAddressList.get(position).getConsignee());
                holder.setText(R.id.item_address_list_phone_tv, userAddressList.get(position).getPhone());
                holder.setText(R.id.item_address_list_address_tv, userAddressList.get(position).getAddress() + userAddressList.get(position).getAddre_num());
                CheckBox checkBox = (CheckBox) holder.getView(R.id.item_address_list_default_check);
                // Only the string "1" marks the default; getIs_default() must not be null or
                // equals() throws. A reused row's listener is taken off first, so setting the box
                // sends nothing for the row it showed before.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(false);
                if (userAddressList.get(position).getIs_default().equals("1")) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unticking the default row changes no data; the refresh below redraws it
                        // ticked, because its flag is still "1".
                        if (isChecked) {// 默认选择
                            // oldIndex is the row whose flag gets cleared: the loaded default,
                            // or the row checked since.
                            userAddressList.get(oldIndex).setIs_default("0");
                            userAddressList.get(position).setIs_default("1");
                            oldIndex = position;
                            // The flags change locally before the request. If the reply is not
                            // status 200, no reload follows and the local flags stay as set here.
                            addressOperate(userAddressList.get(position).getUser_address_id(), "default");
                        }
                        // Rebinding every visible row is what shows the previously ticked row as
                        // unticked.
                        notifyDataSetChanged();
                    }
                });

                LinearLayout item_address_list_edit_ll = (LinearLayout) holder.getView(R.id.item_address_list_edit_ll);
                LinearLayout item_address_list_dustbin_ll = (LinearLayout) holder.getView(R.id.item_address_list_dustbin_ll);
                item_address_list_edit_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's bean goes to the editor, which prefills from it and sends its
                        // address id. A save there returns 1110, which reloads this list in
                        // onActivityResult().
                        startActivityForResult(new Intent(AbandonedSiteActivity.this.context, AdditionStockyardSiteActivity.class).putExtra("address_bean", userAddressList.get(position)), 1929);
                    }
                });

                item_address_list_dustbin_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is sent at once with no confirmation; the row goes away only
                        // when the reload after a 200 reply replaces the list.
                        addressOperate(userAddressList.get(position).getUser_address_id(), "delete");
                    }
                });
            }
        };

        activity_abandoned_site_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        title_right_im.setOnClickListener(this);
        // Tapping a row returns an address only for these three callers; "UserDataActivity"
        // receives one only through saveAndBack().
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("VerificationActivity") || from.equals("goods_detail") || from.equals("shop_detail")) {
                activity_abandoned_site_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The launching intent is reused as the result data, carrying the tapped
                        // row under "address_bean".
                        Intent intent = getIntent();
                        intent.putExtra("address_bean", userAddressList.get(position));
                        setResult(1062, intent);
                        finish();
                    }
                });
            }

        }
    }


    private void addressLists() {
        // A new list replaces the old one on status 200. Any other status (no addresses left)
        // empties the list and shows the empty view; a network failure leaves the screen as it was.
        UserService.address_lists(this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        // Gson builds a new list from the "result" JSON array, and updateData()
                        // binds a new adapter to it.
                        userAddressList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<UserAddressBean>>() {
                        }.getType());
                        updateData();
                    } else {
                        userAddressList = new ArrayList<>();
                        activity_abandoned_site_no_address_rl.setVisibility(View.VISIBLE);
                        activity_abandoned_site_lv.setVisibility(View.GONE);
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
     * 地址操作
     *
     * @param addressId
     */
    private void addressOperate(String addressId, String operateType) {
        // Called with "default" or "delete" in this class. A status-200 reply fetches the whole
        // list again. The server's "msg" is toasted whatever the status. A JSON parse error or a
        // network failure shows nothing.
        UserService.address_operate(this, addressId, operateType, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        addressLists();
                    }
                    ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                saveAndBack();
                break;
            case R.id.title_right_im:
                // The add icon opens the editor with no bean, so it creates a new address.
                startActivityForResult(new Intent(context, AdditionStockyardSiteActivity.class), 1929);
                break;
        }
    }

    private void saveAndBack() {
        // The screen closes in every case. A caller in the list below also gets the row flagged
        // "1" back, with code 1062.
        if (userAddressList.size() > 0) {
            if (!TextUtils.isEmpty(from)) {
                if (from.equals("VerificationActivity") || from.equals("goods_detail") || from.equals("shop_detail") || from.equals("UserDataActivity")) {
                    // Example: flags ["0","1","0"] put row 1 in the result. With several flagged
                    // rows each one sets the result, and the last one flagged is returned. With
                    // none flagged, no result is set.
                    for (int i = 0, j = userAddressList.size(); i < j; i++) {
                        if (userAddressList.get(i).getIs_default().equals("1")) {
                            Intent intent = getIntent();
                            intent.putExtra("address_bean", userAddressList.get(i));
                            setResult(1062, intent);
                        }
                    }
                }

            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is sent through saveAndBack(), which closes the screen; super is not called.
                saveAndBack();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a save in the editor (result 1110) reloads; leaving it any other way keeps the list
        // as it was.
        if (requestCode == 1929) {// 添加收货地址
            if (resultCode == 1110) {
                addressLists();
            }
        }
    }
}
