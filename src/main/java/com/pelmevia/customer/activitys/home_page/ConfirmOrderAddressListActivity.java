/*
 * Lists the user's saved addresses so one can be picked for the order being confirmed. On load, it
 * selects the row whose id matches the address passed in. A tap posts that address id under
 * "ConfirmOrderCoupon" so the confirm screen re-prices the order, then this screen closes. Adding
 * an address from the toolbar or editing one through a "modifyAddressInfo" event opens the address
 * editor with request code 1929. A return with result 1110 reloads the list.
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.pelmevia.common.entity.v3.confirmorder.Address;
import com.pelmevia.common.entity.v3.store.UserAddressBean;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.confirm.ConfirmOrderAddressAdapter;
import com.pelmevia.customer.entitys.BusEvents;
import com.pelmevia.customer.utils.ItemUtils;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.views.multiplestatus.MultipleStatusView;
import com.pelmevia.customer.views.shopDetail.view.OnDeliveryItemClickListener;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ConfirmOrderAddressListActivity extends BaseActivity {

    private SQToolBar toolBar;
    private RecyclerView addressRecycler;
    private MultipleStatusView statusView;

    private ConfirmOrderAddressAdapter adapter;
    /**
     * Refilled in place and never reassigned, because this instance is the one given to the
     * adapter's constructor.
     */
    private List<UserAddressBean> addressList = new ArrayList<>();
    /**
     * The address chosen on the confirm screen. It may be null or have an empty id, in which case
     * no row is preselected.
     */
    private Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_address_list);
        address = (Address) getIntent().getSerializableExtra("address");
        findView();
        initView();
        requestData();
        statusView.showLoading();
    }

    private void findView() {
        toolBar = (SQToolBar) findViewById(R.id.sq_toolbar);
        addressRecycler = (RecyclerView) findViewById(R.id.address_recycler);
        statusView = (MultipleStatusView) findViewById(R.id.status_layout);
    }

    private void initView() {
        toolBar.setTitle("选择收货地址")
                .setTextColor(context.getResources().getColor(R.color.white));
        toolBar.addMenu(0, R.mipmap.icon_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1929 must match the check in onActivityResult for the list to
                // reload after an add.
                startActivityForResult(new Intent(context, AdditionStockyardSiteActivity.class), 1929);
            }
        });
        adapter = new ConfirmOrderAddressAdapter(addressList);
        addressRecycler.setLayoutManager(new LinearLayoutManager(context));
        DividerDecoration mLinearDividerItem = new DividerDecoration(Color.parseColor("#eeeeee"), ItemUtils.dip2px(this, 0.5f), 0, 0);
        addressRecycler.addItemDecoration(mLinearDividerItem);
        //消除刷新闪烁
        ((DefaultItemAnimator) addressRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.bindToRecyclerView(addressRecycler);
        adapter.setOnItemClickListener(new OnDeliveryItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes addressList, which holds the adapter's rows. Only the address
                // id is filled in; the confirm screen's modifyOrderInfo pairs it with its own
                // order id.
                adapter.setSelection(position);
                EventBus.getDefault().post(new BusEvents.UpdateConfirmOrder("", "", "", addressList.get(position).getUser_address_id(), ""), "ConfirmOrderCoupon");
                finish();
            }
        });
    }

    private void requestData() {
        //获取当前用户id
        String user_id = SharedPreferencesUtil.getLoginUserInfoBean(context).getUser_id();
        Flowable addressList = RetrofitClient.getInstance(context).getApiService().getAddressList(user_id);
        RestHelper.getInstance().subscribe(addressList, new BaseSubscriber<List<UserAddressBean>>(context) {
            @Override
            public void onSuccess(List<UserAddressBean> result, int total) {
                // Both the adapter's data and the backing list are cleared before refilling, so
                // reloading after an edit does not duplicate entries.
                adapter.getData().clear();
                ConfirmOrderAddressListActivity.this.addressList.clear();
                // An empty reply shows the empty state, but the list is still notified below so
                // that any old rows disappear.
                if (result.size() == 0) {
                    statusView.showEmpty();
                } else {
                    statusView.showContent();
                }
                ConfirmOrderAddressListActivity.this.addressList.addAll(result);
                adapter.notifyDataSetChanged();
                //处理已选中的内容
                if (address != null && !TextUtils.isEmpty(address.getUser_address_id())) {
                    for (int i = 0; i < ConfirmOrderAddressListActivity.this.addressList.size(); i++) {
                        if (ConfirmOrderAddressListActivity.this.addressList.get(i).getUser_address_id().equals(address.getUser_address_id())) {
                            adapter.setSelection(i);
                        }
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
                statusView.showError();
            }
        });
    }

    @Subscriber(tag = "modifyAddressInfo")
    public void modifyAddressInfo(BusEvents.UpdateAddress item) {
        // The edit path passes the event's address bean as "address_bean" and shares request code
        // 1929 with the add path.
        startActivityForResult(new Intent(context, AdditionStockyardSiteActivity.class).putExtra("address_bean", item.item), 1929);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //新增地址或编辑地址之后返回刷新地址列表
        if (requestCode == 1929 && resultCode == 1110) {
            requestData();
        }
    }
}
