/*
 * Binds each order in the user's order list to a row. It gathers the order's goods across its
 * shops, sets the status label and action buttons from the numeric status, and shows either one
 * goods item in a fixed layout or several in a horizontal nested list. Tapping the row or the
 * nested list opens OrderDetailActivity. The action buttons check for a logged-in user id, then
 * post a BusEvents object to the default EventBus under a tag such as goToPay; the work is done by
 * whatever subscribes to that tag. Without a login they only show a toast.
 */
package com.pelmevia.customer.adapters.order;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.order.AllOrderBean;
import com.pelmevia.common.entity.v3.order.GoodsListBean;
import com.pelmevia.common.entity.v3.order.ShopListsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.EvaluationListActivity;
import com.pelmevia.customer.activitys.mien.order.OrderDetailActivity;
import com.pelmevia.customer.entitys.BusEvents;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class OrderAdapter extends BaseQuickAdapter<AllOrderBean, BaseViewHolder> {

    /**
     * Rows inflate item_order_list_adapter, and BaseQuickAdapter calls convert on each bind with
     * the order at that position.
     */
    public OrderAdapter(@Nullable List<AllOrderBean> data) {
        super(R.layout.item_order_list_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllOrderBean item) {

        // Every view is fetched through the holder on each bind, because convert rewrites text,
        // visibility and listeners for whichever order the recycled row now shows.
        RecyclerView goodsListRecyclerView = helper.getView(R.id.goods_list_RecyclerView);
        TextView shopNameTv = helper.getView(R.id.item_my_order_other_shop_name_tv);
        TextView orderStatusTv = helper.getView(R.id.item_my_order_other_order_status_tv);
        ImageView imageviewServiceDelete = helper.getView(R.id.imageview_service_delete);
        ImageView imageviewServiceFinish = helper.getView(R.id.imageview_service_finish);
        LinearLayout linearlayoutContent = helper.getView(R.id.linearlayout_content);
        ImageView imageviewGoodsInterior = helper.getView(R.id.item_my_order_other_pic_iv);
        TextView imageviewGoodsName = helper.getView(R.id.item_my_order_other_goods_name_tv);
        TextView itemServiceOrderService = helper.getView(R.id.item_my_order_other_number_tv);
        TextView itemServiceOrderClose = helper.getView(R.id.item_my_order_other_price_tv);
        TextView itemServiceGoPoint = helper.getView(R.id.textview_contact_cv);
        TextView buyAgainTv = helper.getView(R.id.textview_buy_again);
        TextView itemMyOrderCancelOrderTv = helper.getView(R.id.item_my_order_other_cancel_order_tv);
        TextView itemMyOrderGoPayTv = helper.getView(R.id.item_my_order_other_go_pay_tv);
        TextView itemMyOrderOrderStatusName = helper.getView(R.id.item_my_order_other_order_status_name);
        TextView itemMyOrderGoEvaluateTv = helper.getView(R.id.item_my_order_other_go_evaluate_tv);
        TextView itemMyOrderSureTv = helper.getView(R.id.item_my_order_other_sure_tv);
        TextView itemMyOrderAfterSaleTv = helper.getView(R.id.item_my_order_other_after_sale_tv);
        TextView itemMyOrderReturnRefundTv = helper.getView(R.id.item_my_order_other_return_refund_tv);

        // Goods from all shops are gathered in shop order. For example, shops holding 2 and 1
        // goods give 3 entries, so the nested list is used and the count reads 共3件商品.
        // getLists_order and each shop's getLists must be non-null for this loop.
        List<GoodsListBean> mAdapterList = new ArrayList<>();
        for (ShopListsBean listsBean : item.getLists_order()) {
            for (GoodsListBean goodsListBean : listsBean.getLists()) {
                mAdapterList.add(goodsListBean);
            }
        }
        // Integer.parseInt throws NumberFormatException on a null or non-numeric status. The finish
        // badge and the status text, which only case 6 changes, are reset first. Past those, each
        // case sets only some views, and anything a case leaves alone keeps the state of the
        // recycled row. Unknown numbers fall to default and change nothing more.
        imageviewServiceFinish.setVisibility(View.GONE);
        orderStatusTv.setVisibility(View.VISIBLE);
        switch (Integer.parseInt(item.getIs_status())) {
            // Status 1 is awaiting payment (待付款). Pay and cancel are the only action buttons
            // shown, and pay gets the green rounded background with title_background_color text.
            case 1:
                //待付款
                buyAgainTv.setVisibility(View.GONE);
                orderStatusTv.setText("待付款");
                itemMyOrderOrderStatusName.setVisibility(View.GONE);
                itemMyOrderSureTv.setVisibility(View.GONE);
                itemMyOrderAfterSaleTv.setVisibility(View.GONE);
                itemMyOrderGoPayTv.setVisibility(View.VISIBLE);
                itemMyOrderCancelOrderTv.setVisibility(View.VISIBLE);
                itemMyOrderReturnRefundTv.setVisibility(View.GONE);
                itemMyOrderGoEvaluateTv.setVisibility(View.GONE);
                imageviewServiceDelete.setVisibility(View.GONE);
                itemServiceGoPoint.setVisibility(View.GONE);
                itemMyOrderGoPayTv.setBackgroundResource(R.drawable.round_retangle_green);
                itemMyOrderGoPayTv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));
                break;
            // Statuses 2 to 4 all show as awaiting receipt (待收货), in coral. Confirm receipt,
            // return/refund and buy again are visible, confirm gets the green style, and the
            // contact button is not set in this case.
            case 2:
            case 3:
            case 4:
                //待收货
                orderStatusTv.setText("待收货");
                itemMyOrderGoPayTv.setVisibility(View.GONE);
                itemMyOrderCancelOrderTv.setVisibility(View.GONE);
                itemMyOrderOrderStatusName.setVisibility(View.GONE);
                itemMyOrderAfterSaleTv.setVisibility(View.GONE);
                buyAgainTv.setVisibility(View.VISIBLE);
                itemMyOrderReturnRefundTv.setVisibility(View.VISIBLE);
                itemMyOrderSureTv.setVisibility(View.VISIBLE);
                itemMyOrderGoEvaluateTv.setVisibility(View.GONE);
                imageviewServiceDelete.setVisibility(View.GONE);
                orderStatusTv.setTextColor(mContext.getResources().getColor(R.color.coral));
                itemMyOrderSureTv.setBackgroundResource(R.drawable.round_retangle_green);
                itemMyOrderSureTv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));
                break;
            // Status 5 is awaiting review (待评价), in coral. Evaluate is the only action button this
            // case shows, and buy again is not set here.
            case 5:
                //待评价
                orderStatusTv.setText("待评价");
                itemMyOrderCancelOrderTv.setVisibility(View.GONE);
                itemMyOrderGoPayTv.setVisibility(View.GONE);
                itemMyOrderGoEvaluateTv.setVisibility(View.VISIBLE);
                itemMyOrderOrderStatusName.setVisibility(View.GONE);
                itemMyOrderAfterSaleTv.setVisibility(View.GONE);
                itemMyOrderReturnRefundTv.setVisibility(View.GONE);
                itemMyOrderSureTv.setVisibility(View.GONE);
                imageviewServiceDelete.setVisibility(View.GONE);
                itemServiceGoPoint.setVisibility(View.GONE);
                orderStatusTv.setTextColor(mContext.getResources().getColor(R.color.coral));
                itemMyOrderGoEvaluateTv.setTextColor(ContextCompat.getColor(mContext, R.color.title_background_color));
                break;
            // Status 6 is completed (已完成). It is the only case that shows the finish badge and
            // hides the status text; delete, buy again and contact are visible.
            case 6:
                //已完成
                imageviewServiceFinish.setVisibility(View.VISIBLE);
                imageviewServiceDelete.setVisibility(View.VISIBLE);
                orderStatusTv.setVisibility(View.GONE);
                itemMyOrderOrderStatusName.setVisibility(View.GONE);
                itemMyOrderCancelOrderTv.setVisibility(View.GONE);
                itemMyOrderGoPayTv.setVisibility(View.GONE);
                itemMyOrderAfterSaleTv.setVisibility(View.GONE);
                itemMyOrderSureTv.setVisibility(View.GONE);
                itemMyOrderReturnRefundTv.setVisibility(View.GONE);
                itemMyOrderGoEvaluateTv.setVisibility(View.GONE);
                buyAgainTv.setVisibility(View.VISIBLE);
                itemServiceGoPoint.setVisibility(View.VISIBLE);
                break;
            // Status 7 is cancelled (已取消), in gray, with delete, buy again and contact visible.
            case 7:
                //已取消
                orderStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_bg_gray));
                orderStatusTv.setText("已取消");
                itemMyOrderOrderStatusName.setVisibility(View.GONE);
                imageviewServiceDelete.setVisibility(View.VISIBLE);
                itemMyOrderCancelOrderTv.setVisibility(View.GONE);
                itemMyOrderGoPayTv.setVisibility(View.GONE);
                itemMyOrderAfterSaleTv.setVisibility(View.GONE);
                itemMyOrderReturnRefundTv.setVisibility(View.GONE);
                itemMyOrderSureTv.setVisibility(View.GONE);
                itemMyOrderGoEvaluateTv.setVisibility(View.GONE);
                buyAgainTv.setVisibility(View.VISIBLE);
                itemServiceGoPoint.setVisibility(View.VISIBLE);
                break;
            // Status 8 is after-sale in progress (售后中), in top_list_text_color. It matches status
            // 7 except that delete is hidden.
            case 8:
                //售后中
                orderStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.top_list_text_color));
                orderStatusTv.setText("售后中");
                itemMyOrderOrderStatusName.setVisibility(View.GONE);
                imageviewServiceDelete.setVisibility(View.GONE);
                itemMyOrderCancelOrderTv.setVisibility(View.GONE);
                itemMyOrderGoPayTv.setVisibility(View.GONE);
                itemMyOrderAfterSaleTv.setVisibility(View.GONE);
                itemMyOrderReturnRefundTv.setVisibility(View.GONE);
                itemMyOrderSureTv.setVisibility(View.GONE);
                itemMyOrderGoEvaluateTv.setVisibility(View.GONE);
                buyAgainTv.setVisibility(View.VISIBLE);
                itemServiceGoPoint.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Exactly one goods item across the whole order uses the fixed layout with its name and
        // image. Zero, two or more items use the nested list, so an order with no goods shows an
        // empty nested list and 共0件商品.
        if (mAdapterList.size() == 1) {
            goodsListRecyclerView.setVisibility(View.GONE);
            linearlayoutContent.setVisibility(View.VISIBLE);
            GoodsListBean goodsListBean = item.getLists_order().get(0).getLists().get(0);
            imageviewGoodsName.setText(goodsListBean.getName());
            // GlideImageHelper loads the goods image into the single-item view. The nested list
            // and its adapter are hidden in this branch, not cleared.
            GlideImageHelper.loadImageFromGlide(mContext, goodsListBean.getImg(), imageviewGoodsInterior);
        } else {
            goodsListRecyclerView.setVisibility(View.VISIBLE);
            linearlayoutContent.setVisibility(View.GONE);
            // A new layout manager and OrderGoodsListAdapter are built on every bind, so a
            // recycled row never keeps another order's goods.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            goodsListRecyclerView.setLayoutManager(linearLayoutManager);
            OrderGoodsListAdapter orderGoodsListAdapter = new OrderGoodsListAdapter(mAdapterList);
            goodsListRecyclerView.setAdapter(orderGoodsListAdapter);
            // Taps inside the nested list build the same detail intent as a tap on the row.
            orderGoodsListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("order_id", item.getOrder_id());
                    // shop_id is added only for a single-shop order; with several shops the detail
                    // screen gets just order_id.
                    if (item.getLists_order().size() == 1) {
                        intent.putExtra("shop_id", item.getLists_order().get(0).getShop_id());
                    }
                    mContext.startActivity(intent);
                }
            });
        }
        // An order with one shop shows that shop's name. Orders with zero or several shops show
        // the fixed label OK买.
        if (item.getLists_order().size() == 1) {
            shopNameTv.setText(item.getLists_order().get(0).getShop_name());
        } else {
            shopNameTv.setText("OK买");
        }

        //item点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("order_id", item.getOrder_id());
                if (item.getLists_order().size() == 1) {
                    intent.putExtra("shop_id", item.getLists_order().get(0).getShop_id());
                }
                mContext.startActivity(intent);
            }
        });
        //联系
        itemServiceGoPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLoginUserInfoBean is used directly, so it must return an object; a null or
                // empty user id counts as logged out. Orders with several shops send the fixed
                // label OK买客服 with an empty id and type 3. Single-shop orders send that shop's
                // name and id with type 1. Both go out under the tag contactEvent.
                String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
                if (item.getLists_order().size() > 1) {
                    if (user_id != null && !user_id.equals("")) {
                        EventBus.getDefault().post(new BusEvents.Contacts("OK买客服", "", "3"), "contactEvent");
                    } else {
                        ToastUtil.showLongToast(mContext, "未登录，请先登录");
                    }
                } else {
                    if (user_id != null && !user_id.equals("")) {
                        EventBus.getDefault().post(new BusEvents.Contacts(item.getLists_order().get(0).getShop_name(), item.getLists_order().get(0).getShop_id(), "1"), "contactEvent");
                    } else {
                        ToastUtil.showLongToast(mContext, "未登录，请先登录");
                    }
                }


            }
        });
        //再次购买功能
        buyAgainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy again sends the order id with the first shop's id, even for an order that
                // spans several shops, under the tag orderBuyAgain.
                String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
                if (user_id != null && !user_id.equals("")) {
                    BusEvents.OrderAgain orderAgain = new BusEvents.OrderAgain(item.getOrder_id(), item.getLists_order().get(0).getShop_id());
                    EventBus.getDefault().post(orderAgain, "orderBuyAgain");
                } else {
                    ToastUtil.showLongToast(mContext, "未登录，请先登录");
                }
            }
        });
        //售后
        itemMyOrderReturnRefundTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
                if (user_id != null && !user_id.equals("")) {
                    // getAdapterPosition is read when tapped, so it follows the row after inserts
                    // or removals. It is RecyclerView.NO_POSITION (-1) when the row is no longer
                    // in the adapter. The event carries that position and the whole order under
                    // afterSales.
                    BusEvents.AfterSale afters = new BusEvents.AfterSale(helper.getAdapterPosition(), item);
                    EventBus.getDefault().post(afters, "afterSales");
                } else {
                    ToastUtil.showLongToast(mContext, "未登录，请先登录");
                }
            }
        });
        //跳转支付
        itemMyOrderGoPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
                if (user_id != null && !user_id.equals("")) {
                    // Payment is keyed by the order number rather than the order id that the other
                    // events use.
                    BusEvents.GoToPay goToPay = new BusEvents.GoToPay(helper.getAdapterPosition(), item.getOrder_no());
                    EventBus.getDefault().post(goToPay, "goToPay");
                } else {
                    ToastUtil.showLongToast(mContext, "未登录，请先登录");
                }
            }
        });
        //取消订单
        itemMyOrderCancelOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
                if (user_id != null && !user_id.equals("")) {
                    // Cancel sends the current position and the whole order under cancelOrder. The
                    // button is shown only by status 1; other cases hide it.
                    BusEvents.CancelOrder cancelOrder = new BusEvents.CancelOrder(helper.getAdapterPosition(), item);
                    EventBus.getDefault().post(cancelOrder, "cancelOrder");
                } else {
                    ToastUtil.showLongToast(mContext, "未登录，请先登录");
                }

            }
        });
        //确认收货
        itemMyOrderSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
                if (user_id != null && !user_id.equals("")) {
                    // SureOrder takes the order before the position, the reverse of the other
                    // events, and posts under doneOrder.
                    BusEvents.SureOrder orderSure = new BusEvents.SureOrder(item, helper.getAdapterPosition());
                    EventBus.getDefault().post(orderSure, "doneOrder");
                } else {
                    ToastUtil.showLongToast(mContext, "未登录，请先登录");
                }
            }
        });
        imageviewServiceDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
                if (user_id != null && !user_id.equals("")) {
                    // Delete posts the position and the order under deleteOrder. The button is
                    // made visible by statuses 6 and 7.
                    BusEvents.DeleteOrder delete = new BusEvents.DeleteOrder(helper.getAdapterPosition(), item);
                    EventBus.getDefault().post(delete, "deleteOrder");
                } else {
                    ToastUtil.showLongToast(mContext, "未登录，请先登录");
                }
            }
        });

        //去评价
        itemMyOrderGoEvaluateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the evaluation list with no extras and no login check, so the screen gets
                // nothing about this order.
                Intent intent = new Intent(mContext, EvaluationListActivity.class);
                mContext.startActivity(intent);
            }
        });
        // Counts all gathered goods: three items read 共3件商品, "3 goods in total".
        itemServiceOrderService.setText("共" + mAdapterList.size() + "件商品");
        // pay_price is shown exactly as received, with no currency sign or formatting added.
        itemServiceOrderClose.setText(item.getPay_price());
    }
}
