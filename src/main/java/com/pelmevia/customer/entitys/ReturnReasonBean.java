/*
 * Holds one return reason: the reason text, a selection flag and a token, in a serializable bean.
 * The example in the field comment shows check is not supplied by the data, so it is only set
 * locally when a reason is picked. The constructors differ only in which fields they set.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class ReturnReasonBean implements Serializable{

    /** "reason": "商品质量问题",
     "check": false,        //用于退货原因选择的功能不会在接口中获取到
     "reason_token": "7b655e6075b37e803b6f34be09357da2" */

    private String reason;
    private boolean check;
    private String reason_token;

    /**
     * Starts with an empty reason instead of null, so the text can be shown directly; the token
     * stays null.
     */
    public ReturnReasonBean() {
        this.reason = "";
        this.check = false;
    }

    public ReturnReasonBean(String reason) {
        this.reason = reason;
        this.check = false;
    }

    /**
     * check is not assigned here and keeps its default false, the same as in the other
     * constructors.
     */
    public ReturnReasonBean(String reason, String reason_token) {
        this.reason = reason;
        this.reason_token = reason_token;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Read and written only locally to mark which reason is selected.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getReason_token() {
        return reason_token;
    }

    public void setReason_token(String reason_token) {
        this.reason_token = reason_token;
    }
}
