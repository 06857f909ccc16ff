/*
 * Edit mode of the shopping cart: each row shows a product picture, a selection tick and a
 * quantity, with plus, minus and delete buttons. Every change goes to the server through
 * ShopCartService.edit. A quantity tap updates the shown number at once, but the shared list takes
 * the new count only when the reply has status 200; a delete removes the row only after such a
 * reply. Other screens learn of changes through EventBus string tags.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.cart.CartGoodsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.business.ShopCartService;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class CartEditAdapter extends RecyclerView.Adapter<CartEditAdapter.CartEditViewHolder> {
    private Context mContext;
    /**
     * The caller's list itself, kept by reference: successful edits and deletes change it in
     * place, so the caller sees the new counts and removals.
     */
    private List<CartGoodsBean> mList;
    /**
     * Read once per holder in onCreateViewHolder, so it must be set before rows are created;
     * holders made earlier keep the listener they were given.
     */
    private MyItemOnClickListener mMyItemOnClickListener = null;

    public CartEditAdapter(Context context, List<CartGoodsBean> list) {
        mContext = context;
        mList = list;
    }

    public void setItemOnClickListener(MyItemOnClickListener listener) {
        mMyItemOnClickListener = listener;
    }

    @Override
    public CartEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart_edit, parent, false);
        return new CartEditViewHolder(view, mMyItemOnClickListener);
    }

    @Override
    public void onBindViewHolder(final CartEditViewHolder holder, final int position) {
        // The tick is rewritten from isSelect on every bind, so a recycled row does not keep the
        // previous item's state.
        holder.item_shopping_cart_edit_check.setChecked(false);
        if (mList.get(position).isSelect()) {
            holder.item_shopping_cart_edit_check.setChecked(true);
        } else {
            holder.item_shopping_cart_edit_check.setChecked(false);
        }
        PicUtil.displayImage(mList.get(position).getImg(), holder.item_shopping_cart_edit_pic_iv);
        // getNumber holds a decimal string; both step buttons parse it with Integer.parseInt,
        // which throws on any other text.
        holder.item_shopping_cart_edit_num_tv.setText(mList.get(position).getNumber());
        // Listeners are created again on each bind and capture this bind's position and holder, so
        // they act on the item the row showed when it was bound.
        holder.item_shopping_cart_edit_up_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step starts from the list's stored count, not the shown text, so two quick
                // plus taps at 2 both send 3 until the first reply stores the new count.
                int num = Integer.parseInt(mList.get(position).getNumber());
                num++;
                holder.item_shopping_cart_edit_num_tv.setText("" + num);
                edit(mList.get(position).getCart_id(), num, holder, position);
            }
        });
        holder.item_shopping_cart_edit_down_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(mList.get(position).getNumber());
                // Minus never sends a count below 1: at 1 it sends nothing and only shows a toast,
                // and removing the item is left to the delete button.
                if (num > 1) {
                    num--;
                    holder.item_shopping_cart_edit_num_tv.setText("" + num);
                    edit(mList.get(position).getCart_id(), num, holder, position);
                } else {
                    ToastUtil.showShortToast(mContext, "商品不能再少了");
                }
            }
        });
        holder.item_shopping_cart_edit_del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del(mList.get(position).getCart_id(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Besides the buttons, a tap anywhere on the row goes to the listener with the holder's
     * current position.
     */
    class CartEditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyItemOnClickListener mListener;
        private CheckBox item_shopping_cart_edit_check;
        private ImageView item_shopping_cart_edit_pic_iv;
        private TextView item_shopping_cart_edit_num_tv;
        private Button item_shopping_cart_edit_up_btn;
        private Button item_shopping_cart_edit_down_btn;
        private Button item_shopping_cart_edit_del_btn;

        public CartEditViewHolder(View itemView, MyItemOnClickListener myItemOnClickListener) {
            super(itemView);
            item_shopping_cart_edit_check = (CheckBox) itemView.findViewById(R.id.item_shopping_cart_edit_check);
            item_shopping_cart_edit_pic_iv = (ImageView) itemView.findViewById(R.id.item_shopping_cart_edit_pic_iv);
            item_shopping_cart_edit_num_tv = (TextView) itemView.findViewById(R.id.item_shopping_cart_edit_num_tv);
            item_shopping_cart_edit_up_btn = (Button) itemView.findViewById(R.id.item_shopping_cart_edit_up_btn);
            item_shopping_cart_edit_down_btn = (Button) itemView.findViewById(R.id.item_shopping_cart_edit_down_btn);
            item_shopping_cart_edit_del_btn = (Button) itemView.findViewById(R.id.item_shopping_cart_edit_del_btn);

            this.mListener = myItemOnClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemOnClick(v, getPosition());
            }
        }
    }

    /**
     * Sends the new count for one cart entry and then brings the row in line with the reply. Only
     * a 200 status writes the count into the list. A JSON reply with another status, or a failed
     * request, shows the stored count again. A reply that isn't JSON is only logged, which leaves
     * the new number on screen.
     */
    private void edit(String cart_id, final int count, final CartEditViewHolder holder,
                      final int position) {
        // The count sent is the tapped row's new count, for example "3" after a tap on plus at 2.
        ShopCartService.edit(mContext, cart_id, "" + count, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int status = jsonObject.optInt("status");
                    //判断是否成功
                    if (status == 200) {
                        mList.get(position).setNumber("" + count);
                        // Both string-tagged posts tell subscribers that the cart changed; the
                        // edit tag is also posted on rejection, the update tag only on success.
                        EventBus.getDefault().post("ShoppingCartFragmentUpData", "ShoppingCartFragmentUpData");
                        EventBus.getDefault().post("EditShoppingCartAdapter", "EditShoppingCartAdapter");
                    } else {
                        // On any other status the list's count is shown again, with the
                        // server's msg as a toast.
                        holder.item_shopping_cart_edit_num_tv.setText(mList.get(position).getNumber());
                        ToastUtil.showShortToast(mContext, jsonObject.optString("msg"));
                        EventBus.getDefault().post("EditShoppingCartAdapter", "EditShoppingCartAdapter");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                holder.item_shopping_cart_edit_num_tv.setText(mList.get(position).getNumber());
            }
        });
    }


    /**
     * Deletes a cart entry by sending the literal text null as the count through the same edit
     * call. The item object is captured before the request, so the remove after a 200 reply
     * targets that object and not whatever sits at the index by then. Any other status, and any
     * failure, changes nothing.
     */
    private void del(String cart_id, final int position) {
        final CartGoodsBean item = mList.get(position);
        ShopCartService.edit(mContext, cart_id, "null", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int status = jsonObject.optInt("status");
                    //判断是否成功
                    if (status == 200) {
                        mList.remove(item);
                        EventBus.getDefault().post("DelShoppingCartAdapter", "DelShoppingCartAdapter");
                        EventBus.getDefault().post("ShoppingCartFragmentUpData", "ShoppingCartFragmentUpData");
                        // After a delete, false is posted under CheckShoppingCart next to the two
                        // update tags; notifyDataSetChanged then rebinds all rows, which refreshes
                        // their captured positions.
                        EventBus.getDefault().post(Boolean.valueOf(false), "CheckShoppingCart");
                        notifyDataSetChanged();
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

    //定义注册点击事件
    public static interface MyItemOnClickListener {
        void onItemOnClick(View view, int postion);
    }
}
