/*
 * A headline's title and its content; the content is HTML markup, not plain text.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class HeadlineDetailsBean implements Serializable {
    private String title;
    private String content;//html

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
