/*
 * Carries a result code and a message string and nothing else.
 */
package com.selrotix.saxl.bean;

/**
 * 获取验证码
 */
public class YanZenBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
