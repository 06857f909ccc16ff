/*
 * Builds a labelled input row by inflating a layout into this LinearLayout and binding its four
 * child views. It then reads four XML attributes: the title, the hint, a flag that shows the
 * required marker and a flag that shows the right icon. The flags only ever set a view to VISIBLE,
 * so each marker's hidden state comes from the layout itself. getText and setText pass straight
 * through to the content field.
 */
package com.pelmevia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevia.common.R;

/**
 * 说明:  标题在左边，输入框在中间
 */

public class BeautifulEdittext extends LinearLayout {

    TextView textview_necessary;
    TextView textview_title;
    ContainsEmojiEditText edittext_content;
    ImageView imageview_right_icon;

    public BeautifulEdittext(Context context) {
        // Passes null attributes, so the typed array below returns only defaults: no title, no
        // hint and both flags false.
        this(context, null);
    }

    public BeautifulEdittext(Context context, @Nullable AttributeSet attrs) {
        // Every constructor ends in the three-argument one, which does all the setup.
        this(context, attrs, -1);
    }

    public BeautifulEdittext(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the attributes are read, because the setters below write to the fields
        // that initView assigns.
        initView(context);
        //获取自定义属性的值使用obtainStyledAttributes,并制定获取的是哪个自定义属性集合
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.BeautifulEdittext);
        //取出自定义属性的值
        String title = typed.getString(R.styleable.BeautifulEdittext_b_title);
        // An empty or missing title keeps whatever text the layout already gives the title view.
        if (!TextUtils.isEmpty(title)) {
            textview_title.setText(title);
        }
        String hint = typed.getString(R.styleable.BeautifulEdittext_b_hint);
        if (!TextUtils.isEmpty(hint)) {
            edittext_content.setHint(hint);
        }
        // Defaults to false, so the marker appears only when the attribute is explicitly true.
        boolean mIsNec = typed.getBoolean(R.styleable.BeautifulEdittext_b_is_necessary, false);
        if (mIsNec) {
            textview_necessary.setVisibility(VISIBLE);
        }
        boolean mHasSub = typed.getBoolean(R.styleable.BeautifulEdittext_b_has_sub, false);
        if (mHasSub) {
            imageview_right_icon.setVisibility(VISIBLE);
        }

        //资源回收
        typed.recycle();
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views as children, so the lookups
        // below search this view's own subtree.
        View parentView = LayoutInflater.from(context).inflate(R.layout.view_beautiful_edittext, this);
        textview_necessary = parentView.findViewById(R.id.textview_necessary);
        textview_title = parentView.findViewById(R.id.textview_title);
        edittext_content = parentView.findViewById(R.id.edittext_content);
        imageview_right_icon = parentView.findViewById(R.id.imageview_right_icon);
    }

    public String getText() {
        // Returns the field's current content as a String; an empty field gives "".
        return edittext_content.getText().toString();
    }

    public void setText(String text) {
        edittext_content.setText(text);
    }
}
