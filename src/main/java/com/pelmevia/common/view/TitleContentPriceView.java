/*
 * Displays a three-part row of title, option text and price inside a RelativeLayout, with the
 * child views inflated from one layout. The constructor first inflates and binds the views, then
 * fills them from XML attributes. Texts are applied only when non-empty, but the price color is
 * always applied. The public setters change the same three views at runtime.
 */
package com.pelmevia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevia.common.R;

/**
 * 说明: 标题<内容><金额>
 */

public class TitleContentPriceView extends RelativeLayout {

    TextView textview_title;
    TextView textview_option;
    TextView textview_price;

    public TitleContentPriceView(Context context) {
        // Passes null attributes, so every attribute below falls back to its default.
        this(context, null);
    }

    public TitleContentPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleContentPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run first, since the attribute code writes into the views it binds.
        initView(context);
        //获取自定义属性的值使用obtainStyledAttributes,并制定获取的是哪个自定义属性集合
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleContentPriceView);
        //取出自定义属性的值
        String title = typedArray.getString(R.styleable.TitleContentPriceView_title);
        if (!TextUtils.isEmpty(title)) {
            textview_title.setText(title);
        }
        String option = typedArray.getString(R.styleable.TitleContentPriceView_option);
        if (!TextUtils.isEmpty(option)) {
            textview_option.setText(option);
        }
        String price = typedArray.getString(R.styleable.TitleContentPriceView_price);
        if (!TextUtils.isEmpty(price)) {
            textview_price.setText(price);
        }
        // Unlike the texts, the color is always applied. With no price_color attribute it is
        // Color.TRANSPARENT, so the price text draws fully transparent until setPriceTextColor is
        // called.
        int color = typedArray.getColor(R.styleable.TitleContentPriceView_price_color, Color.TRANSPARENT);
        textview_price.setTextColor(color);

        //资源回收
        typedArray.recycle();
    }

    private void initView(Context context) {
        // Using this as the root makes the inflated views children of this view, so findViewById
        // finds them here.
        View parentView = LayoutInflater.from(context).inflate(R.layout.view_title_content_price, this);
        textview_title = parentView.findViewById(R.id.textview_title);
        textview_option = parentView.findViewById(R.id.textview_option);
        textview_price = parentView.findViewById(R.id.textview_price);
    }

    public void setTitle(String title) {
        textview_title.setText(title);
    }

    public void setOption(String option) {
        textview_option.setText(option);
    }

    public void setPrice(String price) {
        // Replaces the price text with no formatting; the caller passes the exact string to show.
        textview_price.setText(price);
    }

    public void setPriceTextColor(int color) {
        // Takes a resolved ARGB color int, the same kind of value the price_color attribute
        // yields.
        textview_price.setTextColor(color);
    }
}
