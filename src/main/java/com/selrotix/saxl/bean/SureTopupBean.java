/*
 * A result code and message pair; no other data comes with it.
 */
package com.selrotix.saxl.bean;

/**
 * 充值验证码
 */
public class SureTopupBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
