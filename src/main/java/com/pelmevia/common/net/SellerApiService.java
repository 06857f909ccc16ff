/*
 * Declares the seller-side HTTP endpoints as a Retrofit interface, so Retrofit generates the
 * implementation and the Retrofit builder supplies the base URL that these relative paths are
 * resolved against. Most methods send a form-encoded POST. The multipart methods set a file name
 * by embedding `"; filename="…png` inside the part name, which Retrofit writes into the part's
 * Content-Disposition header. Each method returns an RxJava Flowable, and no request is sent until
 * that Flowable is subscribed. Most responses are parsed into BaseResponse around a typed payload,
 * but a few return the raw body as a String. Field names ending in `[]` send one form field per
 * list element.
 */
package com.pelmevia.common.net;

import com.pelmevia.common.entity.v3.MerchantCollegeBean.MerchantCollegeBean;
import com.pelmevia.common.entity.v3.Result;
import com.pelmevia.common.entity.v3.advertising.AdvertWaishBean;
import com.pelmevia.common.entity.v3.agent.AgentPointBean;
import com.pelmevia.common.entity.v3.author.AgentBean;
import com.pelmevia.common.entity.v3.business.JobDetailsBean;
import com.pelmevia.common.entity.v3.business.PolylineBean;
import com.pelmevia.common.entity.v3.business.ProxyResult;
import com.pelmevia.common.entity.v3.business.ShopBean;
import com.pelmevia.common.entity.v3.business.ShopListBean;
import com.pelmevia.common.entity.v3.cart.AdvertBean;
import com.pelmevia.common.entity.v3.deliver.DeliverRegisterBean;
import com.pelmevia.common.entity.v3.deliver.DeliverRegisterDetailBean;
import com.pelmevia.common.entity.v3.good.GoodListBean;
import com.pelmevia.common.entity.v3.mine.AllOrderInfoBean;
import com.pelmevia.common.entity.v3.orderdetail.OrderDetailBean;
import com.pelmevia.common.entity.v3.orderdetail.OrderDetailPrint;
import com.pelmevia.common.entity.v3.shoporder.OrderDetailsBean;
import com.pelmevia.common.entity.v3.shopset.CouponBookBean;
import com.pelmevia.common.entity.v3.shopset.CouponResult;
import com.pelmevia.common.entity.v3.shopset.ShopInfoBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * description : 商家端api - 商家模块
 */
public interface SellerApiService {

    @FormUrlEncoded
    @POST("V3Shop/agentShopSales")
    Flowable<BaseResponse<List<ShopBean>>> agentShopSales(@Field("user_id") String user_id,
                                                          @Field("start") String start,
                                                          @Field("end") String end,
                                                          @Field("type") String type,
                                                          @Field("limit") int limit,
                                                          @Field("page") int page);

    /**
     * Takes the same user_id, start, end and type filters as agentShopSales, without paging, and
     * returns a single ProxyResult rather than a list. The same four values can be passed to both
     * calls to get a summary and the matching shop list for one range. A null filter is dropped
     * from the form body, as in agentShopSales.
     */
    @FormUrlEncoded
    @POST("V3Shop/agentSummary")
    Flowable<BaseResponse<ProxyResult>> agentSummary(@Field("user_id") String user_id,
                                                     @Field("start") String start,
                                                     @Field("end") String end,
                                                     @Field("type") String type);

    /**
     * 商家端-订单-订单/退款详情
     *
     * @param order_goods_id 订单商品ID
     */
    @FormUrlEncoded
    @POST("ShopOrder/operation")
    Flowable<BaseResponse<OrderDetailsBean>> getShopOrderDetail(@Field("order_goods_id") String order_goods_id,
                                                                @Field("operation") String operation,
                                                                @Field("user_id") String user_id);

