/*
 * Binds a two-level shopping cart list in which mDatas mixes shop headers (ShopCartListsBean) and
 * goods rows (CartGoodsBean), and picks the row kind by which holder the CartAdapter base passes
 * to onBindViewHolder. Shop rows show the shop name and open shop details. Goods rows fill in
 * price, unit, options, delivery, picture and stock state, and wire up a quantity picker. Quantity
 * changes and deletions are not applied here; they are posted on the default EventBus under the
 * tags "modifyCartNumber" and "deleteCartGood" for a subscriber to update totals and the cart.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.pelmevia.common.entity.v3.cart.CartGoodsBean;
import com.pelmevia.common.entity.v3.cart.ShopCartListsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.ShopDetailsActivity;
import com.pelmevia.customer.entitys.DeleteCartGood;
import com.pelmevia.customer.entitys.ModifyCartInfo;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.customer.holder.CartChildHolder;
import com.pelmevia.customer.holder.CartGroupHolder;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.GoodUnit;
import com.pelmevia.customer.views.EditCartNumberPopupWindow;
import com.pelmevia.customer.views.cart.CartAdapter;
import com.pelmevia.customer.views.cart.viewholder.CartViewHolder;
import com.pelmevia.customer.views.number.NumberPickerView;

import java.util.List;

import org.simple.eventbus.EventBus;

public class ShoppingCartAdapter extends CartAdapter<CartViewHolder> {


    public ShoppingCartAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected CartViewHolder getGroupViewHolder(View view) {
        return new CartGroupHolder(view, R.id.item_shopping_cart_store_check);
    }

    @Override
    protected CartViewHolder getChildViewHolder(View view) {
        // Goods rows check with R.id.item_cart_goods_check. When the holder reports that totals
        // need recomputing, the request goes to the base class's check listener with a null
        // argument, and only if a listener is set.
        return new CartChildHolder(view, R.id.item_cart_goods_check) {
            @Override
            public void onNeedCalculate() {
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onCalculateChanged(null);
                }
            }

        };
    }

    @Override
    protected int getGroupItemLayout() {
        return R.layout.item_shopping_cart;
    }

    @Override
    protected int getChildItemLayout() {
        return R.layout.item_cart_goods;
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder cartViewHolder, int position) {
        // The base bind runs first, so whatever it sets on the holder, such as the check state, is
        // in place before the fields below are filled.
        super.onBindViewHolder(cartViewHolder, position);
        //拿到数据(Model)
        if (cartViewHolder instanceof CartGroupHolder) {
            CartGroupHolder cartGroupHolder = (CartGroupHolder) cartViewHolder;
            // The cast holds only because a CartGroupHolder is bound at a position whose entry is
            // a ShopCartListsBean; goods rows below rely on the same pairing with CartGoodsBean.
            ShopCartListsBean cartShopBean = (ShopCartListsBean) mDatas.get(position);

            cartGroupHolder.tvStoreName.setText(cartShopBean.getShop_name());
            /**
             * 查看商家详情
             */
            cartGroupHolder.itemStoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // City and coordinates are read from HomePageCityFragment's static fields when the
                    // click happens, not when the row is bound.
                    mContext.startActivity(new Intent(mContext, ShopDetailsActivity.class)
                            .putExtra( "city",HomePageCityFragment.city)
                            .putExtra("shop_id", cartShopBean.getShop_id())
                            .putExtra("longitude", HomePageCityFragment.longitude)
                            .putExtra("latitude", HomePageCityFragment.latitude));
                }
            });

        } else if (cartViewHolder instanceof CartChildHolder) {
            CartChildHolder cartChildHolder = (CartChildHolder) cartViewHolder;
            CartGoodsBean cartGoodsBean = (CartGoodsBean) mDatas.get(position);
            // A stock of -1 (no limit) lifts the picker's inventory limit, which a reused row may
            // carry from another goods. Any other value becomes the limit.
            if (cartGoodsBean.getStock() != -1) {
                cartChildHolder.itemCartGoodsNumTv.setCurrentInventory(cartGoodsBean.getStock());
            } else {
                cartChildHolder.itemCartGoodsNumTv.setCurrentInventory(Integer.MAX_VALUE);
            }
            // Quantity never goes below 1. getNumber() is a string and must parse as a decimal
            // integer, so "3" shows 3. After this, nowTextNumber carries each picker change out as
            // a ModifyCartInfo holding the new count, the goods bean and this holder.
            cartChildHolder.itemCartGoodsNumTv.setMinDefaultNum(1)
                    .setCurrentNum(Integer.parseInt(cartGoodsBean.getNumber())).setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {
                @Override
                public void onWarningMaxInput(int maxNum) {


                }

                @Override
                public void onWarningMinInput(int miniNum) {

                }

                @Override
                public void onWarningForInventory(int inventory) {
                }

                @Override
                public void nowTextNumber(int num) {
                    //通知刷新金额和数量
                    EventBus.getDefault().post(new ModifyCartInfo(num, cartGoodsBean, cartChildHolder), "modifyCartNumber");
                }
            });
            cartChildHolder.itemCartGoodsPriceUnit.setText("/" + GoodUnit.getUnit(cartGoodsBean.getUnit()));
            cartChildHolder.itemCartGoodsPriceTv.setMoneyText(cartGoodsBean.getSale_price());
            cartChildHolder.itemCartGoodsNameTv.setText(cartGoodsBean.getName());
            cartChildHolder.itemCartGoodsContentTv.setText(cartGoodsBean.getOption_str());
            // The delivery label prefers the delivery name and falls back to its value when the
            // name is null or empty; name "" with value "express" shows "express".
            if (cartGoodsBean.getDeliver() != null) {
                if (!TextUtils.isEmpty(cartGoodsBean.getDeliver().getName())) {
                    cartChildHolder.itemCartGoodsSendTv.setText("配送方式：" + cartGoodsBean.getDeliver().getName());
                } else {
                    cartChildHolder.itemCartGoodsSendTv.setText("配送方式：" + cartGoodsBean.getDeliver().getValue());
                }
            }
            GlideImageHelper.loadImageFromGlide(mContext, cartGoodsBean.getImg(), cartChildHolder.itemCartGoodsPicIv);
            // Stock drives two separate indicators. Stock 1 to 4 shows the remaining-count text,
            // so stock 3 formats text_product_remain with 3. Stock 0 shows the out-of-stock hint
            // and puts a half-transparent white filter over the picture. Every branch sets
            // visibility or clears the filter because holders are reused between goods. Stock -1,
            // or 5 and above, hides both indicators and leaves the picture unfiltered.
            if (cartGoodsBean.getStock() > 0 && cartGoodsBean.getStock() < 5) {
                cartChildHolder.itemProductRemain.setVisibility(View.VISIBLE);
                cartChildHolder.itemProductRemain.setText(String.format(mContext.getString(R.string.text_product_remain), cartGoodsBean.getStock()));
            } else {
                cartChildHolder.itemProductRemain.setVisibility(View.GONE);
            }
            if (cartGoodsBean.getStock() == 0) {
                cartChildHolder.itemProductStockHint.setVisibility(View.VISIBLE);
                cartChildHolder.itemCartGoodsPicIv.setColorFilter(Color.parseColor("#80ffffff"));
            } else {
                cartChildHolder.itemProductStockHint.setVisibility(View.GONE);
                cartChildHolder.itemCartGoodsPicIv.clearColorFilter();
            }
            /**
             * 点击更改数量
             */
            cartChildHolder.itemCartGoodsNumTv.mNumText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new EditCartNumberPopupWindow(mContext, cartGoodsBean)
                            .setmOnClickInputListener(new EditCartNumberPopupWindow.OnQuantityListener() {
                                @Override
                                public void quantity(int number) {
                                    cartChildHolder.itemCartGoodsNumTv.setCurrentNum(number);
                                    //通知刷新金额和数量
                                    EventBus.getDefault().post(new ModifyCartInfo(number, cartGoodsBean, cartChildHolder), "modifyCartNumber");
                                }
                            }).showPopupWindow();
                }
            });
            cartChildHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position posted is the one captured at bind time, so a subscriber that
                    // removes by index relies on the list not having shifted since this row was
                    // last bound.
                    EventBus.getDefault().post(new DeleteCartGood(position, cartGoodsBean.getCart_id()), "deleteCartGood");
                }
            });
            /**
             * 查看商品详情
             */
            cartChildHolder.itemGoodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like shop details, goods details read the city and coordinates from
                    // HomePageCityFragment's static fields at click time.
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", cartGoodsBean.getGoods_id());
                    intent.putExtra("city", HomePageCityFragment.city);
                    intent.putExtra("longitude", HomePageCityFragment.longitude);
                    intent.putExtra("latitude", HomePageCityFragment.latitude);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
