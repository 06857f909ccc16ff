/*
 * One bank card of the user, held in read-only string fields: bank code, opening bank name, logo
 * address, holder name and identity card number. The card number appears twice, in display form in
 * number and in full in numbers.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class BankInfoBean implements Serializable {
    private String bank;//银行编号
    private String bank_name;//开户行
    private String bank_logo;
    private String name;//持卡人
    private String id_card;//身份证号
    private String number;//显示用卡号
    private String numbers;//完整卡号

    public String getBank() {
        return bank;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_logo() {
        return bank_logo;
    }

    public String getName() {
        return name;
    }

    public String getId_card() {
        return id_card;
    }

    public String getNumber() {
        return number;
    }

    public String getNumbers() {
        return numbers;
    }
}
