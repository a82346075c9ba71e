// Small replacement for the NoHttp library (not served by any registry): a request's URL and method.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

public class Request<T> {

    private final String mUrl;
    private final RequestMethod mMethod;

    public Request(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    public String url() {
        return mUrl;
    }

    public RequestMethod getRequestMethod() {
        return mMethod;
    }
}
