/*
 * Holds just a string code and message, exposed through two getters.
 */
package com.selrotix.saxl.bean;

/**
 * 保存个人信息
 */
public class SaveBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