    /**
     * 商家端-订单-拒绝退款订单仲裁
     *
     * @param user_id   用户ID(商户ID 或者 管理员ID)
     * @param shop_id   商铺ID
     * @param order_id  订单ID
     * @param explain   拒绝原因
     */
    @Multipart
    @POST("ShopReturn/V3Arbitration")
    Flowable<BaseResponse<Result>> refundArbitration(@Part("user_id") String user_id,
                                                     @Part("shop_id") String shop_id,
                                                     @Part("order_id") String order_id,
                                                     @Part("explain") String explain,
                                                     @PartMap Map<String, RequestBody> map);

    /**
     * 添加广告接口
     */
    @Multipart
    @POST("V2Shop/V3publishActivity")
    Flowable<BaseResponse<AdvertBean>> putInAdvert(@Part("city_id") RequestBody city_id,
                                                   @Part("shop_id") RequestBody shop_id,
                                                   @Part("link") RequestBody link,
                                                   @Part("start_time") RequestBody start_time,
                                                   @Part("end_time") RequestBody end_time,
                                                   @Part("banner_id") RequestBody banner_id,
                                                   @Part("type") RequestBody type,
                                                   @Part("picture\"; filename=\"picture.png") RequestBody picture,
                                                   @Part("goods_id") RequestBody goods_id);


    /**
     * 商家端商品列表
     */
    @FormUrlEncoded
    @POST("V2Shop/getGoodsList")
    Flowable<BaseResponse<List<GoodListBean>>> getGoodList(@Field("cate_id") String cate_id,
                                                           @Field("page") int page,
                                                           @Field("limit") int limit,
                                                           @Field("shop_id") String shop_id,
                                                           @Field("field") String field,
                                                           @Field("sort") String sort,
                                                           @Field("keywords") String keywords);

    /**
     * 商家端订单列表新接口
     */
    @FormUrlEncoded
    @POST("Shop/V3order_lists")
    Flowable<BaseResponse<List<AllOrderInfoBean>>> orderListsV3(@Field("user_id") String user_id,
                                                                @Field("shop_id") String shop_id,
                                                                @Field("is_status") int is_status,
                                                                @Field("page") String page,
                                                                @Field("limit") int limit);

    /**
     * 商家订单操作
     *
     * @param shop_id   商家ID
     * @param order_id  订单ID 或者 商品IDs
     * @param operation 操作类型
     *                  CANCEL
     *                  REFUSE
     *                  AGREE
     * @return Result
     */
    @FormUrlEncoded
    @POST("Shop/V3operation")
    Flowable<BaseResponse<Result>> orderOperation(@Field("user_id") String user_id,
                                                  @Field("shop_id") String shop_id,
                                                  @Field("order_id") String order_id,
                                                  @Field("operation") String operation);

    /**
     * 收益报表图表
     *
     * @param start   开始时间
     * @param type    day 天 week 星期 month 月车
     * @param end     结束时间
     * @param user_id 子商户ID  总商户ID
     * @param genre   类型 SHOP 商铺  AGENT 代理商
     */
    @FormUrlEncoded
    @POST("V3Shop/incomeChart")
    Flowable<BaseResponse<List<PolylineBean>>> incomChart(@Field("start") String start,
                                                          @Field("end") String end,
                                                          @Field("user_id") String user_id,
                                                          @Field("type") String type,
                                                          @Field("genre") String genre);

    /**
     * 商家端退款列表新接口
     */
    @FormUrlEncoded
    @POST("V3Shop/refund_lists")
    Flowable<BaseResponse<List<AllOrderInfoBean>>> refundListsV3(@Field("user_id") String user_id,
                                                                 @Field("shop_id") String shop_id,
                                                                 @Field("is_process") int is_process,
                                                                 @Field("page") String page,
                                                                 @Field("limit") int limit);

    /**
     * 商家端退款订单操作
     *
     * @param order_id  订单ID
     * @param operation 操作类型 REFUND 退款  REFUSE 拒绝  AGREE 同意
     */
    @FormUrlEncoded
    @POST("ShopReturn/V3operation")
    Flowable<BaseResponse<Result>> refundOperation(@Field("user_id") String user_id,
                                                   @Field("shop_id") String shop_id,
                                                   @Field("order_id") String order_id,
                                                   @Field("operation") String operation);

