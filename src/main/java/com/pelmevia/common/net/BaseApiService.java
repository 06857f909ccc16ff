/*
 * Declares the shopping back end's HTTP endpoints as Retrofit methods, which RetrofitClient turns
 * into a proxy. Every method is a POST to a path joined onto the client's base URL. Each returns a
 * Flowable of BaseResponse holding a typed payload, which BaseSubscriber later unwraps into result
 * and count. All but applyRefund send form-encoded fields named by their @Field annotations rather
 * than by Java parameter names, so getHome's pageSize goes out as perpage. Retrofit leaves out any
 * field whose value is null. getHome, getSearchProduct, getProductDetail and getApp also attach
 * the header cache:true.
 */
package com.pelmevia.common.net;

import com.pelmevia.common.entity.v3.Result;
import com.pelmevia.common.entity.v3.activity.IndexActivity;
import com.pelmevia.common.entity.v3.activity.ProductBean;
import com.pelmevia.common.entity.v3.cart.ShopCartListsBean;
import com.pelmevia.common.entity.v3.config.ConfigBean;
import com.pelmevia.common.entity.v3.confirmorder.ConfirmOrderBean;
import com.pelmevia.common.entity.v3.confirmorder.ConfirmOrderResultBean;
import com.pelmevia.common.entity.v3.confirmorder.ShopDeliveryBean;
import com.pelmevia.common.entity.v3.good.GoodsDetailsBean;
import com.pelmevia.common.entity.v3.good.IndexInfosSearchBean;
import com.pelmevia.common.entity.v3.good_manager.GoodManagerKindBean;
import com.pelmevia.common.entity.v3.home.HomeCoupon;
import com.pelmevia.common.entity.v3.home.HomeInfoBean;
import com.pelmevia.common.entity.v3.home.IndexInfoBean;
import com.pelmevia.common.entity.v3.mine.ShareBean;
import com.pelmevia.common.entity.v3.nearby.NearbyBean;
import com.pelmevia.common.entity.v3.order.AllOrderBean;
import com.pelmevia.common.entity.v3.order.EvaluateBean;
import com.pelmevia.common.entity.v3.order.OrderDetailsBean;
import com.pelmevia.common.entity.v3.order.OrderStatus;
import com.pelmevia.common.entity.v3.orderdetail.OrderDetailBean;
import com.pelmevia.common.entity.v3.store.BatchCartResult;
import com.pelmevia.common.entity.v3.store.GoodsBean;
import com.pelmevia.common.entity.v3.store.ShopDetailsBean;
import com.pelmevia.common.entity.v3.store.ShopDistance;
import com.pelmevia.common.entity.v3.store.StoreListBean;
import com.pelmevia.common.entity.v3.store.UserAddressBean;
import com.pelmevia.common.entity.v3.wallet.WalletDatailsBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Calling a method only prepares a call: with the RxJava2 call adapter nothing is sent until the
 * returned Flowable is subscribed, and each new subscription sends the request again.
 * getOrderDetail is overloaded, so the argument count picks the endpoint: three strings post to
 * My/operation and two strings to V3My/V3order_detail. Numeric fields become text, so
 * getNearbyList's String page "1" and getStoreList's int page 1 look the same in the form body. In
 * editGoodsCate each list element is sent under the repeated field name list. In applyRefund each
 * map entry becomes an extra part named by its key.
 */
public interface BaseApiService {

    /**
     * V3首页配置接口
     */
    @FormUrlEncoded
    @POST("IndexInfo/indexControl")
    Flowable<BaseResponse<ConfigBean>> getConfig(@Field("type") String type);

    /**
     * V3首页信息
     */
    @Headers(value = "cache:true")
    @FormUrlEncoded
    @POST("IndexInfo/V3_get_home")
    Flowable<BaseResponse<HomeInfoBean>> getHome(@Field("city_name") String city_name,
                                                 @Field("longitude") String longitude,
                                                 @Field("latitude") String latitude,
                                                 @Field("perpage") int pageSize,
                                                 @Field("user_id") String userId,
                                                 @Field("page") int page);

