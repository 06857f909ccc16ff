/*
 * Holds three read-only lists of filter values. Each list is null, not empty, when never set.
 */
package com.pelmevia.common.entity.v3.good;

import java.io.Serializable;
import java.util.List;

/**
 * 可选的颜色、尺寸、材质
 */
public class Standard implements Serializable {
    private List<String> color;
    private List<String> size;
    private List<String> material;

    public List<String> getColor() {
        return color;
    }

    public List<String> getSize() {
        return size;
    }

    public List<String> getMaterial() {
        return material;
    }
}
