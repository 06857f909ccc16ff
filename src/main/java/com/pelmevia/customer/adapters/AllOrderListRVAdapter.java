/*
 * Binds a list of AllOrderInfoBean orders into order-list rows and wires each row's buttons to
 * order actions, shop chat, buy-again and payment. getItemViewType sends rows with status "0" or
 * "1" to one layout, which converAll fills, and every other status to a second layout, which
 * conver fills. Both bind methods set texts and buttons from the parsed status and the caller's
 * type, then attach click handlers that capture the row's bean. Server actions go through
 * operation, operationV3, paymentOrder, rebuy and chat, and successes in the first three post the
 * adapter's type under "OrderFragmentUpdata" over EventBus. Payment is a chain over shared fields:
 * a pay tap stores mPosition, then builds PayWayPopupwindow, which sets way; confirming calls
 * orderPaySuccess, which fills signBean or payWeChat and then calls payV2 (Alipay on a worker
 * thread, answered through mHandler) or weChatPay.
 */
package com.pelmevia.customer.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelmevia.common.entity.v3.mine.AllOrderInfoBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.MainActivity;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.ShopDetailsActivity;
import com.pelmevia.customer.activitys.mien.ApplyRefundActivity;
import com.pelmevia.customer.activitys.mien.EvaluationCommodityActivity;
import com.pelmevia.customer.activitys.mien.OrderDetailsActivity;
import com.pelmevia.customer.activitys.mien.PayPasswordActivity;
import com.pelmevia.customer.activitys.mien.UserChatActivity;
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.business.ShopCartService;
import com.pelmevia.customer.business.ShopChatService;
import com.pelmevia.customer.commons.Statics;
import com.pelmevia.customer.dialogs.ConfirmReceiptDialog;
import com.pelmevia.customer.dialogs.InputPasswordDialog;
import com.pelmevia.customer.entitys.PayWeChat;
import com.pelmevia.customer.entitys.SignBean;
import com.pelmevia.customer.entitys.YinLianPay;
import com.pelmevia.customer.payresult.AuthResult;
import com.pelmevia.customer.payresult.PayResult;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.Divider;
import com.pelmevia.customer.views.mine.ReturnExchangeGoodsPopupWindows;
import com.pelmevia.customer.views.mine.ReturnGoodsWayPopupWindows;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Also the click listener of every inflated row view: onCreateViewHolder registers it, and onClick
 * passes the clicked view's Integer tag to the item listener. The type given to the constructor
 * never changes afterwards, and it selects texts, visible buttons and click behaviour in both bind
 * methods.
 */
