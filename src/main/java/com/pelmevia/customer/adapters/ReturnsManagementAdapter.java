/*
 * Shows a shop's return requests as RecyclerView rows and lets the shop act on them. conver fills
 * each row from a ReturnListsBean. It then uses mType (1–5) to pick the status label and which
 * logistics, decision and result panels show, and uses mRegional to hide the decision area.
 * Tapping a voucher image opens ViewPagerActivity, the arbitration button opens
 * ArbitrationActivity, and the agree button sends "agree_refund" through operation, whose result
 * is posted on EventBus. Row taps reach the listener set by setOnItemClickListener as a position
 * read from the view's tag.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.ViewPagerActivity;
import com.pelmevia.customer.activitys.mien.my_store.ArbitrationActivity;
import com.pelmevia.customer.business.ShopReturnService;
import com.pelmevia.customer.entitys.ReturnListsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerGridView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ReturnsManagementAdapter extends RecyclerView.Adapter<ReturnsManagementAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<ReturnListsBean> mList;
    /**
     * Status tab this list shows: it chooses the row's label and panels in conver, is passed to
     * ArbitrationActivity as "type" and is the payload of the success event.
     */
    private int mType;
    /**
     * When true, the decision area item_return_management_return_ll is hidden in every row,
     * whatever mType would set.
     */
    private boolean mRegional;//区域退货

    public ReturnsManagementAdapter(Context mContext, List<ReturnListsBean> list, int type, boolean regional) {
        this.mContext = mContext;
        this.mList = list;
        this.mType = type;
        this.mRegional = regional;
    }


    /**
     * Caches every child view of one row; root_view_ll is a plain View because only its tag is
     * used.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View root_view_ll;
        private TextView business_name_name;
        private TextView pay_status_name;
        private ImageView item_return_management_pic_iv;
        private TextView item_return_management_goods_name_tv;
        private TextView item_return_management_price_tv;
        private TextView item_return_management_money_tv;
        private TextView item_return_management_number_tv;
        private LinearLayout item_return_management_wuliu_ll;
        private TextView item_return_management_kuaidi_name_tv;
        private TextView item_return_management_kuaidi_no_tv;
        private TextView item_return_management_reason_tv;
        private InnerGridView item_return_management_img_gv;
        private LinearLayout item_return_management_return_ll;
        private LinearLayout is_agreement_return_ll;
        private TextView not_agreement_return_tv;
        private TextView agreement_return_tv;
        private TextView return_arbitration_tv;
        private TextView return_success_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            root_view_ll = itemView.findViewById(R.id.root_view_ll);

            business_name_name = (TextView) itemView.findViewById(R.id.business_name_name);
            pay_status_name = (TextView) itemView.findViewById(R.id.pay_status_name);
            item_return_management_pic_iv = (ImageView) itemView.findViewById(R.id.item_return_management_pic_iv);
            item_return_management_goods_name_tv = (TextView) itemView.findViewById(R.id.item_return_management_goods_name_tv);
            item_return_management_price_tv = (TextView) itemView.findViewById(R.id.item_return_management_price_tv);
            item_return_management_money_tv = (TextView) itemView.findViewById(R.id.item_return_management_money_tv);
            item_return_management_number_tv = (TextView) itemView.findViewById(R.id.item_return_management_number_tv);
            item_return_management_wuliu_ll = (LinearLayout) itemView.findViewById(R.id.item_return_management_wuliu_ll);
            item_return_management_kuaidi_name_tv = (TextView) itemView.findViewById(R.id.item_return_management_kuaidi_name_tv);
            item_return_management_kuaidi_no_tv = (TextView) itemView.findViewById(R.id.item_return_management_kuaidi_no_tv);
            item_return_management_reason_tv = (TextView) itemView.findViewById(R.id.item_return_management_reason_tv);
            item_return_management_img_gv = (InnerGridView) itemView.findViewById(R.id.item_return_management_img_gv);
            item_return_management_return_ll = (LinearLayout) itemView.findViewById(R.id.item_return_management_return_ll);
            is_agreement_return_ll = (LinearLayout) itemView.findViewById(R.id.is_agreement_return_ll);
            not_agreement_return_tv = (TextView) itemView.findViewById(R.id.not_agreement_return_tv);
            agreement_return_tv = (TextView) itemView.findViewById(R.id.agreement_return_tv);
            return_arbitration_tv = (TextView) itemView.findViewById(R.id.return_arbitration_tv);
            return_success_tv = (TextView) itemView.findViewById(R.id.return_success_tv);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_return_management, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // This adapter is the single click handler for all rows; onClick tells rows apart by the
        // position tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        conver(holder, position);
        // The tag is rewritten on each bind, so a recycled row reports its current position.
        holder.root_view_ll.setTag(position);
    }

    private void conver(final ViewHolder holder, final int position) {
        // Every text is set on each bind, because a recycled holder still shows the previous
        // item's values.
        holder.business_name_name.setText(mList.get(position).getShop_name());
        PicUtil.displayImage(mList.get(position).getImg(), holder.item_return_management_pic_iv);
        holder.item_return_management_goods_name_tv.setText(mList.get(position).getName());
        holder.item_return_management_price_tv.setText(mList.get(position).getSingle_price());
        holder.item_return_management_money_tv.setText(mList.get(position).getPay_price());
        holder.item_return_management_reason_tv.setText(mList.get(position).getCancel_reason());
        // The quantity gets an "x" prefix, so a number of 3 shows as "x3".
        holder.item_return_management_number_tv.setText("x" + mList.get(position).getNumber());

        // A new PictureAdapter over this item's voucher list is built on each bind and replaces
        // the grid's previous adapter.
        PictureAdapter adapter = new PictureAdapter(mContext, mList.get(position).getReturn_voucher());
        holder.item_return_management_img_gv.setAdapter(adapter);
        holder.item_return_management_img_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The viewer gets the tapped index as "position" and every voucher in "imgs", each
                // followed by a comma, so vouchers A and B give "A,B,".
                Intent intent = new Intent(mContext, ViewPagerActivity.class);
                intent.putExtra("position", i);
                StringBuffer sf = new StringBuffer();
                for (int i1 = 0; i1 < mList.get(position).getReturn_voucher().size(); i1++) {
                    sf.append(mList.get(position).getReturn_voucher().get(i1) + ",");
                }
                intent.putExtra("imgs", sf.toString());
                mContext.startActivity(intent);
            }
        });

        //退货方式 退货单号
        holder.item_return_management_wuliu_ll.setVisibility(View.GONE);
        //是否同意退货
        holder.item_return_management_return_ll.setVisibility(View.GONE);
        //同意、不同意退货
        holder.is_agreement_return_ll.setVisibility(View.GONE);
        //仲裁、退货成功
        holder.return_arbitration_tv.setVisibility(View.GONE);
        // All panels start hidden, so a recycled holder loses the previous status's panels, and
        // each case then turns on only its own. A mType outside 1–5 keeps the panels hidden and
        // leaves pay_status_name unchanged.
        holder.return_success_tv.setVisibility(View.GONE);
        // The reject button reads "仲裁" in every state; tapping it opens ArbitrationActivity.
        holder.not_agreement_return_tv.setText("仲裁");
        switch (mType) {
            case 1:
                holder.pay_status_name.setText("待处理");
                holder.item_return_management_wuliu_ll.setVisibility(View.GONE);
                // Pending state: there is no logistics row, and the agree and arbitration buttons
                // are shown.
                holder.item_return_management_return_ll.setVisibility(View.VISIBLE);
                holder.is_agreement_return_ll.setVisibility(View.VISIBLE);
                holder.return_arbitration_tv.setVisibility(View.GONE);
                holder.return_success_tv.setVisibility(View.GONE);
                holder.not_agreement_return_tv.setText("仲裁");
                break;
            case 2:
                holder.pay_status_name.setText("待收货");

                // The method "买家送货到店" is shown as it is. Any other method M shows as "M:", which
                // reads as a label for the return number set just after.
                if (mList.get(position).getReturn_method().equals("买家送货到店")) {
                    holder.item_return_management_kuaidi_name_tv.setText(mList.get(position).getReturn_method());
                } else {
                    holder.item_return_management_kuaidi_name_tv.setText(mList.get(position).getReturn_method()+":");
                }


                holder.item_return_management_kuaidi_no_tv.setText(mList.get(position).getReturn_no());
                holder.item_return_management_wuliu_ll.setVisibility(View.VISIBLE);
                holder.item_return_management_return_ll.setVisibility(View.VISIBLE);
                holder.is_agreement_return_ll.setVisibility(View.VISIBLE);
                holder.return_arbitration_tv.setVisibility(View.GONE);
                holder.return_success_tv.setVisibility(View.GONE);
                break;
            case 3:
                holder.pay_status_name.setText("待取货");
                // The courier name is cleared and the number view holds a waiting note instead, so
                // the logistics row shows no return data in this state.
                holder.item_return_management_kuaidi_name_tv.setText("");
                holder.item_return_management_kuaidi_no_tv.setText("等待商家处理");
                holder.item_return_management_wuliu_ll.setVisibility(View.VISIBLE);
                holder.item_return_management_return_ll.setVisibility(View.VISIBLE);
                holder.is_agreement_return_ll.setVisibility(View.VISIBLE);
                holder.return_arbitration_tv.setVisibility(View.GONE);
                holder.return_success_tv.setVisibility(View.GONE);
                break;
            case 4:
                holder.pay_status_name.setText("仲裁");
                holder.item_return_management_wuliu_ll.setVisibility(View.VISIBLE);
                holder.item_return_management_return_ll.setVisibility(View.VISIBLE);
                // Arbitration state: the agree and reject buttons are hidden and the arbitration
                // text is shown instead.
                holder.is_agreement_return_ll.setVisibility(View.GONE);
                holder.return_arbitration_tv.setVisibility(View.VISIBLE);
                holder.return_success_tv.setVisibility(View.GONE);
                break;
            case 5:
                holder.pay_status_name.setText("已处理");
                holder.item_return_management_wuliu_ll.setVisibility(View.VISIBLE);
                holder.item_return_management_return_ll.setVisibility(View.VISIBLE);
                // Handled state: only the success text is shown in place of the buttons.
                holder.is_agreement_return_ll.setVisibility(View.GONE);
                holder.return_arbitration_tv.setVisibility(View.GONE);
                holder.return_success_tv.setVisibility(View.VISIBLE);
                break;
        }
        // This runs after the switch and sets the decision area's visibility on every path. The
        // VISIBLE set in each case therefore only holds when mRegional is false.
        if (mRegional) {
            holder.item_return_management_return_ll.setVisibility(View.GONE);
        } else {
            holder.item_return_management_return_ll.setVisibility(View.VISIBLE);
        }


        // Both button listeners are replaced on each bind and capture the bound position, so a tap
        // acts on the item that was at that position when the row was last bound.
        holder.not_agreement_return_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ArbitrationActivity receives the item's order_goods_id and the current mType.
                mContext.startActivity(new Intent(mContext, ArbitrationActivity.class)
                        .putExtra("order_goods_id", mList.get(position).getOrder_goods_id())
                        .putExtra("type", mType));
            }
        });

        holder.agreement_return_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreeing sends the fixed action "agree_refund" for this item; the row itself is
                // not changed here, only through what listeners do with the events operation
                // posts.
                operation(mList.get(position).getOrder_goods_id(), "agree_refund");

            }
        });

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    //订单，售后操作
    private void operation(String order_goods_id, String action) {
        // Shop id and user id are read from the stored login info on every call, not cached in the
        // adapter.
        String mShopId = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getShop().getShop_id();
        String loginUserId = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
        // The reply comes back through this handler: a transport failure goes to onFailure, and
        // any HTTP reply is parsed in onSuccess.
        ShopReturnService.operation(mContext, mShopId, loginUserId, order_goods_id, action, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A transport failure shows a fixed message and never any server text.
                showFailure("系统异常，请联系客服");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 when status is missing, so such a body takes the else branch.
                    // There, optString gives "" for a missing msg, so an empty text is toasted.
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        // Only status 200 posts mType under this tag. Any other status toasts the
                        // server's msg and a body that isn't JSON the failure message; both post
                        // "dismiss" as onFailure does.
                        EventBus.getDefault().post(mType, "ReturnsManagementFragmentUpdata");
                    } else {
                        showFailure(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailure("系统异常，请联系客服");
                }
            }
        });
    }

    /**
     * A failed operation: the message as a toast and an empty event under the tag "dismiss".
     */
    private void showFailure(String msg) {
        ToastUtil.showShortToast(mContext, msg);
        // The payload is an empty string, so only the "dismiss" tag carries meaning to
        // subscribers.
        EventBus.getDefault().post("", "dismiss");
    }



    @Override
    public void onClick(View v) {
        // Taps made before a listener is set, or after it is set to null, are dropped.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * 设置点击事件
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Callback receiving the tapped row view and the adapter position read from its tag.
     */
    public static interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Replaces any earlier listener, since only one is held.
        this.mOnItemClickListener = listener;
    }


}
