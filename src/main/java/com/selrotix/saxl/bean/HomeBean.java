/*
 * Response for the home page: an article id and a list of link entries. HomeAdapter binds each
 * entry's image and title.
 */
package com.selrotix.saxl.bean;

import java.util.List;

/**
 * 首页
 */
public class HomeBean {
    private String code;
    private String msg;
    private ListBean list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private String article_id;
        /**
         * A list of link entries, even though it is named url; each entry has its own url string.
         */
        private List<UrlBean> url;

        public String getArticle_id() {
            return article_id;
        }

        public List<UrlBean> getUrl() {
            return url;
        }

        /**
         * A link entry; HomeAdapter shows image and title but does not read url.
         */
        public static class UrlBean {
            private String title;
            private String image;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
