/*
 * Lists the user's bank cards and returns the tapped one to the caller as a result. onCreate sets
 * up the title bar, whose add icon opens MyBankCardActivity, then configures the RecyclerView and
 * fetches the list through UserService. Each successful fetch replaces bankInfoBeens and builds a
 * fresh adapter over it. Tapping a row sends that card back with result code 326. After a card is
 * added, the tagged event handler refetches so the list includes the new card.
 */
package com.pelmevia.customer.activitys.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.BankListRVAdapter;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.customer.entitys.BankInfoBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.views.Divider;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class SelectCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private ImageView title_right_im;
    private RecyclerView bank_list_RecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_card);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setText("选择银行卡");
        title_center_text.setVisibility(View.VISIBLE);
        title_right_im = (ImageView) findViewById(R.id.title_right_im);
        title_right_im.setImageResource(R.mipmap.icon_add);
        title_right_im.setVisibility(View.VISIBLE);
        bank_list_RecyclerView = (RecyclerView) findViewById(R.id.bank_list_RecyclerView);
    }

    private LinearLayoutManager linearLayoutManager;

    private void initData() {
        // The layout manager and divider are set once here. Each fetch only swaps the adapter, so
        // reloading does not stack extra dividers.
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        bank_list_RecyclerView.addItemDecoration(new Divider(context, R.drawable.divider_post_recycler_10dp));
        bank_list_RecyclerView.setLayoutManager(linearLayoutManager);
        bank_list_RecyclerView.setHasFixedSize(true);
        bank_list_RecyclerView.setNestedScrollingEnabled(false);
        bankCardLists();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        title_right_im.setOnClickListener(this);
    }

    /**
     * Starts empty and is replaced, not appended to, by each successful fetch. Item clicks read
     * from it by position, so it must stay the list the current adapter was built with.
     */
    private ArrayList<BankInfoBean> bankInfoBeens = new ArrayList<>();

    /**
     * 银行卡列表
     */
    private void bankCardLists() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        UserService.bank_card_lists(context, user_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jo = new JSONObject(responseString);
                    int status = jo.optInt("status");
                    // Any other status, a parse error or a network failure leaves the current list
                    // and adapter unchanged.
                    if (status == 200){
                        Gson gson = new Gson();
                        // The result field is parsed as a JSON array of BankInfoBean.
                        bankInfoBeens = gson.fromJson(jo.optString("result")
                                , new TypeToken<ArrayList<BankInfoBean>>() {
                                }.getType());
                        //加载银行卡列表
                        getBankList();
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

    private BankListRVAdapter bankListRVAdapter;
    /**
     * 加载银行卡列表
     */
    private void getBankList() {
        // A new adapter is built per fetch instead of notifying the old one, so the click listener
        // below indexes the same list the adapter shows.
        bankListRVAdapter = new BankListRVAdapter(context,bankInfoBeens);
        bank_list_RecyclerView.setAdapter(bankListRVAdapter);
        bankListRVAdapter.setOnItemClickListener(new BankListRVAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The launching intent is reused, so the result carries the caller's original
                // extras plus the chosen card under "bankInfoBeen".
                Intent intent = getIntent();
                intent.putExtra("bankInfoBeen",bankInfoBeens.get(position));
                setResult(326,intent);
                finish();
            }
        });
    }
    /**
     * Receives the event MyBankCardActivity posts after a successful save. The String payload is
     * ignored, and the list is fetched again.
     */
    @Subscriber(tag = "SelectCardActivityUpData")
    public void SelectCardActivityUpData(String type){
        bankCardLists();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_right_im:
                // Started without expecting a result; the new card arrives through the event
                // handler instead.
                startActivity(new Intent(context, MyBankCardActivity.class));
                break;
        }
    }
}
