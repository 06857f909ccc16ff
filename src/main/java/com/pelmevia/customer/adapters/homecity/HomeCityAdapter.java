/*
 * Builds a home screen of nine fixed sections, each backed by one view holder that the constructor
 * inflates once and keeps for the adapter's whole life. RecyclerView asks getItemViewType for the
 * section type at each position, and onCreateViewHolder hands back the stored holder for that
 * type. onBindViewHolder does no work. Content comes in through the public set methods instead:
 * the caller passes fetched data, and each method fills its holder directly, attaching child
 * adapters and layout managers, or shrinks and hides the section when its data is empty. Most
 * click handlers read city and coordinates from HomePageCityFragment's static fields at the moment
 * of the click, not when the section is filled.
 */
package com.pelmevia.customer.adapters.homecity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.pelmevia.common.entity.v3.home.HomeActivity;
import com.pelmevia.common.entity.v3.home.HomeBanner;
import com.pelmevia.common.entity.v3.home.HomeCategory;
import com.pelmevia.common.entity.v3.home.HomeCheapeGood;
import com.pelmevia.common.entity.v3.home.HomeCoupon;
import com.pelmevia.common.entity.v3.home.HomeGoods;
import com.pelmevia.common.entity.v3.home.HomePurchase;
import com.pelmevia.common.entity.v3.home.HomeReCommend;
import com.pelmevia.common.utils.CheckPermission;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.BannerDetailsActivity;
import com.pelmevia.customer.activitys.home_page.CouponsActivity;
import com.pelmevia.customer.activitys.home_page.DetailsActivityActivity;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.GrabListsActivity;
import com.pelmevia.customer.activitys.home_page.GroupPurchaseActivity;
import com.pelmevia.customer.activitys.home_page.ListActivityActivity;
import com.pelmevia.customer.activitys.home_page.NearbyActivity;
import com.pelmevia.customer.activitys.home_page.ShopDetailsActivity;
import com.pelmevia.customer.activitys.home_page.ShopMapActivity;
import com.pelmevia.customer.activitys.web.WebActivity;
import com.pelmevia.customer.adapters.GoodRecommendAdapter;
import com.pelmevia.customer.adapters.HomeGoodsAdapter;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.customer.holder.homepage.HomeBannerHolder;
import com.pelmevia.customer.holder.homepage.HomeCategoryHolder;
import com.pelmevia.customer.holder.homepage.HomeCoupunHolder;
import com.pelmevia.customer.holder.homepage.HomeGoodsHolder;
import com.pelmevia.customer.holder.homepage.HomeInfoHolder;
import com.pelmevia.customer.holder.homepage.HomePurchaseHolder;
import com.pelmevia.customer.holder.homepage.HomeShopHotHolder_1;
import com.pelmevia.customer.holder.homepage.HomeShopHotHolder_2;
import com.pelmevia.customer.holder.homepage.HomeShopListHolder_1;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.views.SimpleItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Every holder is built eagerly from mContext, so the context must be able to inflate layouts when
 * the adapter is constructed. Several click handlers cast it to Activity, so in practice it needs
 * to be an Activity.
 */
