/*
 * Builds the order detail screen as one RecyclerView with three kinds of rows. A delivery header
 * comes first, then one row per shop in the order, then a closing summary with the order number,
 * discounts, payment and total. The header and summary each use a single holder made in the
 * constructor. setOrderTransport and setOrderLog fill those holders by writing straight into their
 * views, while shop rows are bound in onBindViewHolder from the list that addData appends to. Each
 * shop row nests an OrderDetailProductAdapter for its goods, and the header's status block, map
 * and courier area all open TransportActivity with the order log.
 */
package com.pelmevia.customer.adapters.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.pelmevia.common.entity.v3.orderdetail.DeliverInfo;
import com.pelmevia.common.entity.v3.orderdetail.OrderDetailBean;
import com.pelmevia.common.entity.v3.orderdetail.OrderDetailShopBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.order.TransportActivity;
import com.pelmevia.customer.adapters.confirm.AttachAdapter;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.ItemUtils;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.utils.Utils;
import com.pelmevia.customer.views.CircleImageView;
import com.pelmevia.customer.views.MoneyView;
import com.pelmevia.customer.views.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; getItemViewType chooses one from the row position alone, not from any data.
     */
    private static int ITEM_ORDER_DETAIL_TRANSPORT = 1;
    private static int ITEM_ORDER_DETAIL_SHOP_LIST = 2;
    private static int ITEM_ORDER_DETAIL_LOG = 3;

    /**
     * One instance each, handed back on every request for its view type, so whatever
     * setOrderTransport or setOrderLog wrote stays in these views.
     */
    private TransportHolder transportHolder;
    private LogHolder logHolder;

    private Context context;

    /**
     * Shops shown between header and summary; the shop at index i appears at adapter position i +
     * 1.
     */
    private List<OrderDetailShopBean> list = new ArrayList<>();

    public OrderDetailAdapter(Context context) {
        this.context = context;
        // Inflated without a parent because these holders exist before any RecyclerView asks for
        // them, which lets the setters fill them at any time after construction.
        transportHolder = new TransportHolder(View.inflate(context, R.layout.item_order_detail_transport, null));
        logHolder = new LogHolder(View.inflate(context, R.layout.item_order_detail_log, null));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only shop rows get a fresh view, inflated against the parent without attaching; the
        // other two types always return the shared holders.
        if (viewType == ITEM_ORDER_DETAIL_TRANSPORT) {
            return transportHolder;
        } else if (viewType == ITEM_ORDER_DETAIL_SHOP_LIST) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_shop, parent, false);
            return new ShopHolder(view);
        } else {
            return logHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only shop rows are bound here; the header and summary already carry what the setters
        // wrote, so rebinding leaves them untouched.
        if (holder instanceof ShopHolder) {
            bindShopData((ShopHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and summary; with no shops the list shows just those two.
        return list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 shops the count is 5: position 0 is the header, 4 is the summary, and 1 to 3 are
        // shops.
        if (position == 0) {
            return ITEM_ORDER_DETAIL_TRANSPORT;
        } else if (position == getItemCount() - 1) {
            return ITEM_ORDER_DETAIL_LOG;
        } else {
            return ITEM_ORDER_DETAIL_SHOP_LIST;
        }
    }


    private void bindShopData(ShopHolder holder, int position) {
        // Shifts past the header row, so position 1 reads list index 0.
        OrderDetailShopBean detailShopBean = list.get(position - 1);

        holder.shopName.setText(detailShopBean.getShop_name());
        // Concatenating with an empty string turns the subtotal into the text MoneyView takes.
        holder.orderPrice.setMoneyText("" + detailShopBean.getSubtotal());

        // A new layout manager and product adapter are set on every bind, so a recycled holder
        // drops the previous shop's goods.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.productRecycler.setLayoutManager(layoutManager);
        holder.productRecycler.setItemAnimator(new DefaultItemAnimator());

        OrderDetailProductAdapter productAdapter = new OrderDetailProductAdapter(detailShopBean.getGoods_lists());
        holder.productRecycler.setAdapter(productAdapter);

        // Hidden only when the text is exactly "0.00"; any other value, "0" included, shows with a
        // "-￥" prefix, so "5.00" becomes "-￥5.00".
        if (detailShopBean.getShop_coupon_price().equals("0.00")) {
            holder.layoutCoupon.setVisibility(View.GONE);
            holder.couponLine.setVisibility(View.GONE);
        } else {
            holder.layoutCoupon.setVisibility(View.VISIBLE);
            holder.couponLine.setVisibility(View.VISIBLE);
            holder.tvCoupon.setText("-￥" + detailShopBean.getShop_coupon_price());
        }

        if (detailShopBean.getFull_cut().equals("0.00")) {
            holder.layoutSales.setVisibility(View.GONE);
            holder.salesLine.setVisibility(View.GONE);
        } else {
            holder.layoutSales.setVisibility(View.VISIBLE);
            holder.salesLine.setVisibility(View.VISIBLE);
            holder.tvSales.setText("-￥" + detailShopBean.getFull_cut());
        }

        // The surcharge list is given an AttachAdapter only when it has entries; an empty list
        // just hides the view.
        if (detailShopBean.getSurcharge().size() > 0) {
            AttachAdapter attachAdapter = new AttachAdapter(context, detailShopBean.getSurcharge());
            holder.additionalListView.setAdapter(attachAdapter);
            holder.additionalListView.setVisibility(View.VISIBLE);
        } else {
            holder.additionalListView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(detailShopBean.getRemark())) {
            holder.remarkLayout.setVisibility(View.GONE);
        } else {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.tvMessage.setText(detailShopBean.getRemark());
        }

        holder.deliveryMethod.setText(detailShopBean.getDistribution().getValue());
    }

    /**
     * Fills the header: the consignee address, the latest log entry, and either a plain status
     * block or a static courier map drawn from the first shop's delivery info.
     */
    public void setOrderTransport(OrderDetailBean data) {
        // An empty phone is taken to mean there is no address, so the whole address block and its
        // view are hidden.
        if (TextUtils.isEmpty(data.getAddress().getPhone())) {
            transportHolder.viewTransport.setVisibility(View.GONE);
            transportHolder.addressLayout.setVisibility(View.GONE);
        } else {
            transportHolder.viewTransport.setVisibility(View.VISIBLE);
            transportHolder.addressLayout.setVisibility(View.VISIBLE);
            transportHolder.tvPhone.setText(data.getAddress().getPhone());
            transportHolder.tvName.setText(data.getAddress().getConsignee());
            // A fixed label, the address and the address number are joined with no separator
            // between them.
            transportHolder.tvDetail.setText("收货地址：" + data.getAddress().getAddress() + data.getAddress().getAddre_num());
        }

        // The newest entry is taken to be the last element; with 4 entries index 3 is shown, and
        // with none the title and time keep their earlier text.
        if (data.getOrder_log().size() > 0) {
            int index = data.getOrder_log().size() - 1;
            transportHolder.tvTitle.setText(data.getOrder_log().get(index).getMsg());
            transportHolder.tvTime.setText(data.getOrder_log().get(index).getAdd_time());
        }
        transportHolder.transportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TransportActivity.class);
                // The cast needs the list object from getOrder_log to implement Serializable; the
                // map click below passes the same extra.
                intent.putExtra("order_log", (Serializable) data.getOrder_log());
                context.startActivity(intent);
            }
        });
        transportHolder.layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TransportActivity.class);
                intent.putExtra("order_log", (Serializable) data.getOrder_log());
                context.startActivity(intent);
            }
        });
        // Only the first shop's delivery info decides this, so at least one shop is needed. An
        // empty latitude shows the status block, and anything else shows the map and the courier
        // info.
        if (TextUtils.isEmpty(data.getShops().get(0).getDeliver_info().getLatitude())) {
            transportHolder.viewMap.setVisibility(View.GONE);
            transportHolder.transportLayout.setVisibility(View.VISIBLE);
            transportHolder.layoutInfo.setVisibility(View.GONE);
        } else {
            DeliverInfo deliverInfo = data.getShops().get(0).getDeliver_info();
            transportHolder.viewMap.setVisibility(View.VISIBLE);
            transportHolder.transportLayout.setVisibility(View.GONE);
            transportHolder.layoutInfo.setVisibility(View.VISIBLE);
            // The map works as a fixed preview: scale and zoom controls are hidden and every
            // gesture is turned off.
            transportHolder.viewMap.showScaleControl(false);
            transportHolder.viewMap.showZoomControls(false);
            BaiduMap mBaiduMap = transportHolder.viewMap.getMap();
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

            UiSettings settings = mBaiduMap.getUiSettings();
            settings.setAllGesturesEnabled(false);
            // Both coordinates are read with Double.parseDouble, which throws
            // NumberFormatException on text that is not a number.
            LatLng point = new LatLng(Double.parseDouble(deliverInfo.getLatitude()), Double.parseDouble(deliverInfo.getLongitude()));
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_deliver_location);
            OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
            // Centres on the courier at zoom level 16, then adds the marker at the same point.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 16));
            mBaiduMap.addOverlay(option);

            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                /**
                 * 地图单击事件回调函数
                 *
                 * @param point 点击的地理坐标
                 */
                @Override
                public void onMapClick(LatLng point) {
                    Intent intent = new Intent(context, TransportActivity.class);
                    intent.putExtra("order_log", (Serializable) data.getOrder_log());
                    context.startActivity(intent);
                }

                /**
                 * 地图内 Poi 单击事件回调函数
                 *
                 * @param mapPoi 点击的 poi 信息
                 */
                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    // Returning false leaves POI taps unconsumed.
                    return false;
                }
            });
            transportHolder.tvInfoName.setText(deliverInfo.getName());
            GlideImageHelper.loadImageFromGlide(context, deliverInfo.getAvatar(), transportHolder.ivHead);
            // The font tag, parsed by Html.fromHtml, draws the courier's phone in blue inside the
            // message.
            String content = "您的订单正在配送途中（配送员：" + deliverInfo.getName() + "，电话：<font color='blue'>" + deliverInfo.getTel() + "</font>）请您准备签收，感谢你的耐心等待";
            transportHolder.tvTitleInfo.setText(Html.fromHtml(content));
        }
    }

    /**
     * Fills the summary row: spaced order number, creation time, copy button, platform discounts,
     * payment details and total.
     */
    public void setOrderLog(OrderDetailBean data) {
        String orderNo = data.getOrder_no();
        // Puts a space after each full group of four digits unless it ends the string, so
        // "1234567890" becomes "1234 5678 90" and "12345678" becomes "1234 5678".
        orderNo = orderNo.replaceAll("\\d{4}(?!$)", "$0 ");
        logHolder.tvOrderNo.setText(orderNo);
        logHolder.tvCreateTime.setText(data.getOrder_time());
        logHolder.btnCopyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cp = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the raw order number from data, without the spaces added for display.
                ClipData mClipData = ClipData.newPlainText(null, data.getOrder_no());
                cp.setPrimaryClip(mClipData);
                if (cp.hasPrimaryClip()) {
                    ClipData.Item item = cp.getPrimaryClip().getItemAt(0);
                    CharSequence filter = item.getText();
                }
                ToastUtil.showShortToast(context, "复制成功");
            }

        });

        // The platform coupon uses the same exact "0.00" test as the shop coupon and toggles its
        // divider line as well.
        if (data.getPlatform_coupon_price().equals("0.00")) {
            logHolder.layoutCoupon.setVisibility(View.GONE);
            logHolder.couponLine.setVisibility(View.GONE);
        } else {
            logHolder.layoutCoupon.setVisibility(View.VISIBLE);
            logHolder.couponLine.setVisibility(View.VISIBLE);
            logHolder.platCoupon.setText("-￥" + data.getPlatform_coupon_price());
        }

        if (!TextUtils.isEmpty(data.getPay_way())) {
            logHolder.methodLayout.setVisibility(View.VISIBLE);
            logHolder.payMethod.setText(data.getPay_way());
        } else {
            logHolder.methodLayout.setVisibility(View.GONE);
        }

        // Only the layout is toggled here; no divider line changes with the platform discount.
        if (data.getPlatform_full_price().equals("0.00")) {
            logHolder.saleLayout.setVisibility(View.GONE);
        } else {
            logHolder.saleLayout.setVisibility(View.VISIBLE);
            logHolder.platSale.setText("-￥" + data.getPlatform_full_price());
        }

        if (TextUtils.isEmpty(data.getPay_time())) {
            logHolder.timeLayout.setVisibility(View.GONE);
        } else {
            logHolder.timeLayout.setVisibility(View.VISIBLE);
            logHolder.payTime.setText(data.getPay_time());
        }

        // The total string goes to MoneyView unchanged.
        logHolder.orderTotalView.setMoneyText(data.getPay_total());

    }


    /**
     * Appends only non-empty lists, does not check for duplicate shops, and posts no change
     * notification itself.
     */
    public void addData(List<OrderDetailShopBean> shops) {
        if (Utils.isNotEmpty(shops)) {
            list.addAll(shops);
        }
    }


    /**
     * Views of one shop row; the goods divider is added here, once per holder, so repeated binds
     * don't stack decorations.
     */
    class ShopHolder extends RecyclerView.ViewHolder {

        TextView shopName, deliveryMethod, tvCoupon, tvSales;
        MoneyView orderPrice;
        NoScrollListView additionalListView;
        View layoutDelivery, remarkLayout, layoutCoupon, layoutSales, couponLine, salesLine;
        TextView tvMessage;
        RecyclerView productRecycler;

        public ShopHolder(View itemView) {
            super(itemView);
            shopName = itemView.findViewById(R.id.tv_shop_name);
            deliveryMethod = itemView.findViewById(R.id.tv_method_delivery);
            tvCoupon = itemView.findViewById(R.id.tv_coupon);
            tvSales = itemView.findViewById(R.id.tv_sales);
            orderPrice = itemView.findViewById(R.id.text_order_price);
            additionalListView = itemView.findViewById(R.id.additional_list);
            layoutDelivery = itemView.findViewById(R.id.layout_delivery);
            productRecycler = itemView.findViewById(R.id.order_detail_product_recycler);
            // White 5dp gaps between products, not drawn after the last one.
            DividerDecoration dividerDecoration = new DividerDecoration(context.getResources()
                    .getColor(R.color.white), ItemUtils.dip2px(context, 5), 0, 0);
            dividerDecoration.setDrawLastItem(false);
            productRecycler.addItemDecoration(dividerDecoration);
            layoutCoupon = itemView.findViewById(R.id.layout_coupon);
            couponLine = itemView.findViewById(R.id.coupon_line);
            layoutSales = itemView.findViewById(R.id.layout_sale);
            salesLine = itemView.findViewById(R.id.sale_line);
            remarkLayout = itemView.findViewById(R.id.remark_layout);
            tvMessage = itemView.findViewById(R.id.tv_message);
        }
    }


    /**
     * Views of the summary row, looked up once when the shared holder is built.
     */
    class LogHolder extends RecyclerView.ViewHolder {
        TextView btnCopyOrder, tvOrderNo, tvCreateTime
                , payMethod, payTime, platCoupon, platSale;
        View methodLayout, timeLayout, layoutCoupon, saleLayout, saleLine, couponLine;
        MoneyView orderTotalView;

        public LogHolder(View itemView) {
            super(itemView);
            btnCopyOrder = itemView.findViewById(R.id.btn_copy);
            tvOrderNo = itemView.findViewById(R.id.tv_order_no);
            tvCreateTime = itemView.findViewById(R.id.tv_create_order_time);
            payMethod = itemView.findViewById(R.id.tv_order_pay_method);
            payTime = itemView.findViewById(R.id.tv_order_pay_time);
            methodLayout = itemView.findViewById(R.id.payment_method_layout);
            timeLayout = itemView.findViewById(R.id.payment_time_layout);
            platCoupon = itemView.findViewById(R.id.tv_discount_total);
            layoutCoupon = itemView.findViewById(R.id.layout_coupon_platform);
            saleLine = itemView.findViewById(R.id.sale_line);
            couponLine = itemView.findViewById(R.id.coupon_line);
            orderTotalView = itemView.findViewById(R.id.text_order_total);
            saleLayout = itemView.findViewById(R.id.layout_sale_platform);
            platSale = itemView.findViewById(R.id.tv_sales_total);
        }
    }


    /**
     * Views of the header row: address block, status block, map and courier info, switched by
     * setOrderTransport.
     */
    class TransportHolder extends RecyclerView.ViewHolder {

        TextureMapView viewMap;
        TextView tvTitle, tvTime, tvName, tvPhone, tvDetail;
        View viewTransport, addressLayout, transportLayout, layoutInfo;

        TextView tvTitleInfo, tvInfoTime;
        TextView tvInfoName;
        CircleImageView ivHead;

        public TransportHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_transport_title);
            tvTime = itemView.findViewById(R.id.tv_transport_time);
            viewTransport = itemView.findViewById(R.id.view_transport);
            addressLayout = itemView.findViewById(R.id.layout_address);
            tvName = itemView.findViewById(R.id.tv_order_detail_address_name);
            tvPhone = itemView.findViewById(R.id.tv_order_detail_address_phone);
            tvDetail = itemView.findViewById(R.id.tv_order_detail_address_detail);
            transportLayout = itemView.findViewById(R.id.layout_order_transport);
            viewMap = itemView.findViewById(R.id.view_map);
            layoutInfo = itemView.findViewById(R.id.layout_info);
            tvTitleInfo = itemView.findViewById(R.id.tv_title_info);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvInfoName = itemView.findViewById(R.id.tv_name);
            tvInfoTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
