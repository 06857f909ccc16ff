/*
 * Lets the user type a new quantity for a cart item, prefilled with the item's current number.
 * Cancel just closes; OK parses the text, rejects values below 1 or above a limited stock with a
 * toast while staying open, and otherwise closes and passes the quantity to the listener, if one
 * is set.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelmevia.common.entity.v3.cart.CartGoodsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.ToastUtil;

/**
 * 输入购物车商品的数量：确定时数量须在 1 和库存（-1 为不限）之间，合格就报给监听者并关闭。
 */
public class EditCartNumberPopupWindow extends BottomPopupWindow {

    public interface OnQuantityListener {
        void quantity(int number);
    }

    private OnQuantityListener mOnQuantityListener;

    public EditCartNumberPopupWindow(final Context context, final CartGoodsBean goodsBean) {
        super(context, R.layout.popupwindow_edit_cart_number);
        final EditText number = (EditText) findViewById(R.id.edit_cart_number_edt);
        number.setText(goodsBean.getNumber());
        // The cursor goes to the end of the prefilled number so typing appends to it.
        number.setSelection(number.getText().length());
        findViewById(R.id.edit_cart_number_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.edit_cart_number_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = number.getText().toString();
                // An empty field counts as 0, so it fails the minimum check below instead of
                // reaching the listener.
                int quantity = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                if (quantity < 1) {
                    ToastUtil.showShortToast(context, context.getString(R.string.edit_cart_number_min));
                } else if (goodsBean.getStock() != -1 && quantity > goodsBean.getStock()) {
                    ToastUtil.showShortToast(context, context.getString(R.string.text_product_stock_error));
                } else {
                    // The popup closes before the listener runs, so the listener sees it already
                    // dismissed.
                    dismiss();
                    if (mOnQuantityListener != null) {
                        mOnQuantityListener.quantity(quantity);
                    }
                }
            }
        });
    }

    /**
     * Returns this so it can be chained after the constructor and before showPopupWindow; without
     * a listener a valid quantity only closes the popup.
     */
    public EditCartNumberPopupWindow setmOnClickInputListener(OnQuantityListener onQuantityListener) {
        mOnQuantityListener = onQuantityListener;
        return this;
    }
}