    /**
     * V3领券
     */
    @FormUrlEncoded
    @POST("IndexInfo/V3get_coupon")
    Flowable<BaseResponse<HomeCoupon>> getCoupon(@Field("coupon_id") String coupon_id,
                                                 @Field("city_name") String city_name,
                                                 @Field("user_id") String userId);

    /**
     * V3活动
     */
    @FormUrlEncoded
    @POST("V3Index/activity")
    Flowable<BaseResponse<IndexActivity>> getActivities(@Field("city_name") String city_name,
                                                        @Field("page") int page);

    /**
     * V3搜索
     */
    @Headers(value = "cache:true")
    @FormUrlEncoded
    @POST("IndexInfos/search")
    Flowable<BaseResponse<IndexInfosSearchBean>> getSearchProduct(@Field("city_name") String city_name,
                                                                  @Field("longitude") String longitude,
                                                                  @Field("latitude") String latitude,
                                                                  @Field("keywords") String keywords,
                                                                  @Field("price") String price,
                                                                  @Field("sales") String sales,
                                                                  @Field("distance") String distance,
                                                                  @Field("more_service") String more_service,
                                                                  @Field("price_range") String price_range,
                                                                  @Field("brand") String brand,
                                                                  @Field("size") String size,
                                                                  @Field("color") String color,
                                                                  @Field("material") String material,
                                                                  @Field("page") int page);

    /**
     * V3附近最火商品
     */
    @FormUrlEncoded
    @POST("V3Index/promotionalGoods")
    Flowable<BaseResponse<ProductBean>> getProductActivities(@Field("city_name") String city_name,
                                                             @Field("longitude") String longitude,
                                                             @Field("latitude") String latitude,
                                                             @Field("page") int page);
    /**
     * V3获取商品详情
     */
    @Headers(value = "cache:true")
    @FormUrlEncoded
    @POST("V3IndexInfos/V3goods_details")
    Flowable<BaseResponse<GoodsDetailsBean>> getProductDetail(@Field("goods_id") String goods_id,
                                                              @Field("longitude") String longitude,
                                                              @Field("latitude") String latitude,
                                                              @Field("user_id") String user_id,
                                                              @Field("goods_group_id") String goods_group_id);

    /**
     * 修改购物车商品数量
     */
    @FormUrlEncoded
    @POST("ShopCart/edit")
    Flowable<BaseResponse<Result>> modifyCartGoodNumber(@Field("cart_id") String cart_id,
                                                        @Field("number") int number);


    /**
     * 获取店铺列表
     */
    @FormUrlEncoded
    @POST("IndexInfo/get_shop_lists")
    Flowable<BaseResponse<StoreListBean>> getStoreList(@Field("shop_type_id") String shop_type_id,
                                                       @Field("longitude") String longitude,
                                                       @Field("latitude") String latitude,
                                                       @Field("page") int page,
                                                       @Field("limit") int limit,
                                                       @Field("keywords") String keywords,
                                                       @Field("city_name") String city_name);

    /**
     * V3附近
     */
    @FormUrlEncoded
    @POST("IndexInfo/nearby")
    Flowable<BaseResponse<NearbyBean>> getNearbyList(@Field("city_name") String city_name,
                                                     @Field("longitude") String longitude,
                                                     @Field("latitude") String latitude,
                                                     @Field("search") String search,
                                                     @Field("page") String page,
                                                     @Field("limit") String limit);

    /**
     * V3首页获取数据
     */
    @FormUrlEncoded
    @Headers(value = "cache:true")
    @POST("IndexInfo/get")
    Flowable<BaseResponse<IndexInfoBean>> getApp(@Field("city_name") String city_name,
                                                 @Field("longitude") String longitude,
                                                 @Field("latitude") String latitude,
                                                 @Field("perpage") int perPage,
                                                 @Field("user_id") String user_id,
                                                 @Field("page") int page);

    /**
     * 获取购物车数据
     */
    @FormUrlEncoded
    @POST("ShopCart/lists")
    Flowable<BaseResponse<List<ShopCartListsBean>>> getCartList(@Field("user_id") String user_id);

