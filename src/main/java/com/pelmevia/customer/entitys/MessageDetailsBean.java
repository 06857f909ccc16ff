/*
 * One message's title, content and add time, all read-only strings; the time is kept unformatted.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class MessageDetailsBean implements Serializable {
    private String title;
    private String content;
    private String add_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }
}
