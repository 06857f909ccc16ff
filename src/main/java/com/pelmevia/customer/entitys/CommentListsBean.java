/*
 * A comments reply in two parts. Comment holds the counts, and lists holds the comments themselves
 * as CommentList entries. The nested types are read-only and Serializable like the outer class, so
 * the whole object can be passed on as one.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

public class CommentListsBean implements Serializable {
    private Comment comment;//评价数量
    private List<CommentList> lists;

    public Comment getComment() {
        return comment;
    }

    public List<CommentList> getLists() {
        return lists;
    }

    /**
     * Counts of all, good, middle and bad comments, kept as strings; they must be parsed before
     * any arithmetic.
     */
    public static class Comment implements Serializable {
        private String all_num;
        private String good_num;
        private String middle_num;
        private String bad_num;

        public String getAll_num() {
            return all_num;
        }

        public String getGood_num() {
            return good_num;
        }

        public String getMiddle_num() {
            return middle_num;
        }

        public String getBad_num() {
            return bad_num;
        }
    }

    /**
     * One user's comment: avatar, name, time, text, image addresses and the shop's reply.
     */
    public static class CommentList implements Serializable {
        private String avatar;
        private String username;
        private String add_time;
        private String content;
        /**
         * A whole number in string form, such as "4", so it must be parsed before it can set a
         * star count.
         */
        private String score;//星级 整数
        private List<String> img;
        private String reply;//商家回复

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public String getScore() {
            return score;
        }

        public List<String> getImg() {
            return img;
        }

        public String getReply() {
            return reply;
        }
    }
}
