package com.pelmevia.common.entity.v3.activity;

import java.io.Serializable;

public class IndexInfoActivityBean implements Serializable {
    private String name;
    private String picture;
    private String intro;
    private String add_time;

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
