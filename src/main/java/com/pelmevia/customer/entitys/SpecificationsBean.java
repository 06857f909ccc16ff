package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * The values of a goods' three spec groups; saved and sent as JSON through the getters.
 */
public class SpecificationsBean implements Serializable {
    private List<String> color;
    private List<String> size;
    private List<String> material;

    public List<String> getColor() {
        return color;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public List<String> getSize() {
        return size;
    }

    public void setSize(List<String> size) {
        this.size = size;
    }

    public List<String> getMaterial() {
        return material;
    }

    public void setMaterial(List<String> material) {
        this.material = material;
    }
}
