/*
 * One application under review, with the regional user id, application number, applicant name and
 * phone, and submit time. royalty_ratio is the only field with a setter. "0" means the ratio is
 * not yet set, and a value set here replaces it on this object.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class ExamineBean implements Serializable {
    private String regional_user_id;
    private String number;//申请编号
    private String name;
    private String phone;
    private String add_time;
    private String royalty_ratio;//分成比例 "0"为未设置

    public String getRegional_user_id() {
        return regional_user_id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getRoyalty_ratio() {
        return royalty_ratio;
    }

    public void setRoyalty_ratio(String royalty_ratio) {
        this.royalty_ratio = royalty_ratio;
    }
}
