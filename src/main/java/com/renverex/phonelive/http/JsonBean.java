package com.renverex.phonelive.http;

/**
 * The server's reply envelope: ret 200 means the request was handled, and data holds the service's
 * answer.
 */
public class JsonBean {
    /**
     * Starts at 0 until set, so an unfilled bean never reads as a handled 200 reply.
     */
    private int ret;
    private String msg;
    /**
     * Null until set, so callers must check it before use.
     */
    private Data data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
