package com.pelmevia.customer.views.shopDetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevia.common.entity.v3.store.GoodsBean;
import com.pelmevia.customer.R;

/**
 * Minus, count and plus for one goods item. For a plain item the count is the item's selectCount,
 * which the buttons change (plus stops at the stock; a stock of -1 has no limit). For an item with
 * options the count is that of the chosen option (setStatus), and the listener changes the
 * option's count itself. Either way each press is then reported to the OnAddClick.
 */
public class AddWidget extends LinearLayout {
    public interface OnAddClick {
        void onAddClick(View view, GoodsBean goodsBean);

        void onSubClick(GoodsBean goodsBean);
    }

    private final TextView sub;
    private final TextView count;
    private final TextView add;
    private OnAddClick onAddClick;
    private GoodsBean goodsBean;
    private long number;
    private int stock = -1;

    public AddWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_add_widget, this, true);
        sub = (TextView) findViewById(R.id.iv_sub);
        count = (TextView) findViewById(R.id.tv_count);
        add = (TextView) findViewById(R.id.iv_add);
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stock != -1 && number >= stock) {
                    return;
                }
                setState(number + 1);
                if (!hasOptions()) {
                    goodsBean.setSelectCount(number);
                }
                onAddClick.onAddClick(v, goodsBean);
            }
        });
        sub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number <= 0) {
                    return;
                }
                setState(number - 1);
                if (!hasOptions()) {
                    goodsBean.setSelectCount(number);
                }
                onAddClick.onSubClick(goodsBean);
            }
        });
    }

    public void setData(OnAddClick onAddClick, GoodsBean goodsBean) {
        this.onAddClick = onAddClick;
        this.goodsBean = goodsBean;
        stock = goodsBean.getStock();
        setState(goodsBean.getSelectCount());
    }

    /** Shows count; minus and count only above 0. */
    public void setState(long count) {
        number = count;
        this.count.setText(String.valueOf(count));
        this.count.setVisibility(count > 0 ? VISIBLE : GONE);
        sub.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /** For an item with options: whether the chosen option can be added, its count and stock. */
    public void setStatus(boolean enabled, String goodId, int count, int stock) {
        this.stock = stock;
        add.setEnabled(enabled);
        setState(count);
    }

    private boolean hasOptions() {
        return goodsBean.getOption().size() > 0;
    }
}
