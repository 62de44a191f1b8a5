/*
 * Response for a user profile: a code, a message, and a list object with two flags and the user's
 * details. All values are strings, including the follow counts and flags, so callers parse or
 * compare text.
 */
package com.selrotix.saxl.bean;

import java.util.List;

/**
 * 个人资料
 */
public class MyBean {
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
        /**
         * is_follow and is_self are text flags whose values are not interpreted here.
         */
        private String is_follow;
        private String is_self;
        /**
         * The profile itself, nested beside the two flags.
         */
        private UserBean user;

        public String getIs_follow() {
            return is_follow;
        }

        public String getIs_self() {
            return is_self;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Profile details: id, name, avatar, sex, sign, site, tags and two counts.
         */
        public static class UserBean {
            private String id;
            private String name;
            private String avatar;
            private String sex;
            private String sign;
            private String site;
            /**
             * The only list field in the profile, holding tag strings.
             */
            private List<String> tag;
            /**
             * follows_count and follower_count are separate counts stored as strings, so they must
             * be parsed before any arithmetic.
             */
            private String follows_count;
            private String follower_count;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getSex() {
                return sex;
            }

            public String getSign() {
                return sign;
            }

            public String getSite() {
                return site;
            }

            public List<String> getTag() {
                return tag;
            }

            public String getFollows_count() {
                return follows_count;
            }

            public String getFollower_count() {
                return follower_count;
            }
        }
    }
}
