/*
 * Holds the code and message that PostActivity checks after sending a post.
 */
package com.selrotix.saxl.bean;

/**
 * 发布帖子
 */
public class postSaveBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
