package com.pelmevia.customer.entitys;

import java.io.Serializable;

/**
 * The signed-in user, as get_info returns it. It is saved with fastjson through the getters and
 * read back with Gson through the fields, so each getter is named after its field.
 */
public class UserBean extends CustomerBean {
    private String username;
    private String avatar;
    private String sex;//男 女
    private String pay_password;//支付密码 未设置时为空
    private String is_message;//"0" 没有新消息
    private String huanxin_username;
    private String huanxin_pwd;
    private ShopBean shop;//我的店铺
    private ShopBean shop_son;//子账号所属店铺
    private Regional regional;//区域经理申请

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getPay_password() {
        return pay_password;
    }

    public String getIs_message() {
        return is_message;
    }

    public String getHuanxin_username() {
        return huanxin_username;
    }

    public String getHuanxin_pwd() {
        return huanxin_pwd;
    }

    public ShopBean getShop() {
        return shop;
    }

    public ShopBean getShop_son() {
        return shop_son;
    }

    public Regional getRegional() {
        return regional;
    }

    public static class Regional implements Serializable {
        private String is_check;//"3" 未通过 "4" 已拒绝
        private String reason;//未通过原因

        public String getIs_check() {
            return is_check;
        }

        public String getReason() {
            return reason;
        }
    }
}
