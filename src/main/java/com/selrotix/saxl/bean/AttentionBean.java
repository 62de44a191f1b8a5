/*
 * Response holding only a text code and a message.
 */
package com.selrotix.saxl.bean;

/**
 * 关注、收藏、点赞
 */
public class AttentionBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
