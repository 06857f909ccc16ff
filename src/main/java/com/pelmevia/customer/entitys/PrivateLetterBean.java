/*
 * Read-only row of a private-letter list: a conversation id, the other user's id, name and avatar,
 * the message content, its time and a read flag, all kept as strings.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class PrivateLetterBean implements Serializable {
    private String window_id;//会话id
    private String user_id;
    private String username;
    private String avatar;
    private String content;
    private String add_time;
    /**
     * Test with "0".equals(getIs_read()), so that a null flag gives false instead of throwing.
     */
    private String is_read;//"0" 未读

    public String getWindow_id() {
        return window_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getIs_read() {
        return is_read;
    }
}
