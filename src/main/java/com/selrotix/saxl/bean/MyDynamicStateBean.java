/*
 * Maps a paged list result: a code and message, a page count and a list of entries, each of which
 * may carry a nested title-and-message object. Only getters exist, so the fields stay null unless
 * something outside the class fills them.
 */
package com.selrotix.saxl.bean;

import java.util.List;

/**
 * 动态、收藏
 */
public class MyDynamicStateBean {
    private String code;
    private String msg;
    /**
     * The page count is a String, so callers must parse it before comparing it with a page index.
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

    /**
     * One entry, where every value, the numeric-looking ids included, is kept as a String.
     */
    public static class ListBean {
        private String id;
        private String user_id;
        private String article_id;
        private String name;
        private String avatar;
        private String time;
        private String content;
        private String image;
        private String type;
        private String reply_content;
        private DataBean data;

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

        public String getType() {
            return type;
        }

        public String getReply_content() {
            return reply_content;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * Nested object held by data; it may be null, so check getData() before reading it.
         */
        public static class DataBean {
            private String title;
            private String msg;

            public String getTitle() {
                return title;
            }

            public String getMsg() {
                return msg;
            }
        }
    }
}
