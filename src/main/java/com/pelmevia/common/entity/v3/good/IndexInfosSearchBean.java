/*
 * Holds a search response: brand names, a Standard of filter values and goods rows. The nested
 * GoodsBean extends ProductActivityBean without adding anything, so each row has exactly the
 * product-list fields.
 */
package com.pelmevia.common.entity.v3.good;

import com.pelmevia.common.entity.v3.activity.ProductActivityBean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果：商品列表和可筛选的品牌、规格
 */
public class IndexInfosSearchBean implements Serializable {
    private List<String> brand;
    private Standard standard;
    private List<GoodsBean> lists;

    public List<String> getBrand() {
        return brand;
    }

    public Standard getStandard() {
        return standard;
    }

    public List<GoodsBean> getLists() {
        return lists;
    }

    public static class GoodsBean extends ProductActivityBean {
    }
}
