/*
 * The server's result for one uploaded row. Results come back in the order the rows were sent,
 * with ex giving the error text.
 */
package com.priromex.entity;

/**
 * 上传一行数据的结果，和上传的顺序一致
 */
public class UploadModel {

    private boolean success;
    private String ex;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }
}
