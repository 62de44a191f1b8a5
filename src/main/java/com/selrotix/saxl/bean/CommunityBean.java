/*
 * Response for the community page. Besides the code and message, its list field wraps a total page
 * count, a list of categories and a list of posts. Every value, counts and flags included, is a
 * String, so callers parse or compare text.
 */
package com.selrotix.saxl.bean;

import java.util.List;

/**
 * 社区
 */
public class CommunityBean {
    private String code;
    private String msg;
    /**
     * Despite its name, this field is a single object; the real lists are the categories and posts
     * inside it.
     */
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

    /**
     * Wrapper holding the page count, the categories and the posts of one response.
     */
    public static class ListBeanX {
        private String total_page;
        private List<CategoriesBean> categories;
        private List<ListBean> list;

        public String getTotal_page() {
            return total_page;
        }

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A category with an id, a name and a logo string.
         */
        public static class CategoriesBean {
            private String id;
            private String name;
            private String logo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }

        /**
         * A post summary with its title, time, reply count, image data and poster.
         */
        public static class ListBean {
            private String id;
            private String title;
            private String time;
            private String reply_count;
            /**
             * image_type and the images list are separate fields, and this class does not check
             * that they agree.
             */
            private String image_type;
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

            /**
             * The poster carries only a name in this response.
             */
            public static class UserBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
