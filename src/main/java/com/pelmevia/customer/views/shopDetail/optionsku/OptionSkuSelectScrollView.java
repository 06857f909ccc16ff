package com.pelmevia.customer.views.shopDetail.optionsku;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmevia.common.entity.v3.store.GoodsBean;
import com.pelmevia.common.entity.v3.store.VariantValue;
import com.pelmevia.customer.views.sku.view.SkuSelectScrollView;

/**
 * The options of a shop's goods item in the option popup. Each choice is also kept on the goods
 * item (its selected list), where the popup's add and remove read it.
 */
public class OptionSkuSelectScrollView extends SkuSelectScrollView {
    private GoodsBean goods;

    public OptionSkuSelectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSkuList(GoodsBean goods) {
        this.goods = goods;
        show(goods.getOption(), goods.getSelected());
    }

    @Override
    public void onSelect(int index, boolean checked, VariantValue value) {
        super.onSelect(index, checked, value);
        goods.setSelected(selection());
    }

    /** Shows no value chosen. */
    public void clearAllLayoutStatus() {
        clearSelection();
    }

    public void removeAllLayout() {
        content().removeAllViews();
    }
}
