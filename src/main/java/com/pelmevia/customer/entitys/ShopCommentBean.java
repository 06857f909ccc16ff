/*
 * Read-only shop review: reviewer avatar and name, time, text, the goods it concerns, a reply and
 * a list of images.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

public class ShopCommentBean implements Serializable {
    private String comment_id;
    private String avatar;
    private String username;
    private String add_time;
    private String content;
    private String goods_name;
    /**
     * A String that may be null or empty, so check both before showing a reply.
     */
    private String reply;
    /**
     * Null if the source omitted it; guard before iterating.
     */
    private List<String> img;

    public String getComment_id() {
        return comment_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getReply() {
        return reply;
    }

    public List<String> getImg() {
        return img;
    }
}
