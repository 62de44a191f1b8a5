/*
 * Just a code and a message, each a String with a getter.
 */
package com.selrotix.saxl.bean;

/**
 * 二次验证码
 */
public class TwoYanZenBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
