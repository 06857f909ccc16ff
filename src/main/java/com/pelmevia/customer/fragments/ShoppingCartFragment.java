/*
 * Shows the user's shopping cart, keeps its selection totals in step with the check boxes, and
 * turns the checked goods into an order request. Each load fetches the cart from the server. It
 * then rebuilds the adapter from a flat list of shop and goods rows and calls calculate().
 * calculate() recomputes the price, the count and the checked-goods list that orderGet() later
 * reads. Quantity changes and deletions arrive as EventBus events tagged modifyCartNumber and
 * deleteCartGood. Each is sent to the server and applied locally only on success. The number of
 * goods rows is posted under the tag shopcart_rednum.
 */
package com.pelmevia.customer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmevia.common.entity.v3.Result;
import com.pelmevia.common.entity.v3.cart.CartGoodsBean;
import com.pelmevia.common.entity.v3.cart.CartModel;
import com.pelmevia.common.entity.v3.cart.ShopCartListsBean;
import com.pelmevia.common.entity.v3.cart.bean.CartItemBean;
import com.pelmevia.common.entity.v3.cart.bean.ICartItem;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.ConfirmOrderActivity;
import com.pelmevia.customer.adapters.ShoppingCartAdapter;
import com.pelmevia.customer.entitys.DeleteCartGood;
import com.pelmevia.customer.entitys.ModifyCartInfo;
import com.pelmevia.customer.entitys.TotalBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.cart.listener.CartOnCheckChangeListener;
import com.pelmevia.customer.views.multiplestatus.MultipleStatusView;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import io.reactivex.Flowable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 购物车页
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private SQToolBar toolBar;
    private RecyclerView fragmentCartRv;
    private CheckBox allCheckBox;
    private TextView tvPrice;
    private Button btnTotal;
    private boolean isEditing;
    private ShoppingCartAdapter shoppingCartAdapter;
    private MultipleStatusView statusLayout;
    /**
     * Holds the last server response; a successful load replaces it whole rather than merging.
     */
    private List<ShopCartListsBean> shopCartListsBeans = new ArrayList<>();
    public String user_address_id = "";//地址id
    /**
     * These totals are reset to zero and rebuilt by calculate() on every call, so they only
     * describe the adapter's current rows.
     */
    private int totalCheckedCount;
    private int totalCount;
    private double totalPrice;
    /**
     * The goods rows that were checked at the last calculate(); orderGet() builds its request from
     * this list, not from the adapter.
     */
    private List<ICartItem> cartItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shoppingcart, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();
        // Registering here and unregistering in onDestroy means the @Subscriber methods below
        // receive tagged events for as long as the fragment exists.
        EventBus.getDefault().register(this);
        // initView must run before lists(), because lists() immediately uses statusLayout.
        initView();
        initListener();
        lists();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The cart is fetched again every time the fragment becomes visible, so changes made on
        // other screens show up.
        lists();
    }

    private void initView() {
        toolBar = (SQToolBar) view.findViewById(R.id.sq_toolbar);
        fragmentCartRv = (RecyclerView) view.findViewById(R.id.fragment_cart_rv);
        allCheckBox = (CheckBox) view.findViewById(R.id.fragment_cart_all_check);
        tvPrice = (TextView) view.findViewById(R.id.fragment_shoppingcart_goods_price_tv);
        btnTotal = (Button) view.findViewById(R.id.fragment_shoppingcart_total_btn);
        statusLayout = (MultipleStatusView) view.findViewById(R.id.status_layout);

        toolBar.setTitle("购物车").setTextColor(getResources().getColor(R.color.white_color));
        toolBar.cancelNavi();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        fragmentCartRv.setLayoutManager(layoutManager);
        // Both the select-all box and the checkout button are routed through onClick below.
        allCheckBox.setOnClickListener(this);
        btnTotal.setOnClickListener(this);
    }

    private void initData() {
        final CartModel cartModel = new CartModel();
        // CartModel flattens the shop beans into one list of header and goods rows for the
        // adapter.
        List<CartItemBean> list = cartModel.getData(shopCartListsBeans);
        if (list.size() > 0) {
            statusLayout.showContent();
        } else {
            statusLayout.showEmpty();
        }

        // item type TYPE_CHILD is a goods row; other rows are shop headers
        int redDotNum = 0;
        for (CartItemBean cartItemBean : list) {
            if (cartItemBean.getItemType() == ICartItem.TYPE_CHILD) {
                redDotNum = redDotNum + 1;
            }
        }
        // Posts the number of goods rows; for example, two shops holding three goods post 3.
        EventBus.getDefault().post(redDotNum, "shopcart_rednum");
        // A new adapter is built on every load, so earlier check states on screen are replaced by
        // those in the new list.
        shoppingCartAdapter = new ShoppingCartAdapter(getContext(), list);
        fragmentCartRv.setAdapter(shoppingCartAdapter);
        shoppingCartAdapter.setOnCheckChangeListener(new CartOnCheckChangeListener(fragmentCartRv, shoppingCartAdapter) {
            @Override
            public void onCalculateChanged(ICartItem cartItem) {
                calculate();
            }
        });
        // Run once at load so the price, the button count and the select-all box match the new
        // rows before any user change.
        calculate();
    }

    private void initListener() {

    }

    private void lists() {
        // Shown first so the loading state covers the request until onSuccess or onError switches
        // it.
        statusLayout.showLoading();
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        Flowable orderList = RetrofitClient.getInstance(getContext()).getApiService().getCartList(user_id);
        RestHelper.getInstance().subscribe(orderList, new BaseSubscriber<List<ShopCartListsBean>>(getContext()) {
            @Override
            public void onSuccess(List<ShopCartListsBean> shopCartListsBeanList, int total) {
                shopCartListsBeans = shopCartListsBeanList;
                initData();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // On failure the empty view is shown, but the previous adapter and totals are left
                // in place.
                statusLayout.showEmpty();
                setCheckBoxCheck(false);
            }
        });
    }

    public void upDataShoppingCart() {
        lists();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_cart_all_check:
                // A CheckBox has already toggled when its click listener runs, so isChecked() is
                // the new state to apply to every row.
                CheckBox checkBox = (CheckBox) v;
                // The adapter is null until the first successful load, so a click before then
                // changes nothing.
                if (shoppingCartAdapter != null) {
                    shoppingCartAdapter.checkedAll(checkBox.isChecked());
                }
                break;
            case R.id.fragment_shoppingcart_total_btn:
                orderGet();
                break;
        }
    }

    //计算
    private void calculate() {
        totalCheckedCount = 0;
        totalCount = 0;
        totalPrice = 0.0;
        cartItems.clear();
        int shopCount = 0;
        // Only goods rows count toward the totals; every other row adds to shopCount, which the
        // select-all checks below need.
        if (shoppingCartAdapter.getData() != null) {
            for (ICartItem cartItem : shoppingCartAdapter.getData()) {
                if (cartItem.getItemType() == ICartItem.TYPE_CHILD) {
                    totalCount = totalCount + 1;
                    if (cartItem.isChecked()) {
                        cartItems.add(cartItem);
                        totalCheckedCount = totalCheckedCount + 1;
                        CartGoodsBean cartGoodsBean = (CartGoodsBean) cartItem;
                        // Line total is unit price times quantity, both parsed from strings; for
                        // example, "12.50" and "2" add 25.0, shown as 25.00.
                        totalPrice += Double.parseDouble(cartGoodsBean.getSale_price()) * Integer.parseInt(cartGoodsBean.getNumber());
                    }
                } else {
                    shopCount = shopCount + 1;
                }
            }
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        tvPrice.setText(decimalFormat.format(totalPrice));
        btnTotal.setText("结算(" + totalCheckedCount + ")");

        // Every row is either a shop or a goods row, so checked goods plus shops equal the list
        // size only when all goods are checked. For example, 2 shops and 3 goods give size 5: with
        // 2 goods checked, 2+2 != 5 and the box is cleared.
        if (allCheckBox.isChecked() && (totalCheckedCount == 0 || totalCheckedCount + shopCount != shoppingCartAdapter.getData().size())) {
            allCheckBox.setChecked(false);
        }
        // This is the reverse case: with all 3 goods checked, 3+2 == 5, so the box is ticked even
        // though the user checked the goods one by one.
        if (totalCheckedCount != 0 && !allCheckBox.isChecked() && totalCheckedCount + shopCount == shoppingCartAdapter.getData().size()) {
            allCheckBox.setChecked(true);
        }
    }

    public void setCheckBoxCheck(boolean flag) {
    }

    public void editShoppingCart(List<ShopCartListsBean> shopCartListsBeans) {
    }

    /**
     * 修改数量
     *
     * @param cartInfo
     */
    @Subscriber(tag = "modifyCartNumber")
    public void modifyNumber(final ModifyCartInfo cartInfo) {
        // The bean keeps its old number while the request runs; it is changed only after the
        // server accepts.
        Flowable flowable = RetrofitClient.getInstance(getContext()).getApiService().modifyCartGoodNumber(cartInfo.getGoodsBean().getCart_id(), cartInfo.getNewNumber());
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<Result>(getContext()) {
            @Override
            public void onSuccess(Result result, int total) {
                // The bean is updated before the holder is told to recalculate, so any total
                // computed from the bean uses the new quantity.
                cartInfo.getGoodsBean().setNumber(cartInfo.getNewNumber() + "");
                cartInfo.getCartChildHolder().onNeedCalculate();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                ToastUtil.showShortToast(ShoppingCartFragment.this.getContext(), throwable.message);
                // The bean still holds the old quantity, so resetting the counter from it undoes
                // the on-screen change.
                cartInfo.getCartChildHolder().itemCartGoodsNumTv.setCurrentNum(Integer.parseInt(cartInfo.getGoodsBean().getNumber()));
            }
        });
    }

    /**
     * 删除购物车商品
     *
     * @param deleteCartGood
     */
    @Subscriber(tag = "deleteCartGood")
    public void deleteCartGood(final DeleteCartGood deleteCartGood) {
        List<String> cartIds = new ArrayList<>();
        // Even a single id is sent as a JSON array of cart ids.
        cartIds.add(deleteCartGood.getCartId());
        String cartIdsJson = JSON.toJSONString(cartIds);
        // The dialog is dismissed in both onSuccess and onError, so it does not stay open after
        // the request ends.
        showProgressDialog("", getContext());
        Flowable flowable = RetrofitClient.getInstance(getContext()).getApiService().deleteCartGood(cartIdsJson);
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<Result>(getContext()) {
            @Override
            public void onSuccess(Result result, int total) {
                dismissProgressDialog();
                // The row is removed by the position carried in the event, not looked up by cart
                // id.
                shoppingCartAdapter.removeChild(deleteCartGood.getPosition());
                if (shoppingCartAdapter.getData().size() == 0) {
                    statusLayout.showEmpty();
                    EventBus.getDefault().post(0, "shopcart_rednum");
                } else {
                    // Recounts goods rows after the removal so the posted count matches what is
                    // now on screen.
                    int redDotNum = 0;
                    for (ICartItem cartItem : shoppingCartAdapter.getData()) {
                        if (cartItem.getItemType() == ICartItem.TYPE_CHILD) {
                            redDotNum = redDotNum + 1;
                        }
                    }
                    EventBus.getDefault().post(redDotNum, "shopcart_rednum");
                    statusLayout.showContent();
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                dismissProgressDialog();
                ToastUtil.showShortToast(ShoppingCartFragment.this.getContext(), throwable.message);
            }
        });
    }

    //结算，到下一个页面
    private void orderGet() {
        // calculate() fills cartItems and the count on every load and check change, so nothing
        // can be ordered until a goods row is checked.
        if (totalCheckedCount == 0) {
            ToastUtil.showShortToast(getActivity(), "请至少选择一件商品");
            return;
        }
        // Groups the checked goods by shop. For example, goods A and C from shop s1 and B from
        // shop s2 give [{s1:[A,C]},{s2:[B]}].
        List<TotalBean> totalBeanList = new ArrayList<>();
        List<String> shops = new ArrayList<>();
        for (ICartItem cartItem : cartItems) {
            if (cartItem.getItemType() == ICartItem.TYPE_CHILD) {
                String shopId = ((CartGoodsBean) cartItem).getShop_id();
                // The contains check keeps one entry per shop, in the order shops first appear
                // among the checked rows.
                if (!shops.contains(shopId)) {
                    shops.add(shopId);
                }
            }
        }
        for (String shopId : shops) {
            TotalBean totalBean = new TotalBean();
            List<String> cartIds = new ArrayList<>();
            for (ICartItem cartItem : cartItems) {
                if (cartItem.getItemType() == ICartItem.TYPE_CHILD) {
                    CartGoodsBean cartGoodsBean = (CartGoodsBean) cartItem;
                    if (cartGoodsBean.getShop_id().equals(shopId)) {
                        cartIds.add(cartGoodsBean.getCart_id());
                    }
                }
            }
            totalBean.setShop_id(shopId);
            totalBean.setCart_ids(cartIds);
            totalBeanList.add(totalBean);
        }
        String json = JSON.toJSON(totalBeanList).toString().trim();
        Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);
        // The grouped list travels to the confirm screen as one JSON string under the key carts.
        intent.putExtra("carts", json);
        startActivity(intent);
    }
}
