/*
 * Holds a result code and message plus one nested record, carrying real_name, idno, bank_card and
 * money, all as strings.
 */
package com.selrotix.saxl.bean;

/**
 * 银行卡信息
 */
public class SurePayInfoBean {
    private String code;
    private String msg;
    /**
     * A single ListBean object, not a list; money is a String, so callers parse it before doing
     * arithmetic.
     */
    private ListBean list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private String real_name;
        private String idno;
        private String bank_card;
        private String money;

        public String getReal_name() {
            return real_name;
        }

        public String getIdno() {
            return idno;
        }

        public String getBank_card() {
            return bank_card;
        }

        public String getMoney() {
            return money;
        }
    }
}
