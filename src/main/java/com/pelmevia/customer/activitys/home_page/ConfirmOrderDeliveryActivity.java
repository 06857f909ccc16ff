/*
 * Shows a shop's delivery options for an order and sends the chosen one back to the confirm-order
 * screen. onCreate reads the shop id, the order id and the current Distribution from the intent.
 * requestData then fetches the ShopDeliveryBean list for that shop and order. On success the list
 * is bound to a new adapter, and initData marks the option whose value equals the current one and
 * installs the click handler. A pick posts a "modifyOrderDelivery" event carrying the option as
 * JSON and closes the screen.
 */
package com.pelmevia.customer.activitys.home_page;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.pelmevia.common.entity.v3.confirmorder.Distribution;
import com.pelmevia.common.entity.v3.confirmorder.ShopDeliveryBean;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.confirm.ConfirmOrderDeliveryAdapter;
import com.pelmevia.customer.entitys.BusEvents;
import com.pelmevia.customer.utils.ItemUtils;
import com.pelmevia.customer.views.multiplestatus.MultipleStatusView;
import com.pelmevia.customer.views.shopDetail.view.OnDeliveryItemClickListener;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import io.reactivex.Flowable;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 配送方式
 */
public class ConfirmOrderDeliveryActivity extends BaseActivity {

  private MultipleStatusView statusLayout;
  private ConfirmOrderDeliveryAdapter deliveryAdapter;
  private RecyclerView deliveryRecycler;
  private Distribution delivery;
  private String distance;
  private String orderId;
  private String shopId;
  private SQToolBar toolBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.confirm_order_delivery_activity);
    shopId = getIntent().getStringExtra("shopId");
    orderId = getIntent().getStringExtra("orderId");
    // The current delivery choice. initData compares its value with each option's value to
    // preselect a row.
    delivery = (Distribution) getIntent().getSerializableExtra("delivery");
    distance = getIntent().getStringExtra("distance");
    findView();
    initView();
    requestData();
  }

  private void findView(){
    statusLayout = findViewById(R.id.status_layout);
    toolBar = findViewById(R.id.sq_toolbar);
    deliveryRecycler = findViewById(R.id.delivery_recycler);
  }

  private void initView() {
    toolBar
      .setTitle("配送方式")
      .setTextColor(context.getResources().getColor(R.color.white));
    deliveryRecycler.setLayoutManager(new LinearLayoutManager(context));
    // The divider is a light grey line half a dip thick, converted to pixels for this screen's
    // density.
    DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#eeeeee"),
      ItemUtils.dip2px(this, 0.5f), 0, 0);
    deliveryRecycler.addItemDecoration(itemDecoration);
    ((DefaultItemAnimator) deliveryRecycler.getItemAnimator()).setSupportsChangeAnimations(false);  // 禁用更新动画
  }
  private void requestData() {
    statusLayout.showLoading();  // 加载中
    Flowable flowable =
      RetrofitClient.getInstance(context).getApiService().getShopDelivery(shopId, orderId);

    RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<List<ShopDeliveryBean>>(context) {
      @Override
      public void onSuccess(List<ShopDeliveryBean> shopDeliveryBean, int count) {
        statusLayout.showContent();  // 显示内容
        // A new adapter is created and bound on each successful load, so initData below always
        // works on the adapter that holds this list.
        deliveryAdapter = new ConfirmOrderDeliveryAdapter(shopDeliveryBean);
        deliveryAdapter.bindToRecyclerView(deliveryRecycler);
        deliveryAdapter.notifyDataSetChanged();
        // This runs after binding, so the selection and the click listener land on the adapter now
        // shown.
        initData(shopDeliveryBean);
      }
      @Override
      public void onError(ExceptionHandle.ResponseThrowable throwable) {
        // On failure no adapter is created, so this screen has no selection and no click handling.
        statusLayout.showError();  // 显示错误页
      }
    });
  }

  private void initData(List<ShopDeliveryBean> shopDeliveryBean) {
    // With an empty current value nothing is preselected. The loop does not stop at a match, so if
    // several options share the value, the last one stays selected.
    if(!TextUtils.isEmpty(delivery.getValue())) {
      for (int i = 0; i < shopDeliveryBean.size(); i++) {
        if (shopDeliveryBean.get(i).getValue().equals(delivery.getValue())) {
          deliveryAdapter.setSelection(i);
        }
      }
    }
    deliveryAdapter.setOnItemClickListener(new OnDeliveryItemClickListener() {
      @Override
      // 选择配送方式
      public void onItemClick(View view, int position) {
        // An option can be picked only when is_optional is set and is not "0". For example, "1"
        // goes on, while "" or "0" leave the screen open with the selection unchanged.
        if (TextUtils.isEmpty(shopDeliveryBean.get(position).getIs_optional())) {
          return;
        } else if (!TextUtils.isEmpty(shopDeliveryBean.get(position).getIs_optional())
          && shopDeliveryBean.get(position).getIs_optional().equals("0")) {
          return;
        } else {
          deliveryAdapter.setSelection(position);  // 设置选择项
          // The whole option goes as a fastjson string in the first event slot, with shopId in the
          // second and the other slots empty. Receivers subscribed to the "modifyOrderDelivery"
          // tag read it.
          String userInfo = JSON.toJSONString(shopDeliveryBean.get(position));
          EventBus.getDefault().post(new BusEvents.UpdateConfirmOrder(
              userInfo, shopId, "", "", ""), "modifyOrderDelivery");
          // Closing right after posting returns the user to the screen that received the event.
          finish();
        }
      }
    });
  }
}
