/*
 * Shows a popup where the user picks option values for one goods item and adds it to a cart. The
 * constructor looks up the views, attaches the add widget to this popup, fills the SKU selector
 * and price in initData, and then builds a bottom-sheet cart list from ShopDetailsActivity's
 * static cartAdapter. Picking options builds a key such as "|3:8|7:2|", which is matched against
 * each SkuList key to set the price and the add-button state. Add and subtract clicks change the
 * matching SKU's selected count and hand the bean to dealCar, which notifies the shop or search
 * page. The goodId field is written by both the selection listener and the click handlers, and
 * dismissing the popup resets the selector.
 */
package com.pelmevia.customer.views.shopDetail.popup;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.common.entity.v3.store.GoodsBean;
import com.pelmevia.common.entity.v3.store.SelectedVariant;
import com.pelmevia.common.entity.v3.store.SkuList;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.ShopDetailsActivity;
import com.pelmevia.customer.views.shopDetail.adapter.ShopCartAdapter;
import com.pelmevia.customer.views.shopDetail.optionsku.OptionSkuSelectScrollView;
import com.pelmevia.customer.views.shopDetail.until.ViewUtils;
import com.pelmevia.customer.views.shopDetail.view.AddWidget;
import com.pelmevia.customer.views.shopDetail.view.ShopCarView;
import com.pelmevia.customer.views.sku.view.OnSkuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * @描述: 选项弹窗
 */
public class GoodOptionPopup extends BasePopupWindow implements AddWidget.OnAddClick {

    private GoodsBean goodsBean;

    public BottomSheetBehavior behavior;

    private ShopCarView shopCarView;

    private CoordinatorLayout rootView;

    private AddWidget btnAdd;

    private TextView tvPrice;

    private ImageView close_iv;

    private OptionSkuSelectScrollView optionSkuSelectScrollView;

    public ShopCartAdapter cartAdapter;

    /**
     * Goods id of the last SKU looked at. The selection listener overwrites it, and so does each
     * pass of the add and subtract loops.
     */
    private String goodId = "";

    /**
     * 搜索还是 店家
     */
    private boolean isSearch;

