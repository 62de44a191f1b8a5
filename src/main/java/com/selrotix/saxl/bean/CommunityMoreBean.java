/*
 * Response for the all-sections screen: a list of groups, each with an id, a name and its
 * sections. CommunityMoreLeftAdapter shows the groups, and CommunityMoreRightAdapter takes a list
 * of sections.
 */
package com.selrotix.saxl.bean;

import java.util.List;

/**
 * 更多板块
 */
public class CommunityMoreBean {
    private String code;
    private String msg;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A group; CommunityMoreLeftAdapter parses its id as an int when the group is tapped.
     */
    public static class ListBean {
        private String id;
        private String name;
        private List<CategoriesBean> categories;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        /**
         * A section, with fields for its own id, name and logo and for the group it is listed
         * under.
         */
        public static class CategoriesBean {
            private String id;
            private String name;
            private String logo;
            /**
             * CommunityMoreRightAdapter compares this with "0" to choose the follow button style.
             */
            private String follower_count;
            private String typeid;
            private String typename;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getFollower_count() {
                return follower_count;
            }

            public String getTypeid() {
                return typeid;
            }

            public String getTypename() {
                return typename;
            }

            /**
             * typeid and typename are the only fields with setters; CommunityMoreRightAdapter
             * parses typeid as the header id and shows typename as the header text.
             */
            public void setTypeid(String typeid) {
                this.typeid = typeid;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }
        }
    }
}
