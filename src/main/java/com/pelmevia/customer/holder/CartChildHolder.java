/*
 * Binds the child views of one cart item row, such as the check box, picture, name, price,
 * quantity picker, stock hint and delete button, by looking each one up in the row view once at
 * construction. Subclasses must supply onNeedCalculate, which has no body in this class.
 */
package com.pelmevia.customer.holder;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.views.MoneyView;
import com.pelmevia.customer.views.cart.viewholder.CartViewHolder;
import com.pelmevia.customer.views.number.NumberPickerView;

/**
 * 子holder，内容是item
 */
public abstract class CartChildHolder extends CartViewHolder {

    public TextView itemProductRemain;
    public LinearLayout itemGoodsLayout;
    public TextView itemCartGoodsSendTv;
    public NumberPickerView itemCartGoodsNumTv;
    public MoneyView itemCartGoodsPriceTv;
    public TextView itemCartGoodsPriceUnit;
    public TextView itemCartGoodsContentTv;
    public TextView itemCartGoodsNameTv;
    public ImageView itemCartGoodsPicIv;
    public Button btnDelete;


    public FrameLayout itemProductStockHint;
    public CheckBox itemCartGoodsCheck;

    /**
     * Runs every lookup once per holder so binding code can reuse the fields. Each cast throws
     * ClassCastException if the view with that id has another type, and a field stays null when
     * the row layout has no view with that id. The type argument goes to CartViewHolder unchanged.
     */
    public CartChildHolder(View view, int type) {
        super(view, type);
        btnDelete = (Button) view.findViewById(R.id.btn_delete);
        itemGoodsLayout = (LinearLayout) view.findViewById(R.id.item_goods_layout);
        itemCartGoodsCheck =
                (CheckBox) view.findViewById(R.id.item_cart_goods_check);
        itemCartGoodsNumTv = (NumberPickerView) view.findViewById(R.id.item_cart_goods_num_tv);
        itemCartGoodsPriceTv = (MoneyView) view.findViewById(R.id.item_cart_goods_price_tv);
        itemCartGoodsPriceUnit = (TextView) view.findViewById(R.id.item_cart_goods_price_unit);
        itemCartGoodsContentTv = (TextView) view.findViewById(R.id.item_cart_goods_content_tv);
        itemCartGoodsPicIv = (ImageView) view.findViewById(R.id.item_cart_goods_pic_iv);
        itemProductStockHint = (FrameLayout) view.findViewById(R.id.item_product_stock_hint);
        itemProductRemain = (TextView) view.findViewById(R.id.item_product_remain);
        itemCartGoodsNameTv = (TextView) view.findViewById(R.id.item_cart_goods_name_tv);
        itemCartGoodsSendTv = (TextView) view.findViewById(R.id.item_cart_goods_send_tv);
    }

    /**
     * Abstract hook that each concrete row holder must implement; this class declares it but never
     * calls it.
     */
    public abstract void onNeedCalculate();
}
