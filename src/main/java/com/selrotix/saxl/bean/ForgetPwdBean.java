/*
 * Response to a password reset request: a code and a message.
 */
package com.selrotix.saxl.bean;

/**
 * 忘记密码
 */
public class ForgetPwdBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
