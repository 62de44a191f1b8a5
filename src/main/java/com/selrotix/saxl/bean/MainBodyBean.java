/*
 * Response for a thread's main page: a code, a message and a list object holding the total page
 * count, the opening article and one page of floor replies. Each floor reply also carries its
 * nested replies, so the data nests article, floors and sub-replies. Three different classes here
 * are named UserBean, each with fewer fields the deeper it sits, so qualified names must pick the
 * right one. All values are strings, flags and counts included.
 */
package com.selrotix.saxl.bean;

import java.util.List;

/**
 * 主体帖
 */
public class MainBodyBean {
    private String code;
    private String msg;
    /**
     * A single object despite its name, wrapping the article and its replies.
     */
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
        private String total_page;
        /**
         * The opening post, sent once per response alongside the page of replies.
         */
        private ArticleBean article;
        /**
         * One page of floor replies; total_page gives the number of such pages.
         */
        private List<ReplyBean> reply;

        public String getTotal_page() {
            return total_page;
        }

        public ArticleBean getArticle() {
            return article;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        /**
         * The opening post with its counts, per-user flags, payment fields and the category it
         * belongs to.
         */
        public static class ArticleBean {
            private String id;
            private String user_id;
            private String title;
            private String created_at;
            private String reply_count;
            private String vote_count;
            /**
             * is_collect, is_vote and is_pay are text flags, and this class gives no meaning to
             * their values.
             */
            private String is_collect;
            private String is_vote;
            private String is_pay;
            /**
             * money is text, so any arithmetic needs parsing first.
             */
            private String money;
            private CategoryBean category;
            private UserBean user;

            public String getId() {
                return id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getTitle() {
                return title;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getReply_count() {
                return reply_count;
            }

            public String getVote_count() {
                return vote_count;
            }

            public String getIs_collect() {
                return is_collect;
            }

            public String getIs_vote() {
                return is_vote;
            }

            public String getIs_pay() {
                return is_pay;
            }

            public String getMoney() {
                return money;
            }

            public CategoryBean getCategory() {
                return category;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * The post's category; des is carried beside id and name.
             */
            public static class CategoryBean {
                private String id;
                private String name;
                private String des;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getDes() {
                    return des;
                }
            }

            /**
             * Author of the opening post; unlike the reply user types, this one also has phone.
             */
            public static class UserBean {
                private String name;
                private String avatar;
                private String phone;

                public String getName() {
                    return name;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getPhone() {
                    return phone;
                }
            }
        }

        /**
         * A floor reply: its own id and floor_id, time, content, vote and reply counts, author,
         * and a list of nested replies.
         */
        public static class ReplyBean {
            private String id;
            private String user_id;
            private String floor_id;
            private String time;
            private String content;
            /**
             * Counts are strings, so comparing them as text orders "10" before "9".
             */
            private String vote_count;
            private String reply_count;
            private UserBean user;
            /**
             * Nested replies hold only their content and the author's name.
             */
            private List<RepliesBean> replies;

            public String getId() {
                return id;
            }

            public String getUser_id() {
                return user_id;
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

            public UserBean getUser() {
                return user;
            }

            public List<RepliesBean> getReplies() {
                return replies;
            }

            /**
             * Floor reply author: name and avatar only.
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

            /**
             * A nested reply under a floor, holding its text and its author.
             */
            public static class RepliesBean {
                private String content;
                private UserBean user;

                public String getContent() {
                    return content;
                }

                public UserBean getUser() {
                    return user;
                }

                /**
                 * Only the name of the nested reply's author.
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
}
