/* Stand-in for OkGo's com.lzy.okgo.model.Response: the outcome of one request. */
package com.lzy.okgo.model;

public class Response<T> {

    /**
     * No raw okhttp response or headers are kept, unlike the library's Response.
     */
    private T mBody;
    private Throwable mException;
    private int mCode;

    public static <T> Response<T> success(T body, int code) {
        Response<T> response = new Response<>();
        response.mBody = body;
        response.mCode = code;
        return response;
    }

    public static <T> Response<T> error(Throwable exception, int code) {
        Response<T> response = new Response<>();
        response.mException = exception;
        response.mCode = code;
        return response;
    }

    public T body() {
        return mBody;
    }

    public Throwable getException() {
        return mException;
    }

    public int code() {
        return mCode;
    }

    public boolean isSuccessful() {
        return mException == null;
    }
}
