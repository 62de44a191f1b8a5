/*
 * Carries the result code and message of one call, nothing more.
 */
package com.selrotix.saxl.bean;

/**
 * 注册
 */
public class RegisterBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
