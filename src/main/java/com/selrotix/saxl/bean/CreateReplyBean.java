/*
 * Response to posting a reply: a code and a message.
 */
package com.selrotix.saxl.bean;

/**
 * 跟帖
 */
public class CreateReplyBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
