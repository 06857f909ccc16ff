/*
 * Describes one applicant: personal and contact details, background, a photo, three identity-card
 * images, and the shops the role may cover. The outer fields are read-only. Only each shop entry
 * carries a flag that callers can toggle, so the chosen shops are found by walking shop_id and
 * keeping the entries where isSelect is true.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * An application for regional manager as the administrator reviews it.
 */
public class RegionalDetailsBean implements Serializable {
    private String user_id;
    private String name;
    private String age;
    private String phone;
    private String email;
    private String urgent_name;//紧急联系人
    private String urgent_phone;
    private String political_outlook;
    private String marital_status;
    private String highest_education;
    private String school;//专业
    private String work_experience;
    private String photo;//近照
    private String card_just;//身份证正面
    private String card_back;//身份证反面
    private String hand_card_just;//手持身份证
    /**
     * Despite the id-like name this is a list of entries, null when absent, so check it before
     * iterating.
     */
    private List<ShopIdBean> shop_id;//可选店铺

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getUrgent_name() {
        return urgent_name;
    }

    public String getUrgent_phone() {
        return urgent_phone;
    }

    public String getPolitical_outlook() {
        return political_outlook;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public String getHighest_education() {
        return highest_education;
    }

    public String getSchool() {
        return school;
    }

    public String getWork_experience() {
        return work_experience;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCard_just() {
        return card_just;
    }

    public String getCard_back() {
        return card_back;
    }

    public String getHand_card_just() {
        return hand_card_just;
    }

    public List<ShopIdBean> getShop_id() {
        return shop_id;
    }

    /**
     * One candidate shop; id and name are read-only, while select can be changed through
     * setSelect.
     */
    public static class ShopIdBean implements Serializable {
        private String id;
        private String name;
        /**
         * A boolean field starts false, so every shop begins unselected unless the source or
         * setSelect sets it.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
