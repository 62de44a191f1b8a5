/*
 * Maps a paged reply list: a result code and message, a String page count and a list of entries.
 * Each entry carries its own content plus an article_content string beside it.
 */
package com.selrotix.saxl.bean;

import java.util.List;

/**
 * 回复
 */
public class ReiyBean {
    private String code;
    private String msg;
    /**
     * A String, not a number, so parse it before using it as a page limit.
     */
    private String total_page;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTotal_page() {
        return total_page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String user_id;
        private String article_id;
        private String name;
        private String avatar;
        private String time;
        private String content;
        private String image;
        /**
         * The one field that sets these entries apart from the otherwise matching MyTopicBean
         * entries.
         */
        private String article_content;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getArticle_id() {
            return article_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getArticle_content() {
            return article_content;
        }
    }
}
