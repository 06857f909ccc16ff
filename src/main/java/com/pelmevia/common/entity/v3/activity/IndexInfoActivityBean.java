/*
 * Holds one activity entry as read-only text fields with getters only. With no setters or
 * constructor, values can arrive only through reflection-based binding or deserialization, and any
 * field never set reads as null.
 */
package com.pelmevia.common.entity.v3.activity;

import java.io.Serializable;

public class IndexInfoActivityBean implements Serializable {
    private String activity_id;
    private String name;
    private String picture;
    private String intro;
    private String add_time;

    public String getActivity_id() {
        return activity_id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getIntro() {
        return intro;
    }

    public String getAdd_time() {
        return add_time;
    }
}
