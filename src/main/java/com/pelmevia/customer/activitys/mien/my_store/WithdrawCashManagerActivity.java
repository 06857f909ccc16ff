/*
 * Shows the store's balance and a paged list of its withdrawal records, both loaded from the
 * server by lists. Page 1 is fetched on creation and again each time the activity is restarted,
 * which replaces withdrawalsBean and rebuilds the adapter; pulling the list from the bottom
 * appends the next page to the same list the adapter holds. currentPageNumber and withdrawalsBean
 * are state shared between the refresh listener and the response callbacks, and a failed append
 * rolls the page number back. The title bar also links to an explanation screen and to the
 * withdrawal form.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.activitys.wallet.WithdrawCashActivity;
import com.pelmevia.customer.adapters.WithdrawalsListRVAdapter;
import com.pelmevia.customer.business.ShopCashService;
import com.pelmevia.customer.entitys.WithdrawalsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.views.Divider;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawCashManagerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private RecyclerView withdrawals_details_list_RecyclerView;
    private SwipyRefreshLayout withdrawals_details_list_srl;
    /**
     * Page sent with the next request; an append raises it first and lowers it again if that page
     * is not merged.
     */
    private int currentPageNumber = 1;//默认获取第一页数据
    private int currentMaxItems = 10;//默认设置每页最多显示的item数量
    private TextView title_right_text;
    /**
     * Holds the balance and the accumulated records; it stays null until the first page-1 reply
     * succeeds, and the refresh listener checks it to choose between reloading and appending.
     */
    private WithdrawalsBean withdrawalsBean;
    /**
     * Created anew on each successful page-1 load and bound to withdrawalsBean's list, so an
     * append only needs notifyDataSetChanged.
     */
    private WithdrawalsListRVAdapter withdrawalsListRVAdapter;
    private TextView title_center_text;
    private TextView activity_withdraw_cash_manager_balance_tv;
    private TextView withdraw_cash_tv;
    private RelativeLayout title_activity_money_statistic_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash_manager);
        initView();
        initData();
        initListener();
        // The status bar gets the same colour as the title bar background set in initView.
        StatusBarCompat.setStatusBarColor(WithdrawCashManagerActivity.this, Color.parseColor("#FDA649"), false);
    }

    private void initView() {
        title_activity_money_statistic_menu = (RelativeLayout) findViewById(R.id.title_activity_withdraw_cash_manager_menu);
        title_activity_money_statistic_menu.setBackgroundColor(Color.parseColor("#FDA649"));
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_center_text.setText("提现管理");
        title_right_text.setText("商家提现说明");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        title_right_text.setVisibility(View.VISIBLE);
        activity_withdraw_cash_manager_balance_tv = (TextView) findViewById(R.id.activity_withdraw_cash_manager_balance_tv);
        withdraw_cash_tv = (TextView) findViewById(R.id.withdraw_cash_tv);
        withdrawals_details_list_srl = (SwipyRefreshLayout) findViewById(R.id.withdrawals_details_list_srl);
        withdrawals_details_list_RecyclerView = (RecyclerView) findViewById(R.id.withdrawals_details_list_RecyclerView);
        withdrawals_details_list_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        withdrawals_details_list_RecyclerView.addItemDecoration(new Divider(context, R.drawable.divider_post_recycler_1dp));
        withdrawals_details_list_RecyclerView.setLayoutManager(linearLayoutManager);
        withdrawals_details_list_RecyclerView.setHasFixedSize(true);
        withdrawals_details_list_RecyclerView.setNestedScrollingEnabled(false);
        currentPageNumber = 1;//设置当前页为第一页
        // true marks a full reload, so the reply replaces withdrawalsBean instead of being
        // appended.
        lists(true);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        title_right_text.setOnClickListener(this);
        withdraw_cash_tv.setOnClickListener(this);
        withdrawals_details_list_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // TOP, or any pull before page 1 has loaded, replaces the data with page 1. Any
                // other pull appends the next page; for example, after pages 1 and 2 are loaded, a
                // pull up requests page 3.
                if (direction == SwipyRefreshLayoutDirection.TOP || withdrawalsBean == null) {
                    currentPageNumber = 1;//设置当前页为第一页
                    lists(true);
                } else {
                    currentPageNumber++;
                    lists(false);
                }
            }
        });
    }

    /**
     * 提现记录列表
     */
    private void lists(final boolean refresh) {
        // The user id comes from the stored login info and the shop id from its shop object; the
        // page number is sent as text, for example page 3 as "3".
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        ShopCashService.lists(this,
                LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id(),
                user_id,
                currentPageNumber + "",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i,
                                          Header[] headers,
                                          String s,
                                          Throwable throwable) {
                        // A failed append undoes the increment from onRefresh: with pages 1 and 2
                        // loaded, a failed pull up moves the number from 3 back to 2, so the next
                        // pull asks for page 3 again. A failed reload leaves the old list on
                        // screen.
                        if (!refresh) {
                            currentPageNumber--;
                        }
                        // Stops the spinner after a network failure; onSuccess does the same in
                        // its finally block.
                        withdrawals_details_list_srl.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(int i,
                                          Header[] headers,
                                          String s) {

                        try {
                            JSONObject jo = new JSONObject(s);
                            int status = jo.optInt("status");
                            if (status == 200) {
                                // A reload replaces the whole bean, balance included, and rebuilds
                                // the adapter through getWithdrawalsList.
                                if (refresh) {
                                    Gson gson = new Gson();
                                    withdrawalsBean = gson.fromJson(jo.optString("result"), new TypeToken<WithdrawalsBean>() {
                                    }.getType());
                                    getWithdrawalsList();
                                } else {
                                    Gson gson = new Gson();
                                    WithdrawalsBean wb = gson.fromJson(jo.optString("result"), new TypeToken<WithdrawalsBean>() {
                                    }.getType());
                                    // Appending reaches here only once withdrawalsBean is set,
                                    // because onRefresh sends any pull made before that down the
                                    // reload path; the new records go into the list the adapter
                                    // already shows.
                                    withdrawalsBean.getLists().addAll(wb.getLists());
                                    withdrawalsListRVAdapter.notifyDataSetChanged();
                                }
                            } else if (!refresh) {
                                currentPageNumber--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!refresh) {
                                currentPageNumber--;
                            }
                        } finally {
                            // Stops the spinner whether parsing succeeded, the status was rejected
                            // or a JSONException was thrown.
                            withdrawals_details_list_srl.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Shows the balance from the freshly loaded bean and binds a new adapter to its record list,
     * dropping any pages appended before.
     */
    private void getWithdrawalsList() {
        activity_withdraw_cash_manager_balance_tv.setText(withdrawalsBean.getBalance());
        withdrawalsListRVAdapter = new WithdrawalsListRVAdapter(context,
                withdrawalsBean.getLists());
        withdrawals_details_list_RecyclerView.setAdapter(withdrawalsListRVAdapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        currentPageNumber = 1;//设置当前页为第一页
        lists(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_right_text:
                startActivity(new Intent(context, AboutUsActivity.class).putExtra("from", "shop_cash_declaration"));
                break;
            case R.id.withdraw_cash_tv:
                // The from value names this screen, and cash_declaration carries the same
                // "shop_cash_declaration" value that the help link above sends as its from extra.
                startActivity((new Intent(context, WithdrawCashActivity.class)).putExtra("from", "WithdrawCashManagerActivity")
                        .putExtra("cash_declaration", "shop_cash_declaration"));
                break;
            default:
        }
    }

}