    /**
     * 广告审核列表
     *
     * @return List<AdvertWaishBean>
     */
    @FormUrlEncoded
    @POST("V2Auditing/Audit")
    Flowable<BaseResponse<List<AdvertWaishBean>>> getAdverts(@Field("type") String type,
                                                             @Field("status") int status,
                                                             @Field("page") int page,
                                                             @Field("limit") int limit);

    /**
     * 广告审核通过
     *
     * @return Result
     */
    @FormUrlEncoded
    @POST("V2Auditing/AuditAdopt")
    Flowable<BaseResponse<Result>> requestAccpet(@Field("banner_id") String banner_id,
                                                 @Field("user_id") String user_id,
                                                 @Field("type") int type);


    /**
     * 广告审核拒绝
     *
     * @return Result
     */
    @FormUrlEncoded
    @POST("V2Auditing/AuditReject")
    Flowable<BaseResponse<Result>> requestReject(@Field("banner_id") String banner_id,
                                                 @Field("user_id") String user_id,
                                                 @Field("cause_of_freezing") String cause_of_freezing
    );


    /**
     * 获取小票打印参数
     */
    @FormUrlEncoded
    @POST("Shop/get_shop_print")
    Flowable<String> getShopPrint(@Field("shop_id") String shop_id);

    /**
     * 设置小票打印参数
     */
    @FormUrlEncoded
    @POST("Shop/set_shop_print")
    Flowable<String> setShopPrint(@Field("shop_id") String shop_id,
                                  @Field("ps_print") String ps_print,
                                  @Field("zt_print") String zt_print);

    /**
     * 小票打印数据
     */
    @FormUrlEncoded
    @POST("ShopOrder/print_order_details")
    Flowable<BaseResponse<OrderDetailPrint>> getPrintOrderDetails(@Field("order_shops_id") String order_shops_id);


    /**
     * 修改商家信息
     *
     * @param shop_id           商铺ID
     * @param city_id           城市 ID
     * @param name              店铺名字
     * @param real_name         商家的真实名字
     * @param shop_type_id      商铺类型ID
     * @param address           商铺详细地址
     * @param address_info      商铺地址信息
     * @param phone             商铺的管理联系方式
     * @param id_card           商铺负责人身份证号
     * @param longitude         经度
     * @param latitude          纬度
     * @param city_name         城市名称
     * @param info_id           地址信息介绍,多个以号分隔
     * @param manager_id        管理员ID 号
     * @param card_front        身份证正面照(推荐大小1.0M以内)
     * @param card_back         身份证反面照(推荐大小1.0M以内)
     * @param hand_card_front   手持身份证正面照(推荐大小1.0M以内)
     * @param business_licence  营业执照照片(推荐大小1.0M以内)
     * @param special_licence   特殊许可/专业资质/证书照片(推荐大小1.0M以内)
     */
    @Multipart
    @POST("V2Shop/editShopInfo")
    Flowable<BaseResponse<Result>> modifyShopInfo(@Part("shop_id") RequestBody shop_id,
                                                  @Part("city_id") RequestBody city_id,
                                                  @Part("name") RequestBody name,
                                                  @Part("real_name") RequestBody real_name,
                                                  @Part("shop_type_id") RequestBody shop_type_id,
                                                  @Part("address") RequestBody address,
                                                  @Part("address_info") RequestBody address_info,
                                                  @Part("phone") RequestBody phone,
                                                  @Part("id_card") RequestBody id_card,
                                                  @Part("longitude") RequestBody longitude,
                                                  @Part("latitude") RequestBody latitude,
                                                  @Part("city_name") RequestBody city_name,
                                                  @Part("info_id") RequestBody info_id,
                                                  @Part("manager_id") RequestBody manager_id,
                                                  @Part("card_front\"; filename=\"card_front.png") RequestBody card_front,
                                                  @Part("card_back\"; filename=\"card_back.png") RequestBody card_back,
                                                  @Part("hand_card_front\"; filename=\"hand_card_front.png") RequestBody hand_card_front,
                                                  @Part("business_licence\"; filename=\"business_licence.png") RequestBody business_licence,
                                                  @Part("special_licence\"; filename=\"special_licence.png") RequestBody special_licence
    );


