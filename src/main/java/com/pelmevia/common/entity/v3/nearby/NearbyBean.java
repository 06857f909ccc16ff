package com.pelmevia.common.entity.v3.nearby;

/**
 * 附近店铺和商品：与 customer.entitys.NearbyBean 是同一份数据（IndexInfo/nearby 的 result）
 */
public class NearbyBean extends com.pelmevia.customer.entitys.NearbyBean {
}