    /**
     * The view lookups come first because initData and initShopCart read those fields.
     * initShopCart reads ShopDetailsActivity.cartAdapter, so that adapter must already hold data
     * when this popup is built.
     */
    public GoodOptionPopup(Context context, GoodsBean goodsBean, boolean isSearch) {
        super(context);
        this.goodsBean = goodsBean;
        this.isSearch = isSearch;
        shopCarView = (ShopCarView) findViewById(R.id.cart_main_view);
        rootView = (CoordinatorLayout) findViewById(R.id.rootview);
        btnAdd = (AddWidget) findViewById(R.id.btn_add);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        close_iv = (ImageView) findViewById(R.id.close_iv);
        optionSkuSelectScrollView = (OptionSkuSelectScrollView) findViewById(R.id.scroll_sku_list);
        btnAdd.setData(this, goodsBean);
        btnAdd.setState(0L);
        initData();
        initShopCart();
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected Animation initShowAnimation() {
        // An AnimationSet with no child animations, so the show animation adds no motion of its
        // own.
        return new AnimationSet(false);
    }

    @Override
    public View getClickToDismissView() {
        // Returns the whole popup view as the area whose click dismisses the popup.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.good_option_popup);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    @Override
    public void onAddClick(View v, GoodsBean goodsBean) {
        // Values with id 0 are skipped when the key is built. For selections (3,8), (5,0), (7,2)
        // the key is "|3:8|7:2|", and if nothing is chosen the key is just "|".
        if (goodsBean.getOption().size() > 0) {
            String key = "";
            List<SelectedVariant> selected = goodsBean.getSelected();
            for (SelectedVariant selectedVariant : selected) {
                if (selectedVariant.getOption_value_id() == 0) continue;
                key += "|" + selectedVariant.getOption_id() + ":" + selectedVariant.getOption_value_id();
            }
            key += "|";
            int count = 0;
            List<SkuList> skus = goodsBean.getSkus();
            // goodId is set from the current SKU before the test, so the second condition always
            // holds and only the key decides a match.
            for (SkuList skuList : skus) {
                goodId = skuList.getGoods_id();
                if (skuList.getKey().equals(key) && skuList.getGoods_id().equals(goodId)) {
                    skuList.setSelectedCount(skuList.getSelectedCount() + 1);
                    // count adds up the counts after the increment. For example, a matching SKU at
                    // 2 becomes 3, so selectCount is 3; if no key matches, selectCount becomes 0.
                    count += skuList.getSelectedCount();
                }
            }
            goodsBean.setSelectCount(count);
        }
        // Runs for items without options too, then plays the fly-to-cart animation from the tapped
        // view to the cart icon position inside rootView.
        dealCar(goodsBean);
        ViewUtils.addTvAnim(v, shopCarView.carLoc, getContext(), rootView);
    }

    @Override
    public void onSubClick(GoodsBean goodsBean) {
        // Builds the key the same way as onAddClick and lowers each matching SKU's count by one.
        // The bean's selectCount is not recomputed here.
        if (goodsBean.getOption().size() > 0) {
            String key = "";
            List<SelectedVariant> selected = goodsBean.getSelected();
            for (SelectedVariant selectedVariant : selected) {
                if (selectedVariant.getOption_value_id() == 0) continue;
                key += "|" + selectedVariant.getOption_id() + ":" + selectedVariant.getOption_value_id();
            }
            key += "|";
            List<SkuList> skus = goodsBean.getSkus();
            for (SkuList skuList : skus) {
                goodId = skuList.getGoods_id();
                if (skuList.getKey().equals(key) && skuList.getGoods_id().equals(goodId)) {
                    skuList.setSelectedCount(skuList.getSelectedCount() - 1);
                }
            }
        }
        // Keeps the passed bean as the popup's current bean before notifying the page.
        this.goodsBean = goodsBean;
        dealCar(this.goodsBean);
    }

    /**
     * Shop pages get an EventBus post tagged "showSearchAddCart"; search pages get a "handleCar"
     * broadcast inside the app (LocalBroadcastManager) carrying the bean as "foodbean". Receivers
     * must register there and use these exact names.
     */
    private void dealCar(GoodsBean goodsBean) {
        if (!isSearch) {
            EventBus.getDefault().post(goodsBean, "showSearchAddCart");
            // Returning here means each call notifies only one of the two channels.
            return;
        }
        Intent intent = new Intent(ShopDetailsActivity.CAR_ACTION);
        intent.putExtra("foodbean", goodsBean);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void initShopCart() {
        final View blackView = findViewById(R.id.blackview);
        behavior = BottomSheetBehavior.from(findViewById(R.id.car_container));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The cart view's sheetScrolling flag is true only while a slide is in progress
                // and is cleared on any state change.
                shopCarView.sheetScrolling = false;
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    blackView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                shopCarView.sheetScrolling = true;
                blackView.setVisibility(View.VISIBLE);
                // The dim overlay's alpha follows the slide offset, so half-expanded (0.5) gives
                // half opacity.
                ViewCompat.setAlpha(blackView, slideOffset);
            }
        });
        blackView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the overlay collapses the sheet, and returning true consumes the
                // event so views beneath it get nothing.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }
        });
        shopCarView.setBehavior(behavior);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.car_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        List<GoodsBean> datas = new ArrayList<>();
        // Copies the activity cart's item references into a new list, so adding or removing items
        // here leaves the activity's list object unchanged.
        datas.addAll(ShopDetailsActivity.cartAdapter.getData());
        cartAdapter = new ShopCartAdapter(datas, this);
        cartAdapter.bindToRecyclerView(recyclerView);
    }

    private void initData() {
        optionSkuSelectScrollView.setSkuList(goodsBean);
        // Shows the base price until a matching SKU replaces it.
        tvPrice.setText("￥" + goodsBean.getPrice().toString());
        optionSkuSelectScrollView.setListener(new OnSkuListener() {
            @Override
            public void onSelect(List<SelectedVariant> selectedItems) {
                for (SelectedVariant selectedVariant : selectedItems) {
                    selectedVariant.getOption_value_id();
                }
                String key = "";
                for (SelectedVariant selectedVariant : selectedItems) {
                    if (selectedVariant.getOption_value_id() == 0) continue;
                    key += "|" + selectedVariant.getOption_id() + ":" + selectedVariant.getOption_value_id();
                }
                key += "|";
                List<SkuList> skus = goodsBean.getSkus();
                for (SkuList skuList : skus) {
                    // Stock strings are parsed with Integer.parseInt, so a non-numeric stock
                    // throws NumberFormatException. A matching SKU with stock above 0 or exactly
                    // -1 sets the price and the add button and then stops the loop.
                    if (skuList.getKey().equals(key) && Integer.parseInt(skuList.getStock()) != -1 && Integer.parseInt(skuList.getStock()) > 0) {
                        goodId = skuList.getGoods_id();
                        tvPrice.setText("￥" + skuList.getPrice().toString());
                        btnAdd.setStatus(true, goodId, skuList.getSelectedCount(), Integer.parseInt(skuList.getStock()));
                        break;
                    } else if (skuList.getKey().equals(key) && Integer.parseInt(skuList.getStock()) == -1) {
                        goodId = skuList.getGoods_id();
                        tvPrice.setText("￥" + skuList.getPrice().toString());
                        btnAdd.setStatus(true, goodId, skuList.getSelectedCount(), Integer.parseInt(skuList.getStock()));
                        break;
                    } else {
                        btnAdd.setStatus(false, "", 0, 0);
                    }
                }
            }
        });
        // Preselects the first value of each option. Options whose value list is empty stay
        // unselected.
        if (goodsBean.getOption().size() > 0) {
            for (int i = 0; i < goodsBean.getOption().size(); i++) {
                if (goodsBean.getOption().get(i).getValue().size() > 0) {
                    optionSkuSelectScrollView.onSelect(i, true, goodsBean.getOption().get(i).getValue().get(0));
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Clears the selection state and removes the generated layouts, so the selector starts
        // empty the next time setSkuList fills it.
        optionSkuSelectScrollView.clearAllLayoutStatus();
        optionSkuSelectScrollView.removeAllLayout();
    }
}
