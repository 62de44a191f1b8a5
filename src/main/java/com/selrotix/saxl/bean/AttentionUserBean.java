/*
 * One page of a user list: a code, a message, the total page count as a string, and the user
 * entries. AttentionAdapter reads each entry's avatar and name to build its rows.
 */
package com.selrotix.saxl.bean;

import java.util.List;

/**
 * 关注、粉丝列表
 */
public class AttentionUserBean {
    private String code;
    private String msg;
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
     * One user entry; id and sign are carried along but AttentionAdapter does not show them.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String avatar;
        private String sign;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSign() {
            return sign;
        }
    }
}
