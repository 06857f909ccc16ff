/*
 * Binds MyOrderBean orders into RecyclerView rows for one order status, chosen by the
 * constructor's type, and sends delivery or delete requests for single rows. onCreateViewHolder
 * inflates a row and registers the adapter itself as that row's click listener. onBindViewHolder
 * fills the row through conver and stores the position as a tag, which onClick reads back and
 * passes to the OnRecyclerViewItemClickListener. The row's action buttons call operation, which
 * posts type on EventBus under the tag "OrderManagementFragmentUpdata" only when the server
 * replies with status 200.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.mine.MyOrderBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.business.ShopOrderService;
import com.pelmevia.customer.utils.PicUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class OrderManagementAdapter extends RecyclerView.Adapter<OrderManagementAdapter.ViewHolder>
        implements View.OnClickListener {
    private Context mContext;
    private List<MyOrderBean> mList;
    /**
     * Status code shared by every row: conver maps the values 1 to 6 to a status label and a set
     * of buttons, and operation posts it back so the receiver can tell which list the change
     * belongs to.
     */
    private int type;
    /**
     * Stays null until setOnItemClickListener is called, and until then onClick does nothing.
     */
    private OrderManagementAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public OrderManagementAdapter(Context mContext, List<MyOrderBean> mList, int type) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
    }

    /**
     * Fires for the view that onCreateViewHolder gave this adapter as listener, and casts that
     * view's tag to int, so the view must carry the Integer position tag set in onBindViewHolder;
     * a null tag would throw while unboxing.
     */
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public OrderManagementAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_management, parent, false);
        view.setOnClickListener(this);
        return new OrderManagementAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderManagementAdapter.ViewHolder holder, final int position) {
        // The row is filled first and then tagged with the position it holds at bind time, and the
        // tag is rewritten on every bind of a recycled holder.
        conver(holder, position);
        holder.root_view_ll.setTag(position);
    }

    /**
     * Holders are recycled, so the first steps hide every action button and show the status-name
     * line in its default color before the type switch turns on what that status needs; without
     * this reset a row could keep a button from the order it showed before.
     */
    private void conver(OrderManagementAdapter.ViewHolder holder, final int position) {
        holder.del_order_tv.setVisibility(View.GONE);
        holder.go_evaluate_tv.setVisibility(View.GONE);
        holder.order_status_name.setVisibility(View.VISIBLE);
        holder.send_order_tv.setVisibility(View.GONE);
        holder.order_status_name.setTextColor(mContext.getResources().getColor(R.color.button_logout_color));
        holder.item_order_info_money.setText(mList.get(position).getPay_price());
        holder.item_order_management_shop_name_tv.setText(mList.get(position).getShop_name());
        PicUtil.displayImage(mList.get(position).getImg(), holder.item_order_management_pic_iv);
        holder.item_order_management_goods_name_tv.setText(mList.get(position).getName());
        holder.item_order_management_price_tv.setText(mList.get(position).getSingle_price());
        // Quantity gets an x prefix, so a number of 3 is shown as "x3".
        holder.item_order_management_number_tv.setText("x" + mList.get(position).getNumber());
        // Types outside 1 to 6 match no case and keep the reset state, with no action buttons and
        // no status-name text set here.
        switch (type) {
            case 1:
                holder.item_order_management_order_status_tv.setText("待付款");
                holder.item_order_management_shop_name_tv.setText(mList.get(position).getShop_name());
                holder.order_status_name.setText("等待买家付款");
                break;
            // Rows waiting for delivery show only the send button, whose click requests the
            // "delivery" operation.
            case 2:
                holder.item_order_management_order_status_tv.setText("待送货");
                holder.del_order_tv.setVisibility(View.GONE);
                holder.order_status_name.setVisibility(View.GONE);
                holder.send_order_tv.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.item_order_management_order_status_tv.setText("待自提");
                holder.del_order_tv.setVisibility(View.GONE);
                holder.order_status_name.setVisibility(View.VISIBLE);
                holder.send_order_tv.setVisibility(View.GONE);
                holder.order_status_name.setText("等待买家提货");
                holder.order_status_name.setTextColor(ContextCompat.getColor(mContext, R.color.button_logout_color));

                break;
            case 4:
                holder.item_order_management_order_status_tv.setText("待收货");
                holder.del_order_tv.setVisibility(View.GONE);
                holder.order_status_name.setVisibility(View.VISIBLE);
                holder.send_order_tv.setVisibility(View.GONE);
                holder.order_status_name.setText("等待买家收货");
                holder.order_status_name.setTextColor(ContextCompat.getColor(mContext, R.color.button_logout_color));

                break;
            case 5:
                holder.item_order_management_order_status_tv.setText("待评价");
                holder.del_order_tv.setVisibility(View.GONE);
                holder.order_status_name.setVisibility(View.VISIBLE);
                holder.send_order_tv.setVisibility(View.GONE);
                holder.order_status_name.setText("待评价");
                holder.order_status_name.setTextColor(ContextCompat.getColor(mContext, R.color.button_logout_color));

                break;
            // Completed rows show only the delete button and hide the status-name line.
            case 6:
                holder.item_order_management_order_status_tv.setText("已完成");
                holder.del_order_tv.setVisibility(View.VISIBLE);
                holder.order_status_name.setVisibility(View.GONE);
                holder.send_order_tv.setVisibility(View.GONE);
                break;
        }
        // Both listeners capture position as final at bind time and read mList at that index when
        // clicked, so they act on whatever order sits at that index at click time.
        holder.send_order_tv.setTag(position);
        holder.send_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operation(mList.get(position).getOrder_goods_id(), "delivery");
            }
        });
        holder.del_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operation(mList.get(position).getOrder_goods_id(), "del");
            }
        });
    }

    /**
     * Sends one operation name, "delivery" or "del", for one order_goods_id through
     * ShopOrderService; the reply body is parsed as JSON and only a status of 200 fires the
     * refresh event, so other codes, bodies that fail to parse and network failures leave the list
     * as it is.
     */
    private void operation(String order_goods_id, String operation) {
        ShopOrderService.operation(mContext, order_goods_id, operation, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 when status is missing or not numeric, which counts as any
                    // other non-200 reply.
                    int code = jsonObject.optInt("status");
                    if (code == 200) {
                        //发送刷新管理订单列表的eventbus
                        EventBus.getDefault().post(type, "OrderManagementFragmentUpdata");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // mList is the caller's list reference, so the count follows changes the caller makes to
        // it.
        return mList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so later binds do not call
     * findViewById again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View root_view_ll;
        private TextView item_order_management_shop_name_tv;
        private TextView item_order_management_order_status_tv;
        private ImageView item_order_management_pic_iv;
        private TextView item_order_management_goods_name_tv;
        private TextView item_order_management_price_tv;
        private TextView item_order_management_number_tv;
        private TextView item_order_info_money;
        private TextView send_order_tv;
        private TextView del_order_tv;
        private TextView go_evaluate_tv;
        private TextView order_status_name;

        public ViewHolder(View itemView) {
            super(itemView);
            // Kept as a plain View because only its tag is used.
            root_view_ll = itemView.findViewById(R.id.root_view_ll);
            item_order_management_shop_name_tv = (TextView) itemView.findViewById(R.id.item_order_management_shop_name_tv);
            item_order_management_order_status_tv = (TextView) itemView.findViewById(R.id.item_order_management_order_status_tv);
            item_order_management_pic_iv = (ImageView) itemView.findViewById(R.id.item_order_management_pic_iv);
            item_order_management_goods_name_tv = (TextView) itemView.findViewById(R.id.item_order_management_goods_name_tv);
            item_order_management_price_tv = (TextView) itemView.findViewById(R.id.item_order_management_price_tv);
            item_order_management_number_tv = (TextView) itemView.findViewById(R.id.item_order_management_number_tv);
            item_order_info_money = (TextView) itemView.findViewById(R.id.item_order_info_money);
            send_order_tv = (TextView) itemView.findViewById(R.id.send_order_tv);
            del_order_tv = (TextView) itemView.findViewById(R.id.del_order_tv);
            go_evaluate_tv = (TextView) itemView.findViewById(R.id.go_evaluate_tv);
            order_status_name = (TextView) itemView.findViewById(R.id.order_status_name);
        }
    }
}