    /**
     * 添加商铺优惠券
     */
    @FormUrlEncoded
    @POST("ShopCoupon/add")
    Flowable<BaseResponse<CouponResult>> addShopCoupon(@Field("shop_id") String shop_id,
                                                  @Field("user_id") String user_id,
                                                  @Field("type") String type,
                                                  @Field("money") String money,
                                                  @Field("number") String number,
                                                  @Field("condition") String condition,
                                                  @Field("validity") String validity);

    /**
     * 再次发放优惠券
     */
    @FormUrlEncoded
    @POST("V3Index/editcoupon")
    Flowable<BaseResponse<CouponResult>> addAgainCoupon(@Field("shop_id") String shop_id,
                                                  @Field("user_id") String user_id,
                                                  @Field("type") String type,
                                                  @Field("money") String money,
                                                  @Field("number") String number,
                                                  @Field("condition") String condition,
                                                  @Field("coupon_id") String coupon_id,
                                                  @Field("validity") String validity);


    /**
     * 添加配送方式
     *
     */
    @FormUrlEncoded
    @POST("V3Shop/V3PlatformSetting")
    Flowable<BaseResponse<Result>> setShopDelivery(@Field("shop_id") String shop_id,
                                                   @Field("distribution") String distribution,
                                                   @Field("special_distribution") String special_distribution,
                                                   @Field("express_type") String express_type,
                                                   @Field("express_list") String express_list,
                                                   @Field("quick_delivery") String quick_delivery,
                                                   @Field("is_platform_delivery") String is_platform_delivery,
                                                   @Field("platform") String platform,
                                                   @Field("user_id") String user_id,
                                                   @Field("quick_seller_percent") String quick_seller_percent,
                                                   @Field("quick_platform_percent") String quick_platform_percent,
                                                   @Field("city_name") String city_name);



    /**
     * 添加管理员优惠券
     */
    @FormUrlEncoded
    @POST("Manager/add_coupon")
    Flowable<BaseResponse<CouponResult>> addMangerCoupon(@Field("shop_id[]") List<String> shop_id,
                                                @Field("user_id") String user_id,
                                                @Field("type") String type,
                                                @Field("money") String money,
                                                @Field("number") String number,
                                                @Field("condition") String condition,
                                                @Field("validity") String validity);


    /**
     * 获取商铺配送费
     */
    @FormUrlEncoded
    @POST("V3Shop/getShopInfo")
    Flowable<BaseResponse<ShopInfoBean>> getShopDeliveryInfo(@Field("shop_id") String shop_id,
                                                             @Field("is_platform") String type);


    /**
     * 订单记录
     *
     * @return List<CouponBookBean>
     */
    @FormUrlEncoded
    @POST("ShopCoupon/get_system_user")
    Flowable<BaseResponse<List<CouponBookBean>>> getSystemUser(@Field("shop_id") String shop_id,
                                                               @Field("sort") String sort,
                                                               @Field("page") int page,
                                                               @Field("top") int top);

    /**
     * 发短信
     *
     * @param top          类型 ALL ALL 全部客户 NEW 新客户 CUSTOM 指定客户
     * @param mobile       手机号码
     */
    @FormUrlEncoded
    @POST("ShopCoupon/send_coupon_msg")
    Flowable<BaseResponse<Result>> sendCouponMsg(@Field("top") String top,
                                                                  @Field("sort") String sort,
                                                                  @Field("mobile") String mobile,
                                                                  @Field("custom_phone[]") List<String> custom_phone);

    /**
     * 获取代理商信息
     */
    @FormUrlEncoded
    @POST("Manager/get_agent_info")
    Flowable<BaseResponse<AgentBean>> getAgentInfo(@Field("phone") String phone);

