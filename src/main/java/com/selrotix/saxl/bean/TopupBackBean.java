/*
 * Holds only the code and message strings, read through getters.
 */
package com.selrotix.saxl.bean;

/**
 * 充值回调
 */
public class TopupBackBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
