package com.pelmevia.customer.entitys;

import java.io.Serializable;

/**
 * The chosen value of each spec group; a group with no choice stays null.
 */
public class AddCartStandardBean implements Serializable {
    private String color;
    private String size;
    private String material;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }
}
