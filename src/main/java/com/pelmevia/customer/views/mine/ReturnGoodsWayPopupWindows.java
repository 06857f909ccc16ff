/*
 * Shows a popup listing three fixed reasons as a single-choice list and passes the chosen reason's
 * display text to a registered listener when submit is tapped. Everything is built in the
 * constructor: the layout is inflated, the list is filled and bound, row taps and submit are
 * wired, then the window is sized and styled. The row tap handler and submit both read the shared
 * reasonBeanList and oldIndex.
 */
package com.pelmevia.customer.views.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.entitys.ReturnReasonBean;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerListView;

import java.util.ArrayList;
import java.util.List;

public class ReturnGoodsWayPopupWindows extends PopupWindow {
    Context mContext;
    /**
     * Tracks the checked row. It starts at 0 to match the row pre-checked in the constructor,
     * since each tap unchecks the row at this index.
     */
    private int oldIndex = 0;
    /**
     * 根View
     */
    private View mView;

    private TextView title_tv;
    /**
     * 理由列表
     */
    private InnerListView popupwindow_return_policy_reason_lv;
    /**
     * 提交
     */
    private Button popupwindow_return_policy_ok_btn;

    public interface OnClickExtendListener {
        /**
         * Receives the reason text of the checked row itself, not a token.
         */
        void onClickExtend(String way);
    }

    OnClickExtendListener onClickExtendListener;

    public void setOnClickExtendListener(OnClickExtendListener onClickExtendListener) {
        this.onClickExtendListener = onClickExtendListener;
    }

    /**
     * Takes an Activity because the height is read through getWindowManager and backgroundAlpha
     * later casts mContext back to Activity.
     */
    public ReturnGoodsWayPopupWindows(final Activity context) {
        super(context);
        mContext = context;
        //窗口layout
        mView = LayoutInflater.from(context).inflate(R.layout.popupwindow_return_goods_way, null);
        //宽度铺满
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        title_tv = (TextView) mView.findViewById(R.id.title_tv);
        popupwindow_return_policy_reason_lv = (InnerListView) mView.findViewById(R.id.popupwindow_return_policy_reason_lv);
        popupwindow_return_policy_ok_btn = (Button) mView.findViewById(R.id.popupwindow_return_policy_ok_btn);

        title_tv.setText("选择理由");
        //数据
        final List<ReturnReasonBean> reasonBeanList = new ArrayList<>();//理由列表
        reasonBeanList.add(new ReturnReasonBean("不想拍了"));
        reasonBeanList.add(new ReturnReasonBean("拍多了"));
        reasonBeanList.add(new ReturnReasonBean("暂时不需要"));
        // The first reason starts selected, so submit works even before any tap.
        reasonBeanList.get(0).setCheck(true);
        final CommonAdapter commonAdapter = new CommonAdapter(context, reasonBeanList, R.layout.item_return_reason) {
            @Override
            public void convert(ViewHolder holder, int position, Object o) {
                // Binds text and tick state by position from reasonBeanList. Setting the checkbox
                // in both branches clears ticks left on reused row views.
                holder.setText(R.id.item_return_reason_tv, reasonBeanList.get(position).getReason());
                CheckBox checkBox = (CheckBox) holder.getView(R.id.item_return_reason_check);
                if (reasonBeanList.get(position).isCheck()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        };
        popupwindow_return_policy_reason_lv.setAdapter(commonAdapter);
        popupwindow_return_policy_reason_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the single check mark from oldIndex to the tapped row. Tapping the same
                // row twice ends with it still checked, and the list is then redrawn.
                reasonBeanList.get(oldIndex).setCheck(false);
                reasonBeanList.get(position).setCheck(true);
                oldIndex = position;
                commonAdapter.notifyDataSetChanged();
            }
        });

        popupwindow_return_policy_ok_btn.setText("提交");
        popupwindow_return_policy_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = "";
                // Takes the reason of the last checked row; only one is checked at a time.
                for (int i = 0; i < reasonBeanList.size(); i++) {
                    if (reasonBeanList.get(i).isCheck()) {
                        reason = reasonBeanList.get(i).getReason();
                    }
                }

                // An empty or null reason shows a toast and keeps the popup open. Otherwise the
                // listener, if set, gets the text and the popup closes.
                if (reason != null && !reason.equals("")) {
                    //点击问题提交，调事件
                    if (onClickExtendListener != null) {
                        onClickExtendListener.onClickExtend(reason);
                    }
                    dismiss();
                } else {
                    ToastUtil.showShortToast(context, "请选择理由");
                }
            }
        });

        // Height is h/100*45 in integer math: for h = 1280, 1280/100 = 12 and 12*45 = 540 pixels.
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(h/100*45);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置动画
        this.setAnimationStyle(R.style.Animation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    // 设置popupWindow消失监听。使背景色变成原色
    public class PoponDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            // Brings the Activity window back to full opacity and removes the dimming when the
            // popup closes.
            backgroundAlpha(mContext, 1f);
        }
    }

    // 设置窗口背景透明度
    public void backgroundAlpha(Context context, float bgAlpha) {
        // mContext must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only an alpha of exactly 1 clears FLAG_DIM_BEHIND; any smaller value adds it. The
        // attributes take effect once setAttributes applies them.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

}
