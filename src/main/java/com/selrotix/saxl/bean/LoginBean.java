/*
 * Login response: a code, a message, a token and the user who signed in.
 */
package com.selrotix.saxl.bean;

/**
 * 登录
 */
public class LoginBean {
    private String code;
    private String msg;
    /**
     * The token is a plain string, and this class does not store it anywhere else.
     */
    private String token;
    private UserBean user;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Basic profile of the signed-in user: id, name, mobile number and avatar, all strings.
     */
    public static class UserBean {
        private String id;
        private String name;
        private String mobile;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
