/*
 * Drives a cart shown as one flat list of ICartItem rows, each shop row followed by its goods
 * rows. Subclasses supply the two layouts and holders, and this class binds each row's check box
 * and hands clicks to CartOnCheckChangeListener. checkedAll, removeChild and updateGroupChecked
 * edit that shared list in place and keep each shop row's check in step with its goods. checkedAll
 * and removeChild then refresh the list and ask the listener to recompute totals.
 */
package com.pelmevia.customer.views.cart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevia.common.entity.v3.cart.bean.ICartItem;
import com.pelmevia.customer.views.cart.listener.CartOnCheckChangeListener;
import com.pelmevia.customer.views.cart.viewholder.CartViewHolder;

import java.util.List;

/**
 * 购物车列表：一个平铺的列表，每个店铺行（TYPE_GROUP）后面跟着它的商品行（TYPE_CHILD）。
 * 子类给出两种行的布局和 holder；这里绑定每行的勾选框，点了交给 CartOnCheckChangeListener 联动。
 */
public abstract class CartAdapter<VH extends CartViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    /**
     * The same list object is handed out by getData and edited by the check listener.
     */
    protected List<ICartItem> mDatas;
    protected CartOnCheckChangeListener onCheckChangeListener;

    public CartAdapter(Context context, List<ICartItem> datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract VH getGroupViewHolder(View view);

    protected abstract VH getChildViewHolder(View view);

    protected abstract int getGroupItemLayout();

    protected abstract int getChildItemLayout();

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the item itself, so the list order alone decides which rows are
        // shops.
        return mDatas.get(position).getItemType();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than TYPE_GROUP is inflated as a goods row.
        if (viewType == ICartItem.TYPE_GROUP) {
            return getGroupViewHolder(LayoutInflater.from(mContext).inflate(getGroupItemLayout(), parent, false));
        }
        return getChildViewHolder(LayoutInflater.from(mContext).inflate(getChildItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        holder.checkView.setChecked(mDatas.get(position).isChecked());
        // Each bind sets a new listener, replacing the one left by the row's previous item. The
        // check box has already toggled when onClick runs, so isChecked is the new state.
        // getAdapterPosition is read at click time because rows shift after removals.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onCheckedChanged(holder.getAdapterPosition(), holder.checkView.isChecked());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnCheckChangeListener(CartOnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public List<ICartItem> getData() {
        return mDatas;
    }

    public void checkedAll(boolean isChecked) {
        for (ICartItem item : mDatas) {
            item.setChecked(isChecked);
        }
        notifyDataSetChanged();
        if (onCheckChangeListener != null) {
            // null tells the listener that many rows changed at once.
            onCheckChangeListener.onCalculateChanged(null);
        }
    }

    /**
     * Removes the goods row at position, and its shop row when that was the shop's last goods.
     */
    public void removeChild(int position) {
        mDatas.remove(position);
        int group = position - 1;
        // After the removal, the shop has no goods left exactly when the row above is its shop row
        // and the row now at position is the next shop or the end of the list. With [shop A, goods
        // 1, shop B, goods 2], removing 3 leaves shop B alone at the end, so it goes too. Removing
        // 1 from [shop A, goods 1, goods 2] keeps shop A and rechecks it.
        boolean groupEmpty = mDatas.get(group).getItemType() == ICartItem.TYPE_GROUP
                && (position == mDatas.size() || mDatas.get(position).getItemType() == ICartItem.TYPE_GROUP);
        if (groupEmpty) {
            mDatas.remove(group);
        } else {
            updateGroupChecked(group);
        }
        notifyDataSetChanged();
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCalculateChanged(null);
        }
    }

    /**
     * Checks the shop row above position exactly when all of that shop's goods are checked.
     */
    public void updateGroupChecked(int position) {
        int group = position;
        // Walks up to the nearest shop row, so position must be that row or one of its goods.
        while (mDatas.get(group).getItemType() != ICartItem.TYPE_GROUP) {
            group--;
        }
        boolean allChecked = true;
        // Stops at the next shop row or the list end. A shop with goods all checked becomes
        // checked, one unchecked goods leaves it unchecked, and a shop with no goods rows ends up
        // checked.
        for (int i = group + 1; i < mDatas.size() && mDatas.get(i).getItemType() == ICartItem.TYPE_CHILD; i++) {
            allChecked &= mDatas.get(i).isChecked();
        }
        // Only the data changes here; callers refresh the list.
        mDatas.get(group).setChecked(allChecked);
    }
}
