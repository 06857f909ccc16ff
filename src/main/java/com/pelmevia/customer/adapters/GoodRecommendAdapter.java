/*
 * Feeds recommended-item tiles to a GridView from a list of IndexInfoBean.Recommend entries.
 * setData converts HomeReCommend objects into that list. getView sizes each tile image to a third
 * of the screen width and loads its picture. Clicking a tile of type "6" opens a web page or goods
 * details, with location extras read from HomePageCityFragment's static fields at click time.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.pelmevia.common.entity.v3.home.HomeReCommend;
import com.pelmevia.common.entity.v3.home.IndexInfoBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.web.WebActivity;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.customer.utils.GlideImageHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * @desc 推荐商品GridView适配器
 */
public class GoodRecommendAdapter extends BaseAdapter {
    /**
     * Starts as an empty list; the three-argument constructor replaces it with the caller's list
     * object, so a later setData clears and refills that same list.
     */
    private List<IndexInfoBean.Recommend> data = new LinkedList<>();
    private Context mContext;
    private int screenWidth;

    public GoodRecommendAdapter(Context mContext, int screenWidth) {
        this.mContext = mContext;
        this.screenWidth = screenWidth;
    }

    public GoodRecommendAdapter(Context mContext, List<IndexInfoBean.Recommend> data, int screenWidth) {
        this.mContext = mContext;
        this.data = data;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if (convertView == null) {
            mHolder = new Holder();
            // A null convertView gets a new layout and a Holder stored as its tag; a recycled view
            // reuses that Holder, skipping the inflate and the image lookup. Inflating with a null
            // parent means the XML root's layout params are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.good_gridview_item, null);
            mHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_recommend);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        // Height is screenWidth / 3 in integer division: a width of 1080 pixels gives 360-pixel
        // tiles, and 1000 gives 333. The params are set again on every call.
        mHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 3));
        GlideImageHelper.loadImageFromGlide(mContext, data.get(position).getPicture(), mHolder.imageView);
        // The listener reads data.get(position) at click time, so it sees the list as it is then;
        // tiles whose type is not "6" do nothing when clicked.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.get(position).getType().equals("6")) {//指定商品
                    // A non-empty title is passed to WebActivity under the "WebActivity" key. An
                    // empty title opens goods details with other_id and HomePageCityFragment's static
                    // location.
                    if (!data.get(position).getTitle().equals("")) {//外链网址
                        ActivityUtils.startActivity(new Intent(mContext, WebActivity.class).putExtra("WebActivity", data.get(position).getTitle()));
                    } else {//商品详情
                        ActivityUtils.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                                .putExtra("city", HomePageCityFragment.city)
                                .putExtra("longitude", HomePageCityFragment.longitude)
                                .putExtra("latitude", HomePageCityFragment.latitude)
                                .putExtra("goods_id", data.get(position).getOther_id()));
                    }
                }

            }
        });

        return convertView;
    }

    class Holder {
        ImageView imageView;
    }

    /**
     * Clears first, so the list ends up holding only the converted items, in input order; just
     * other_id, picture, title and type are copied. Observers are not notified here.
     */
    public void setData(final List<HomeReCommend> datas) {
        data.clear();
        for (HomeReCommend recommend:datas
             ) {
            IndexInfoBean.Recommend recommend1=new IndexInfoBean.Recommend();
            recommend1.setOther_id(recommend.getOther_id());
            recommend1.setPicture(recommend.getPicture());
            recommend1.setTitle(recommend.getTitle());
            recommend1.setType(recommend.getType());
            data.add(recommend1);
        }
    }
}
