/*
 * Serializable rule for one delivery option, held as strings, plus a select flag. Several getters
 * replace a null or empty field with a default: getName and getValue give an empty string, while
 * the base, step distance, step price, gratis and minimum price getters give "0". toString builds
 * a Chinese summary of the rule, but only when type is "5". It reads the fields directly, so the
 * getter defaults do not apply there, and a null field simply drops its clause.
 */
package com.pelmevia.common.entity.v3.shopset;

import android.text.TextUtils;

import com.pelmevia.common.utils.TimeTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DistributionBean implements Serializable {
    private String name;
    private boolean select;
    String type;
    String sub_type;
    String sub_type_str;
    String base_price;
    String distance;
    String max_distance;
    String time;
    String step_distance;
    String step_price;
    String gratis_price;
    String value;
    String min_price;
    String unit_price;
    String unit_distance;

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getSub_type_str() {
        return sub_type_str;
    }

    public void setSub_type_str(String sub_type_str) {
        this.sub_type_str = sub_type_str;
    }

    public String getBase_price() {
        return TextUtils.isEmpty(base_price) ? "0" : base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getDistance() {
        return distance;

    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMax_distance() {
        return max_distance;
    }

    public void setMax_distance(String max_distance) {
        this.max_distance = max_distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStep_distance() {
        return TextUtils.isEmpty(step_distance) ? "0" : step_distance;
    }

    public void setStep_distance(String step_distance) {
        this.step_distance = step_distance;
    }

    public String getStep_price() {
        return TextUtils.isEmpty(step_price) ? "0" : step_price;
    }

    public void setStep_price(String step_price) {
        this.step_price = step_price;
    }

    public String getGratis_price() {
        return TextUtils.isEmpty(gratis_price) ? "0" : gratis_price;
    }

    public void setGratis_price(String gratis_price) {
        this.gratis_price = gratis_price;
    }

    public String getValue() {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMin_price() {
        return TextUtils.isEmpty(min_price) ? "0" : min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getUnit_distance() {
        return unit_distance;
    }

    public void setUnit_distance(String unit_distance) {
        this.unit_distance = unit_distance;
    }

    @Override
    public String toString() {
        // Region labels indexed by sub_type. toString writes indexes 1 and 2 itself with the real
        // distance and skips 0, so only entries 3 to 8 are read from this list.
        List<String> subType = new ArrayList<>();
        subType.clear();
        subType.add("不限");
        subType.add("___km内");
        subType.add("___km外");
        subType.add("市内");
        subType.add("市外");
        subType.add("省内");
        subType.add("省外");
        subType.add("国内");
        subType.add("国外");

        List<String> timeType = new ArrayList<>();
        timeType.clear();
        timeType.add("不设");
        timeType.add("___分钟到");
        timeType.add("___小时到");

        // Worked example: type "5", sub_type "1", distance "3", base_price "0" and gratis_price
        // "50" give "3km内,免运费, 购满50元免运费".
        StringBuilder builder = new StringBuilder();
        // A type other than "5", or a null type, leaves the builder empty, so toString returns an
        // empty string.
        if (!TextUtils.isEmpty(type) && type.equals("5")) {
            // A sub_type of "0" or an empty one adds no region text. "1" and "2" put the distance
            // before the inside or outside suffix. Any other value is parsed as an integer and
            // used as an index into subType, which covers 3 to 8.
            if (!TextUtils.isEmpty(sub_type) && !sub_type.equals("0")) {
                if (sub_type.equals("1")) {
                    builder.append(distance);
                    builder.append("km内");
                } else if (sub_type.equals("2")) {
                    builder.append(distance);
                    builder.append("km外");
                } else {
                    builder.append(subType.get(Integer.parseInt(sub_type)));
                }

            }

            // The isDigitsOnly check means parseLong only sees unsigned digits. A time of "0" adds
            // nothing.
            if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time) && !time.equals("0")) {
                builder.append(TimeTools.timeParse(Long.parseLong(time)));
            }

            if (!TextUtils.isEmpty(base_price)) {
                // The literal free-shipping text is copied as it is. "0" writes the free-shipping
                // phrase, with a leading comma only when earlier text exists. Any other value
                // becomes a fee clause that always starts with ", ".
                if (base_price.equals("免运费")) {
                    builder.append(base_price);
                } else if (base_price.equals("0")) {
                    if (TextUtils.isEmpty(builder.toString())) {
                        builder.append("免运费");
                    } else {
                        builder.append(",免运费");
                    }
                } else {
                    builder.append(", 运费");
                    builder.append(base_price);
                    builder.append("元");
                }
            }

            // Step distance and step price are written as adjacent clauses with nothing between
            // them, so "2" and "1" read ", 每超过2km加1元". Each clause is skipped on its own when its
            // value is empty or "0".
            if (!TextUtils.isEmpty(step_distance) && !step_distance.equals("0")) {
                builder.append(", 每超过");
                builder.append(step_distance);
                builder.append("km");
            }
            if (!TextUtils.isEmpty(step_price) && !step_price.equals("0")) {
                builder.append("加");
                builder.append(step_price);
                builder.append("元");
            }

            // The gratis, maximum distance and minimum price clauses follow in this fixed order.
            // Each starts with a comma and is skipped when its value is empty or "0".
            if (!TextUtils.isEmpty(gratis_price) && !gratis_price.equals("0")) {
                builder.append(", 购满");
                builder.append(gratis_price);
                builder.append("元免运费");
            }

            if (!TextUtils.isEmpty(max_distance) && !max_distance.equals("0")) {
                builder.append(", 超出");
                builder.append(max_distance);
                builder.append("km不配送");
            }

            if(!TextUtils.isEmpty(min_price) && !min_price.equals("0")){
                builder.append(", 购满");
                builder.append(min_price);
                builder.append("元起送");

            }

        }

        return builder.toString();
    }
}
