/*
 * Lists the shops on an order screen, one row per ShopInfoBean, each holding a horizontal nested
 * RecyclerView of that shop's goods driven by a fresh GoodsListRVAdapter. The type given at
 * construction applies to every row: it picks the status label and icons and decides where a goods
 * tap leads, to OrderDetailsActivity for types 2 to 4 or to GoodsDetailsActivity otherwise.
 * Tapping the shop name opens ShopDetailsActivity with city and coordinates read from
 * SharedPreferencesUtil. A whole-row tap goes to the optional OnRecyclerViewItemClickListener with
 * the position stored in a view tag.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.mine.GoodsInfoBean;
import com.pelmevia.common.entity.v3.mine.ShopInfoBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.ShopDetailsActivity;
import com.pelmevia.customer.activitys.mien.OrderDetailsActivity;
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.Divider;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ShopListRVAdapter extends RecyclerView.Adapter<ShopListRVAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Stays null until setOnItemClickListener is called, and while null onClick does nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private Context mContext;
    private List<ShopInfoBean> mList;
    /**
     * The order status filter is shared by all rows; the codes are listed above the constructor,
     * and 7 is also handled in onBindViewHolder as cancelled.
     */
    private int type;
    private String order_goods_id;

    //0全部  1待付款   2待收货  3待自提   4待配送    5待评价      6已完成
    public ShopListRVAdapter(Context mContext, List<ShopInfoBean> mList, int type, String order_goods_id) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
        this.order_goods_id = order_goods_id;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_order_shop_list, parent, false);
        // The adapter itself is the click listener for every item view, so whole-row taps reach
        // onClick, which forwards them with the tag position.
        view.setOnClickListener(this);
        ViewHolder holder = new ViewHolder(view);

        //添加分割线
        holder.goods_list_RecyclerView.addItemDecoration(new Divider(mContext, R.drawable.divider_post_recycler_1dp));
        // The decoration and horizontal layout manager are set once per created holder rather than
        // in onBindViewHolder, so a reused holder does not collect another divider on every bind.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.goods_list_RecyclerView.setLayoutManager(layoutManager);
        holder.goods_list_RecyclerView.setHasFixedSize(true);
        // Turning off nested scrolling keeps the inner goods list out of the outer list's nested
        // scroll handling.
        holder.goods_list_RecyclerView.setNestedScrollingEnabled(false);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShopInfoBean shopInfoBean = mList.get(position);
        holder.business_name_name.setText(shopInfoBean.getShop_name());
        // The label and both icons are reset to their default state on each bind before the
        // switch, since a holder last bound to another row may have changed them.
        holder.pay_status_name.setVisibility(View.VISIBLE);
        holder.imageview_service_finish.setVisibility(View.GONE);
        holder.imageview_service_delete.setVisibility(View.GONE);
        // Types 2, 3 and 4 share the 待收货 label. For 6 the label text is set but the label is then
        // hidden and the delete and finish icons are shown; 7 greys the label and shows only the
        // delete icon.
        switch (type) {
            case 1:
                holder.pay_status_name.setText("待付款");
                break;
            case 2:
            case 3:
            case 4:
                holder.pay_status_name.setText("待收货");
                break;
            case 5:
                holder.pay_status_name.setText("待评价");
                break;
            case 6:
                holder.pay_status_name.setText("已完成");
                holder.pay_status_name.setVisibility(View.GONE);
                holder.imageview_service_delete.setVisibility(View.VISIBLE);
                holder.imageview_service_finish.setVisibility(View.VISIBLE);
                break;
            case 7:
                holder.pay_status_name.setText("已取消");
                holder.pay_status_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_bg_gray));
                holder.imageview_service_delete.setVisibility(View.VISIBLE);
                break;
        }
        // A new goods adapter is built on every bind with the same type, so the inner list always
        // reflects the current shop's lists.
        GoodsListRVAdapter mGoodsListRVAdapter = new GoodsListRVAdapter(mContext, shopInfoBean.getLists(), type);
        mGoodsListRVAdapter.setOnItemClickListener(new GoodsListRVAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the index within the inner goods list and is applied to the same
                // getLists() list the inner adapter was built from. For example, type 3 opens
                // OrderDetailsActivity with from, goods_id, order_goods_id and type, while type 5
                // opens GoodsDetailsActivity with the stored coordinates.
                GoodsInfoBean goodsInfoBean = shopInfoBean.getLists().get(position);
                //0全部  1待付款   2待收货  3待自提   4待配送    5待评价      6已完成
                if (type == 2 || type == 3 || type == 4) {
                    ActivityUtils.startActivity(new Intent(mContext, OrderDetailsActivity.class)
                            .putExtra("from", "OrderFragment")
                            .putExtra("goods_id", goodsInfoBean.getGoods_id())
                            .putExtra("order_goods_id", goodsInfoBean.getOrder_goods_id())
                            .putExtra("type", type)
                    );
                } else {
                    ActivityUtils.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                            .putExtra("longitude", SharedPreferencesUtil.getLng(mContext))
                            .putExtra("latitude", SharedPreferencesUtil.getLat(mContext))
                            .putExtra("goods_id", goodsInfoBean.getGoods_id())
                    );
                }
            }
        });
        holder.goods_list_RecyclerView.setAdapter(mGoodsListRVAdapter);


        // Stores the row position as the tag that onClick unboxes; it is rewritten on each bind so
        // it tracks the current item.
        holder.root_view_ll.setTag(position);
        holder.business_name_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShop(mContext, shopInfoBean.getShop_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size comes straight from the list passed to the constructor; the adapter keeps that
        // reference, so outside changes to it appear after a notify call.
        return mList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root_view_ll;
        private TextView business_name_name;
        private TextView pay_status_name;
        private RecyclerView goods_list_RecyclerView;
        private ImageView imageview_service_delete;
        private ImageView imageview_service_finish;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, and the casts assume item_my_order_shop_list
            // declares these ids with these widget types.
            root_view_ll = (LinearLayout) itemView.findViewById(R.id.root_view_ll);
            business_name_name = (TextView) itemView.findViewById(R.id.business_name_name);
            pay_status_name = (TextView) itemView.findViewById(R.id.pay_status_name);
            goods_list_RecyclerView = (RecyclerView) itemView.findViewById(R.id.goods_list_RecyclerView);
            imageview_service_delete = (ImageView) itemView.findViewById(R.id.imageview_service_delete);
            imageview_service_finish = (ImageView) itemView.findViewById(R.id.imageview_service_finish);
        }
    }


    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * 自定义的接口，宿主只需要实现它就可以获取回调
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Sends an order operation for one goods line through MyService. When the JSON reply has
     * status 200 it posts the adapter's type under OrderFragmentUpdata, and the server msg is
     * toasted whatever the status. A reply that is not valid JSON only prints the stack trace, and
     * the failure callback takes no action.
     */
    private void operation(String goods_id, String order_goods_id, String operation) {
        MyService.operation(mContext, goods_id, order_goods_id, operation, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    if (object.optInt("status") == 200) {
                        EventBus.getDefault().post(type, "OrderFragmentUpdata");
                    }
                    ToastUtil.showShortToast(mContext, object.optString("msg"));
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
     * 去商户
     *
     * @param context
     * @param id
     */
    private void gotoShop(Context context, String id) {
        // City and coordinates are read from SharedPreferencesUtil at tap time, so the shop page
        // gets the latest stored location.
        ActivityUtils.startActivity(new Intent(context, ShopDetailsActivity.class)
                .putExtra("city", SharedPreferencesUtil.getCity(context))
                .putExtra("shop_id", id)
                .putExtra("longitude", SharedPreferencesUtil.getLng(context))
                .putExtra("latitude", SharedPreferencesUtil.getLat(context))
        );
    }
}
