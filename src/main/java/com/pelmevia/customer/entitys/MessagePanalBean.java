/*
 * The message panel reply. data holds the unread system message count as a string, and resData
 * lists entries, each with the latest message and its time.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

public class MessagePanalBean implements Serializable {
    private DataBean data;
    private List<ResDataBean> resData;

    public DataBean getData() {
        return data;
    }

    public List<ResDataBean> getResData() {
        return resData;
    }

    public static class DataBean implements Serializable {
        private String system_count;//未读系统消息数

        public String getSystem_count() {
            return system_count;
        }
    }

    public static class ResDataBean implements Serializable {
        private String content;//最新消息
        /**
         * "0" means the entry has no time, so it must be checked before being formatted as a date.
         */
        private String add_time;//"0" 没有时间

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
