/*
 * Maps the boards a post may go into, as id-and-name pairs under a code and message.
 */
package com.selrotix.saxl.bean;

import java.util.List;

/**
 * 发帖可选板块
 */
public class postAMessagePlateBean {
    private String code;
    private String msg;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * PostActivity shows name in its picker and sends id as the chosen board.
     */
    public static class ListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
