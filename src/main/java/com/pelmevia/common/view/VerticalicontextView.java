/*
 * Shows an icon above a text, with a badge view that holds a count, all inflated into a
 * RelativeLayout. XML attributes set the title, the starting badge text and the icon. The two
 * setNum overloads cap what the badge shows at "99+" and hide it at zero. The constructor's num
 * attribute only sets the badge text and leaves its visibility as the layout defines it.
 */
package com.pelmevia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevia.common.R;

/**
 * 说明: 上图、下文的 view
 */

public class VerticalicontextView extends RelativeLayout {
    private ImageView imageview;
    private TextView textview;
    private TextView textview_redpoint_num;

    public VerticalicontextView(Context context) {
        // Passes null attributes, so title and num stay unset and the icon id falls back to 0.
        this(context, null);
    }

    public VerticalicontextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VerticalicontextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Binds the fields before the attributes below write to them.
        initView(context);
        //获取自定义属性的值使用obtainStyledAttributes,并制定获取的是哪个自定义属性集合
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.VerticalicontextView);
        String mtitle = typed.getString(R.styleable.VerticalicontextView_v_title);
        if (!TextUtils.isEmpty(mtitle)) {
            textview.setText(mtitle);
        }
        String num = typed.getString(R.styleable.VerticalicontextView_num);
        if (!TextUtils.isEmpty(num)) {
            textview_redpoint_num.setText(num);
        }
        // With no icon attribute this passes resource id 0 to setImageResource.
        int mIcon = typed.getResourceId(R.styleable.VerticalicontextView_icon, 0);
        imageview.setImageResource(mIcon);

        //资源回收
        typed.recycle();
    }

    private void initView(Context context) {
        View parentView = LayoutInflater.from(context).inflate(R.layout.view_vertical_icon_textview, this);
        // The badge, the image and the text all come from the same inflated layout.
        textview_redpoint_num = parentView.findViewById(R.id.textview_redpoint_num);
        imageview = parentView.findViewById(R.id.imageview);
        textview = parentView.findViewById(R.id.textview);
    }

    public void setTitle(String title) {
        textview.setText(title);
    }

    public void setNum(int num) {
        // Worked values: 150 shows "99+", 0 hides the badge, 5 shows "5". A negative value such as
        // -3 takes the last branch and shows "-3".
        if (num > 99) {
            textview_redpoint_num.setVisibility(View.VISIBLE);
            textview_redpoint_num.setText("99+");
        } else if (num == 0) {
            textview_redpoint_num.setVisibility(View.GONE);
        } else {
            textview_redpoint_num.setVisibility(View.VISIBLE);
            textview_redpoint_num.setText(num + "");
        }
    }

    public void setNum(String num) {
        // A null or empty string hides the badge. Any other string is parsed with
        // Integer.parseInt, so non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(num)) {
            textview_redpoint_num.setVisibility(View.VISIBLE);
            if (Integer.parseInt(num) > 99) {
                textview_redpoint_num.setVisibility(View.VISIBLE);
                textview_redpoint_num.setText("99+");
            } else if (Integer.parseInt(num) == 0) {
                textview_redpoint_num.setVisibility(View.GONE);
            } else {
                textview_redpoint_num.setVisibility(View.VISIBLE);
                // Shows the original string rather than the parsed value, so "007" is judged as 7
                // but displays as "007".
                textview_redpoint_num.setText(num + "");
            }
        } else {
            textview_redpoint_num.setVisibility(View.GONE);
        }
    }

    public void setIcon(int icon) {
        imageview.setImageResource(icon);
    }
}
