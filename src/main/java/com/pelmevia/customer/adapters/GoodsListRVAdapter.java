/*
 * Shows goods images in a RecyclerView, adding each good's name only when the list held at most
 * one item at construction. The adapter itself is the click listener of every inflated row. It
 * reads the bound position from a view tag and forwards it to an optional
 * OnRecyclerViewItemClickListener.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevia.common.entity.v3.mine.GoodsInfoBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.PicUtil;

import java.util.List;

public class GoodsListRVAdapter extends RecyclerView.Adapter<GoodsListRVAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<GoodsInfoBean> goodsInfoBeens;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private boolean isContentShown = true;
    private int type;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public GoodsListRVAdapter(Context context, List<GoodsInfoBean> goodsInfoBeens, int type) {
        this.mContext = context;
        this.goodsInfoBeens = goodsInfoBeens;
        this.type = type;
        // This layout choice is fixed at construction from the list size. A list that grows or
        // shrinks later keeps the original mode. With 0 or 1 items, names are shown.
        //如果查询到的商品大于1件，则只显示图片
        if (goodsInfoBeens != null && goodsInfoBeens.size() > 1) {
            isContentShown = false;
        } else {//反之，显示商品图片和商品名称
            isContentShown = true;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_info, parent, false);
        // One listener instance serves every row; the position is not captured here but read from
        // the tag at click time.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        conver(holder, position);
        // onClick casts the clicked view's tag to int, so this tag must be reset on each bind for
        // a recycled row to report its current position.
        holder.root_view_ll.setTag(position);
    }

    private void conver(ViewHolder holder, int position) {
        GoodsInfoBean goodsInfoBean = goodsInfoBeens.get(position);

        PicUtil.displayImage(goodsInfoBean.getImg(), holder.item_goods_list_iv);
        // When isContentShown is false the name area is only hidden, not filled. Example: a list
        // of three goods shows three bare images, while a list of one shows its image and name.
        if (isContentShown) {
            holder.relativelayout_content.setVisibility(View.VISIBLE);
            holder.business_name_name.setText(goodsInfoBean.getName());
        } else {
            holder.relativelayout_content.setVisibility(View.GONE);
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private View root_view_ll;
        private ImageView item_goods_list_iv;
        private TextView business_name_name;
        private RelativeLayout relativelayout_content;

        ViewHolder(View itemView) {
            super(itemView);
            relativelayout_content = itemView.findViewById(R.id.relativelayout_content);
            item_goods_list_iv = itemView.findViewById(R.id.item_goods_list_iv);
            root_view_ll = itemView.findViewById(R.id.root_view_ll);
            business_name_name = itemView.findViewById(R.id.business_name_name);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, in line with the constructor's null check.
        return goodsInfoBeens == null ? 0 : goodsInfoBeens.size();
    }

    @Override
    public void onClick(View v) {
        // When no listener is registered, clicks are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
