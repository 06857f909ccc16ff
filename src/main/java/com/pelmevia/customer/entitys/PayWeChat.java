/*
 * Read-only holder for a payment request, reached as getSign().getApp_request(). Each level has
 * only getters, so any level the source left out comes back null and the chain must be guarded
 * before reading a field.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class PayWeChat implements Serializable {
    private Sign sign;

    public Sign getSign() {
        return sign;
    }

    /**
     * The nested types implement Serializable as well, because Java serialization of the outer
     * object throws NotSerializableException on any field whose value is not serializable.
     */
    public static class Sign implements Serializable {
        private AppRequest app_request;

        public AppRequest getApp_request() {
            return app_request;
        }
    }

    /**
     * The WeChat pay request. _package holds the "package" value.
     */
    public static class AppRequest implements Serializable {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The leading underscore is needed because package is a Java keyword and cannot name a
         * field.
         */
        private String _package;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String get_package() {
            return _package;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
