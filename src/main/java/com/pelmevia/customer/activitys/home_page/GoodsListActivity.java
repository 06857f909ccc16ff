/*
 * Shows a paged list of goods from a search and lets the user narrow it with sort toggles and a
 * filter drawer. onCreate reads the launch extras, binds the views, attaches the listeners and
 * runs the first search. A successful first-page search replaces the list, while load-more appends
 * the next page. The first successful first-page response also fills the drawer's brand, color,
 * material and size options. Their checked values are kept in per-group lists and joined into
 * comma-separated strings only when the confirm button is pressed. Launches marked as coming from
 * ScanCodeActivity use a barcode lookup through ShopGoodsService instead of the Retrofit search
 * while keywords stay empty.
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelmevia.common.entity.v3.good.IndexInfosSearchBean;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.GoodListAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.ShopGoodsService;
import com.pelmevia.customer.entitys.MoreServiceBean;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.customer.utils.EditTextUtil;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerGridView;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : 商品列表
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener
{
    //判断从哪里跳转过来的
    private String from = "";
    //条形码
    private String barcode;
    //城市
    public static String city;
    //经纬度
    public static String latitude;

    /**
     * Static like city and latitude, so the value is held on the class rather than the instance;
     * initView overwrites all three from the launch extras each time this activity is created.
     */
    public static String longitude;
    //关键词
    private String keywords;
    //筛选
    private DrawerLayout id_drawerlayout;
    //商品列表
    private RecyclerView activity_goods_list_lv;
    //地图模式按钮
    private ImageView activity_goods_list_chose_map_check;
    //取消
    private RelativeLayout activity_goods_list_cancel_rl;
    //输入关键词的地方
    private EditText activity_goods_list_key_word_edt;
    //筛选按钮
    private RelativeLayout activity_goods_list_filter_rl;
    // 定义下拉刷新布局的全局属性
    private RefreshLayout activity_goods_list_srl;
    private CommonAdapter goodsCommonAdapter;
    //品牌的GridView
    private InnerGridView activity_goods_list_brand_gv;
    //更多服务的GridView
    private InnerGridView activity_goods_list_most_gv;
    //颜色的GridView
    private InnerGridView activity_goods_list_color_gv;
    //材质
    private InnerGridView activity_goods_list_caizhi_gv;
    //尺码
    private InnerGridView activity_goods_list_size_gv;
    //品牌筛选
    private CommonAdapter brandCommonAdapter;
    //更多服务筛选
    private CommonAdapter morstCommonAdapter;
    //颜色筛选
    private CommonAdapter colorCommonAdapter;
    //材质筛选
    private CommonAdapter caizhiCommonAdapter;
    //尺码筛选
    private CommonAdapter sizeCommonAdapter;
    //选中的城市名
    private TextView selected_city_name_tv;
    //筛选中价格区间
    private EditText activity_goods_list_min_price_edt, activity_goods_list_max_price_edt;
    //重置
    private Button activity_goods_list_reset_btn;
    //确认
    private Button activity_goods_list_ok_btn;
    //输入最低价
    private String min_price;
    //输入最高价
    private String max_price;
    //选中的返回的价格区间
    private String price_range;
    //选中的返回的品牌
    private String brand;
    //选中的返回的尺码
    private String size;
    //选中的返回的颜色
    private String color;
    //选中的返回的材质
    private String material;

    /**
     * Comma-joined type codes of the checked "more service" options (for example
     * "in_stock,group"), rebuilt from moreKeywordsList only by the confirm button; null until the
     * first confirm.
     */
    private String more_service;
    //品牌显示
    private LinearLayout activity_goods_list_brand_ll;
    /**
     * Expand/collapse toggle for the brand group: checked appends the options beyond the first
     * three, unchecked trims the list back to three. The color, material and size toggles below
     * work the same way.
     */
    private CheckBox activity_goods_list_brand_check;
    //颜色显示
    private LinearLayout activity_goods_list_color_ll;
    private CheckBox activity_goods_list_color_check;
    //材质显示
    private LinearLayout activity_goods_list_caizhi_ll;
    private CheckBox activity_goods_list_caizhi_check;
    //尺码显示
    private LinearLayout activity_goods_list_size_ll;
    private CheckBox activity_goods_list_size_check;
    private LinearLayout activity_goods_list_list_ll;
    /**
     * 筛选的数据源*******************
     ***********************************************************************************************/
    //搜索接口返回的东西
    private IndexInfosSearchBean indexInfosSearchBean;
    //品牌的数据源
    private List<String> brandList = new ArrayList<>();
    //颜色的数据源
    private List<String> colorList = new ArrayList<>();
    //材质的数据源
    private List<String> caizhiList = new ArrayList<>();
    //尺码的数据源
    private List<String> sizeList = new ArrayList<>();
    //更多服务的数据源
    private List<MoreServiceBean> moreList = new ArrayList<>();
    //选中的品牌
    private List<String> brandKeywordsList = new ArrayList<>();
    //选中的颜色
    private List<String> colorKeywordsList = new ArrayList<>();
    //选中的材质
    private List<String> caizhiKeywordsList = new ArrayList<>();
    //选中的尺码
    private List<String> sizeKeywordsList = new ArrayList<>();
    //选中的更多服务
    private List<String> moreKeywordsList = new ArrayList<>();

    /*
     * isFirst：输入新关键词搜索时置为true
     * price、sales、distance：排序参数
     */
    private boolean isFirst = true;
    /**
     * Sort parameters passed as-is to both search paths. The price toggle switches this between
     * "asc" and "desc"; sales and distance switch between "yes" and "no".
     */
    private String price = "asc";
    private String sales = "no";
    private String distance = "no";

    /**
     * Sort toggles; each change updates its matching sort field and reruns the search from page
     * one.
     */
    private CheckBox activity_goods_list_price_check;
    private CheckBox activity_goods_list_sales_check;
    private CheckBox activity_goods_list_distance_check;
    /**
     * 分页的page
     */
    private int page = 1;
    /**
     * Holds the goods rows shown in the RecyclerView. A successful first-page search clears and
     * refills it, and a successful load-more appends to it.
     */
    private GoodListAdapter adapter;

    //搜索关键词
    private List<String> keywordList = new ArrayList<>();

    //是否第一次给筛选内容赋值
    private boolean initData = true;


    /**
     * Order matters: initView must read the extras and bind views, including the adapter, before
     * initListener attaches handlers to them and before searchFirstPage uses city, coordinates and
     * the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        initView();
        initListener();
        searchFirstPage();
    }

    /**
     * Reads the launch extras into fields (city, latitude and longitude into the static fields)
     * and binds every view.
     */
    private void initView()
    {
        from = getIntent().getStringExtra("from");
        barcode = getIntent().getStringExtra("barcode");
        city = getIntent().getStringExtra("city");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        keywords = getIntent().getStringExtra("keywords");
        activity_goods_list_cancel_rl = findViewById(R.id.activity_goods_list_cancel_rl);
        activity_goods_list_chose_map_check = findViewById(R.id.activity_goods_list_chose_map_check);
        activity_goods_list_key_word_edt = findViewById(R.id.activity_goods_list_key_word_edt);
        activity_goods_list_list_ll = findViewById(R.id.activity_goods_list_list_ll);
        activity_goods_list_price_check = findViewById(R.id.activity_goods_list_price_check);
        activity_goods_list_sales_check = findViewById(R.id.activity_goods_list_sales_check);
        activity_goods_list_distance_check = findViewById(R.id.activity_goods_list_distance_check);
        //抽屉筛选
        id_drawerlayout = findViewById(R.id.id_drawerlayout);
        // LOCK_MODE_LOCKED_CLOSED stops the user from swiping the filter drawer open; it still
        // opens programmatically through openDrawer from the filter button.
        id_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        activity_goods_list_filter_rl = findViewById(R.id.activity_goods_list_filter_rl);
        //重置
        activity_goods_list_reset_btn = findViewById(R.id.activity_goods_list_reset_btn);
        //确认
        activity_goods_list_ok_btn = findViewById(R.id.activity_goods_list_ok_btn);
        activity_goods_list_most_gv = findViewById(R.id.activity_goods_list_most_gv);
        activity_goods_list_max_price_edt = findViewById(R.id.activity_goods_list_max_price_edt);
        activity_goods_list_min_price_edt = findViewById(R.id.activity_goods_list_min_price_edt);
        //条目
        activity_goods_list_brand_gv = findViewById(R.id.activity_goods_list_brand_gv);
        activity_goods_list_color_gv = findViewById(R.id.activity_goods_list_color_gv);
        activity_goods_list_caizhi_gv = findViewById(R.id.activity_goods_list_caizhi_gv);
        activity_goods_list_size_gv = findViewById(R.id.activity_goods_list_size_gv);
        activity_goods_list_brand_ll = findViewById(R.id.activity_goods_list_brand_ll);
        activity_goods_list_brand_check = findViewById(R.id.activity_goods_list_brand_check);
        activity_goods_list_color_ll = findViewById(R.id.activity_goods_list_color_ll);
        activity_goods_list_color_check = findViewById(R.id.activity_goods_list_color_check);
        activity_goods_list_caizhi_ll = findViewById(R.id.activity_goods_list_caizhi_ll);
        activity_goods_list_caizhi_check = findViewById(R.id.activity_goods_list_caizhi_check);
        activity_goods_list_size_ll = findViewById(R.id.activity_goods_list_size_ll);
        activity_goods_list_size_check = findViewById(R.id.activity_goods_list_size_check);
        //城市名
        selected_city_name_tv = findViewById(R.id.selected_city_name_tv);
        // The city label is read from HomePageCityFragment's static field, not from the city extra.
        selected_city_name_tv.setText(HomePageCityFragment.selected_city_name);
        activity_goods_list_lv = findViewById(R.id.activity_goods_list_lv);
        activity_goods_list_srl = findViewById(R.id.activity_goods_list_srl);
        // Loads the saved search-keyword history so the editor action can move a new keyword to
        // the front and store the list again.
        keywordList = LoginUserInfoUtil.getKeyWordStr(this);
        // Prefills the search box with the keywords extra when one was passed.
        if (keywords != null && !keywordList.equals(""))
            activity_goods_list_key_word_edt.setText(keywords);

        // The RecyclerView uses GoodListAdapter with a vertical LinearLayoutManager; search()
        // clears it or appends to it.
        adapter = new GoodListAdapter(context);
        activity_goods_list_lv.setLayoutManager(new LinearLayoutManager(context));
        activity_goods_list_lv.setItemAnimator(new DefaultItemAnimator());
        activity_goods_list_lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 考虑到筛选是根据商品搜索返回来的动态数据，所以不放在initView里面
     * 第一次搜索成功后才加载
     */
    private void initData()
    {
        // Clearing the flag first means search results only build the filter options once;
        // afterwards they are rebuilt only through the reset button.
        initData = false;
        //重置控件
        activity_goods_list_max_price_edt.setText("");
        activity_goods_list_min_price_edt.setText("");
        brandList = new ArrayList<>();
        colorList = new ArrayList<>();
        caizhiList = new ArrayList<>();
        sizeList = new ArrayList<>();
        moreList = new ArrayList<>();
        // "More service" is the only group with fixed options, each holding a display name and the
        // type code that is sent to the server.
        moreList.add(new MoreServiceBean("有现货", "in_stock"));
        moreList.add(new MoreServiceBean("团购", "group"));
        //重置数据源
        brandKeywordsList = new ArrayList<>();
        colorKeywordsList = new ArrayList<>();
        caizhiKeywordsList = new ArrayList<>();
        sizeKeywordsList = new ArrayList<>();
        moreKeywordsList = new ArrayList<>();

        // The selected state of each more-service option is stored on its MoreServiceBean. When a
        // grid cell is bound again, convert restores the checkbox from that flag instead of losing
        // it.
        morstCommonAdapter = new CommonAdapter(this, moreList, R.layout.item_search_check)
        {
            @Override
            public void convert(ViewHolder holder, int position, Object itemDatas)
            {
                CheckBox view = (CheckBox) holder.getView(R.id.item_search_check_box);
                view.setText(moreList.get(position).getName());
                if (moreList.get(position).isSeleter())
                    view.setChecked(true);
                else
                    view.setChecked(false);
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                    {
                        if (b)
                        {
                            // Checking marks the bean and records its type code. Unchecking clears
                            // the bean and removes matching codes, and notifyDataSetChanged then
                            // redraws the grid.
                            moreList.get(position).setSeleter(true);
                            moreKeywordsList.add(moreList.get(position).getType());
                        }
                        else
                        {
                            moreList.get(position).setSeleter(false);
                            for (int x = 0; x < moreKeywordsList.size(); x++)
                            {
                                if (moreKeywordsList.get(x).equals(moreList.get(position).getType()))
                                    moreKeywordsList.remove(x);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        activity_goods_list_most_gv.setAdapter(morstCommonAdapter);

        //颜色筛选
        if (indexInfosSearchBean.getStandard().getColor() == null || indexInfosSearchBean.getStandard().getColor().size() == 0)
            activity_goods_list_color_ll.setVisibility(View.GONE);
        else
        {
            activity_goods_list_color_ll.setVisibility(View.VISIBLE);
            if (indexInfosSearchBean.getStandard().getColor().size() > 3)
            {
                for (int i = 0; i < 3; i++)
                    colorList.add(indexInfosSearchBean.getStandard().getColor().get(i));
            }
            else
                colorList.addAll(indexInfosSearchBean.getStandard().getColor());
            // Unlike the more-service group, these checkboxes keep no selected flag per item; the
            // selection lives only in colorKeywordsList.
            colorCommonAdapter = new CommonAdapter(this, colorList, R.layout.item_search_check)
            {
                @Override
                public void convert(ViewHolder holder, int position, Object itemDatas)
                {
                    CheckBox view = (CheckBox) holder.getView(R.id.item_search_check_box);
                    view.setText(colorList.get(position));
                    view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                        {
                            if (b)
                                colorKeywordsList.add(colorList.get(position));
                            else
                            {
                                // Scanning from the end lets remove(x) drop every matching entry
                                // without shifting unvisited indexes, so duplicates added by
                                // repeated checks are all removed.
                                for (int x = colorKeywordsList.size() - 1; x >= 0; x--)
                                {
                                    if (colorKeywordsList.get(x).equals(colorList.get(position)))
                                        colorKeywordsList.remove(x);
                                }
                            }
                        }
                    });
                }
            };
            activity_goods_list_color_gv.setAdapter(colorCommonAdapter);
        }
        //品牌筛选
        // 是否需要显示品牌选项
        if (indexInfosSearchBean.getBrand() == null || indexInfosSearchBean
                .getBrand().size() == 0)
            activity_goods_list_brand_ll.setVisibility(View.GONE);
        else
        {
            activity_goods_list_brand_ll.setVisibility(View.VISIBLE);
            if (indexInfosSearchBean.getBrand().size() > 3)
            {
                for (int i = 0; i < 3; i++)
                    brandList.add(indexInfosSearchBean.getBrand().get(i));
            }
            else
                brandList.addAll(indexInfosSearchBean.getBrand());
            // Same pattern as the color grid: show at most three brands, add the label on check,
            // and remove every copy of it on uncheck.
            brandCommonAdapter = new CommonAdapter(this, brandList, R.layout.item_search_check)
            {
                @Override
                public void convert(ViewHolder holder, int position, Object itemDatas)
                {
                    CheckBox view = (CheckBox) holder.getView(R.id.item_search_check_box);
                    view.setText(brandList.get(position));
                    view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                        {
                            if (b)
                                brandKeywordsList.add(brandList.get(position));
                            else
                            {
                                // Removes every copy of the unchecked brand, scanning backward for
                                // the same reason as the color list.
                                for (int x = brandKeywordsList.size() - 1; x >= 0; x--)
                                {
                                    if (brandKeywordsList.get(x).equals(brandList.get(position)))
                                        brandKeywordsList.remove(x);
                                }
                            }
                        }
                    });
                }
            };
            activity_goods_list_brand_gv.setAdapter(brandCommonAdapter);
        }
        //材质筛选
        if (indexInfosSearchBean.getStandard().getMaterial() == null || indexInfosSearchBean.getStandard().getMaterial()
                .size() == 0)
            activity_goods_list_caizhi_ll.setVisibility(View.GONE);
        else
        {
            activity_goods_list_caizhi_ll.setVisibility(View.VISIBLE);
            if (indexInfosSearchBean.getStandard().getMaterial().size() > 3)
            {
                for (int i = 0; i < 3; i++)
                    caizhiList.add(indexInfosSearchBean.getStandard().getMaterial().get(i));
            }
            else
                caizhiList.addAll(indexInfosSearchBean.getStandard().getMaterial());
            // Checking adds the material label to caizhiKeywordsList, and unchecking removes all
            // copies of it.
            caizhiCommonAdapter = new CommonAdapter(this, caizhiList, R.layout.item_search_check)
            {
                @Override
                public void convert(ViewHolder holder, int position, Object itemDatas)
                {
                    CheckBox view = (CheckBox) holder.getView(R.id.item_search_check_box);
                    view.setText(caizhiList.get(position));
                    view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                        {
                            if (b)
                                caizhiKeywordsList.add(caizhiList.get(position));
                            else
                            {
                                for (int x = caizhiKeywordsList.size() - 1; x >= 0; x--)
                                {
                                    if (caizhiKeywordsList.get(x).equals(caizhiList.get(position)))
                                        caizhiKeywordsList.remove(x);
                                }
                            }
                        }
                    });
                }
            };
            activity_goods_list_caizhi_gv.setAdapter(caizhiCommonAdapter);
        }

        //尺码筛选
        if (indexInfosSearchBean.getStandard().getSize() == null || indexInfosSearchBean.getStandard().getSize()
                .size() == 0)
            activity_goods_list_size_ll.setVisibility(View.GONE);
        else
        {
            activity_goods_list_size_ll.setVisibility(View.VISIBLE);
            if (indexInfosSearchBean.getStandard().getSize().size() > 3)
                for (int i = 0; i < 3; i++)
                    sizeList.add(indexInfosSearchBean.getStandard().getSize().get(i));
            else
                sizeList.addAll(indexInfosSearchBean.getStandard().getSize());
            // Same check/uncheck bookkeeping as the other groups, stored in sizeKeywordsList.
            sizeCommonAdapter = new CommonAdapter(this, sizeList, R.layout.item_search_check)
            {
                @Override
                public void convert(ViewHolder holder, int position, Object itemDatas)
                {
                    CheckBox view = (CheckBox) holder.getView(R.id.item_search_check_box);
                    view.setText(sizeList.get(position));
                    view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                        {
                            if (b)
                                sizeKeywordsList.add(sizeList.get(position));
                            else
                            {
                                for (int x = sizeKeywordsList.size() - 1; x >= 0; x--)
                                {
                                    if (sizeKeywordsList.get(x).equals(sizeList.get(position)))
                                        sizeKeywordsList.remove(x);
                                }
                            }
                        }
                    });
                }
            };
            activity_goods_list_size_gv.setAdapter(sizeCommonAdapter);
        }
    }

    /**
     * Wires click handling for the bar and drawer buttons through onClick, plus the keyboard
     * search action, the expand toggles, the sort toggles and the pull-to-refresh/load-more
     * callbacks.
     */
    private void initListener()
    {
        activity_goods_list_filter_rl.setOnClickListener(this);
        activity_goods_list_cancel_rl.setOnClickListener(this);
        activity_goods_list_ok_btn.setOnClickListener(this);
        activity_goods_list_reset_btn.setOnClickListener(this);
        activity_goods_list_chose_map_check.setOnClickListener(this);
        /**输入关键词的地方
         * *****************************************************************************************************************************************************************/
        activity_goods_list_key_word_edt.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // When EditTextUtil.isActionKeyUp reports true, the event is consumed and no
                // search runs.
                if (EditTextUtil.isActionKeyUp(actionId, event, EditorInfo.IME_ACTION_SEARCH))
                    return true;
                // Accepts either the IME search action or a hardware Enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    KeyboardUtils.hideSoftInput(GoodsListActivity.this);
                    String keyword = activity_goods_list_key_word_edt
                            .getText().toString().trim();
                    // The keywords field is updated before the history and the search, so search()
                    // and the map button both use the new text.
                    keywords = keyword;
                    // Earlier copies of the keyword are removed and it is then inserted at index
                    // 0. For example, history [a, b] with "b" becomes [b, a], which is then
                    // persisted.
                    for (int i = 0; i < keywordList.size(); i++)
                        if (keyword.equals(keywordList.get(i)))
                            keywordList.remove(i);
                    keywordList.add(0, keyword);
                    LoginUserInfoUtil.setKeyWordStr(context, keywordList);
                    // Paging restarts at 1. An empty keyword still updates the history but starts
                    // no search; the event is still consumed.
                    isFirst = true;
                    page = 1;
                    if (keyword != null && !keyword.equals(""))
                        search(true);
                    return true;
                }
                return false;
            }
        });
        /**品牌筛选的listitem*******************************************************************************************************************************************************/
        activity_goods_list_brand_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                //展开
                if (b)
                {
                    // Expanding appends every option from index 3 onward from the last stored
                    // response. For example, 6 brands gives brandList sizes 3 to 6.
                    if (indexInfosSearchBean.getBrand().size() > 3)
                        for (int i = 3; i < indexInfosSearchBean.getBrand().size(); i++)
                            brandList.add(indexInfosSearchBean.getBrand().get(i));
                }
                else//收起
                    for (int i = brandList.size(); i > 3; i--)
                        brandList.remove(3);
                brandCommonAdapter.notifyDataSetChanged();
            }
        });
        /**颜色筛选****************************************************************************************************************************************************************/
        activity_goods_list_color_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                //展开
                if (b)
                {
                    // Expanding the color group takes its extra items from
                    // getStandard().getColor() of the stored response.
                    if (indexInfosSearchBean.getStandard().getColor().size() > 3)
                    {
                        for (int i = 3; i < indexInfosSearchBean.getStandard()
                                .getColor().size(); i++)
                            colorList.add(indexInfosSearchBean.getStandard().getColor().get(i));
                    }
                }
                else//收起
                {
                    // Collapsing removes the visible colors past the first three, one at a time.
                    for (int i = colorList.size(); i > 3; i--)
                        colorList.remove(3);
                }
                colorCommonAdapter.notifyDataSetChanged();
            }
        });
        /**材质筛选**********************************************************************************************************************************************************************/
        activity_goods_list_caizhi_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if (b)
                {
                    // Appends the remaining materials from index 3 onward when the list has more
                    // than three.
                    if (indexInfosSearchBean.getStandard().getMaterial().size() > 3)
                        for (int i = 3; i < indexInfosSearchBean.getStandard()
                                .getMaterial().size(); i++)
                            caizhiList.add(indexInfosSearchBean.getStandard()
                                    .getMaterial().get(i));
                }
                else
                    for (int i = caizhiList.size(); i > 3; i--)
                        caizhiList.remove(3);
                // Refreshes the material grid after it has grown or shrunk.
                caizhiCommonAdapter.notifyDataSetChanged();
            }
        });
        /**尺码筛选***************************************************************************************************************************************************************************/
        activity_goods_list_size_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if (b)
                {
                    // Appends the remaining sizes from index 3 onward when the list has more than
                    // three.
                    if (indexInfosSearchBean.getStandard().getSize().size() > 3)
                        for (int i = 3; i < indexInfosSearchBean.getStandard().getSize().size(); i++)
                            sizeList.add(indexInfosSearchBean.getStandard()
                                    .getSize().get(i));
                }
                else
                    for (int i = sizeList.size(); i > 3; i--)
                        sizeList.remove(3);
                // Refreshes the size grid after it has grown or shrunk.
                sizeCommonAdapter.notifyDataSetChanged();
            }
        });
        /**排序
         * **********************************************************************************************************************************************************************************/
        //按照价格
        activity_goods_list_price_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // Checked sorts by price descending and unchecked ascending; either change
                // restarts the search at page one.
                if (b)
                    price = "desc";
                else
                    price = "asc";
                // Each sort toggle reruns the search from the first page and replaces the list.
                searchFirstPage();
            }
        });
        //按照销量
        activity_goods_list_sales_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // Checked turns on sorting by sales with "yes"; unchecked sends "no". The search
                // then restarts at page one.
                if (b)
                    sales = "yes";
                else
                    sales = "no";
                searchFirstPage();
            }
        });
        //按照距离
        activity_goods_list_distance_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // Checked turns on sorting by distance with "yes"; unchecked sends "no". The
                // search then restarts at page one.
                if (b)
                    distance = "yes";
                else
                    distance = "no";
                searchFirstPage();
            }
        });

        /**刷新*****************************************************************************************************************************************************************/
        activity_goods_list_srl.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads page one and replaces the list.
                searchFirstPage();
            }
        });
        activity_goods_list_srl.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; if the load-more fails, search() steps
                // it back so the next attempt asks for the same page. Load-more always uses the
                // Retrofit search, including in barcode mode.
                page++;
                search(false);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1155 is handled, which the map button uses when it starts
        // ShopMapActivity.
        switch (requestCode)
        {
            case 1155://从地图商品搜索过来的
                // Result code 1049 carries new keywords from the map screen. They replace the
                // current ones and a first-page Retrofit search runs directly.
                if (resultCode == 1049)
                {
                    keywords = data.getStringExtra("keywords");
                    activity_goods_list_key_word_edt.setText(keywords);
                    page = 1;
                    search(true);
                }
                break;
        }
    }

    //点击事件
    @Override
    public void onClick(View v)
    {
        // Dispatches the clicks registered in initListener by view id.
        switch (v.getId())
        {
            /**返回
             * *******************************************************************************************************************************************************************************/
            case R.id.activity_goods_list_cancel_rl:
                finish();
                break;
            /**切换地图
             * *******************************************************************************************************************************************************************************/
            case R.id.activity_goods_list_chose_map_check:
                // Passes the current keywords to the map screen and waits for request 1155,
                // handled in onActivityResult.
                startActivityForResult(new Intent(context, ShopMapActivity.class)
                        .putExtra("keywords", keywords), 1155);
                break;
            /**筛选
             **********************************************************************************************************************************************************************************/
            case R.id.activity_goods_list_filter_rl:
                id_drawerlayout.openDrawer(Gravity.RIGHT);
                break;
            /**筛选重置
             * ****************************************************************************************************************************************************************************************/
            case R.id.activity_goods_list_reset_btn:
                // initData reads the stored response, so reset does nothing until a search has
                // succeeded. The joined filter strings change only on the next confirm.
                if (indexInfosSearchBean != null)
                    initData();
                break;
            /**筛选确认
             * *******************************************************************************************************************************************************************************************/
            case R.id.activity_goods_list_ok_btn:
                /**
                 * 品牌*********************************
                 * ******************************************************************************************************************************
                 */
                brand = "";
                /**
                 * 更多服务***********************************************************************************************************************************
                 */
                more_service = "";
                /**
                 * 尺码*********************************
                 * ******************************************************************************************************************************
                 */
                size = "";
                /**
                 * 材质*********************************
                 * ******************************************************************************************************************************
                 */
                material = "";
                String maxPriceText = activity_goods_list_max_price_edt.getText()
                        .toString().trim();
                String minPriceText = activity_goods_list_min_price_edt.getText()
                        .toString().trim();
                // With both prices entered, the range is "min-max" only when max is greater than
                // min. For example, 10 and 50 gives "10-50". Otherwise a toast is shown and
                // price_range keeps its earlier value.
                if (maxPriceText != null && !maxPriceText.equals("") && minPriceText != null && !minPriceText.equals(""))
                {
                    if (Integer.parseInt(maxPriceText) > Integer.parseInt(minPriceText))//最高价不能低于最低价
                        price_range = minPriceText + "-" + maxPriceText;
                    else
                        ToastUtil.showShortToast(GoodsListActivity.this, "最高价不得低于最低价");
                }
                else
                    price_range = minPriceText + "-" + maxPriceText;
                /**
                 * 颜色*********************************
                 * ******************************************************************************************************************************
                 */
                color = "";
                // Joins the selected type codes with commas, adding a comma only once the string
                // is non-empty. For example, [in_stock, group] gives "in_stock,group".
                for (int i = 0; i < moreKeywordsList.size(); i++)
                {
                    if (more_service != null && !more_service.equals(""))
                        more_service = more_service + "," + moreKeywordsList.get(i);
                    else
                        more_service = more_service + moreKeywordsList.get(i);
                }
                // The color, brand, material and size values are joined the same way, in the order
                // they were checked.
                for (int i = 0; i < colorKeywordsList.size(); i++)
                {
                    if (color != null && !color.equals(""))
                        color = color + "," + colorKeywordsList.get(i);
                    else
                        color = color + colorKeywordsList.get(i);
                }
                for (int i = 0; i < brandKeywordsList.size(); i++)
                {
                    if (brand != null && !brand.equals(""))
                        brand = brand + "," + brandKeywordsList.get(i);
                    else
                        brand = brand + brandKeywordsList.get(i);
                }
                for (int i = 0; i < caizhiKeywordsList.size(); i++)
                {
                    if (material != null && !material.equals(""))
                        material = material + "," + caizhiKeywordsList.get(i);
                    else
                        material = material + caizhiKeywordsList.get(i);
                }
                for (int i = 0; i < sizeKeywordsList.size(); i++)
                {
                    if (size != null && !size.equals(""))
                        size = size + "," + sizeKeywordsList.get(i);
                    else
                        size = size + sizeKeywordsList.get(i);
                }
                // Reruns the search from page one with the new filter strings, then scrolls the
                // list to the top and closes the drawer.
                searchFirstPage();
                activity_goods_list_srl.autoRefresh();
                activity_goods_list_lv.scrollToPosition(0);
                id_drawerlayout.closeDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * getStringExtra returns null when the extra is absent, so from is null-checked. Only launches
     * from ScanCodeActivity use the barcode search, with no keywords, until a keyword is searched.
     */
    private void searchFirstPage()
    {
        // Every first-page search resets paging to 1 before choosing which backend call to make.
        page = 1;
        if (from != null && from.equals("ScanCodeActivity") && (keywords == null || keywords.equals("")))
            searchByBarcode(true, barcode, "");
        else
            search(true);
    }

    //搜索
    private void search(final boolean top)
    {
        // The filter fields stay null until the first confirm and are passed as they are.
        Flowable mFlowable = RetrofitClient.getInstance(context).getApiService().getSearchProduct(city, longitude, latitude,
                keywords, price, sales, distance, more_service, price_range,
                brand, size, color, material, page);
        RestHelper.getInstance().subscribe(mFlowable, new BaseSubscriber<IndexInfosSearchBean>(context)
        {
            @Override
            public void onSuccess(IndexInfosSearchBean mData, int count)
            {
                // A first-page response becomes the stored response before initData runs, because
                // initData and the expand toggles read their options from it.
                if (top)
                {
                    indexInfosSearchBean = mData;
                    if (initData)
                        initData();
                    adapter.clear();
                    adapter.addData(mData.getLists());
                }
                else
                    adapter.addData(mData.getLists());
                adapter.notifyDataSetChanged();
                // Both indicators are stopped whichever action started the request, so neither
                // spinner is left running.
                activity_goods_list_srl.finishRefresh();
                activity_goods_list_srl.finishLoadMore();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e)
            {
                // Only error code 301 on a top search empties the list. Other errors, and errors
                // while loading more, keep the current items; a failed load-more steps the page
                // back.
                if (top && e.code == 301)
                {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                if (!top)
                    page--;
                // Both refresh and load-more indicators are stopped on every error.
                activity_goods_list_srl.finishRefresh();
                activity_goods_list_srl.finishLoadMore();
            }
        });
    }

    /**
     * Calls the barcode scan search through ShopGoodsService with a TextHttpResponseHandler and
     * parses the JSON by hand. The only shown caller passes top true and an empty keyword string.
     */
    private void searchByBarcode(final boolean top, String barcode, String keywords)
    {
        ShopGoodsService.scanCodeSearch(this, city,
                barcode, longitude, latitude, price, sales, distance, keywords, new TextHttpResponseHandler()
        {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseBody, Throwable error)
            {
                // A transport failure shows a toast and closes this screen.
                ToastUtil.showShortToast(GoodsListActivity.this, "请求错误");
                GoodsListActivity.this.finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseBody)
            {
                try
                {
                    JSONObject json = new JSONObject(responseBody);
                    // Only status 200 is treated as success. The "result" object is parsed with
                    // Gson into the same IndexInfosSearchBean type the Retrofit search returns.
                    if (json.optInt("status") == 200)
                    {
                        if (top)
                        {
                            // As in search(), the response is stored before initData so the filter
                            // drawer can be built from it.
                            indexInfosSearchBean = new Gson().fromJson(json.optString("result"),
                                    new TypeToken<IndexInfosSearchBean>()
                                    {
                                    }.getType());
                            if (initData)
                                initData();
                            adapter.clear();
                            adapter.addData(indexInfosSearchBean.getLists());
                            adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // A later page is parsed and its items are appended to the list held
                            // in the stored response rather than to adapter.
                            IndexInfosSearchBean liteBook = new Gson().fromJson(json.optString("result"), new TypeToken<IndexInfosSearchBean>()
                            {
                            }.getType());
                            indexInfosSearchBean.getLists().addAll(liteBook.getLists());
                            goodsCommonAdapter.notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        // On a non-200 status the server's "msg" is shown and the stored
                        // response's list is emptied.
                        ToastUtils.showShort(json.optString("msg"));
                        if (indexInfosSearchBean != null)
                        {
                            indexInfosSearchBean.getLists().clear();
                            goodsCommonAdapter.notifyDataSetChanged();
                        }
                    }
                }
                catch (Exception e)
                {
                    // Parse errors are only printed; the finally block still stops both refresh
                    // indicators.
                    e.printStackTrace();
                }
                finally
                {
                    activity_goods_list_srl.finishRefresh();
                    activity_goods_list_srl.finishLoadMore();
                }
            }
        });
    }
}
