/*
 * Response to an image upload: a code, a message and the stored file path, all as text.
 */
package com.selrotix.saxl.bean;

/**
 * 图片上传
 */
public class ImageBean {
    private String code;
    private String msg;
    /**
     * The path is handed back exactly as received.
     */
    private String file_path;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getFile_path() {
        return file_path;
    }
}
