/*
 * Holds only a result code and a message, both read-only strings.
 */
package com.selrotix.saxl.bean;

/**
 * 退出登录
 */
public class QuitLoginBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
