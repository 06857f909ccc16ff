package com.pelmevia.customer.entitys;

import java.io.Serializable;

/**
 * title holds either a web address or the banner's text.
 */
public class BannerDetailsBean implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }
}
