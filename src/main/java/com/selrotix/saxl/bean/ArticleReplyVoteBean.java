/*
 * Vote response: a code and a message, both strings.
 */
package com.selrotix.saxl.bean;

/**
 * 回复点赞
 */
public class ArticleReplyVoteBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
