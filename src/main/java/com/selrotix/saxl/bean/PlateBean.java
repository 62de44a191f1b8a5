/*
 * Maps one board page with two levels of nesting: the top object holds the code and message, and
 * its list field is an object, not a list, that groups the page count, the board's details and the
 * posts. Reading the posts therefore goes through getList().getList(). Only getters exist, so the
 * fields stay null unless filled from outside.
 */
package com.selrotix.saxl.bean;

import java.util.List;

/**
 * 板块
 */
public class PlateBean {
    private String code;
    private String msg;
    private ListBeanX list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ListBeanX getList() {
        return list;
    }

    public static class ListBeanX {
        private String total_page;
        /**
         * A single board record: id, name, logo, description and a follow value kept as a String.
         */
        private CategoryBean category;
        private List<ListBean> list;

        public String getTotal_page() {
            return total_page;
        }

        public CategoryBean getCategory() {
            return category;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class CategoryBean {
            private String id;
            private String name;
            private String logo;
            private String des;
            private String follow;
            /**
             * The only boolean in this file; every other value, counts included, is a String.
             */
            private boolean dis_cancel;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getDes() {
                return des;
            }

            public String getFollow() {
                return follow;
            }

            public boolean isDis_cancel() {
                return dis_cancel;
            }
        }

        /**
         * One post, with the same fields as the entries in SearchBean.
         */
        public static class ListBean {
            private String id;
            private String title;
            private String time;
            private String reply_count;
            private String image_type;
            /**
             * Image urls as plain strings; image_type sits beside them and is not interpreted
             * here.
             */
            private List<String> images;
            private UserBean user;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public String getReply_count() {
                return reply_count;
            }

            public String getImage_type() {
                return image_type;
            }

            public List<String> getImages() {
                return images;
            }

            public UserBean getUser() {
                return user;
            }

            public static class UserBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
