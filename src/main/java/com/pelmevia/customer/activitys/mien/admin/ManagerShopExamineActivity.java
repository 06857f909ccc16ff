/*
 * Serves two flows, chosen by the "from" extra. From "ManagerExamineActivity", an admin taps rows
 * to pick shops out of the RegionalDetailsBean passed in the intent. OK then sends the chosen ids
 * as a JSON array with "agree" to ManagerSevice.examine_operation, posts two EventBus events and
 * closes. From "MineFragment", the user's own details are fetched with RegionalService.details and
 * shown read-only. OK or cancel sends "agree" or "refuse" through details_operation. When that
 * succeeds, getInfo reloads and stores the login user, then opens RegionalManagerActivity or
 * SubmitAginActivity. Selection state lives on the shop beans themselves, and getShopId reads it
 * back into shop_id.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.my_store.SubmitAginActivity;
import com.pelmevia.customer.activitys.mien.regional_manager.RegionalManagerActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.ManagerSevice;
import com.pelmevia.customer.business.RegionalService;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.customer.entitys.RegionalDetailsBean;
import com.pelmevia.customer.entitys.UserBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 商家管理审核
 */

public class ManagerShopExamineActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;
    private InnerListView activity_manager_shop_examine_lv;
    private CommonAdapter commonAdapter;
    private Button activity_manager_shop_examine_ok_btn;
    private Button activity_manager_shop_examine_cancel_btn;
    /**
     * Decides the flow. initView, initData, initListener and onClick all branch on it and compare
     * it without a null check, so the extra must be present.
     */
    private String from;
    /**
     * In the admin flow this comes from the intent. In the MineFragment flow it is replaced by the
     * server result, and the list is only built once that arrives.
     */
    private RegionalDetailsBean regionalDetails;
    /**
     * A JSON array string of the selected shop ids, such as ["1","3"]. It is set only by
     * getShopId.
     */
    private String shop_id;
    /**
     * Holds the user info fetched after a successful details_operation. The same object is also
     * written to the stored login info.
     */
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_shop_examine);
        initView();
        initListener();
    }


    private void initView() {
        from = getIntent().getStringExtra("from");
        regionalDetails = (RegionalDetailsBean) getIntent().getSerializableExtra("regionalDetails");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_manager_shop_examine_lv = (InnerListView) findViewById(R.id.activity_manager_shop_examine_lv);
        activity_manager_shop_examine_ok_btn = (Button) findViewById(R.id.activity_manager_shop_examine_ok_btn);

        activity_manager_shop_examine_cancel_btn = (Button) findViewById(R.id.activity_manager_shop_examine_cancel_btn);
        // Any other value sets no title text here and builds no list.
        if (from.equals("MineFragment")) {
            title_center_text.setText("已通过审核的管理商家");
            activity_manager_shop_examine_cancel_btn.setVisibility(View.VISIBLE);
            details();
        } else if (from.equals("ManagerExamineActivity")) {
            title_center_text.setText("选择该区域经理服务的范围");
            activity_manager_shop_examine_cancel_btn.setVisibility(View.GONE);
            initData();
        }

    }

    private void initData() {
        // Each row is one shop bean in regionalDetails.getShop_id(). The bean carries a name, an
        // id and a select flag.
        commonAdapter = new CommonAdapter(ManagerShopExamineActivity.this, regionalDetails.getShop_id(), R.layout.item_shop_select) {
            @Override
            public void convert(ViewHolder helper, int position, Object item) {
                helper.setText(R.id.item_shop_select_lv, regionalDetails.getShop_id().get(position).getName());
                CheckBox view = (CheckBox) helper.getView(R.id.item_shop_select_check);
                view.setVisibility(View.VISIBLE);
                // The checkbox mirrors the bean's flag. Views are recycled, so both states must be
                // set explicitly.
                if (regionalDetails.getShop_id().get(position).isSelect()) {
                    view.setChecked(true);
                } else {
                    view.setChecked(false);
                }
                // The MineFragment flow hides the checkbox again, which makes that list
                // display-only.
                if (from.equals("MineFragment")) {
                    view.setVisibility(View.GONE);
                } else if (from.equals("ManagerExamineActivity")) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        };

        activity_manager_shop_examine_lv.setAdapter(commonAdapter);
    }

    /**
     * "返回成功
     * 参数 user_ id"
     */

    private void details() {
        RegionalService.details(ManagerShopExamineActivity.this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // The server's details replace any intent value, and only then is the
                        // adapter built.
                        regionalDetails = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<RegionalDetailsBean>() {
                        }.getType());
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * "
     * 用户经理的操作（agree：继续做经理，refuse：辞职）
     * 参数 user_ id
     * operation = agree/refuse"
     */

    private void details_operation(final String operation) {
        // Kept final because the response handler passes it on to getInfo.
        final String user_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        RegionalService.details_operation(ManagerShopExamineActivity.this, user_id,operation, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // Navigation waits for the refreshed user info, so the next screen sees
                        // the stored user in its updated state.
                        getInfo(user_id,operation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * "
     * 成功，分配商家给区域经理
     * 参数：
     * admin_ id
     * user_id
     * shop_id =['1','2']
     * operation = agree/refuse
     * remark  拒绝时 理由"
     */

    private void examine_operation() {
        final String admin_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        // getShopId sets shop_id only when at least one shop is selected. Otherwise shop_id stays
        // null.
        shop_id = null;
        getShopId();
        // A request is sent only when at least one shop has been selected.
        if (shop_id == null || shop_id.equals("")) {
            ToastUtil.showShortToast(context, "请选择管理的商家");
        } else {

            // This path always approves, so the refusal remark is sent empty.
            ManagerSevice.examine_operation(context, admin_id, regionalDetails.getUser_id(), shop_id, "agree", "", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("status") == 200) {
                            // Each event uses the same string as both its payload and its tag.
                            // Both are posted before the screen finishes.
                            EventBus.getDefault().post("ManagerExamineActivityFinish", "ManagerExamineActivityFinish");
                            EventBus.getDefault().post("RegionalManagerListActivityUpData", "RegionalManagerListActivityUpData");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * "成功
     * 参数 user_ id"
     */

    private void getInfo(String user_id, final String operation) {
        UserService.get_info(context, user_id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        userBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<UserBean>() {}.getType());
                        // The stored login user is overwritten with the fresh server copy.
                        LoginUserInfoUtil.setLoginUserInfoBean(context,userBean);
                        // onClick passes only "agree" or "refuse". This screen finishes after
                        // either one.
                        if (operation.equals("refuse")) {
                            startActivity(new Intent(context, SubmitAginActivity.class).putExtra("from", "quyujingli"));
                        } else if (operation.equals("agree")) {
                            startActivity(new Intent(context, RegionalManagerActivity.class));
                        }
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_manager_shop_examine_ok_btn.setOnClickListener(this);
        activity_manager_shop_examine_cancel_btn.setOnClickListener(this);

        // Row toggling is wired only in the admin flow, so taps on the MineFragment list do
        // nothing.
        if (from.equals("ManagerExamineActivity")) {
            activity_manager_shop_examine_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap flips the bean's select flag. notifyDataSetChanged then redraws every
                    // checkbox from these flags.
                    if (regionalDetails.getShop_id().get(position).isSelect()) {
                        regionalDetails.getShop_id().get(position).setSelect(false);
                    } else {
                        regionalDetails.getShop_id().get(position).setSelect(true);
                    }
                    commonAdapter.notifyDataSetChanged();
                }
            });
        }


    }


    private void getShopId() {
        List<String> stringList = new ArrayList<>();
        // For example, if shops with ids 1, 2 and 3 are listed and 1 and 3 are selected,
        // stringList is [1, 3] and shop_id becomes ["1","3"].
        for (int i = 0; i < regionalDetails.getShop_id().size(); i++) {
            if (regionalDetails.getShop_id().get(i).isSelect()) {
                stringList.add(regionalDetails.getShop_id().get(i).getId());
            }
        }
        if (stringList == null || stringList.size() == 0) {
            ToastUtil.showShortToast(context, "请选择要管理的店铺");
        } else {
            // shop_id is assigned only here, so it stays null when nothing is selected.
            shop_id = JSON.toJSON(stringList).toString().trim();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_manager_shop_examine_ok_btn:
                // The OK button approves the chosen shops in the admin flow and confirms staying
                // on in the MineFragment flow.
                if (from.equals("ManagerExamineActivity")) {
                    examine_operation();
                } else if (from.equals("MineFragment")) {
                    details_operation("agree");
                }
                break;
            case R.id.activity_manager_shop_examine_cancel_btn:
                // The cancel button is visible only in the MineFragment flow, where it sends a
                // refusal.
                if (from.equals("MineFragment")) {
                    details_operation("refuse");
                }
                break;

        }
    }

}