    /**
     * 设置代理商积分
     */
    @FormUrlEncoded
    @POST("Manager/set_agent_point")
    Flowable<BaseResponse<Result>> setAgentPoint(@Field("user_id") String user_id,
                                                @Field("platform_point") String platform_point,
                                                @Field("max_proportion") String max_proportion);


    /**
     * 获取代理商拥有的所有门店
     */
    @FormUrlEncoded
    @POST("V2Platform/agent_depoints")
    Flowable<BaseResponse<AgentPointBean>> getAgentAllStore(@Field("user_id") String user_id,
                                                           @Field("type") int type,
                                                           @Field("page") int page);

    /**
     * 设置门店提成比例
     */
    @FormUrlEncoded
    @POST("V2Platform/edit_agent_depoints")
    Flowable<BaseResponse<Result>> modifyAgentStore(@Field("user_id") String user_id,
                                                    @Field("shop_lists") String shop_lists,
                                                    @Field("unified_points") String unified_points);

    /**
     * 搜索代理商门店
     */
    @FormUrlEncoded
    @POST("V2Platform/searchAgentStore")
    Flowable<BaseResponse<AgentPointBean>> searchAgentStore(@Field("user_id") String user_id,
                                                            @Field("type") int type,
                                                            @Field("page") int page,
                                                            @Field("keywords") String keywords);

    /**
     * 管理员群组
     *
     * @param start     开始时间
     * @param end       结束时间
     * @param circle_id 圈ID
     */
    @FormUrlEncoded
    @POST("V3Shop/managerShopLists")
    Flowable<BaseResponse<List<ShopListBean>>> managerShopLists(@Field("start") String start,
                                                                @Field("end") String end,
                                                                @Field("circle_id") String circle_id);

    /**
     * 商家任务管理页
     */
    @FormUrlEncoded
    @POST("V3Shop/jobDetails")
    Flowable<BaseResponse<JobDetailsBean>> jobDetails(@Field("user_id") String user_id,
                                                      @Field("manager_id") String manager_id);

    /**
     * 入驻审核
     */
    @FormUrlEncoded
    @POST("V2Auditing/deliverRegAudit")
    Flowable<BaseResponse<List<DeliverRegisterBean>>> getDeliverRegAudits(
        @Field("type") String type,
        @Field("page") String page);

    /**
     * Fetches one delivery registration by the applicant's user_id and parses it into a
     * DeliverRegisterDetailBean inside BaseResponse. Unlike getDeliverRegAudits just above, it
     * takes no type or page, because it returns the detail of one registration rather than a list.
     */
    @FormUrlEncoded
    @POST("V2Auditing/deliverAuditDetails")
    Flowable<BaseResponse<DeliverRegisterDetailBean>> getDeliverRegDetail(@Field("user_id") String user_id);

    /**
     * Submits the audit decision for a delivery registration. It sends two separate ids,
     * audit_user_id and user_id, plus status and reason. The return type is Flowable<String>, so
     * the body is not parsed into BaseResponse: the caller gets the raw text and must read success
     * or failure from it. This depends on a Retrofit converter that can produce a String being
     * registered. A null reason is left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("V2Auditing/deliverAuditOperation")
    Flowable<String> setDeliverRegDetail(
        @Field("audit_user_id") String audit_user_id,
        @Field("status") String status,
        @Field("user_id") String user_id,
        @Field("reason") String reason);

    /**
     * 商学院
     */
    @GET("IndexInfo/study")
    Flowable<BaseResponse<List<MerchantCollegeBean>>> study();

    /**
     * 商家端-订单-详情
     *
     * @param order_id 订单ID
     */
    @FormUrlEncoded
    @POST("Shop/V3order_detail")
    Flowable<BaseResponse<OrderDetailBean>> getShopDetailV3(@Field("order_id") String order_id,
                                                          @Field("shop_id") String shop_id);


}
