/*
 * Read-only shop summary with id, logo, name, review count and praise rate, all held as strings.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class RegionalShopBean implements Serializable {
    private String shop_id;
    private String logo;
    private String name;
    private String comment;//评价数
    /**
     * Kept as text, so parse it before comparing rates; any sign or format is whatever the source
     * sent.
     */
    private String praise;//好评率

    public String getShop_id() {
        return shop_id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public String getPraise() {
        return praise;
    }
}
