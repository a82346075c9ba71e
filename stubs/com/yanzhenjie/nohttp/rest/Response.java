// Small replacement for the NoHttp library (not served by any registry): an HTTP status code and
// body; code -1 and a null body when no response came.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final int mCode;
    private final T mBody;

    public Response(int code, T body) {
        mCode = code;
        mBody = body;
    }

    public int responseCode() {
        return mCode;
    }

    public T get() {
        return mBody;
    }
}
