/*
 * Builds a fixed two-row home category list: row 0 holds four location-gated shortcut buttons and
 * row 1 holds a six-column category grid. Both holders are inflated once in the constructor, and
 * onCreateViewHolder hands back the one for the view type, matching the item count of 2.
 * setCategory fills the grid inside the detail holder directly, so it can run before or after the
 * list is bound. The click handlers cast the context to Activity, so the adapter must be built
 * with an Activity.
 */
package com.pelmevia.customer.adapters.homecity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.pelmevia.common.entity.v3.home.HomeCategory;
import com.pelmevia.common.utils.CheckPermission;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.NearbyActivity;
import com.pelmevia.customer.activitys.home_page.StoreListActivity;
import com.pelmevia.customer.holder.category.CategoryDefaultHolder;
import com.pelmevia.customer.holder.category.CategoryDetailHolder;
import com.pelmevia.customer.holder.category.CategoryMainHolder;

/**
 * 这是个主页分类的适配器
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Total width value that setCategory divides to size the grid cells.
     */
    private int width;
    private Context mContext;

    private final static int VIEW_TYPE_MAIN = 0X001;
    private final static int VIEW_TYPE_DETAIL = 0X002;

    /**
     * Single shared instances; onCreateViewHolder returns these rather than creating new holders.
     */
    CategoryMainHolder mainHolder;
    CategoryDetailHolder detailHolder;

    public CategoryAdapter(Context context, int width) {
        this.mContext = context;
        this.width = width;
        mainHolder = new CategoryMainHolder(getView(R.layout.categoryfirst));
        detailHolder = new CategoryDetailHolder(getView(R.layout.category_second));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Any type other than main gets the detail holder.
        if (type == VIEW_TYPE_MAIN) {
            return mainHolder;
        } else {
            return detailHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The holder's type, not the position, picks the bind method. Binding the detail row
        // changes nothing, because its grid is set up in setCategory.
        if (viewHolder instanceof CategoryMainHolder) {
            setCategoryMain((CategoryMainHolder) viewHolder,i);
        }
        if (viewHolder instanceof CategoryDetailHolder) {
            setCategoryDetail((CategoryDetailHolder) viewHolder,i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the shortcut row; every other position is the grid.
        if (position == 0) {
            return VIEW_TYPE_MAIN;
        }
        return VIEW_TYPE_DETAIL;
    }

    private void setCategoryMain(final CategoryMainHolder viewHolder, int position) {
        viewHolder.nearshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button first runs the GPS check. If it fails, a notification dialog is
                // shown on the Activity and no screen opens.
                if (!CheckPermission.GPSCheck((Activity) mContext, mContext)) {
                    SmartDialog.notification("\u65e0\u6cd5\u83b7\u53d6\u4f4d\u7f6e\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u5b9a\u4f4d\u6743\u9650\u662f\u5426\u6253\u5f00").create((Activity) mContext).show();//定位检查
                } else {
                    ActivityUtils.startActivity(new Intent(mContext, NearbyActivity.class));
                }
            }
        });
        viewHolder.fresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckPermission.GPSCheck((Activity) mContext, mContext)) {
                    SmartDialog.notification("\u65e0\u6cd5\u83b7\u53d6\u4f4d\u7f6e\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u5b9a\u4f4d\u6743\u9650\u662f\u5426\u6253\u5f00").create((Activity) mContext).show();//定位检查
                } else {
                    // The three store list buttons differ only in the category_shop_id extra they
                    // send: "3", "1" or "2".
                    mContext.startActivity(new Intent(mContext, StoreListActivity.class).putExtra("category_shop_id","3"));
                }

            }
        });
        viewHolder.food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckPermission.GPSCheck((Activity) mContext, mContext)) {
                    SmartDialog.notification("\u65e0\u6cd5\u83b7\u53d6\u4f4d\u7f6e\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u5b9a\u4f4d\u6743\u9650\u662f\u5426\u6253\u5f00").create((Activity) mContext).show();//定位检查
                } else {
                    mContext.startActivity(new Intent(mContext, StoreListActivity.class).putExtra("category_shop_id","1"));
                }
            }
        });
        viewHolder.market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckPermission.GPSCheck((Activity) mContext, mContext)) {
                    SmartDialog.notification("\u65e0\u6cd5\u83b7\u53d6\u4f4d\u7f6e\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u5b9a\u4f4d\u6743\u9650\u662f\u5426\u6253\u5f00").create((Activity) mContext).show();//定位检查
                } else {
                    mContext.startActivity(new Intent(mContext, StoreListActivity.class).putExtra("category_shop_id","2"));
                }
            }
        });
    }

    private void setCategoryDefault(CategoryDefaultHolder viewHolder, int position) {
    }

    private void setCategoryDetail(final CategoryDetailHolder viewHolder, int position) {

    }

    private View getView(int id) {
        // Inflating with a null parent drops the root's XML layout parameters, so full width and
        // wrapped height are set here by hand.
        View view = LayoutInflater.from(mContext).inflate(id, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public int getItemCount() {
        // A fixed count; the category data does not change it.
        return 2;
    }

    public void setCategory(HomeCategory entity) {
        //设置第二行的RecyclerView界面
        int firstItemWidth = width / 5;
        HomeCategoryDefaultAdapter detailAdapter = new HomeCategoryDefaultAdapter(entity.getCategories(), firstItemWidth - (firstItemWidth / 8));
        // Each call makes a new adapter and layout manager, replacing the previous grid contents.
        GridLayoutManager detailLayoutManager = new GridLayoutManager(mContext, 6);
        detailHolder.category_recycle_second.setLayoutManager(detailLayoutManager);
        detailHolder.category_recycle_second.setAdapter(detailAdapter);
    }
}
