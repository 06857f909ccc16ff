package com.pelmevia.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.ImageBean;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.views.RoundAngleImageView;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 图片九宫格适配器
 */
public class ImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference from the owning screen, so getCount and the count label see its current
     * size; the owner calls notifyDataSetChanged after changing it for the grid to redraw.
     */
    private List<ImageBean> mList;
    /**
     * Selects the count limit (3 for types 3–8, 5 otherwise) and the EventBus tag posted on delete
     * (types 1–8).
     */
    private int mType;

    public ImageAdapter(Context context, List<ImageBean> list, int type) {
        mContext = context;
        mList = list;
        mType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the defaults below
        // are always applied to a fresh view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // 设置默认值
        viewHolder.item_image_del_iv.setVisibility(View.GONE);
        viewHolder.item_image_tv.setVisibility(View.VISIBLE);
        viewHolder.item_image_iv.setImageResource(R.mipmap.icon_add_pic);

        // An empty bean is the add-picture slot; every other bean is a picked or uploaded picture.
        if (!mList.get(position).isEmpty()) {
            viewHolder.item_image_del_iv.setVisibility(View.VISIBLE);
            viewHolder.item_image_tv.setVisibility(View.GONE);

            // A local path wins over a remote URL; if both are null or empty, the cell keeps the
            // add icon set above but still shows the delete icon.
            if (mList.get(position).getImgPath() != null && !mList.get(position).getImgPath().equals("")) {
                if (mList.get(position).getImgPath().startsWith("file://")) {
                    ImageLoader.getInstance().displayImage(mList.get(position).getImgPath(), viewHolder.item_image_iv);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + mList.get(position).getImgPath(), viewHolder.item_image_iv);
                }
            } else {
                if (mList.get(position).getImgUrl() != null && !mList.get(position).getImgUrl().equals("")) {
                    PicUtil.displayImage(mList.get(position).getImgUrl(), viewHolder.item_image_iv);
                }
            }

        } else {
            viewHolder.item_image_del_iv.setVisibility(View.GONE);
            viewHolder.item_image_tv.setVisibility(View.VISIBLE);
            viewHolder.item_image_iv.setImageResource(R.mipmap.icon_add_pic);

            // The count excludes one entry, taken to be the add slot; e.g. mType 4 with three
            // entries gives "2/3", and mType 1 with three entries gives "2/5".
            switch (mType) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    viewHolder.item_image_tv.setText(mList.size() - 1 + "/3");
                    break;
                default:
                    viewHolder.item_image_tv.setText(mList.size() - 1 + "/5");
                    break;
            }
        }

        // Attached to every cell but only reachable where the delete icon is visible; the
        // autoboxed position is posted, and a type outside 1–8 posts nothing.
        viewHolder.item_image_del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType == 1) {
                    EventBus.getDefault().post(position, "ImageUpData");
                } else if (mType == 2) {
                    //商品详情上传图片
                    EventBus.getDefault().post(position, "DetailsImageUpData");
                } else if (mType == 3) {
                    EventBus.getDefault().post(position, "BannerImageUpData");
                } else if (mType == 4) {
                    EventBus.getDefault().post(position, "ActivityReleaseImageUpData");
                } else if (mType == 5) {
                    //评价商品
                    EventBus.getDefault().post(position, "EvaluationCommodityActivityImageUpData");
                } else if (mType == 6) {
                    //申请退款
                    EventBus.getDefault().post(position, "ApplyRefundActivityImageUpData");
                } else if (mType == 7) {
                    //申请退款成功
                    EventBus.getDefault().post(position, "ApplyRefundSuccessActivityImageUpData");
                } else if (mType == 8) {
                    //申请上诉
                    EventBus.getDefault().post(position, "ArbitrationActivityImageUpData");
                }
            }
        });

        return view;
    }

    /**
     * Not stored as the view's tag; it only caches the three lookups for the current getView call.
     */
    private class ViewHolder {
        private RoundAngleImageView item_image_iv;
        private ImageView item_image_del_iv;
        private TextView item_image_tv;

        public ViewHolder(View itemView) {
            item_image_iv = (RoundAngleImageView) itemView.findViewById(R.id.item_image_iv);
            item_image_del_iv = (ImageView) itemView.findViewById(R.id.item_image_del_iv);
            item_image_tv = (TextView) itemView.findViewById(R.id.item_image_tv);
        }
    }

}