    /**
     * 获取店铺详情
     */
    @FormUrlEncoded
    @POST("IndexInfos/V3shop_details")
    Flowable<BaseResponse<ShopDetailsBean>> getStoreDetail(@Field("shop_id") String shop_id,
                                                           @Field("longitude") String longitude,
                                                           @Field("latitude") String latitude,
                                                           @Field("keywords") String keywords,
                                                           @Field("barcode") String barcode,
                                                           @Field("user_id") String user_id);

    /**
     * 分享亮单
     */
    @FormUrlEncoded
    @POST("My/add_share_goods")
    Flowable<BaseResponse<Result>> shareLight(@Field("user_id") String user_id,
                                              @Field("goods_id") String goods_id,
                                              @Field("keywords") String keywords);

    /**
     * 获取我的分享信息
     */
    @FormUrlEncoded
    @POST("My/my_share_goods")
    Flowable<BaseResponse<List<ShareBean>>> getMyShareList(@Field("user_id") String user_id,
                                                           @Field("page") int page);

    /**
     * 获取评价列表
     */
    @FormUrlEncoded
    @POST("My/order_lists")
    Flowable<BaseResponse<List<EvaluateBean>>> getEvaluateList(@Field("user_id") String user_id,
                                                               @Field("is_status") String type,
                                                               @Field("page") int page);

    /**
     * 获取店铺搜索
     */
    @FormUrlEncoded
    @POST("IndexInfos/searchshopgoods")
    Flowable<BaseResponse<List<GoodsBean>>> getShopSearchResult(@Field("shop_id") String shop_id,
                                                                @Field("keywords") String keywords,
                                                                @Field("bar_code") String bar_code);

    /**
     * 订单商品操作
     */
    @FormUrlEncoded
    @POST("My/operation")
    Flowable<BaseResponse<OrderDetailsBean>> getOrderDetail(@Field("order_goods_id") String order_goods_id,
                                                            @Field("operation") String operation,
                                                            @Field("cancel_reason") String cancel_reason);

    /**
     * 获取钱包详情
     */
    @FormUrlEncoded
    @POST("Wallet/get")
    Flowable<BaseResponse<WalletDatailsBean>> getWallet(@Field("user_id") String user_id);

    /**
     * 获取店铺距离
     */
    @FormUrlEncoded
    @POST("IndexInfos/getdistance")
    Flowable<BaseResponse<ShopDistance>> getShopAddressDistance(@Field("shop_id") String shop_id,
                                                                @Field("longitude") String longitude,
                                                                @Field("latitude") String latitude);

    /**
     * 获取地址列表
     */
    @FormUrlEncoded
    @POST("User/address_lists")
    Flowable<BaseResponse<List<UserAddressBean>>> getAddressList(@Field("user_id") String user_id);

    /**
     * 订单立即购买
     */
    @FormUrlEncoded
    @POST("V3ShopCart/V3get_buy")
    Flowable<BaseResponse<ConfirmOrderBean>> getBuyNowOrder(@Field("user_id") String user_id,
                                                            @Field("goods_id") String goods_id,
                                                            @Field("goods_num") String goods_num);

    /**
     * 获取确认订单信息
     */
    @FormUrlEncoded
    @POST("V3ShopCart/V3order_get")
    Flowable<BaseResponse<ConfirmOrderBean>> getConfirmOrder(@Field("cart_ids") String cart_ids,
                                                             @Field("user_id") String user_id);

    /**
     * 店铺订单信息
     */
    @FormUrlEncoded
    @POST("ShopCart/order_get")
    Flowable<BaseResponse<List<Result>>> orderGet(@Field("user_id") String user_id,
                                                  @Field("cart_ids") String cart_ids,
                                                  @Field("user_address_id") String user_address_id);

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("V3My/V3Cancle_order")
    Flowable<BaseResponse<OrderStatus>> cancelOrder(@Field("order_id") String order_id);

    /**
     * 提交订单
     */
    @FormUrlEncoded
    @POST("ShopCart/V3order_submit")
    Flowable<BaseResponse<ConfirmOrderResultBean>> submitOrder(@Field("order_id") String order_id,
                                                               @Field("user_id") String user_id,
                                                               @Field("remarks") String remarks);

