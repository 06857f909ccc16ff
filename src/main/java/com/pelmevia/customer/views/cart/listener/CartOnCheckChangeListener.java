package com.pelmevia.customer.views.cart.listener;

import android.support.v7.widget.RecyclerView;

import com.pelmevia.common.entity.v3.cart.bean.ICartItem;
import com.pelmevia.customer.views.cart.CartAdapter;

import java.util.List;

/**
 * 购物车勾选联动：勾店铺行时勾上或取消它的全部商品，勾商品行时店铺行随"商品是否全勾"而变；
 * 之后刷新列表并调用 onCalculateChanged 让页面重算合计。
 */
public abstract class CartOnCheckChangeListener {

    private RecyclerView recyclerView;
    private CartAdapter adapter;

    public CartOnCheckChangeListener(RecyclerView recyclerView, CartAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public void onCheckedChanged(int position, boolean isChecked) {
        List<ICartItem> datas = adapter.getData();
        ICartItem item = datas.get(position);
        item.setChecked(isChecked);
        if (item.getItemType() == ICartItem.TYPE_GROUP) {
            for (int i = position + 1; i < datas.size() && datas.get(i).getItemType() == ICartItem.TYPE_CHILD; i++) {
                datas.get(i).setChecked(isChecked);
            }
        } else {
            adapter.updateGroupChecked(position);
        }
        // The list may not be changed while it lays itself out; then the refresh waits for it.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        onCalculateChanged(item.getItemType() == ICartItem.TYPE_GROUP ? null : item);
    }

    /**
     * Called after every change of the checks; cartItem is the row that changed, or null when
     * several did.
     */
    public abstract void onCalculateChanged(ICartItem cartItem);
}
