/*
 * Response for one floor of a thread: the floor's opening reply, plus one page of replies under it
 * with a total page count. FloorAdapter binds the entries of list, reading each one's time,
 * content and the nested user's name and avatar.
 */
package com.selrotix.saxl.bean;

import java.util.List;

/**
 * 楼层
 */
public class FloorBean {
    private String code;
    private String msg;
    private String total_page;
    /**
     * The reply that opens the floor, kept apart from the replies in list.
     */
    private ReplyBean reply;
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

    public ReplyBean getReply() {
        return reply;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Opening reply with vote and reply counts as strings and a user that, unlike the list
     * entries' user, carries an id.
     */
    public static class ReplyBean {
        private String id;
        private String floor_id;
        private String time;
        private String content;
        private String vote_count;
        private String reply_count;
        /**
         * is_vote is kept as text, and this class gives no meaning to its values.
         */
        private String is_vote;
        private UserBean user;

        public String getId() {
            return id;
        }

        public String getFloor_id() {
            return floor_id;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getVote_count() {
            return vote_count;
        }

        public String getReply_count() {
            return reply_count;
        }

        public String getIs_vote() {
            return is_vote;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Author of the opening reply: id, name and avatar.
         */
        public static class UserBean {
            private String id;
            private String name;
            private String avatar;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }

    /**
     * A reply within the floor; user_id sits beside the nested user, which has no id field of its
     * own.
     */
    public static class ListBean {
        private String id;
        private String user_id;
        private String time;
        private String content;
        private UserBean user;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Only name and avatar, and FloorAdapter reads both.
         */
        public static class UserBean {
            private String name;
            private String avatar;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