@SuppressWarnings("all")
public class AllOrderListRVAdapter extends RecyclerView.Adapter<AllOrderListRVAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Index into mList of the order being paid. The go-pay handler in converAll sets it before
     * building PayWayPopupwindow, whose constructor and confirm button read mList.get(mPosition)
     * for the price and order number; building the popup first would show the previous row's
     * order.
     */
    private int mPosition;

    /**
     * Message codes for mHandler: payV2 sends SDK_PAY_FLAG with the Alipay result map, and
     * SDK_AUTH_FLAG selects the authorization branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Return and exchange popups for conver's cancel button, which rebuilds them on each tap;
     * converAll's status-2 branch shows the instance currently held in returnGoodsWayPopupWindows.
     */
    private ReturnGoodsWayPopupWindows returnGoodsWayPopupWindows;
    private ReturnExchangeGoodsPopupWindows returnExchangeGoodsPopupWindows;

    private Context mContext;
    /**
     * Popup currently offered for payment. Its own confirm button dismisses it through this field,
     * so the field must point at the instance on screen; the go-pay handler assigns it before
     * showing.
     */
    private PayWayPopupwindow payWayPopupwindow;
    private List<AllOrderInfoBean> mList;
    /**
     * Caller-chosen mode. The constructor creates msgApi only for 1 or 666, conver and converAll
     * branch on it for texts and buttons, several click handlers switch on it, and it is the
     * payload of every "OrderFragmentUpdata" event posted here.
     */
    private int type;
    /**
     * Pay-method code set in PayWayPopupwindow and sent to ShopCartService.pay: "2" for the
     * zhifubao radio (also the default), "1" for weixin, "3" for yinlian and "4" for yue, which
     * takes the pay-password path instead of a server pay call.
     */
    private String way = "";
    /**
     * Payment parameters that orderPaySuccess parses from the pay response. They are fields
     * because payV2 and weChatPay read them after orderPaySuccess assigns them, and each
     * successful pay request overwrites the earlier value.
     */
    private PayWeChat payWeChat;
    private SignBean signBean;
    /**
     * WeChat API handle. It exists only when type is 1 or 666, and weChatPay sends the payment
     * request through it.
     */
    private IWXAPI msgApi;
    private YinLianPay yinLianPay;
    /**
     * Receives row taps through onClick; while it is null, row taps do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public AllOrderListRVAdapter(Context mContext, int type, List<AllOrderInfoBean> mList) {
        this.mContext = mContext;
        this.type = type;
        this.mList = mList;
        // Only these two types register the WeChat API with the app id; for every other type
        // msgApi stays null.
        if (type == 1 || type == 666) {
            msgApi = WXAPIFactory.createWXAPI(mContext, null);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Status "0" or "1" picks view type 0 (item_order_info, bound by converAll); any other
        // status, for example "5", picks type 1 (item_my_order_other, bound by conver). The status
        // string must be non-null, since equals is called on it.
        String statusStr = mList.get(position).getIs_status();
        if (statusStr.equals("0") || statusStr.equals("1")) {
            return 0;
        }
        return 1;
    }

    /**
     * Picks the layout from viewType. The holder then looks up only that layout's views, and its
     * nested goods list gets its divider once here.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_order_info, parent, false);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.item_my_order_other, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_order_info, parent, false);
        }
        // onClick casts the tapped view's tag to int, so the view must carry an Integer position
        // tag by the time it is tapped.
        view.setOnClickListener(this);
        ViewHolder holder = new ViewHolder(view, viewType);
        holder.goods_list_RecyclerView.addItemDecoration(
                new Divider(mContext, R.drawable.divider_post_recycler_1dp));
        return holder;
    }

    /**
     * Dispatches on the holder's view type. converAll uses only type-0 views and conver only
     * type-1 views, so the holder must have been built for the same type. The position is stored
     * as the row's tag for onClick.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            converAll(holder, position);
            holder.root_view_ll.setTag(position);
        } else {
            conver(holder, position);
            holder.item_my_order_other_ll.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * The type passed in must be the viewType used to inflate itemView, because each branch looks
     * up the ids of only one layout; fields belonging to the other layout remain null.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View root_view_ll;
        /**
         * Type-0 views used by converAll; textview_contact_cv, textview_buy_again and
         * goods_list_RecyclerView are looked up in both branches.
         */
        private TextView cancel_order_tv, go_pay_tv, order_status_name, go_evaluate_tv, textview_total_goods_count, item_order_info_money,
                textview_contact_cv, textview_buy_again;
        private RecyclerView goods_list_RecyclerView;

        /**
         * Type-1 views used by conver.
         */
        private TextView item_my_order_other_shop_name_tv, item_my_order_other_order_status_tv,
                item_my_order_other_goods_name_tv, item_my_order_other_price_tv, item_my_order_other_number_tv, item_my_order_other_go_pay_tv,
                item_my_order_other_order_status_name, item_my_order_other_go_evaluate_tv, item_my_order_other_cancel_order_tv;
        private ImageView item_my_order_other_pic_iv, imageview_service_finish, imageview_service_delete;
        private LinearLayout item_my_order_other_ll, linearlayout_title, linearlayout_content;

        ViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 0) {
                textview_total_goods_count = itemView.findViewById(R.id.textview_total_goods_count);
                root_view_ll = itemView.findViewById(R.id.root_view_ll);
                goods_list_RecyclerView = itemView.findViewById(R.id.goods_list_RecyclerView);
                cancel_order_tv = itemView.findViewById(R.id.cancel_order_tv);
                go_pay_tv = itemView.findViewById(R.id.go_pay_tv);
                order_status_name = itemView.findViewById(R.id.order_status_name);
                go_evaluate_tv = itemView.findViewById(R.id.go_evaluate_tv);
                item_order_info_money = itemView.findViewById(R.id.item_order_info_money);
                textview_contact_cv = itemView.findViewById(R.id.textview_contact_cv);
                textview_buy_again = itemView.findViewById(R.id.textview_buy_again);
            } else {
                // The type-1 layout also provides buy-again, contact and the nested goods list,
                // plus the title bar, content block and finish/delete icons that conver toggles.
                textview_buy_again = itemView.findViewById(R.id.textview_buy_again);
                imageview_service_delete = itemView.findViewById(R.id.imageview_service_delete);
                imageview_service_finish = itemView.findViewById(R.id.imageview_service_finish);
                textview_contact_cv = itemView.findViewById(R.id.textview_contact_cv);
                linearlayout_title = itemView.findViewById(R.id.linearlayout_title);
                goods_list_RecyclerView = itemView.findViewById(R.id.goods_list_RecyclerView);
                linearlayout_content = itemView.findViewById(R.id.linearlayout_content);
                item_my_order_other_ll = itemView.findViewById(R.id.item_my_order_other_ll);
                item_my_order_other_shop_name_tv = itemView.findViewById(R.id.item_my_order_other_shop_name_tv);
                item_my_order_other_order_status_tv = itemView.findViewById(R.id.item_my_order_other_order_status_tv);

                item_my_order_other_pic_iv = itemView.findViewById(R.id.item_my_order_other_pic_iv);
                item_my_order_other_goods_name_tv = itemView.findViewById(R.id.item_my_order_other_goods_name_tv);
                item_my_order_other_price_tv = itemView.findViewById(R.id.item_my_order_other_price_tv);
                item_my_order_other_number_tv = itemView.findViewById(R.id.item_my_order_other_number_tv);
                item_my_order_other_cancel_order_tv = itemView.findViewById(R.id.item_my_order_other_cancel_order_tv);
                item_my_order_other_go_pay_tv = itemView.findViewById(R.id.item_my_order_other_go_pay_tv);
                item_my_order_other_order_status_name = itemView.findViewById(R.id.item_my_order_other_order_status_name);
                item_my_order_other_go_evaluate_tv = itemView.findViewById(R.id.item_my_order_other_go_evaluate_tv);
            }
        }

    }

    /**
     * Callback for row taps; onClick passes the tapped view and the Integer position it was tagged
     * with.
     */
    public interface OnRecyclerViewItemClickListener {

        void onItemClick(View view, int postion);

    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag must be an Integer, and the cast unboxes it; a missing tag would make the
            // unboxing throw.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Binds a type-1 row. It resets the toggled views, fills the goods area from lists_order or
     * from the order's own fields, sets status texts and buttons from the parsed is_status, and
     * then attaches click handlers. Each handler reads is_status again at tap time, from the bean
     * captured when the row was bound.
     */
    private void conver(ViewHolder holder, int position) {
        // Type 666 rows hide the title bar and other types show it; both cases are set because
        // recycled holders keep their last visibility.
        if (type == 666) {
            holder.linearlayout_title.setVisibility(View.GONE);
        } else {
            holder.linearlayout_title.setVisibility(View.VISIBLE);
        }
        // Defaults come before the status switch because holders are recycled and keep their last
        // visibility and colours. Without this reset, a holder last bound to status 6 would keep
        // its finish and delete icons on a status-1 row.
        holder.textview_buy_again.setVisibility(View.VISIBLE);
        holder.imageview_service_finish.setVisibility(View.GONE);
        holder.imageview_service_delete.setVisibility(View.GONE);
        holder.item_my_order_other_order_status_tv.setVisibility(View.VISIBLE);
        holder.item_my_order_other_order_status_tv.setTextColor(ContextCompat.getColor(mContext, R.color.coral));
        holder.item_my_order_other_go_pay_tv.setVisibility(View.VISIBLE);
        holder.item_my_order_other_order_status_name.setVisibility(View.GONE);
        holder.item_my_order_other_cancel_order_tv.setVisibility(View.VISIBLE);
        holder.item_my_order_other_go_evaluate_tv.setVisibility(View.GONE);
        holder.item_my_order_other_go_evaluate_tv.setTextColor(ContextCompat.getColor(mContext, R.color.text_bg_gray));
        AllOrderInfoBean allOrderInfoBean = mList.get(position);
        holder.item_my_order_other_price_tv.setText(allOrderInfoBean.getPay_price());
        // Goods area in three cases. When the first shop in lists_order has goods, the nested list
        // is shown. When that shop has no goods, the content block is shown and opens the goods
        // page. When lists_order is missing or empty, shop and content taps use the order's own
        // ids.
        if (allOrderInfoBean.getLists_order() != null && allOrderInfoBean.getLists_order().size() > 0) {
            if (allOrderInfoBean.getLists_order().get(0).getLists() != null && allOrderInfoBean.getLists_order().get(0).getLists().size() > 0) {
                holder.goods_list_RecyclerView.setVisibility(View.VISIBLE);
                holder.linearlayout_content.setVisibility(View.GONE);
                // The layout manager, fixed size and disabled nested scrolling are set on every
                // bind, and a new ShopListRVAdapter is built each time, so the nested list shows
                // this row's lists_order.
                holder.goods_list_RecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                holder.goods_list_RecyclerView.setHasFixedSize(true);
                holder.goods_list_RecyclerView.setNestedScrollingEnabled(false);
                // The nested adapter receives the status of the first goods item in the first
                // shop, parsed with Integer.parseInt, which throws NumberFormatException on a
                // non-numeric string; converAll passes the order's own status instead.
                ShopListRVAdapter shopListRVAdapter = new ShopListRVAdapter(mContext, allOrderInfoBean.getLists_order(), Integer.parseInt(allOrderInfoBean.getLists_order().get(0).getLists().get(0).getIs_status()), allOrderInfoBean.getOrder_goods_id());
                holder.goods_list_RecyclerView.setAdapter(shopListRVAdapter);
                // Shop-name taps open the first shop in lists_order.
                holder.item_my_order_other_shop_name_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoShop(mContext, allOrderInfoBean.getLists_order().get(0).getShop_id());
                    }
                });
            } else {
                holder.goods_list_RecyclerView.setVisibility(View.GONE);
                holder.linearlayout_content.setVisibility(View.VISIBLE);
                holder.linearlayout_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityUtils.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                                .putExtra("longitude", SharedPreferencesUtil.getLng(mContext))
                                .putExtra("latitude", SharedPreferencesUtil.getLat(mContext))
                                .putExtra("goods_id", allOrderInfoBean.getGoods_id()));
                    }
                });
            }
        } else {
            // Without lists_order, the shop tap uses the order's own shop_id.
            holder.item_my_order_other_shop_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoShop(mContext, allOrderInfoBean.getShop_id());
                }
            });
            holder.linearlayout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Statuses "2", "3" and "4" open OrderDetailsActivity with the status as the
                    // int extra "type" (for example "3" gives 3); any other status opens the goods
                    // page with the stored coordinates.
                    if (allOrderInfoBean.getIs_status().equals("2") || allOrderInfoBean.getIs_status().equals("3") || allOrderInfoBean.getIs_status().equals("4")) {
                        ActivityUtils.startActivity(new Intent(mContext, OrderDetailsActivity.class)
                                .putExtra("from", "OrderFragment")
                                .putExtra("goods_id", allOrderInfoBean.getGoods_id())
                                .putExtra("order_goods_id", allOrderInfoBean.getOrder_goods_id())
                                .putExtra("type", Integer.parseInt(allOrderInfoBean.getIs_status())));
                    } else {
                        ActivityUtils.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                                .putExtra("longitude", SharedPreferencesUtil.getLng(mContext))
                                .putExtra("latitude", SharedPreferencesUtil.getLat(mContext))
                                .putExtra("goods_id", allOrderInfoBean.getGoods_id()));
                    }
                }
            });
        }
        // is_status is parsed again, so the same NumberFormatException applies, and statuses
        // outside 1 to 7 keep the defaults set above.
        switch (Integer.parseInt(allOrderInfoBean.getIs_status())) {
            // Status 1 shows "待付款" (awaiting payment) with a green pay button and hides buy-again.
            case 1:
                holder.textview_buy_again.setVisibility(View.GONE);
                holder.item_my_order_other_order_status_tv.setText("待付款");
                holder.item_my_order_other_go_pay_tv.setBackgroundResource(R.drawable.round_retangle_green);
                holder.item_my_order_other_go_pay_tv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));
                break;
            // Statuses 2, 3 and 4 share one branch, whose look depends only on type.
            case 4:
            case 3:
            case 2:
                // Type 667 turns the cancel button into a green "申请售后" (after-sales) button and
                // hides the status text, pay, contact and buy-again views.
                if (type == 667) {
                    holder.item_my_order_other_order_status_tv.setVisibility(View.GONE);
                    holder.item_my_order_other_cancel_order_tv.setText("申请售后");
                    holder.item_my_order_other_cancel_order_tv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));
                    holder.item_my_order_other_cancel_order_tv.setBackgroundResource(R.drawable.round_retangle_green);
                    holder.item_my_order_other_go_pay_tv.setVisibility(View.GONE);
                    holder.textview_contact_cv.setVisibility(View.GONE);
                    holder.textview_buy_again.setVisibility(View.GONE);
                } else {
                    holder.item_my_order_other_order_status_tv.setText("待收货");
                    // Type 666 hides both buttons; other types show "申请退款" (refund) and a green
                    // "确认收货" (confirm receipt) button.
                    if (type == 666) {
                        holder.item_my_order_other_go_pay_tv.setVisibility(View.GONE);
                        holder.item_my_order_other_cancel_order_tv.setVisibility(View.GONE);
                    } else {
                        holder.item_my_order_other_cancel_order_tv.setVisibility(View.VISIBLE);
                        holder.item_my_order_other_cancel_order_tv.setText("申请退款");
                        holder.item_my_order_other_go_pay_tv.setText("确认收货");
                        holder.item_my_order_other_go_pay_tv.setVisibility(View.VISIBLE);
                        holder.item_my_order_other_go_pay_tv.setBackgroundResource(R.drawable.round_retangle_green);
                        holder.item_my_order_other_go_pay_tv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));
                    }

                }
                break;
            // Status 5 shows "待评价" (awaiting review) and leaves only the evaluate button visible,
            // in the highlight colour.
            case 5:
                holder.item_my_order_other_order_status_tv.setText("待评价");
                holder.item_my_order_other_cancel_order_tv.setVisibility(View.GONE);
                holder.item_my_order_other_go_pay_tv.setVisibility(View.GONE);
                holder.item_my_order_other_go_evaluate_tv.setVisibility(View.VISIBLE);
                holder.item_my_order_other_go_evaluate_tv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));
                holder.item_my_order_other_go_pay_tv.setBackgroundResource(R.drawable.round_retangle_green);
                holder.item_my_order_other_go_pay_tv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));
                break;
            // Status 6 shows the finish and delete icons and hides the status text and all three
            // buttons.
            case 6:
                holder.imageview_service_finish.setVisibility(View.VISIBLE);
                holder.imageview_service_delete.setVisibility(View.VISIBLE);
                holder.item_my_order_other_order_status_tv.setVisibility(View.GONE);
                holder.item_my_order_other_cancel_order_tv.setVisibility(View.GONE);
                holder.item_my_order_other_go_pay_tv.setVisibility(View.GONE);
                holder.item_my_order_other_go_evaluate_tv.setVisibility(View.GONE);
                holder.item_my_order_other_go_evaluate_tv.setText("删除订单");
                break;
            // Status 7 shows a gray "已取消" (cancelled) status with only the delete icon.
            case 7:
                holder.item_my_order_other_order_status_tv.setTextColor(ContextCompat.getColor(mContext, R.color.text_bg_gray));
                holder.item_my_order_other_order_status_tv.setText("已取消");
                holder.imageview_service_delete.setVisibility(View.VISIBLE);
                holder.item_my_order_other_cancel_order_tv.setVisibility(View.GONE);
                holder.item_my_order_other_go_pay_tv.setVisibility(View.GONE);
                holder.item_my_order_other_go_evaluate_tv.setVisibility(View.GONE);
                holder.item_my_order_other_go_evaluate_tv.setText("删除订单");
                break;
            default:
                break;
        }
        holder.item_my_order_other_shop_name_tv.setText(allOrderInfoBean.getShop_name());

        PicUtil.displayImage(allOrderInfoBean.getImg(), holder.item_my_order_other_pic_iv);
        holder.item_my_order_other_goods_name_tv.setText(allOrderInfoBean.getBrand() + " " + allOrderInfoBean.getName() + " " + allOrderInfoBean.getModel());
        // Count text "共N件商品" (N items in total). N is the number of goods lines in the first shop
        // of lists_order, so 3 lines give "共3件商品" whatever other shops hold; without lists_order,
        // N is the order's number field.
        if (allOrderInfoBean.getLists_order() != null && allOrderInfoBean.getLists_order().size() > 0
                && allOrderInfoBean.getLists_order().get(0).getLists() != null) {
            holder.item_my_order_other_number_tv.setText("共" + allOrderInfoBean.getLists_order().get(0).getLists().size() + "件商品");
        } else {
            holder.item_my_order_other_number_tv.setText("共" + allOrderInfoBean.getNumber() + "件商品");
        }
        holder.item_my_order_other_cancel_order_tv.setTag(position);
        // Cancel-button action by status at tap time. Status 1 cancels through operation with no
        // reason. Status 2 or 3 opens a reason popup: for type 667 the exchange popup sends its
        // reason to operationV3 as both reason and refund message, and otherwise the return popup
        // sends it with "cancel". Status 4 opens ApplyRefundActivity with the order id and refund
        // price, and other statuses do nothing.
        holder.item_my_order_other_cancel_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Integer.parseInt(allOrderInfoBean.getIs_status())) {
                    case 1:
                        operation(allOrderInfoBean.getOrder_goods_id(), "cancel", "");
                        break;
                    case 2:
                    case 3:
                        if (type == 667) {
                            // A new popup is built on each tap with mContext cast to Activity, so
                            // mContext must be an Activity; dismissing the popup restores full
                            // window alpha.
                            returnExchangeGoodsPopupWindows = new ReturnExchangeGoodsPopupWindows((Activity) mContext);
                            returnExchangeGoodsPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    backgroundAlpha(mContext, 1f);
                                }
                            });
                            returnExchangeGoodsPopupWindows.setOnClickExtendListener(new ReturnExchangeGoodsPopupWindows.OnClickExtendListener() {
                                @Override
                                public void onClickExtend(String reason) {
                                    operationV3(allOrderInfoBean.getOrder_goods_id(), reason, reason);
                                }
                            });
                            returnExchangeGoodsPopupWindows.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            returnGoodsWayPopupWindows = new ReturnGoodsWayPopupWindows((Activity) mContext);
                            returnGoodsWayPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    backgroundAlpha(mContext, 1f);
                                }
                            });
                            returnGoodsWayPopupWindows.setOnClickExtendListener(new ReturnGoodsWayPopupWindows.OnClickExtendListener() {
                                @Override
                                public void onClickExtend(String reason) {
                                    operation(allOrderInfoBean.getOrder_goods_id(), "cancel", reason);
                                }
                            });
                            returnGoodsWayPopupWindows.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                        break;
                    case 4:
                        Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                        intent.putExtra("order_goods_id", allOrderInfoBean.getOrder_goods_id());
                        intent.putExtra("money", allOrderInfoBean.getRefund_price());
                        mContext.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        // The pay button acts on the adapter type, not the row status: type 3 opens
        // ConfirmReceiptDialog in mode 1 and type 4 in mode 2, each given this row's position, and
        // other types ignore taps.
        holder.item_my_order_other_go_pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case 3:
                        new ConfirmReceiptDialog(mContext, 1, position).show();
                        break;
                    case 4:
                        new ConfirmReceiptDialog(mContext, 2, position).show();
                        break;
                    default:
                        break;
                }
            }
        });
        // Evaluate button, also switched on type: types 6 and 7 send "del" for the order, and type
        // 5 opens EvaluationCommodityActivity with the order id.
        holder.item_my_order_other_go_evaluate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case 6:
                    case 7:
                        operation(allOrderInfoBean.getOrder_goods_id(), "del", "");

                        break;
                    case 5:
                        Intent intent = new Intent(mContext, EvaluationCommodityActivity.class);
                        intent.putExtra("order_goods_id", allOrderInfoBean.getOrder_goods_id());
                        mContext.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });


        // The delete icon uses the same type branches as the evaluate button above, listed in the
        // other order.
        holder.imageview_service_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case 5:
                        Intent intent = new Intent(mContext, EvaluationCommodityActivity.class);
                        intent.putExtra("order_goods_id", allOrderInfoBean.getOrder_goods_id());
                        mContext.startActivity(intent);
                        break;
                    case 6:
                    case 7:
                        operation(allOrderInfoBean.getOrder_goods_id(), "del", "");
                        break;
                    default:
                        break;
                }
            }
        });
        // Chat needs a logged-in user id (null or empty shows "未登录，请先登录", not logged in) and a
        // non-empty lists_order, since the shop name and id come from its first entry.
        holder.textview_contact_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
                if (user_id == null || user_id.equals("")) {
                    ToastUtil.showLongToast(mContext, "未登录，请先登录");
                } else {
                    chat(mContext, allOrderInfoBean.getLists_order().get(0).getShop_name(), allOrderInfoBean.getLists_order().get(0).getShop_id());
                }

            }
        });
        // Buy-again sends this order's id to rebuy, whose success toast reports the cart addition.
        holder.textview_buy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rebuy(mContext, allOrderInfoBean.getOrder_id());
            }
        });
    }

    /**
     * Asks the server for a chat with the shop. On status 200 it opens UserChatActivity with
     * result.id as the peer. Other statuses toast the server msg. A missing field ends in the
     * caught JSONException with nothing shown to the user, and a network failure says so.
     */
    private void chat(Context context, String name, String shop_id) {
        ShopChatService.jianQun(context, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), "1", shop_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject obj = new JSONObject(responseString);
                    if (obj.getInt("status") == 200) {
                        context.startActivity(new Intent(context, UserChatActivity.class)
                                .putExtra("friend_user_id", obj.getJSONObject("result").getString("id"))
                                .putExtra("user_name", name));
                    } else {
                        ToastUtil.showShortToast(context, obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, "网络错误");
            }
        });
    }

    /**
     * Asks the server to add the order's goods to the cart again. Status 200 toasts success and,
     * when mContext is an Activity, starts MainActivity with "from_orderlist" true and finishes
     * the current Activity; other statuses toast the server msg. A missing status or msg throws
     * JSONException, which is only logged, and a failed request shows nothing.
     */
    private void rebuy(Context context, String order_id) {
        ShopCartService.rebuy(context, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
                order_id, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject object = new JSONObject(responseString);
                            if (object.getInt("status") == 200) {
                                ToastUtil.showShortToast(context, "添加购物车成功！");
                                // Uses mContext rather than the context argument; every call site
                                // here passes mContext, so both are the same object.
                                if (mContext instanceof Activity) {
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    intent.putExtra("from_orderlist", true);
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).finish();
                                }
                            } else {
                                ToastUtil.showShortToast(context, object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }
                });
    }

    /**
     * Sends an order action ("cancel", "del", "take" or "receipt") with an optional reason. Only
     * status 200 or a failed request posts the adapter type under "OrderFragmentUpdata" so the
     * list reloads. The server msg is toasted either way, and a failed request shows a message.
     * optInt gives 0 for a missing status, which counts as failure.
     */
    private void operation(String order_goods_id, String action, String reason) {
        MyService.operation(mContext, order_goods_id, action, reason, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        EventBus.getDefault().post(type, "OrderFragmentUpdata");
                    }
                    ToastUtil.showShortToast(mContext, jsonObject.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(mContext, "操作失败，请稍后重试");
                EventBus.getDefault().post(type, "OrderFragmentUpdata");
            }
        });
    }

    /**
     * After-sales request carrying the reason picked in the exchange popup. Success handling
     * matches operation, with optInt turning a missing status into 0, which is not 200. A failed
     * request shows nothing and posts no reload event.
     */
    private void operationV3(String order_goods_id, String reason, String refund_message) {
        MyService.operationV3(mContext, order_goods_id, reason, refund_message, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        EventBus.getDefault().post(type, "OrderFragmentUpdata");
                    }
                    ToastUtil.showShortToast(mContext, jsonObject.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Dims or restores the Activity window behind a popup. It sets the window alpha, adds
     * FLAG_DIM_BEHIND for any value other than 1 and clears the flag at exactly 1. For example,
     * showing the pay popup passes 0.5f and its dismiss listener passes 1f. mContext must be an
     * Activity, or the cast throws ClassCastException.
     */
    private void backgroundAlpha(Context mContext, float bgAlpha) {
        Activity mainActivity = (Activity) mContext;
        WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mainActivity.getWindow().setAttributes(lp);
    }

    /**
     * Bottom sheet for picking a pay method and confirming payment. As an inner class it shares
     * the adapter's way, mList, mPosition and payWayPopupwindow, so mPosition must point at the
     * paying row before construction. Confirming sends way 4 through the pay password, checks way
     * 1 for an installed WeChat, and passes way 1, 2 or 3 to orderPaySuccess.
     */
    class PayWayPopupwindow extends PopupWindow {

        private View mView;
        private Button popupwindow_pay_way_ok_btn;
        private RadioGroup popupwindow_pay_way_rg;
        private RadioButton popupwindow_pay_way_zhifubao_rb, popupwindow_pay_way_yinlian_rb, popupwindow_pay_way_weixin_rb;
        private Context context;

        public PayWayPopupwindow(Context context) {
            super(context);
            mView = LayoutInflater.from(context).inflate(R.layout.popupwindow_pay_way, null);
            mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            popupwindow_pay_way_ok_btn = mView.findViewById(R.id.popupwindow_pay_way_ok_btn);
            popupwindow_pay_way_rg = mView.findViewById(R.id.popupwindow_pay_way_rg);
            popupwindow_pay_way_zhifubao_rb = mView.findViewById(R.id.popupwindow_pay_way_zhifubao_rb);
            popupwindow_pay_way_weixin_rb = mView.findViewById(R.id.popupwindow_pay_way_weixin_rb);
            popupwindow_pay_way_yinlian_rb = mView.findViewById(R.id.popupwindow_pay_way_yinlian_rb);

            // Zhifubao is pre-checked and way is set to "2" here because setChecked runs before
            // the change listener is attached and so would not update way.
            popupwindow_pay_way_zhifubao_rb.setChecked(true);
            way = "2";
            // Price text comes from the row being paid: pay_price "12.50" gives "确认支付12.50元"
            // (confirm payment of 12.50 yuan).
            popupwindow_pay_way_ok_btn.setText("确认支付" + mList.get(mPosition).getPay_price() + "元");
            popupwindow_pay_way_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                    // Maps the checked radio id to way; an id without a case keeps the previous
                    // value.
                    switch (i) {
                        case R.id.popupwindow_pay_way_zhifubao_rb:
                            way = "2";
                            break;
                        case R.id.popupwindow_pay_way_yinlian_rb:
                            way = "3";
                            break;
                        case R.id.popupwindow_pay_way_weixin_rb:
                            way = "1";
                            break;
                        case R.id.popupwindow_pay_way_yue_rb:
                            way = "4";
                            break;
                        default:
                            break;
                    }
                }
            });
            popupwindow_pay_way_ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty way shows "请选择支付方式" (choose a payment method) and leaves the popup
                    // open.
                    if (way == null || way.equals("")) {
                        ToastUtil.showShortToast(mContext, "请选择支付方式");
                    } else {
                        String pay_password = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getPay_password();
                        // Way "4" skips the server pay call. Without a pay password it shows a
                        // dialog whose "确认" button, wired as the negative button, opens
                        // PayPasswordActivity while "取消" only closes it, and it dismisses the
                        // popup; with a password it opens InputPasswordDialog for the order number
                        // in mode 2.
                        if (way.equals("4")) {
                            if (pay_password == null || pay_password.equals("")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle("提示").setMessage("未设置支付密码，请先设置支付密码").setNegativeButton("确认",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Intent intent = new Intent(mContext, PayPasswordActivity.class);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                ).setPositiveButton("取消", null).create().show();
                                PayWayPopupwindow.this.dismiss();
                                return;
                            }
                            new InputPasswordDialog(mContext, R.style.MyDialog, mList.get(mPosition).getOrder_no(), 2).show();
                        } else {
                            // WeChat must be installed; otherwise a toast is shown and the popup
                            // stays open so that another method can be picked.
                            if (way.equals("1") && !isWeixinAvilible(mContext)) {
                                ToastUtil.showShortToast(mContext, "未安装微信，请安装微信");
                                return;
                            }
                            orderPaySuccess(way, mList.get(mPosition).getOrder_no());
                        }
                        // Dismisses through the adapter field, which the go-pay handler set to
                        // this instance.
                        payWayPopupwindow.dismiss();
                    }
                }
            });

            ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();

            // Full width, content height and focusable, with a semi-transparent dark background
            // drawable and the animation style.
            this.setContentView(mView);
            this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setAnimationStyle(R.style.Animation);
            setBackgroundDrawable(new ColorDrawable(0xB0000000));


        }


    }

    /**
     * Scans the installed packages one by one for "com.tencent.mm", the WeChat package name; a
     * null list or no match gives false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sends the "cancel" action for an unpaid order through MyService.payment_order. It posts
     * "OrderListRVAdapterOpen" before the request and "OrderListRVAdapterOpenClose" after each
     * outcome: the finally block covers status 200, other statuses and JSON errors, and onFailure
     * covers failed requests. Only status 200 also posts the reload event.
     */
    private void paymentOrder(String order_no) {
        EventBus.getDefault().post("OrderListRVAdapterOpen", "OrderListRVAdapterOpen");
        MyService.payment_order(mContext, order_no, "cancel", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    if (object.optInt("status") == 200) {
                        EventBus.getDefault().post(type, "OrderFragmentUpdata");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    EventBus.getDefault().post("OrderListRVAdapterOpenClose", "OrderListRVAdapterOpenClose");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                EventBus.getDefault().post("OrderListRVAdapterOpenClose", "OrderListRVAdapterOpenClose");
            }
        });

    }

    /**
     * Requests payment parameters for the order and hands them to the matching channel: "2" parses
     * a SignBean and starts payV2, "1" parses PayWeChat and calls weChatPay, and "3" parses
     * YinLianPay and posts its sign under "OrderFragmentPay". Any other way does nothing after a
     * 200. A non-200 status toasts msg, and a missing msg throws JSONException, which is only
     * logged. The way parameter shadows the field, so the value at call time picks the branch.
     */
    private void orderPaySuccess(String way, String order_no) {
        ShopCartService.pay(mContext, way, order_no, "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    if (object.optInt("status") == 200) {
                        if (way.equals("2")) {
                            signBean = new Gson().fromJson(object.optString("result"),
                                    new TypeToken<SignBean>() {
                                    }.getType());
                            payV2();
                        } else if (way.equals("1")) {
                            payWeChat = new Gson().fromJson(object.optString("result"),
                                    new TypeToken<PayWeChat>() {
                                    }.getType());
                            weChatPay();
                        } else if (way.equals("3")) {
                            yinLianPay = new Gson().fromJson(object.optString("result"),
                                    new TypeToken<YinLianPay>() {
                                    }.getType());
                            EventBus.getDefault().post(yinLianPay.getSign(), "OrderFragmentPay");
                        }
                    } else {
                        ToastUtil.showShortToast(mContext, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(mContext, "支付失败");
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * adapter; payV2's worker thread sends its result here so that the toasts and EventBus posts
     * run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus "9000" is the only value treated as success: it posts the
                    // reload event, posts "goto" under "toPatResultActivityInMainActivity" and
                    // toasts "支付成功" (payment succeeded); any other status toasts "支付失败" (payment
                    // failed).
                    if (TextUtils.equals(resultStatus, "9000")) {

                        EventBus.getDefault().post(type, "OrderFragmentUpdata");
                        EventBus.getDefault().post("goto", "toPatResultActivityInMainActivity");
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // Authorization counts as successful only when resultStatus is "9000" and the
                    // result code is "200"; both toasts include the auth code.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(mContext,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sends "take" only for statuses "2", "3" and "4", so a row with status "5" is ignored; the
     * position indexes mList directly and must be in range.
     */
    public void OperationTake(int position) {
        String statusStr = mList.get(position).getIs_status();
        if (statusStr.equals("2") || statusStr.equals("3") || statusStr.equals("4")) {
            operation(mList.get(position).getOrder_goods_id(), "take", "");
        }
    }

    /**
     * Same status gate as OperationTake, sending "receipt" instead.
     */
    public void OperationReceipt(int position) {
        String statusStr = mList.get(position).getIs_status();
        if (statusStr.equals("2") || statusStr.equals("3") || statusStr.equals("4")) {
            operation(mList.get(position).getOrder_goods_id(), "receipt", "");
        }
    }

    /**
     * Binds a type-0 row. Only go_pay_tv and order_status_name are reset before the status switch.
     * The nested goods list receives the whole lists_order with the order's own status, unlike
     * conver, which passes the first goods item's status.
     */
    private void converAll(ViewHolder holder, int position) {
        holder.go_pay_tv.setVisibility(View.VISIBLE);
        holder.order_status_name.setVisibility(View.GONE);
        AllOrderInfoBean allOrderInfoBean = mList.get(position);
        holder.item_order_info_money.setText(allOrderInfoBean.getPay_price());
        // A non-numeric is_status throws NumberFormatException from parseInt, and statuses without
        // a case keep whatever the views already show.
        switch (Integer.parseInt(allOrderInfoBean.getIs_status())) {
            case 4:
            case 3:
            case 2:
                // For type 1 the refund button is hidden, but its text and the pay button's text
                // are still set.
                if (type == 1) {
                    holder.cancel_order_tv.setVisibility(View.GONE);
                }
                holder.cancel_order_tv.setText("申请退款");
                holder.go_pay_tv.setText("确认收货");
                break;
            case 5:
                holder.cancel_order_tv.setText("申请退款");
                holder.cancel_order_tv.setVisibility(View.GONE);
                holder.go_pay_tv.setVisibility(View.GONE);
                holder.go_evaluate_tv.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.cancel_order_tv.setVisibility(View.GONE);
                holder.go_pay_tv.setVisibility(View.GONE);
                holder.go_evaluate_tv.setVisibility(View.VISIBLE);
                holder.go_evaluate_tv.setText("删除订单");
                break;
            default:
                break;
        }
        holder.goods_list_RecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        holder.goods_list_RecyclerView.setHasFixedSize(true);
        holder.goods_list_RecyclerView.setNestedScrollingEnabled(false);
        ShopListRVAdapter shopListRVAdapter = new ShopListRVAdapter(mContext, allOrderInfoBean.getLists_order(), Integer.parseInt(allOrderInfoBean.getIs_status()), allOrderInfoBean.getOrder_goods_id());
        holder.goods_list_RecyclerView.setAdapter(shopListRVAdapter);
        // The count text is set only when lists_order has a first shop with a goods list (2 lines
        // give "共2件商品"); otherwise the view keeps what it already shows.
        if (allOrderInfoBean.getLists_order() != null && allOrderInfoBean.getLists_order().size() > 0
                && allOrderInfoBean.getLists_order().get(0).getLists() != null) {
            holder.textview_total_goods_count.setText("共" + allOrderInfoBean.getLists_order().get(0).getLists().size() + "件商品");
        }
        holder.cancel_order_tv.setTag(position);
        // Pay taps act only on status 1. mPosition is stored before the popup is built because its
        // constructor reads that row; the window is dimmed to 0.5 and restored on dismiss; and the
        // price and a false group-purchase flag are written to the static fields of Statics.
        holder.go_pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(allOrderInfoBean.getIs_status()) == 1) {
                    mPosition = position;
                    payWayPopupwindow = new PayWayPopupwindow(mContext);
                    payWayPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            backgroundAlpha(mContext, 1f);
                        }
                    });
                    backgroundAlpha(mContext, 0.5f);

                    payWayPopupwindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    Statics.NEWEST_PAY_MONEY = allOrderInfoBean.getPay_price();
                    Statics.IS_GROUP_PURCHASE = false;
                }
            }
        });
        // Cancel taps by status: 1 cancels the unpaid order through paymentOrder, 3 and 4 open
        // ApplyRefundActivity without extras, and 2 dims the window and shows the popup held in
        // returnGoodsWayPopupWindows.
        holder.cancel_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Integer.parseInt(allOrderInfoBean.getIs_status())) {
                    case 1:
                        paymentOrder(allOrderInfoBean.getOrder_no());
                        break;
                    case 4:
                    case 3:
                        Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 2:
                        backgroundAlpha(mContext, 0.5f);
                        returnGoodsWayPopupWindows.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        break;
                    default:
                        break;
                }
            }
        });
        holder.go_evaluate_tv.setTag(position);
        holder.go_evaluate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the evaluation screen only for status 5, without extras.
                if (Integer.parseInt(allOrderInfoBean.getIs_status()) == 5) {
                    Intent intent = new Intent(mContext, EvaluationCommodityActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        // Same login check and first-shop requirement as the contact button in conver.
        holder.textview_contact_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
                if (user_id == null || user_id.equals("")) {
                    ToastUtil.showLongToast(mContext, "未登录，请先登录");
                } else {
                    chat(mContext, allOrderInfoBean.getLists_order().get(0).getShop_name(), allOrderInfoBean.getLists_order().get(0).getShop_id());
                }
            }
        });
        holder.textview_buy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("time", allOrderInfoBean.getOrder_id());
                rebuy(mContext, allOrderInfoBean.getOrder_id());
            }
        });
    }

    /**
     * Opens ShopDetailsActivity for shop_id, adding the saved city and coordinates from
     * SharedPreferencesUtil.
     */
    private void gotoShop(Context context, String shop_id) {
        ActivityUtils.startActivity(new Intent(context, ShopDetailsActivity.class)
                .putExtra("city", SharedPreferencesUtil.getCity(context))
                .putExtra("shop_id", shop_id)
                .putExtra("longitude", SharedPreferencesUtil.getLng(context))
                .putExtra("latitude", SharedPreferencesUtil.getLat(context)));
    }

    /**
     * Builds a WeChat PayReq from the seven signed fields in payWeChat's app_request and sends it
     * through msgApi. It needs payWeChat, which orderPaySuccess sets, and msgApi, which exists
     * only for types 1 and 666.
     */
    private void weChatPay() {
        PayReq req = new PayReq();
        req.appId = payWeChat.getSign().getApp_request().getAppid();
        req.partnerId = payWeChat.getSign().getApp_request().getPartnerid();
        req.prepayId = payWeChat.getSign().getApp_request().getPrepayid();
        req.packageValue = payWeChat.getSign().getApp_request().get_package();
        req.nonceStr = payWeChat.getSign().getApp_request().getNoncestr();
        req.timeStamp = payWeChat.getSign().getApp_request().getTimestamp();
        req.sign = payWeChat.getSign().getApp_request().getSign();
        msgApi.sendReq(req);
    }

    /**
     * Starts Alipay with the server-signed order string in signBean. PayTask.payV2 returns its
     * result map only when the Alipay flow ends, so it runs on a new thread, and the map goes to
     * mHandler as SDK_PAY_FLAG. mContext must be an Activity for PayTask.
     */
    public void payV2() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(signBean.getSign(), true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
