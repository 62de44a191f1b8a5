/*
 * Holds a result code and message plus an order_sn string, all exposed read-only.
 */
package com.selrotix.saxl.bean;

/**
 * 帖子付费
 */
public class SurePayPostBean {
    private String code;
    private String msg;
    private String order_sn;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrder_sn() {
        return order_sn;
    }
}
