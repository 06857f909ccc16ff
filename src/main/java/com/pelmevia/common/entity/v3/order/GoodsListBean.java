/*
 * Read-only pair of a name and an image string, with getters and no setters.
 */
package com.pelmevia.common.entity.v3.order;

import java.io.Serializable;

public class GoodsListBean implements Serializable {
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
