/*
 * Lets a shop edit how goods reach buyers: its own delivery (range, fee, time), buyer pickup, and
 * three express entries that each have a name, range, fee and time. Every on/off state is kept as
 * the string "1" (on) or "2" (off). onCreate builds the views and attaches the radio listeners,
 * then fills the form from a DeliverBean. That bean comes either from ImportGoodsActivity's
 * deliver JSON or from the get_deliver request. When the screen is opened with form
 * "ImportGoodsActivity", OK returns the edited bean as JSON through the activity result; otherwise
 * OK uploads the settings with ShopSetService.deliver and closes on status 200.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.my_store.goods_set.ImportGoodsActivity;
import com.pelmevia.customer.business.ShopSetService;
import com.pelmevia.customer.entitys.DeliverBean;
import com.pelmevia.customer.entitys.OtherSetBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is split three ways: the checked radio buttons, the is_* flag strings that mirror them,
 * and deliverBean, which goodsDeliver edits in place. Both save methods read the flags, not the
 * buttons, so the flags and buttons must stay in step through the listeners.
 */
public class DistributionSettingsActivity extends BaseActivity implements View.OnClickListener{
    private TextView title_center_text;
    /**
     * Holds the caller's "form" extra. The exact value "ImportGoodsActivity" selects the local,
     * result-returning path, both when loading and when OK is tapped; null or any other value
     * selects the server path.
     */
    private String form;
    private ImageView title_back_img;
    private RadioGroup activity_distribution_settings_open_send_rg;//是否开启配送
    private RadioButton activity_distribution_settings_send_open_rb;
    private RadioButton activity_distribution_settings_send_close_rb;
    /**
     * Own-delivery detail section holding range, fee and time. It is shown only while is_deliver
     * is "1".
     */
    private LinearLayout activity_distribution_settings_ll;
    private EditText activity_distribution_settings_distribution_edt;//配送范围
    private EditText activity_distribution_settings_fee_edt;//配送费用
    private EditText activity_distribution_settings_time_edt;//配送时间
    private RadioGroup activity_distribution_settings_mentioning_rg;//是否上门自提
    private RadioButton activity_distribution_settings_mentioning_open_rb;
    private RadioButton activity_distribution_settings_mentioning_close_rb;
    private RadioGroup activity_distribution_settings_express1_rg;//是否开启快递1
    private RadioButton activity_distribution_settings_express1_open_rb;
    private RadioButton activity_distribution_settings_express1_close_rb;
    /**
     * Express 1 detail section, shown only while is_express1 is "1". The express 2 and 3 sections
     * below follow the same rule with their own flags.
     */
    private LinearLayout activity_distribution_settings_express1_msg_ll;
    private TextView activity_distribution_settings_express1_name_edt;
    private EditText activity_distribution_settings_express1_range_edt;//配送范围
    private EditText activity_distribution_settings_express1_fee_edt;//配送费用
    private EditText activity_distribution_settings_express1_time_edt;//配送时间
    private RadioGroup activity_distribution_settings_express2_rg;//是否开启快递2
    private RadioButton activity_distribution_settings_express2_open_rb;
    private RadioButton activity_distribution_settings_express2_close_rb;
    private LinearLayout activity_distribution_settings_express2_msg_ll;
    private TextView activity_distribution_settings_express2_name_edt;
    private EditText activity_distribution_settings_express2_range_edt;//配送范围
    private EditText activity_distribution_settings_express2_fee_edt;//配送费用
    private EditText activity_distribution_settings_express2_time_edt;//配送时间
    private RadioGroup activity_distribution_settings_express3_rg;//是否开启快递3
    private RadioButton activity_distribution_settings_express3_open_rb;
    private RadioButton activity_distribution_settings_express3_close_rb;
    private LinearLayout activity_distribution_settings_express3_msg_ll;
    private TextView activity_distribution_settings_express3_name_edt;
    private EditText activity_distribution_settings_express3_range_edt;//配送范围
    private EditText activity_distribution_settings_express3_fee_edt;//配送费用
    private EditText activity_distribution_settings_express3_time_edt;//配送时间
    private Button activity_distribution_settings_ok_btn;
    /**
     * The settings being edited. It is null until it is loaded from ImportGoodsActivity or the
     * server, and goodsDeliver creates an empty one if it is still null then. Its getOther() list
     * is read by index 0, 1 and 2 for express 1, 2 and 3.
     */
    private DeliverBean deliverBean;
    /**
     * These mirror the radio groups, "1" on and "2" off. The defaults match the buttons initView
     * checks: own delivery off, pickup on, every express off. For example, saving right after
     * opening with nothing loaded sends is_deliver "2", is_since "1" and all three express
     * switches "2".
     */
    private String is_express1 = "2",is_express2 = "2", is_express3 = "2" ,is_deliver="2",is_since="1";//快递；配送;自提
    /**
     * New entries built by deliver on each OK tap, one per express option, in slot order 1, 2, 3.
     */
    private OtherSetBean express1,express2,express3;
    /**
     * The three express entries serialised as one JSON array string for the upload.
     */
    private String other;
    /**
     * Own-delivery values for the upload. They are assigned only while is_deliver is "1", so
     * otherwise they stay null on a first tap or keep the values from an earlier tap.
     */
    private String deliver_range,deliver_price,deliver_time;
    /**
     * Reused list for serialising the three entries. It is cleared before each fill so that
     * repeated taps still send exactly three.
     */
    private List<OtherSetBean> otherSetList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_settings);
        // initView must run first. It reads the form extra tested just below and looks up every
        // view that initListener and initData use.
        initView();
        // Listeners are attached before any data is loaded so that initData's setChecked calls
        // fire them. That is how is_deliver and the own-delivery section follow loaded data, since
        // initData never assigns is_deliver itself.
        initListener();
        // Import path: reuse the settings ImportGoodsActivity already holds as JSON, or fetch them
        // when it holds null or an empty string. Any other caller always fetches.
        if(form!=null&&form.equals("ImportGoodsActivity")){
            if(ImportGoodsActivity.getInstance().deliver!=null&&!ImportGoodsActivity.getInstance().deliver.equals("")){
                // Gson parses the held JSON into a DeliverBean and initData runs at once. On the
                // getDeliver paths, the form is filled only when the response arrives.
                deliverBean = new Gson().fromJson(ImportGoodsActivity.getInstance().deliver, new TypeToken<DeliverBean>(){}.getType());
                initData();
            }else{
                getDeliver();
            }
        }else{
            getDeliver();
        }

    }

    /**
     * Looks up the views and sets the default checks. These setChecked calls run before
     * initListener, so they fire no listener; the flag defaults on the fields agree with them
     * instead.
     */
    private void initView() {
        form = getIntent().getStringExtra("form");
        title_center_text = findViewById(R.id.title_center_text);
        title_back_img = findViewById(R.id.title_back_img);
        title_center_text.setText("配送方式");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        //是否开启配送
        activity_distribution_settings_open_send_rg = findViewById(R.id.activity_distribution_settings_open_send_rg);
        activity_distribution_settings_send_open_rb = findViewById(R.id.activity_distribution_settings_send_open_rb);
        activity_distribution_settings_send_close_rb = findViewById(R.id.activity_distribution_settings_send_close_rb);
        // Own delivery starts off, and its section is hidden here to match.
        activity_distribution_settings_send_close_rb.setChecked(true);
        activity_distribution_settings_ll = findViewById(R.id.activity_distribution_settings_ll);
        activity_distribution_settings_ll.setVisibility(View.GONE);
        activity_distribution_settings_distribution_edt = findViewById(R.id.activity_distribution_settings_distribution_edt);
        activity_distribution_settings_fee_edt = findViewById(R.id.activity_distribution_settings_fee_edt);
        activity_distribution_settings_time_edt = findViewById(R.id.activity_distribution_settings_time_edt);
        //是否上门自提
        activity_distribution_settings_mentioning_rg = findViewById(R.id.activity_distribution_settings_mentioning_rg);
        activity_distribution_settings_mentioning_open_rb = findViewById(R.id.activity_distribution_settings_mentioning_open_rb);
        activity_distribution_settings_mentioning_close_rb = findViewById(R.id.activity_distribution_settings_mentioning_close_rb);
        // Pickup starts on, matching the is_since default of "1".
        activity_distribution_settings_mentioning_open_rb.setChecked(true);
        //是否快递1
        activity_distribution_settings_express1_rg = findViewById(R.id.activity_distribution_settings_express1_rg);
        activity_distribution_settings_express1_open_rb = findViewById(R.id.activity_distribution_settings_express1_open_rb);
        activity_distribution_settings_express1_close_rb = findViewById(R.id.activity_distribution_settings_express1_close_rb);
        // Each express option starts off. The initial visibility of its detail section is not set
        // here, only by the listener or initData later.
        activity_distribution_settings_express1_close_rb.setChecked(true);
        activity_distribution_settings_express1_msg_ll = findViewById(R.id.activity_distribution_settings_express1_msg_ll);
        activity_distribution_settings_express1_range_edt = findViewById(R.id.activity_distribution_settings_express1_range_edt);
        activity_distribution_settings_express1_name_edt = findViewById(R.id.activity_distribution_settings_express1_name_edt);
        activity_distribution_settings_express1_fee_edt = findViewById(R.id.activity_distribution_settings_express1_fee_edt);
        activity_distribution_settings_express1_time_edt = findViewById(R.id.activity_distribution_settings_express1_time_edt);
        //是否快递2
        activity_distribution_settings_express2_rg = findViewById(R.id.activity_distribution_settings_express2_rg);
        activity_distribution_settings_express2_open_rb = findViewById(R.id.activity_distribution_settings_express2_open_rb);
        activity_distribution_settings_express2_close_rb = findViewById(R.id.activity_distribution_settings_express2_close_rb);
        activity_distribution_settings_express2_close_rb.setChecked(true);
        activity_distribution_settings_express2_msg_ll = findViewById(R.id.activity_distribution_settings_express2_msg_ll);
        activity_distribution_settings_express2_name_edt = findViewById(R.id.activity_distribution_settings_express2_name_edt);
        activity_distribution_settings_express2_range_edt = findViewById(R.id.activity_distribution_settings_express2_range_edt);
        activity_distribution_settings_express2_fee_edt = findViewById(R.id.activity_distribution_settings_express2_fee_edt);
        activity_distribution_settings_express2_time_edt = findViewById(R.id.activity_distribution_settings_express2_time_edt);
        //是否快递3
        activity_distribution_settings_express3_rg = findViewById(R.id.activity_distribution_settings_express3_rg);
        activity_distribution_settings_express3_open_rb = findViewById(R.id.activity_distribution_settings_express3_open_rb);
        activity_distribution_settings_express3_close_rb = findViewById(R.id.activity_distribution_settings_express3_close_rb);
        activity_distribution_settings_express3_close_rb.setChecked(true);
        activity_distribution_settings_express3_msg_ll = findViewById(R.id.activity_distribution_settings_express3_msg_ll);
        activity_distribution_settings_express3_name_edt = findViewById(R.id.activity_distribution_settings_express3_name_edt);
        activity_distribution_settings_express3_range_edt = findViewById(R.id.activity_distribution_settings_express3_range_edt);
        activity_distribution_settings_express3_fee_edt = findViewById(R.id.activity_distribution_settings_express3_fee_edt);
        activity_distribution_settings_express3_time_edt = findViewById(R.id.activity_distribution_settings_express3_time_edt);
        activity_distribution_settings_ok_btn = findViewById(R.id.activity_distribution_settings_ok_btn);
    }

    /**
     * Copies deliverBean into the radio buttons and text fields. A flag with a value other than
     * "1" or "2" leaves that part of the form as it was. The method expects getOther() to hold at
     * least three entries, read as express 1, 2 and 3.
     */
    private void initData(){
        //自提是否开启
        if(deliverBean.getIs_since().equals("1")){
            is_since = "1";
            // Checking one button of the group unchecks the other and fires the pickup listener,
            // which sets is_since again to the same value.
            activity_distribution_settings_mentioning_open_rb.setChecked(true);
            activity_distribution_settings_mentioning_close_rb.setChecked(false);
        }else if(deliverBean.getIs_since().equals("2")){
            is_since = "2";
            activity_distribution_settings_mentioning_open_rb.setChecked(false);
            activity_distribution_settings_mentioning_close_rb.setChecked(true);
        }
        //商家配送是否开启
        if("1".equals(deliverBean.getIs_deliver())){
            activity_distribution_settings_send_open_rb.setChecked(true);
            activity_distribution_settings_distribution_edt.setText(deliverBean.getDeliver_range());
            activity_distribution_settings_fee_edt.setText(deliverBean.getDeliver_price());
            activity_distribution_settings_time_edt.setText(deliverBean.getDeliver_time());
        }
        // Only an enabled entry fills name, range, price and time. A disabled entry leaves
        // whatever text the fields already had.
        if(deliverBean.getOther().get(0).getIs_switch().equals("1")){
            // The flag is assigned directly, and the listener fired by setChecked below assigns
            // the same value again.
            is_express1="1";
            activity_distribution_settings_express1_msg_ll.setVisibility(View.VISIBLE);
            activity_distribution_settings_express1_open_rb.setChecked(true);
            activity_distribution_settings_express1_close_rb.setChecked(false);
            activity_distribution_settings_express1_name_edt.setText(deliverBean.getOther().get(0).getName());
            activity_distribution_settings_express1_range_edt.setText(deliverBean.getOther().get(0).getRange());
            activity_distribution_settings_express1_fee_edt.setText(deliverBean.getOther().get(0).getPrice());
            activity_distribution_settings_express1_time_edt.setText(deliverBean.getOther().get(0).getTime());
        }else if(deliverBean.getOther().get(0).getIs_switch().equals("2")){
            is_express1="2";
            activity_distribution_settings_express1_msg_ll.setVisibility(View.GONE);
            activity_distribution_settings_express1_open_rb.setChecked(false);
            activity_distribution_settings_express1_close_rb.setChecked(true);
        }

        // Same handling for express 2, at index 1 of the bean's list.
        if(deliverBean.getOther().get(1).getIs_switch().equals("1")){
            is_express2="1";
            activity_distribution_settings_express2_msg_ll.setVisibility(View.VISIBLE);
            activity_distribution_settings_express2_open_rb.setChecked(true);
            activity_distribution_settings_express2_close_rb.setChecked(false);
            activity_distribution_settings_express2_name_edt.setText(deliverBean.getOther().get(1).getName());
            activity_distribution_settings_express2_range_edt.setText(deliverBean.getOther().get(1).getRange());
            activity_distribution_settings_express2_fee_edt.setText(deliverBean.getOther().get(1).getPrice());
            activity_distribution_settings_express2_time_edt.setText(deliverBean.getOther().get(1).getTime());
        }else if(deliverBean.getOther().get(1).getIs_switch().equals("2")){
            is_express2="2";
            activity_distribution_settings_express2_msg_ll.setVisibility(View.GONE);
            activity_distribution_settings_express2_open_rb.setChecked(false);
            activity_distribution_settings_express2_close_rb.setChecked(true);
        }


        // Same handling for express 3, at index 2 of the bean's list.
        if(deliverBean.getOther().get(2).getIs_switch().equals("1")){
            is_express3="1";
            activity_distribution_settings_express3_msg_ll.setVisibility(View.VISIBLE);
            activity_distribution_settings_express3_open_rb.setChecked(true);
            activity_distribution_settings_express3_close_rb.setChecked(false);
            activity_distribution_settings_express3_name_edt.setText(deliverBean.getOther().get(2).getName());
            activity_distribution_settings_express3_range_edt.setText(deliverBean.getOther().get(2).getRange());
            activity_distribution_settings_express3_fee_edt.setText(deliverBean.getOther().get(2).getPrice());
            activity_distribution_settings_express3_time_edt.setText(deliverBean.getOther().get(2).getTime());
        }else if(deliverBean.getOther().get(2).getIs_switch().equals("2")){
            is_express3="2";
            activity_distribution_settings_express3_msg_ll.setVisibility(View.GONE);
            activity_distribution_settings_express3_open_rb.setChecked(false);
            activity_distribution_settings_express3_close_rb.setChecked(true);
        }

    }
    /**
     * Attaches the click and radio listeners. It must run after initView, which assigned every
     * view referenced here.
     */
    private void initListener(){
        title_back_img.setOnClickListener(this);
        activity_distribution_settings_ok_btn.setOnClickListener(this);
        // This listener sets is_deliver and shows or hides the own-delivery section.
        activity_distribution_settings_open_send_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // i is the id of the newly checked button. Any other id, including the -1 a
                // RadioGroup reports when cleared, falls to default and changes nothing.
                switch (i) {
                    case R.id.activity_distribution_settings_send_open_rb:
                        is_deliver = "1";
                        activity_distribution_settings_ll.setVisibility(View.VISIBLE);
                        break;
                    case R.id.activity_distribution_settings_send_close_rb:
                        is_deliver = "2";
                        activity_distribution_settings_ll.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Only tracks is_since, because pickup has no detail section to show or hide.
        activity_distribution_settings_mentioning_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.activity_distribution_settings_mentioning_open_rb:
                        is_since = "1";
                        break;
                    case R.id.activity_distribution_settings_mentioning_close_rb:
                        is_since = "2";
                        break;
                    default:
                        break;
                }
            }
        });
        // Keeps is_express1 and the visibility of the express 1 section in step. Hiding the
        // section does not clear its fields, so text typed earlier comes back if the option is
        // switched on again.
        activity_distribution_settings_express1_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.activity_distribution_settings_express1_open_rb:
                        is_express1 = "1";
                        activity_distribution_settings_express1_msg_ll.setVisibility(View.VISIBLE);
                        break;
                    case R.id.activity_distribution_settings_express1_close_rb:
                        is_express1 = "2";
                        activity_distribution_settings_express1_msg_ll.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Same pattern for express 2.
        activity_distribution_settings_express2_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {

                    case R.id.activity_distribution_settings_express2_open_rb:
                        is_express2 = "1";
                        activity_distribution_settings_express2_msg_ll.setVisibility(View.VISIBLE);
                        break;
                    case R.id.activity_distribution_settings_express2_close_rb:
                        is_express2 = "2";
                        activity_distribution_settings_express2_msg_ll.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Same pattern for express 3.
        activity_distribution_settings_express3_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.activity_distribution_settings_express3_open_rb:
                        is_express3 = "1";
                        activity_distribution_settings_express3_msg_ll.setVisibility(View.VISIBLE);
                        break;
                    case R.id.activity_distribution_settings_express3_close_rb:
                        is_express3 = "2";
                        activity_distribution_settings_express3_msg_ll.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * 获取配送设置
     */
    private void getDeliver() {
        // Uses the logged-in user's main shop id, falling back to the sub-shop id when that is
        // null or empty.
        String shopId = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getShop_id();
        if (shopId == null || shopId.equals("")) {
            shopId = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop_son().getShop_id();
        }
        String userId = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        // The request is asynchronous, so the form keeps its initView defaults until the response
        // arrives.
        ShopSetService.get_deliver(context, shopId, userId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only status 200 parses "result" into deliverBean and fills the form. Any
                    // other status, an unparseable body or a failed request leaves the defaults in
                    // place with no message.
                    if (jsonObject.optInt("status") == 200) {
                        deliverBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<DeliverBean>(){}.getType());
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }
    /**
     * Import-path save: it validates the form, writes the screen into deliverBean in place, and
     * returns the bean to the caller as JSON without contacting the server.
     */
    private void goodsDeliver() {
        // At least one of pickup or the three express options must be on; own delivery is not part
        // of this test. For example, is_deliver "1", is_since "2" and every express "2" still
        // shows the toast and returns.
        if (is_express1.equals("2") &&
                is_express2.equals("2") &&
                is_express3.equals("2")
                &&is_since.equals("2")) {
            ToastUtil.showShortToast(this, "请至少选择一种配送方式");
            return;
        }
        // Creates an empty bean when nothing was loaded, for example after a fetch that did not
        // return status 200.
        if(deliverBean==null){
            deliverBean = new DeliverBean();
        }
        //自提
        deliverBean.setIs_since(is_since);
        // With own delivery off, the bean keeps whatever range, fee and time it already had.
        deliverBean.setIs_deliver(is_deliver);
        // With own delivery on, its range, fee and time are read from the screen.
        if(is_deliver.equals("1")){
            deliverBean.setDeliver_range(activity_distribution_settings_distribution_edt.getText().toString().trim());
            deliverBean.setDeliver_price(activity_distribution_settings_fee_edt.getText().toString().trim());
            deliverBean.setDeliver_time(activity_distribution_settings_time_edt.getText().toString().trim());
        }
        //快递1
        if(is_express1.equals("1")){
            deliverBean.getOther().get(0).setIs_switch("1");
            String name = activity_distribution_settings_express1_name_edt.getText().toString().trim();
            if (name == null || name.equals("")) {
                ToastUtil.showShortToast(context, "请填写名称");
                return;
            }
            deliverBean.getOther().get(0).setName(name);

            String range = activity_distribution_settings_express1_range_edt.getText().toString().trim();
            if (range == null || range.equals("")) {
                ToastUtil.showShortToast(context, "请填写范围");
                return;
            }
            deliverBean.getOther().get(0).setRange(range);
            String price = activity_distribution_settings_express1_fee_edt.getText().toString().trim();
            if (price == null || price.equals("")) {
                ToastUtil.showShortToast(context, "请填写费用");
                return;
            }
            deliverBean.getOther().get(0).setPrice(price);

            String time = activity_distribution_settings_express1_time_edt.getText().toString().trim();
            if (time == null || time.equals("")) {
                ToastUtil.showShortToast(context, "请填写时间");
                return;
            }
            deliverBean.getOther().get(0).setTime(time);

        }else{
            // For a disabled express, the stored fields are blanked, so the returned JSON carries
            // empty strings for that slot rather than older values.
            deliverBean.getOther().get(0).setIs_switch("2");
            deliverBean.getOther().get(0).setName("");
            deliverBean.getOther().get(0).setRange("");
            deliverBean.getOther().get(0).setPrice("");
            deliverBean.getOther().get(0).setTime("");
        }
        //快递2
        if(is_express2.equals("1")){
            // Same validation and write-through for express 2, index 1.
            deliverBean.getOther().get(1).setIs_switch("1");
            String name = activity_distribution_settings_express2_name_edt.getText().toString().trim();
            if (name == null || name.equals("")) {
                ToastUtil.showShortToast(context, "请填写名称");
                return;
            }
            deliverBean.getOther().get(1).setName(name);

            String range = activity_distribution_settings_express2_range_edt.getText().toString().trim();
            if (range == null || range.equals("")) {
                ToastUtil.showShortToast(context, "请填写范围");
                return;
            }
            deliverBean.getOther().get(1).setRange(range);
            String price = activity_distribution_settings_express2_fee_edt.getText().toString().trim();
            if (price == null || price.equals("")) {
                ToastUtil.showShortToast(context, "请填写费用");
                return;
            }
            deliverBean.getOther().get(1).setPrice(price);

            String time = activity_distribution_settings_express2_time_edt.getText().toString().trim();
            if (time == null || time.equals("")) {
                ToastUtil.showShortToast(context, "请填写时间");
                return;
            }
            deliverBean.getOther().get(1).setTime(time);

        }else{
            deliverBean.getOther().get(1).setIs_switch("2");
            deliverBean.getOther().get(1).setName("");
            deliverBean.getOther().get(1).setRange("");
            deliverBean.getOther().get(1).setPrice("");
            deliverBean.getOther().get(1).setTime("");
        }

        //快递3
        if(is_express3.equals("1")){
            // Same validation and write-through for express 3, index 2.
            deliverBean.getOther().get(2).setIs_switch("1");
            String name = activity_distribution_settings_express3_name_edt.getText().toString().trim();
            if (name == null || name.equals("")) {
                ToastUtil.showShortToast(context, "请填写名称");
                return;
            }
            deliverBean.getOther().get(2).setName(name);

            String range = activity_distribution_settings_express3_range_edt.getText().toString().trim();
            if (range == null || range.equals("")) {
                ToastUtil.showShortToast(context, "请填写范围");
                return;
            }
            deliverBean.getOther().get(2).setRange(range);
            String price = activity_distribution_settings_express3_fee_edt.getText().toString().trim();
            if (price == null || price.equals("")) {
                ToastUtil.showShortToast(context, "请填写费用");
                return;
            }
            deliverBean.getOther().get(2).setPrice(price);

            String time = activity_distribution_settings_express3_time_edt.getText().toString().trim();
            if (time == null || time.equals("")) {
                ToastUtil.showShortToast(context, "请填写时间");
                return;
            }
            deliverBean.getOther().get(2).setTime(time);

        }else{
            deliverBean.getOther().get(2).setIs_switch("2");
            deliverBean.getOther().get(2).setName("");
            deliverBean.getOther().get(2).setRange("");
            deliverBean.getOther().get(2).setPrice("");
            deliverBean.getOther().get(2).setTime("");
        }

        // Reuses the launching intent as the result and adds the bean, serialised with fastjson,
        // under "deliver". Closing with the back arrow returns without this extra.
        Intent intent = getIntent();
        intent.putExtra("deliver",JSON.toJSON(deliverBean).toString());

        // Result code 0x357 and the "deliver" extra are what the starting activity receives, and
        // the screen closes right after.
        setResult(0x357,intent);
        finish();
    }

    /**
     * Server-path save: it builds three new express entries from the screen, validates the enabled
     * ones, and uploads all settings in one ShopSetService.deliver request. This path has no
     * at-least-one-method test like goodsDeliver's.
     */
    private void deliver(){
        // Uses the same shop id fallback as getDeliver: the sub-shop id when the main one is null
        // or empty.
        String shopId = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getShop_id();
        if (shopId == null || shopId.equals("")) {
            shopId = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop_son().getShop_id();
        }
        String userId = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        // A new bean is made on each tap, so nothing from the loaded deliverBean carries over. A
        // disabled entry gets only is_switch "2", and its other fields stay as the new bean leaves
        // them.
        express1 = new OtherSetBean();
        if(is_express1.equals("1")){
            express1.setIs_switch("1");
            String name = activity_distribution_settings_express1_name_edt.getText().toString().trim();
            // Any blank required field shows a toast naming what is missing and stops before the
            // request is made. The entries built so far are replaced on the next tap.
            if (name == null || name.equals("")) {
                ToastUtil.showShortToast(context, "请填写名称");
                return;
            }
            express1.setName(name);

            String range = activity_distribution_settings_express1_range_edt.getText().toString().trim();
            if (range == null || range.equals("")) {
                ToastUtil.showShortToast(context, "请填写范围");
                return;
            }
            express1.setRange(range);
            String price = activity_distribution_settings_express1_fee_edt.getText().toString().trim();
            if (price == null || price.equals("")) {
                ToastUtil.showShortToast(context, "请填写费用");
                return;
            }
            express1.setPrice(price);

            String time = activity_distribution_settings_express1_time_edt.getText().toString().trim();
            if (time == null || time.equals("")) {
                ToastUtil.showShortToast(context, "请填写时间");
                return;
            }
            express1.setTime(time);

        }else{
            express1.setIs_switch("2");
        }
        // Same construction and validation for express 2.
        express2 = new OtherSetBean();
        if(is_express2.equals("1")){
            express2.setIs_switch("1");
            String name = activity_distribution_settings_express2_name_edt.getText().toString().trim();
            if (name == null || name.equals("")) {
                ToastUtil.showShortToast(context, "请填写名称");
                return;
            }
            express2.setName(name);

            String range = activity_distribution_settings_express2_range_edt.getText().toString().trim();
            if (range == null || range.equals("")) {
                ToastUtil.showShortToast(context, "请填写范围");
                return;
            }
            express2.setRange(range);
            String price = activity_distribution_settings_express2_fee_edt.getText().toString().trim();
            if (price == null || price.equals("")) {
                ToastUtil.showShortToast(context, "请填写费用");
                return;
            }
            express2.setPrice(price);

            String time = activity_distribution_settings_express2_time_edt.getText().toString().trim();
            if (time == null || time.equals("")) {
                ToastUtil.showShortToast(context, "请填写时间");
                return;
            }
            express2.setTime(time);

        }else{
            express2.setIs_switch("2");
        }

        // Same construction and validation for express 3.
        express3 = new OtherSetBean();
        if(is_express3.equals("1")){
            express3.setIs_switch("1");
            String name = activity_distribution_settings_express3_name_edt.getText().toString().trim();
            if (name == null || name.equals("")) {
                ToastUtil.showShortToast(context, "请填写名称");
                return;
            }
            express3.setName(name);

            String range = activity_distribution_settings_express3_range_edt.getText().toString().trim();
            if (range == null || range.equals("")) {
                ToastUtil.showShortToast(context, "请填写范围");
                return;
            }
            express3.setRange(range);
            String price = activity_distribution_settings_express3_fee_edt.getText().toString().trim();
            if (price == null || price.equals("")) {
                ToastUtil.showShortToast(context, "请填写费用");
                return;
            }
            express3.setPrice(price);

            String time = activity_distribution_settings_express3_time_edt.getText().toString().trim();
            if (time == null || time.equals("")) {
                ToastUtil.showShortToast(context, "请填写时间");
                return;
            }
            express3.setTime(time);

        }else{
            express3.setIs_switch("2");
        }
        // Cleared first so the list holds exactly express 1, 2 and 3 in that order. This matches
        // the indexes 0, 1 and 2 that initData reads back after a later fetch.
        otherSetList.clear();
        otherSetList.add(express1);
        otherSetList.add(express2);
        otherSetList.add(express3);
        other = JSON.toJSON(otherSetList).toString();
        // With own delivery on, its range, fee and time are read from the screen.
        if(is_deliver.equals("1")){
            deliver_range = activity_distribution_settings_distribution_edt.getText().toString().trim();
            deliver_price = activity_distribution_settings_fee_edt.getText().toString().trim();
            deliver_time = activity_distribution_settings_time_edt.getText().toString().trim();
        }
        // Sends the shop and user ids, the own-delivery flag and its three values, the pickup
        // flag, and the express JSON array as one request.
        ShopSetService.deliver(this, shopId, userId,is_deliver, deliver_range,deliver_price,deliver_time,is_since, other, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Status 200 closes the screen. The server's msg is shown as a toast for every
                    // parsed response, whether or not it succeeded.
                    if (jsonObject.optInt("status") == 200) {
                        DistributionSettingsActivity.this.finish();
                    }
                    ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Back closes without setting a result. OK picks the save path using the same form test as
        // onCreate: goodsDeliver for "ImportGoodsActivity", deliver for anything else.
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_distribution_settings_ok_btn:
                if("ImportGoodsActivity".equals(form)){
                    goodsDeliver();
                }else{
                    deliver();
                }

                break;
            default:
                break;
        }
    }
}