    /**
     * 清空购物车
     */
    @FormUrlEncoded
    @POST("ShopCart/empty_cart")
    Flowable<BaseResponse<Result>> deleteShopCart(@Field("user_id") String user_id,
                                                  @Field("shop_id") String shop_id);

    /**
     * 获取店铺配送方式
     */
    @FormUrlEncoded
    @POST("V3ShopCart/V3get_shop_distribution")
    Flowable<BaseResponse<List<ShopDeliveryBean>>> getShopDelivery(@Field("shop_id") String shop_id,
                                                                   @Field("order_create_id") String order_create_id);

    /**
     * 修改店铺订单信息
     */
    @FormUrlEncoded
    @POST("V3ShopCart/V3re_order_info")
    Flowable<BaseResponse<ConfirmOrderBean>> modifyShopInfo(@Field("shop_id") String shop_id,
                                                            @Field("distribution") String distribution,
                                                            @Field("order_create_id") String order_create_id,
                                                            @Field("coupon_id") String couponId,
                                                            @Field("user_address_id") String addressId,
                                                            @Field("platform_coupon_id") String platformCouponId);

    /**
     * 获取所有订单信息
     */
    @FormUrlEncoded
    @POST("V3My/order_lists")
    Flowable<BaseResponse<List<AllOrderBean>>> getOrderList(@Field("user_id") String user_id,
                                                            @Field("is_status") int is_status,
                                                            @Field("page") int page);

    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST("V3My/V3del_order")
    Flowable<BaseResponse<OrderStatus>> deleteOrder(@Field("order_id") String order_id);

    /**
     * 删除购物车商品
     */
    @FormUrlEncoded
    @POST("ShopCart/del_cart")
    Flowable<BaseResponse<Result>> deleteCartGood(@Field("cart_id") String cart_id);

    /**
     * 再次购买
     */
    @FormUrlEncoded
    @POST("ShopCart/rebuy")
    Flowable<BaseResponse<Result>> orderBuyAgain(@Field("user_id") String user_id,
                                                 @Field("order_id") String order_id,
                                                 @Field("shop_id") String shop_id);
    /**
     * 商家后台获取商品品类信息（编辑时）
     */
    @FormUrlEncoded
    @POST("V2Shop/getGoodsCate")
    Flowable<BaseResponse<GoodManagerKindBean>> getGoodsCateV2(@Field("shop_id") String shop_id);

    /**
     * 删除分享
     */
    @FormUrlEncoded
    @POST("My/del_share_goods")
    Flowable<BaseResponse<Result>> deleteShareGood(@Field("user_id") String user_id,
                                                   @Field("goods_id") String goods_id);

    /**
     * 修改商品品类
     */
    @FormUrlEncoded
    @POST("V2Shop/editGoodsCate")
    Flowable<BaseResponse<GoodManagerKindBean>> editGoodsCate(@Field("shop_id") String shop_id,
                                                              @Field("list") List<GoodManagerKindBean> list);

    /**
     * 获取订单详情
     */
    @FormUrlEncoded
    @POST("V3My/V3order_detail")
    Flowable<BaseResponse<OrderDetailBean>> getOrderDetail(@Field("order_id") String order_id,
                                                           @Field("shop_id") String shop_id);

    /**
     * 订单收货
     */
    @FormUrlEncoded
    @POST("V3My/V3receipt")
    Flowable<BaseResponse<OrderStatus>> orderReceipt(@Field("order_id") String order_id,
                                                     @Field("shop_id") String shop_id);

    /**
     * 售后申请
     */
    @Multipart
    @POST("V3My/V3refund")
    Flowable<BaseResponse<OrderStatus>> applyRefund(@Part("order_id") String order_id,
                                                    @Part("reason") String reason,
                                                    @PartMap Map<String, RequestBody> params);

    /**
     * 购物车批量添加
     */
    @FormUrlEncoded
    @POST("ShopCart/batch_addition")
    Flowable<BaseResponse<BatchCartResult>> addBatchToCart(@Field("user_id") String user_id,
                                                           @Field("shop_id") String shop_id,
                                                           @Field("deliver") String deliver,
                                                           @Field("data") String data);

}
