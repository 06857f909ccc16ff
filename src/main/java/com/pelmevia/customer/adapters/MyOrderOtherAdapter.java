/*
 * Shows one order-goods row per list item in a RecyclerView, with the `type` given at construction
 * (1 to 6) choosing the status text and which action buttons appear on every row. Each button
 * click branches on that same `type` to do one of four things: call `operation()`, open an
 * activity, show a `ConfirmReceiptDialog`, or show a reason popup. `operation()` sends the action
 * through `MyService`. After a status-200 reply or a network failure, it posts the tab number on
 * EventBus under "OrderFragmentUpdata". `OperationTake` and `OperationReceipt` are public entry
 * points that run the take or receipt action only when the adapter is on the matching tab.
 */
package com.pelmevia.customer.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.mine.MyOrderBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.ApplyRefundActivity;
import com.pelmevia.customer.activitys.mien.EvaluationCommodityActivity;
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.dialogs.ConfirmReceiptDialog;
import com.pelmevia.customer.entitys.ReturnReasonBean;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Also acts as the click listener for whole rows, forwarding them to an optional
 * `OnRecyclerViewItemClickListener`.
 */
public class MyOrderOtherAdapter extends RecyclerView.Adapter<MyOrderOtherAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;

    /**
     * Backing list. It must be non-null, because `getItemCount` and every bind read it directly.
     */
    private List<MyOrderBean> mList;
    /**
     * Tab mode shared by all rows. Values outside 1 to 6 leave the status text and button labels
     * as the layout defines them.
     */
    private int type = 0;

    public MyOrderOtherAdapter(Context context, List<MyOrderBean> list, int type) {
        this.mList = list;
        mContext = context;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // The item listener is optional. Clicks are dropped until `setOnItemClickListener` is
        // called.
        if (mOnItemClickListener != null) {
            // Reads the row position from the view's tag. The cast unboxes an `Integer`, so the
            // clicked view must carry a position tag.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets the parent's layout
        // params while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_order_other, parent, false);

        //将创建的View注册点击事件
        view.setOnClickListener(this);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        conver(holder, position);
        // Stores the bound position so `onClick` can report it without a holder lookup.
        holder.item_my_order_other_ll.setTag(position);
    }

    private void conver(ViewHolder viewHodler, int position) {

        // Resets only these two views before the switch, so a recycled holder starts each bind
        // with the pay button shown and the status-name label hidden.
        viewHodler.item_my_order_other_go_pay_tv.setVisibility(View.VISIBLE);
        viewHodler.item_my_order_other_order_status_name.setVisibility(View.GONE);
        viewHodler.item_my_order_other_price_tv.setText(mList.get(position).getPay_price());

        switch (type) {
            case 1:
                viewHodler.item_my_order_other_order_status_tv.setText("待付款");
                viewHodler.item_my_order_other_go_pay_tv.setBackgroundResource(R.drawable.send_order_bg_shape);
                viewHodler.item_my_order_other_go_pay_tv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));

                break;
            // Awaiting-delivery tab. It hides the action button and shows the status-name label
            // instead.
            case 2:
                viewHodler.item_my_order_other_order_status_tv.setText("待送货");
                viewHodler.item_my_order_other_order_status_tv.setVisibility(View.VISIBLE);
                viewHodler.item_my_order_other_go_pay_tv.setVisibility(View.GONE);
                viewHodler.item_my_order_other_order_status_name.setVisibility(View.VISIBLE);
                viewHodler.item_my_order_other_go_pay_tv.setBackgroundResource(R.drawable.send_order_bg_shape);
                viewHodler.item_my_order_other_go_pay_tv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));

                break;
            case 3:
                viewHodler.item_my_order_other_order_status_tv.setText("待自提");
                // Awaiting-pickup tab. It reuses the pay button as the pickup confirmation.
                viewHodler.item_my_order_other_go_pay_tv.setText("确认提货");
                viewHodler.item_my_order_other_go_pay_tv.setVisibility(View.VISIBLE);
                viewHodler.item_my_order_other_go_pay_tv.setBackgroundResource(R.drawable.send_order_bg_shape);
                viewHodler.item_my_order_other_go_pay_tv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));

                break;
            case 4:
                viewHodler.item_my_order_other_order_status_tv.setText("待收货");
                // Awaiting-receipt tab. The cancel button becomes the refund entry and the pay
                // button confirms receipt.
                viewHodler.item_my_order_other_cancel_order_tv.setText("申请退款");
                viewHodler.item_my_order_other_go_pay_tv.setText("确认收货");
                viewHodler.item_my_order_other_go_pay_tv.setVisibility(View.VISIBLE);
                viewHodler.item_my_order_other_go_pay_tv.setBackgroundResource(R.drawable.send_order_bg_shape);
                viewHodler.item_my_order_other_go_pay_tv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));
                break;
            case 5:
                viewHodler.item_my_order_other_order_status_tv.setText("待评价");
                // Awaiting-review tab. Only the evaluate button stays as an action.
                viewHodler.item_my_order_other_cancel_order_tv.setVisibility(View.GONE);
                viewHodler.item_my_order_other_go_pay_tv.setVisibility(View.GONE);
                viewHodler.item_my_order_other_go_evaluate_tv.setVisibility(View.VISIBLE);
                viewHodler.item_my_order_other_go_pay_tv.setBackgroundResource(R.drawable.send_order_bg_shape);
                viewHodler.item_my_order_other_go_pay_tv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));

                break;
            case 6:
                viewHodler.item_my_order_other_order_status_tv.setText("已完成");
                viewHodler.item_my_order_other_cancel_order_tv.setVisibility(View.GONE);
                viewHodler.item_my_order_other_go_pay_tv.setVisibility(View.GONE);
                viewHodler.item_my_order_other_go_evaluate_tv.setVisibility(View.VISIBLE);
                viewHodler.item_my_order_other_go_pay_tv.setBackgroundResource(R.drawable.send_order_bg_shape);
                viewHodler.item_my_order_other_go_pay_tv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));
                // Completed tab. It reuses the evaluate button as the delete action, which its
                // click handler routes to "del".
                viewHodler.item_my_order_other_go_evaluate_tv.setText("删除订单");
                break;

        }
        viewHodler.item_my_order_other_shop_name_tv.setText(mList.get(position).getShop_name());
        PicUtil.displayImage(mList.get(position).getImg(), viewHodler.item_my_order_other_pic_iv);
        viewHodler.item_my_order_other_goods_name_tv.setText(mList.get(position).getName());
        // Prefixes the quantity, e.g. a number of 3 shows "x3".
        viewHodler.item_my_order_other_number_tv.setText("x" + mList.get(position).getNumber());
        viewHodler.item_my_order_other_cancel_order_tv.setTag(position);
        // The listener captures `position` at bind time and acts on the current tab. Tabs 5 and 6
        // do nothing here.
        viewHodler.item_my_order_other_cancel_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:

                        // Pending-payment rows cancel straight away with empty remarks.
                        operation(mList.get(position).getOrder_goods_id(), "cancel", "");
                        break;
                    case 2:
                    case 3:
                        // Tabs 2 and 3 ask for a reason first. `mContext` must be an `Activity`,
                        // because the popup and the window dimming cast it.
                        returnGoodsWayPopupWindows = new ReturnGoodsWayPopupWindows((Activity) mContext, mList.get(position).getOrder_goods_id());
                        returnGoodsWayPopupWindows.setOnDismissListener(new PoponDismissListener());
                        // Dims the window to 0.5 before showing. `PoponDismissListener` restores
                        // it to 1 when the popup closes.
                        backgroundAlpha(0.5f);
                        returnGoodsWayPopupWindows.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        break;
                    case 4:
                        // Tab 4 opens the refund screen, passing the goods id and the refund price
                        // as extras.
                        Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                        intent.putExtra("order_goods_id", mList.get(position).getOrder_goods_id());
                        intent.putExtra("money", mList.get(position).getRefund_price());
                        mContext.startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        });
        // Tab 1 has no action here. Tabs 3 and 4 open the same dialog with mode 1 (pickup) or 2
        // (receipt) and the row position.
        viewHodler.item_my_order_other_go_pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:


                        break;
                    case 3:
                        ConfirmReceiptDialog confirmReceiptDialogTake = new ConfirmReceiptDialog(mContext, 1, position);
                        confirmReceiptDialogTake.show();
                        break;
                    case 4:
                        ConfirmReceiptDialog confirmReceiptDialog = new ConfirmReceiptDialog(mContext, 2, position);
                        confirmReceiptDialog.show();
                        break;

                }

            }
        });
        // On tab 5 this opens the review screen. On tab 6 the same button deletes the order.
        viewHodler.item_my_order_other_go_evaluate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 5:
                        Intent intent = new Intent(mContext, EvaluationCommodityActivity.class);
                        intent.putExtra("order_goods_id", mList.get(position).getOrder_goods_id());
                        mContext.startActivity(intent);
                        break;
                    case 6:
                        operation(mList.get(position).getOrder_goods_id(), "del", "");
                        break;
                }
            }
        });
    }

    //确认提货
    public void OperationTake(int position) {
        // The guard keeps a "take" request from being sent from any tab other than pickup.
        if (type == 3) {

            operation(mList.get(position).getOrder_goods_id(), "take", "");
        }
    }

    //确认收货
    public void OperationReceipt(int position) {
        // The guard sends "receipt" only while the adapter shows the awaiting-receipt tab.
        if (type == 4) {
            operation(mList.get(position).getOrder_goods_id(), "receipt", "");

        }
    }

    /**
     * Here type is the action string ("cancel", "take", "receipt", "del") and shadows the tab
     * field. Network failures show a message and refresh the tab, and unparsable responses are
     * only logged.
     */
    private void operation(String goods_order_id, final String type, String remarks) {
        MyService.operation(mContext, goods_order_id, type, remarks, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // `optInt` returns 0 when "status" is missing, so such replies skip the
                    // refresh post.
                    if (jsonObject.optInt("status") == 200) {
                        // MyOrderOtherAdapter.this.type is needed to post the tab number, not the
                        // action string. Subscribers tagged "OrderFragmentUpdata" receive it here
                        // only when status is 200; onFailure also posts it.
                        EventBus.getDefault().post(MyOrderOtherAdapter.this.type, "OrderFragmentUpdata");
                    }
                    // The server's message is shown whatever the status. `optString` yields an
                    // empty string if "msg" is absent.
                    ToastUtil.showShortToast(mContext, jsonObject.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(mContext, "操作失败，请稍后重试");
                EventBus.getDefault().post(MyOrderOtherAdapter.this.type, "OrderFragmentUpdata");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the backing list's current size, so the list must be non-null.
        return mList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds can reuse the references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_my_order_other_ll;
        private TextView item_my_order_other_shop_name_tv;
        private TextView item_my_order_other_order_status_tv;
        private ImageView item_my_order_other_pic_iv;
        private TextView item_my_order_other_goods_name_tv;
        private TextView item_my_order_other_price_tv;
        private TextView item_my_order_other_number_tv;
        private TextView item_my_order_other_cancel_order_tv;
        private TextView item_my_order_other_go_pay_tv;
        private TextView item_my_order_other_order_status_name;
        private TextView item_my_order_other_go_evaluate_tv;

        public ViewHolder(View view) {
            super(view);
            item_my_order_other_ll = ((LinearLayout) view.findViewById(R.id.item_my_order_other_ll));
            item_my_order_other_shop_name_tv = ((TextView) view.findViewById(R.id.item_my_order_other_shop_name_tv));
            item_my_order_other_order_status_tv = ((TextView) view.findViewById(R.id.item_my_order_other_order_status_tv));
            item_my_order_other_pic_iv = ((ImageView) view.findViewById(R.id.item_my_order_other_pic_iv));
            item_my_order_other_goods_name_tv = ((TextView) view.findViewById(R.id.item_my_order_other_goods_name_tv));
            item_my_order_other_price_tv = ((TextView) view.findViewById(R.id.item_my_order_other_price_tv));
            item_my_order_other_number_tv = ((TextView) view.findViewById(R.id.item_my_order_other_number_tv));
            item_my_order_other_cancel_order_tv = ((TextView) view.findViewById(R.id.item_my_order_other_cancel_order_tv));
            item_my_order_other_go_pay_tv = ((TextView) view.findViewById(R.id.item_my_order_other_go_pay_tv));
            item_my_order_other_order_status_name = (TextView) view.findViewById(R.id.item_my_order_other_order_status_name);
            item_my_order_other_go_evaluate_tv = (TextView) view.findViewById(R.id.item_my_order_other_go_evaluate_tv);
        }
    }

    /**
     * 显示弹出框，选择退货方式
     */
    ReturnGoodsWayPopupWindows returnGoodsWayPopupWindows;

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Edits the host Activity's window attributes, so `mContext` must be an `Activity`.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // 1 is the exact value passed on dismiss. It clears the dim flag, while any other alpha
        // turns dimming on.
        if (bgAlpha == 1) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    //弹窗消失监听
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        //恢复屏幕颜色
        @Override
        public void onDismiss() {
            // Passes exactly 1f so `backgroundAlpha` takes its clear-dim branch.
            backgroundAlpha(1f);
        }
    }


    /**
     * Bottom popup offering three fixed cancel reasons as a single choice. Submitting sends a
     * "cancel" action with the chosen reason as the remark.
     */
    class ReturnGoodsWayPopupWindows extends PopupWindow {

        private View mView;
        private TextView title_tv;
        private InnerListView popupwindow_return_policy_reason_lv;
        private Button popupwindow_return_policy_ok_btn;

        public ReturnGoodsWayPopupWindows(Activity context, String order_goods_id) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, so the layout params are set by hand on the next line.
            mView = inflater.inflate(R.layout.popupwindow_return_goods_way, null);
            mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            title_tv = (TextView) mView.findViewById(R.id.title_tv);
            popupwindow_return_policy_reason_lv = (InnerListView) mView.findViewById(R.id.popupwindow_return_policy_reason_lv);
            popupwindow_return_policy_ok_btn = (Button) mView.findViewById(R.id.popupwindow_return_policy_ok_btn);

            title_tv.setText("选择理由");

            // Rebuilds the outer `reasonBeanList` each time a popup is created, with the first
            // reason preselected to match `oldIndex` = 0.
            reasonBeanList = new ArrayList<ReturnReasonBean>();
            reasonBeanList.add(new ReturnReasonBean("不想拍了"));
            reasonBeanList.add(new ReturnReasonBean("拍多了"));
            reasonBeanList.add(new ReturnReasonBean("暂时不需要"));
            reasonBeanList.get(0).setCheck(true);
            final CommonAdapter commonAdapter = new CommonAdapter(context, reasonBeanList, R.layout.item_return_reason) {

                @Override
                public void convert(com.pelmevia.customer.adapters.ViewHolder holder, final int position, Object item) {
                    holder.setText(R.id.item_return_reason_tv, reasonBeanList.get(position).getReason());
                    CheckBox item_return_reason_check = (CheckBox) holder.getView(R.id.item_return_reason_check);
                    if (reasonBeanList.get(position).isCheck()) {
                        item_return_reason_check.setChecked(true);
                    } else {
                        item_return_reason_check.setChecked(false);
                    }
                }
            };
            popupwindow_return_policy_reason_lv.setAdapter(commonAdapter);

            popupwindow_return_policy_reason_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps a single selection. For example, tapping row 2 while row 0 is checked
                    // unchecks 0, checks 2 and sets `oldIndex` to 2.
                    reasonBeanList.get(oldIndex).setCheck(false);
                    reasonBeanList.get(position).setCheck(true);
                    oldIndex = position;
                    // Redraws every row so the checkboxes reflect the new flags.
                    commonAdapter.notifyDataSetChanged();
                }
            });
            popupwindow_return_policy_ok_btn.setText("提交");
            popupwindow_return_policy_ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String remark = "";
                    // Keeps the last checked reason. With single selection that is the only
                    // checked one.
                    for (int i = 0; i < reasonBeanList.size(); i++) {
                        if (reasonBeanList.get(i).isCheck()) {
                            remark = reasonBeanList.get(i).getReason();
                        }
                    }
                    if (remark == null || remark.equals("")) {
                        ToastUtil.showShortToast(mContext, "请选择理由");
                    } else {
                        // Sends the cancel with the reason text, then dismisses, which triggers
                        // the dismiss listener that undims the window.
                        operation(order_goods_id, "cancel", remark);
                        dismiss();
                    }
                }
            });

            WindowManager manager = context.getWindowManager();
            // The screen height is used to size the popup to a share of the display.
            int height = manager.getDefaultDisplay().getHeight();
            setContentView(mView);
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            // Integer division runs first, so a height of 1920 gives 19 * 45 = 855 rather than
            // 864.
            setHeight(height / 100 * 45);
            // Focus plus the background drawable set below let the popup take key input such as
            // back.
            setFocusable(true);
            setAnimationStyle(R.style.Animation);
            setBackgroundDrawable(new ColorDrawable(0xb0000000));
        }

        /**
         * Index of the checked reason. It starts at 0 because reason 0 is checked when the list is
         * built.
         */
        private int oldIndex = 0;
    }

    /**
     * Reason list shared by the adapter and its popup, replaced each time a popup is built.
     */
    private List<ReturnReasonBean> reasonBeanList;

}
