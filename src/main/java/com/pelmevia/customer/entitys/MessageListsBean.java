/*
 * Holds the latest entry for three message categories, each a MessageBean with its content and a
 * read flag. Any category absent from the data stays null, so check for null before reading its
 * content.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class MessageListsBean implements Serializable{
    private MessageBean message_system;//系统消息
    private MessageBean message_order;//订单消息
    private MessageBean message_stock;//商家消息

    public MessageBean getMessage_system() {
        return message_system;
    }

    public void setMessage_system(MessageBean message_system) {
        this.message_system = message_system;
    }

    public MessageBean getMessage_order() {
        return message_order;
    }

    public void setMessage_order(MessageBean message_order) {
        this.message_order = message_order;
    }

    public MessageBean getMessage_stock() {
        return message_stock;
    }

    public void setMessage_stock(MessageBean message_stock) {
        this.message_stock = message_stock;
    }


    /**
     * As a non-static inner class, each MessageBean keeps a reference to an enclosing
     * MessageListsBean and can only be created through one, for example outer.new MessageBean().
     */
    public class MessageBean implements Serializable{

        private String content;//最新消息内容
        /**
         * Stored as the string "1" or "0", so compare it as text.
         */
        private String is_read;//是否有新消息 1有 0没有

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }
    }
}