public class HomeCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type values run from 1 for the banner up to 11, and getItemViewType gives position p the
     * value p+1, so the numbers follow screen order. onCreateViewHolder has holders for values 1
     * to 9.
     */
    public static final int VIEW_TYPE_CATEGORY = 2;
    private static final int VIEW_TYPE_BANNER = 1;

    public static final int VIEW_TYPE_INFO = 3;
    public static final int VIEW_TYPE_COUPON = 4;
    public static final int VIEW_TYPE_PURCHASE = 5;
    public static final int VIEW_TYPE_SHOP = 6;
    public static final int VIEW_TYPE_CHEAP = 7;
    public static final int VIEW_TYPE_QUALATY = 8;
    public static final int VIEW_TYPE_SERVER = 9;
    public static final int VIEW_TYPE_RECOMMEND = 10;
    public static final int VIEW_TYPE_GOODDETAIL = 11;
    /**
     * One holder per section. The same instances are returned by onCreateViewHolder and filled by
     * the set methods, so a set method updates a section whether or not RecyclerView has laid it
     * out yet.
     */
    HomeBannerHolder homeBannerHolder;
    HomeCategoryHolder categoryHolder;
    HomeInfoHolder infoHolder;
    HomeCoupunHolder coupunHolder;

    /**
     * Section holders for the purchase strip, hot shops, cheap goods list, recommended goods and
     * goods grid. Their order of creation in the constructor does not affect screen order, which
     * getItemViewType alone decides.
     */
    HomePurchaseHolder homepurchaseHolder;
    HomeShopHotHolder_1 shopHotHolder_1;
    HomeShopListHolder_1 shopListHolder_1;
    HomeShopHotHolder_2 shopHotHolder_2;
    HomeGoodsHolder homeGoodsHolder;

    /**
     * Kept as a field so that setGoodsList, addGoodBean and clearGoodsList all work on the same
     * goods list and the same adapter attached to the grid.
     */
    HomeGoodsAdapter homeGoodsAdapter;
    ShopInfoAdapter_2 shopRecommandAdapter;
    /**
     * A single decoration instance lets setGoodsList remove it before adding it again. With a new
     * instance on each call, the item spacing would pile up on every refresh.
     */
    private final SimpleItemDecoration goodsDecoration = new SimpleItemDecoration(10, 10);
    private Context mContext;
    /**
     * Width value supplied by the caller. It is handed to HomeGoodsAdapter and CategoryAdapter,
     * split into fifths for the default category tiles, and reduced by 40 for
     * GoodRecommendAdapter.
     */
    private int width;

    /**
     * mContext must be assigned before the getView calls, because getView inflates through it. All
     * nine section layouts are inflated here, one per holder.
     */
    public HomeCityAdapter(Context context, int w) {
        mContext = context;
        width = w;
        homeBannerHolder = new HomeBannerHolder(getView(R.layout.home_banner));
        categoryHolder = new HomeCategoryHolder(getView(R.layout.category_main));
        infoHolder = new HomeInfoHolder(getView(R.layout.home_info));
        coupunHolder = new HomeCoupunHolder(getView(R.layout.home_coupun));
        homepurchaseHolder = new HomePurchaseHolder(getView(R.layout.home_purchase));
        shopHotHolder_1 = new HomeShopHotHolder_1(getView(R.layout.home_shop_hot));
        shopListHolder_1 = new HomeShopListHolder_1(getView(R.layout.home_shop_list));
        shopHotHolder_2 = new HomeShopHotHolder_2(getView(R.layout.home_shop_goods));
        homeGoodsHolder = new HomeGoodsHolder(getView(R.layout.goods_list));
        // The goods adapter starts with an empty list. setGoodsList attaches it to the grid and
        // feeds it data through addData.
        homeGoodsAdapter = new HomeGoodsAdapter(new ArrayList<>(), w);
        shopRecommandAdapter = new ShopInfoAdapter_2(mContext);
    }

    /**
     * No view is inflated here. Each type is mapped to its stored holder, so the list shows the
     * same nine views for as long as the adapter lives.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Every section reuses its single pre-inflated holder
        switch (viewType) {
            case VIEW_TYPE_BANNER: {
                holder = homeBannerHolder;
                break;
            }
            case VIEW_TYPE_CATEGORY: {
                holder = categoryHolder;
                break;
            }
            case VIEW_TYPE_INFO: {
                holder = infoHolder;
                break;
            }
            case VIEW_TYPE_COUPON: {
                holder = coupunHolder;
                break;
            }
            case VIEW_TYPE_PURCHASE: {
                holder = homepurchaseHolder;
                break;
            }
            case VIEW_TYPE_SHOP: {
                holder = shopHotHolder_1;
                break;
            }
            case VIEW_TYPE_CHEAP: {
                holder = shopListHolder_1;
                break;
            }
            case VIEW_TYPE_QUALATY: {
                holder = shopHotHolder_2;
                break;
            }
            case VIEW_TYPE_SERVER: {
                holder = homeGoodsHolder;
                break;
            }
            default:
                return null;
        }
        return holder;
    }

    /**
     * Inflating with a null parent means the root's layout attributes from XML are not applied.
     * The explicit MATCH_PARENT by WRAP_CONTENT params supply the size instead, and the set
     * methods later change these same params objects in place.
     */
    private View getView(int resId) {
        View view = LayoutInflater.from(mContext).inflate(resId, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Shows the goods as a two-column grid when the list has items. For an empty list the section
     * is not removed, because the holder keeps its place in the list; it is squeezed to a box 1
     * high and 0 wide.
     */
    public void setGoodsList(List<HomeGoods> list) {
        // The params are changed in place and setLayoutParams is not called, so the new sizes take
        // effect when the view is next laid out.
        ViewGroup.LayoutParams layoutParams = homeGoodsHolder.rootView.getLayoutParams();
        if (list.size() == 0) {
            // Collapsed size is 1 high by 0 wide. The inner list is squeezed to the same size
            // while staying VISIBLE, so nothing of it shows.
            layoutParams.height = 1;
            layoutParams.width = 0;
            ViewGroup.LayoutParams goodsListParams = homeGoodsHolder.goods_list.getLayoutParams();
            goodsListParams.width = 0;
            goodsListParams.height = 1;
            homeGoodsHolder.goods_list.setVisibility(View.VISIBLE);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            homeGoodsHolder.goods_list.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams goodsListParams = homeGoodsHolder.goods_list.getLayoutParams();
            goodsListParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            goodsListParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Data goes in through addData, the same call that addGoodBean uses for later batches.
            homeGoodsAdapter.addData(list);
            // A new GridLayoutManager with two columns replaces the previous one on each call. The
            // adapter set below is always the same field instance.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            homeGoodsHolder.goods_list.setLayoutManager(layoutManager);
            // Removing first keeps exactly one copy of the shared decoration when this method runs
            // more than once. Removing a decoration that was never added has no effect.
            homeGoodsHolder.goods_list.removeItemDecoration(goodsDecoration);
            homeGoodsHolder.goods_list.addItemDecoration(goodsDecoration);
            homeGoodsHolder.goods_list.setAdapter(homeGoodsAdapter);
        }
    }

    /**
     * Clears the list returned by getData() and redraws. The section sizes and the layout manager
     * set by setGoodsList are left unchanged, so a later addGoodBean refills the grid in place.
     */
    public void clearGoodsList(){
        homeGoodsAdapter.getData().clear();
        homeGoodsAdapter.notifyDataSetChanged();
    }

    /**
     * Appends more goods to the same adapter without the resizing that setGoodsList does. The grid
     * only gets this adapter in setGoodsList's non-empty branch, so new items show only after such
     * a call.
     */
    public void addGoodBean(List<HomeGoods> list) {
        homeGoodsAdapter.addData(list);
        homeGoodsAdapter.notifyDataSetChanged();
    }

    /**
     * Fixed at nine, so only positions 0 to 8 are requested. Each position maps to one section
     * whatever the data, and an empty section is shrunk rather than dropped from the count.
     */
    @Override
    public int getItemCount() {
        return 9;
    }

    private void set_Purchase_info(HomePurchaseHolder purchaseHolder, int pos) {
    }

    /**
     * Position p returns type p+1. For example, position 4 returns VIEW_TYPE_PURCHASE (5), which
     * onCreateViewHolder turns into homepurchaseHolder. A position with no matching case returns
     * 0.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        switch (position) {
            case 0: {
                type = VIEW_TYPE_BANNER;
                break;
            }

            case 1: {
                type = VIEW_TYPE_CATEGORY;
                break;
            }
            case 2: {
                type = VIEW_TYPE_INFO;
                break;
            }
            case 3: {
                type = VIEW_TYPE_COUPON;
                break;
            }
            case 4: {
                type = VIEW_TYPE_PURCHASE;
                break;
            }
            case 5: {
                type = VIEW_TYPE_SHOP;
                break;
            }
            case 6: {
                type = VIEW_TYPE_CHEAP;
                break;
            }
            case 7: {
                type = VIEW_TYPE_QUALATY;
                break;
            }
            case 8: {
                type = VIEW_TYPE_SERVER;
                break;
            }
            case 9: {
                type = VIEW_TYPE_RECOMMEND;
                break;
            }
            case 10: {
                type = VIEW_TYPE_GOODDETAIL;
                break;
            }
        }
        return type;
    }

    /**
     * Sections are filled by the set methods rather than on bind, so when RecyclerView rebinds a
     * holder its content does not change.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    }

    /**
     * Installs a fresh item adapter and click delegate on every call, then loads the list.
     * Autoplay is turned on only for two or more banners.
     */
    public void setBanner(List<HomeBanner> banners) {
        homeBannerHolder.fragment_home_page_banner.setAdapter(new BGABanner.Adapter<LinearLayout, HomeBanner>() {
            @Override
            public void fillBannerItem(BGABanner banner, LinearLayout itemView, @Nullable HomeBanner model, int position) {
                ImageView imageView = itemView.findViewById(R.id.banner_iv);
                // Each banner image gets a translucent dark colour filter before Glide loads the
                // picture into it.
                imageView.setColorFilter(Color.parseColor("#33000210"));
                GlideImageHelper.loadImageFromGlideBanner(itemView.getContext(), model.getPicture(), imageView);

            }
        });
        homeBannerHolder.fragment_home_page_banner.setDelegate(new BGABanner.Delegate<LinearLayout, HomeBanner>() {
            @Override
            public void onBannerItemClick(BGABanner banner, LinearLayout itemView, @Nullable HomeBanner model, int position) {
                // The type decides where a banner click goes. "1" opens banner details with
                // banner_id. "2" opens an activity page and "3" opens a shop page, both with
                // other_id. "4" posts other_id on the EventBus under the tag "getDetails". Other
                // values do nothing. Location values come from HomePageCityFragment's static fields at
                // click time.
                if (model.getType().equals("1")) { //详情
                    ActivityUtils.startActivity(new Intent(mContext, BannerDetailsActivity.class).putExtra("banner_id", model.getBanner_id()));
                } else if (model.getType().equals("2")) {
                    ActivityUtils.startActivity(new Intent(mContext, DetailsActivityActivity.class).putExtra("activity_id", model.getOther_id()).putExtra("longitude", HomePageCityFragment.longitude).putExtra("latitude", HomePageCityFragment.latitude));
                } else if (model.getType().equals("3")) {
                    ActivityUtils.startActivity(new Intent(mContext, ShopDetailsActivity.class).putExtra("city", HomePageCityFragment.city).putExtra("shop_id", model.getOther_id()).putExtra("longitude", HomePageCityFragment.longitude).putExtra("latitude", HomePageCityFragment.latitude));
                } else if (model.getType().equals("4")) {
                    EventBus.getDefault().post(model.getOther_id(), "getDetails");
                }
            }
        });
        // Passing null for the tips argument means no captions. The banner inflates
        // item_homepage_banner_image for each model and hands it to fillBannerItem above.
        homeBannerHolder.fragment_home_page_banner.setData(R.layout.item_homepage_banner_image, banners, null);
        // One banner gives false, so it stays still; two or more give true.
        homeBannerHolder.fragment_home_page_banner.setAutoPlayAble(banners.size() > 1);
    }

    /**
     * show_categories picks the layout, and it must not be null. Any value other than "1" shows a
     * horizontal list from CategoryAdapter. "1" shows the default block: five fixed shortcut tiles
     * plus a horizontal list of category.getCategories().
     */
    public void setCategory(HomeCategory category) {
        if (!category.getShow_categories().equals("1")) {
            categoryHolder.category_recycle.setVisibility(View.VISIBLE);
            categoryHolder.default_main.setVisibility(View.GONE);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            categoryHolder.category_recycle.setLayoutManager(manager);
            // A new CategoryAdapter is created on each call. It is attached first, then given the
            // category, and notifyDataSetChanged redraws it with that data.
            CategoryAdapter adapter = new CategoryAdapter(mContext, width);
            categoryHolder.category_recycle.setAdapter(adapter);
            adapter.setCategory(category);
            adapter.notifyDataSetChanged();
        } else {
            categoryHolder.category_recycle.setVisibility(View.GONE);
            categoryHolder.default_main.setVisibility(View.VISIBLE);
            // Each tile gets a fifth of width through integer division; with width 1080, each tile
            // is 216 wide. New LayoutParams objects replace the tiles' old ones.
            categoryHolder.layout_group.setLayoutParams(new LinearLayout.LayoutParams(width / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
            categoryHolder.layout_nearby.setLayoutParams(new LinearLayout.LayoutParams(width / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
            categoryHolder.layout_path.setLayoutParams(new LinearLayout.LayoutParams(width / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
            categoryHolder.layout_rush.setLayoutParams(new LinearLayout.LayoutParams(width / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
            categoryHolder.layout_sale.setLayoutParams(new LinearLayout.LayoutParams(width / 5, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Item width is a fifth of width minus an eighth of that fifth. With width 1080:
            // 1080/5 = 216, 216/8 = 27, so each item is 216 - 27 = 189.
            HomeCategoryDefaultAdapter adapter = new HomeCategoryDefaultAdapter(category.getCategories(),(width / 5 - width / 5 / 8));
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            categoryHolder.category_recycle_default.setLayoutManager(manager);
            categoryHolder.category_recycle_default.setAdapter(adapter);
            categoryHolder.category_recycle_default.setItemAnimator(new DefaultItemAnimator());

            // setOnClickListener replaces any earlier listener, so calling setCategory again
            // leaves one handler per tile. The three list pages get city and coordinates read at
            // click time.
            categoryHolder.layout_rush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.startActivity(new Intent(mContext, GrabListsActivity.class)
                            .putExtra("city", HomePageCityFragment.city)
                            .putExtra("longitude", HomePageCityFragment.longitude)
                            .putExtra("latitude", HomePageCityFragment.latitude));
                }
            });

            categoryHolder.layout_sale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ListActivityActivity.class);
                    intent.putExtra("city", HomePageCityFragment.city);
                    intent.putExtra("longitude", HomePageCityFragment.longitude);
                    intent.putExtra("latitude", HomePageCityFragment.latitude);
                    ActivityUtils.startActivity(intent);
                }
            });

            categoryHolder.layout_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.startActivity(new Intent(mContext, GroupPurchaseActivity.class)
                            .putExtra("city", HomePageCityFragment.city)
                            .putExtra("longitude", HomePageCityFragment.longitude)
                            .putExtra("latitude", HomePageCityFragment.latitude));
                }
            });

            categoryHolder.layout_nearby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // GPSCheck takes the context cast to Activity, so a non-Activity mContext
                    // fails the cast when the tile is tapped. If the check returns false, a
                    // notification dialog appears and no page opens.
                    boolean check = CheckPermission.GPSCheck((Activity) mContext, mContext);
                    if (check) {
                        ActivityUtils.startActivity(new Intent(mContext, NearbyActivity.class));
                    } else {
                        SmartDialog.notification("无法获取位置，请检查网络或定位权限是否打开").create((Activity) mContext).show();
                    }
                }
            });

            categoryHolder.layout_path.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same location check as the nearby tile. The map page opens only when the
                    // check passes; otherwise the same notification dialog is shown.
                    boolean check = CheckPermission.GPSCheck((Activity) mContext, mContext);
                    if (check) {
                        Intent intent = new Intent(mContext, ShopMapActivity.class);
                        ActivityUtils.startActivity(intent);
                    } else {
                        SmartDialog.notification("无法获取位置，请检查网络或定位权限是否打开").create((Activity) mContext).show();
                    }
                }
            });
        }
    }

    /**
     * The click handler captures the city argument passed in here, not HomePageCityFragment.city.
     * The section is hidden at 0 by 0 when there is no coupon id.
     */
    public void setCoupon(HomeCoupon coupon, String city) {
        ViewGroup.LayoutParams layoutParams = coupunHolder.itemView.getLayoutParams();
        // A coupon counts as present only when coupon_id is non-null and not empty. For example,
        // both null and "" take the hiding branch.
        if (coupon.getCoupon_id() != null && !coupon.getCoupon_id().equals("")) {
            coupunHolder.itemView.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            coupunHolder.couponMoney.setText(coupon.getMoney());
            coupunHolder.couponMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.startActivity(new Intent(mContext, CouponsActivity.class).putExtra("city", city));
                }
            });
        } else {
            coupunHolder.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
    }

    /**
     * Fills two fixed slots and a horizontal overflow list from the cheap goods, depending on the
     * list's size. More than 2 fills both slots and sends the rest to ShopInfoAdapter_3. Exactly 1
     * fills only the first slot. Exactly 2, the final else, fills both slots and hides the
     * overflow list.
     */
    public void setCheaperData(List<HomeCheapeGood> data) {
        // Only the empty branch calls setLayoutParams. The non-empty branch changes the same
        // params object in place.
        ViewGroup.LayoutParams params = shopListHolder_1.shop_list_layout.getLayoutParams();
        if (data.size() == 0) {
            shopListHolder_1.shop_list_layout.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
            shopListHolder_1.shop_list_layout.setLayoutParams(params);
        } else {
            // A new adapter and a horizontal manager are attached on every non-empty call, even
            // when the overflow list ends up hidden.
            ShopInfoAdapter_3 adapter = new ShopInfoAdapter_3(mContext);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            shopListHolder_1.recycler_1.setLayoutManager(manager);
            shopListHolder_1.recycler_1.setAdapter(adapter);
            shopListHolder_1.shop_list_layout.setVisibility(View.VISIBLE);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // With five items, indices 0 and 1 fill the slots, and subList(2, 5) passes the
            // remaining three to the overflow adapter.
            if (data.size() > 2) {
                shopListHolder_1.view_tv_distence_1.setText(data.get(0).getDistance());
                shopListHolder_1.view_tv_name_1.setText(data.get(0).getGoods_name());
                // Price is prefixed with the yuan sign through %s; for example, now_price "9.9"
                // shows as ￥9.9. Sales and comment counts get fixed text labels in the same way.
                shopListHolder_1.view_tv_price_1.setText(String.format("￥%s", data.get(0).getNow_price()));
                shopListHolder_1.view_tv_sell_number_1.setText("已售:" + data.get(0).getSales_amount());
                shopListHolder_1.view_tv_comments_1.setText(String.format("好评:%s", data.get(0).getGoods_comment()));
                Glide.with(mContext).load(data.get(0).getPicture()).into(shopListHolder_1.imageView1);

                shopListHolder_1.view_tv_distence_2.setText(data.get(1).getDistance());
                shopListHolder_1.view_tv_name_2.setText(data.get(1).getGoods_name());
                shopListHolder_1.view_tv_price_2.setText(String.format("￥%s", data.get(1).getNow_price()));
                shopListHolder_1.view_tv_sell_number_2.setText("已售:" + data.get(1).getSales_amount());
                shopListHolder_1.view_tv_comments_2.setText(String.format("好评:%s", data.get(1).getGoods_comment()));
                Glide.with(mContext).load(data.get(1).getPicture()).into(shopListHolder_1.imageView2);
                // subList returns a view backed by data rather than a copy of it.
                adapter.setData(data.subList(2, data.size()));
                adapter.notifyDataSetChanged();
                shopListHolder_1.into_2.setVisibility(View.VISIBLE);
                shopListHolder_1.into_1.setVisibility(View.VISIBLE);
                shopListHolder_1.recycler_1.setVisibility(View.VISIBLE);
            } else if (data.size() == 1) {
                shopListHolder_1.view_tv_distence_1.setText(data.get(0).getDistance());
                shopListHolder_1.view_tv_name_1.setText(data.get(0).getGoods_name());
                shopListHolder_1.view_tv_price_1.setText(String.format("￥%s", data.get(0).getNow_price()));
                shopListHolder_1.view_tv_sell_number_1.setText("已售:" + data.get(0).getSales_amount());
                shopListHolder_1.view_tv_comments_1.setText(String.format("好评:%s", data.get(0).getGoods_comment()));
                Glide.with(mContext).load(data.get(0).getPicture()).into(shopListHolder_1.imageView1);
                shopListHolder_1.into_2.setVisibility(View.GONE);
                shopListHolder_1.recycler_1.setVisibility(View.GONE);
                shopListHolder_1.into_1.setVisibility(View.VISIBLE);
            } else {
                shopListHolder_1.view_tv_distence_1.setText(data.get(0).getDistance());
                shopListHolder_1.view_tv_name_1.setText(data.get(0).getGoods_name());
                shopListHolder_1.view_tv_price_1.setText(String.format("￥%s", data.get(0).getNow_price()));
                shopListHolder_1.view_tv_sell_number_1.setText("已售:" + data.get(0).getSales_amount());
                shopListHolder_1.view_tv_comments_1.setText(String.format("好评:%s", data.get(0).getGoods_comment()));
                Glide.with(mContext).load(data.get(0).getPicture()).into(shopListHolder_1.imageView1);

                shopListHolder_1.view_tv_distence_2.setText(data.get(1).getDistance());
                shopListHolder_1.view_tv_name_2.setText(data.get(1).getGoods_name());
                shopListHolder_1.view_tv_price_2.setText(String.format("￥%s", data.get(1).getNow_price()));
                shopListHolder_1.view_tv_sell_number_2.setText("已售:" + data.get(1).getSales_amount());
                shopListHolder_1.view_tv_comments_2.setText(String.format("好评:%s", data.get(1).getGoods_comment()));
                Glide.with(mContext).load(data.get(1).getPicture()).into(shopListHolder_1.imageView2);
                shopListHolder_1.into_2.setVisibility(View.VISIBLE);
                shopListHolder_1.into_1.setVisibility(View.VISIBLE);
                shopListHolder_1.recycler_1.setVisibility(View.GONE);
            }
            // The handlers capture data and read index 0 or 1 at click time. Type "5" opens the
            // shop page and "7" opens the goods page when the title is empty. A non-empty title is
            // passed to WebActivity instead. Any other type does nothing.
            shopListHolder_1.into_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = mContext;
                    // getType() and getTitle() must be non-null here, because equals is called on
                    // them directly.
                    if (data.get(0).getType().equals("5")) {
                        if (data.get(0).getTitle().equals("")) {
                            context.startActivity(new Intent(context, ShopDetailsActivity.class).putExtra("city", HomePageCityFragment.city).putExtra("shop_id", data.get(0).getOther_id()).putExtra("longitude", HomePageCityFragment.longitude).putExtra("latitude", HomePageCityFragment.latitude));
                        } else {
                            context.startActivity(new Intent(context, WebActivity.class).putExtra("WebActivity", data.get(0).getTitle()));
                        }
                    } else if (data.get(0).getType().equals("7")) {
                        if (data.get(0).getTitle().equals("")) {
                            context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("city", HomePageCityFragment.city).putExtra("longitude", HomePageCityFragment.longitude).putExtra("latitude", HomePageCityFragment.latitude).putExtra("goods_id", data.get(0).getOther_id()));
                        } else {
                            context.startActivity(new Intent(context, WebActivity.class).putExtra("WebActivity", data.get(0).getTitle()));
                        }
                    }
                }
            });
            // This handler is also set when there is only one item. into_2 is GONE in that case,
            // and a GONE view takes no clicks, so data.get(1) is not reached unless into_2 is made
            // visible elsewhere.
            shopListHolder_1.into_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = mContext;
                    if (data.get(1).getType().equals("5")) {
                        if (data.get(1).getTitle().equals("")) {
                            context.startActivity(new Intent(context, ShopDetailsActivity.class).putExtra("city", HomePageCityFragment.city).putExtra("shop_id", data.get(1).getOther_id()).putExtra("longitude", HomePageCityFragment.longitude).putExtra("latitude", HomePageCityFragment.latitude));
                        } else {
                            context.startActivity(new Intent(context, WebActivity.class).putExtra("WebActivity", data.get(1).getTitle()));
                        }
                    } else if (data.get(1).getType().equals("7")) {
                        if (data.get(1).getTitle().equals("")) {
                            context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                                    .putExtra("city", HomePageCityFragment.city)
                                    .putExtra("longitude", HomePageCityFragment.longitude)
                                    .putExtra("latitude", HomePageCityFragment.latitude)
                                    .putExtra("goods_id", data.get(1).getOther_id()));
                        } else {
                            context.startActivity(new Intent(context, WebActivity.class).putExtra("WebActivity", data.get(1).getTitle()));
                        }
                    }
                }
            });
        }

    }

    /**
     * A null or empty list hides the section at 0 by 0. Otherwise a horizontal ShopInfoAdapter_1
     * is attached; the activities are passed to its constructor and again to setDatas, and the
     * recycler's start() is called.
     */
    public void setHotShop(List<HomeActivity> activities) {
        HomeShopHotHolder_1 homeHotHolder1;
        homeHotHolder1 = shopHotHolder_1;
        // The size is read from the holder's view field, and that view is also the one hidden or
        // shown below.
        ViewGroup.LayoutParams layoutParams = homeHotHolder1.view.getLayoutParams();
        if (activities != null && activities.size() != 0) {
            homeHotHolder1.view.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ShopInfoAdapter_1 adapter1 = new ShopInfoAdapter_1(mContext, activities);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            homeHotHolder1.recyclerView.setLayoutManager(manager);
            homeHotHolder1.recyclerView.setAdapter(adapter1);
            adapter1.setDatas(activities);
            adapter1.notifyDataSetChanged();
            if (activities.size() == 0) {
                homeHotHolder1.recyclerView.stop();
            } else {
                homeHotHolder1.recyclerView.start();
            }
        } else {
            homeHotHolder1.view.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
    }

    /**
     * The section shows only when there is at least one grab item and show_grabs equals "1"; if
     * either check fails, it is hidden at 0 by 0.
     */
    public void setPurchase(HomePurchase purchase) {
        HomePurchaseHolder holder = homepurchaseHolder;
        ViewGroup.LayoutParams layoutParams = holder.layout_purchase.getLayoutParams();
        // getGrab() is checked first, and it must not be null. For example, three grab items with
        // show_grabs "0" still hide the section.
        if (purchase.getGrab().size() > 0 && purchase.getShow_grabs().equals("1")) {
            holder.layout_purchase.setVisibility(View.VISIBLE);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A new ShopInfoAdapter_0 and a horizontal manager are attached on each visible call,
            // then given the grab list.
            ShopInfoAdapter_0 adapter = new ShopInfoAdapter_0(mContext);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recycler.setLayoutManager(manager);
            holder.recycler.setAdapter(adapter);
            adapter.setData(purchase.getGrab());
            adapter.notifyDataSetChanged();
        } else {
            holder.layout_purchase.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
    }

    /**
     * A non-empty list shows the recommendation grid; an empty one hides it at 0 by 0. No layout
     * manager is set here; the grid takes its adapter directly.
     */
    public void setRecommendShop(List<HomeReCommend> recommends) {
        HomeShopHotHolder_2 holder = shopHotHolder_2;
        ViewGroup.LayoutParams layoutParams = holder.goodProductLayout.getLayoutParams();
        if (recommends.size() > 0) {
            holder.goodProductLayout.setVisibility(View.VISIBLE);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The inner grid's params are reset to full width and wrapping height every time the
            // section is shown.
            ViewGroup.LayoutParams recommendGoodParams = holder.gridGoodRecommend.getLayoutParams();
            recommendGoodParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            recommendGoodParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // The adapter gets width minus 40; for example, width 1080 gives 1040.
            GoodRecommendAdapter adapter = new GoodRecommendAdapter(mContext, width - 40);
            holder.gridGoodRecommend.setAdapter(adapter);

            adapter.setData(recommends);
            adapter.notifyDataSetChanged();
        } else {
            holder.goodProductLayout.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }


    }

}
