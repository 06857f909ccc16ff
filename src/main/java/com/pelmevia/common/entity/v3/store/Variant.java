/*
 * Read-only option made of an int option_id, a name and its VariantValue list, which is null
 * unless set.
 */
package com.pelmevia.common.entity.v3.store;

import java.io.Serializable;
import java.util.List;

/**
 * 一个规格及其可选值
 */
public class Variant implements Serializable {
    private int option_id;
    private String name;
    private List<VariantValue> value;

    public int getOption_id() {
        return option_id;
    }

    public String getName() {
        return name;
    }

    public List<VariantValue> getValue() {
        return value;
    }
}
