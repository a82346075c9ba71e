// Small replacement for the NoHttp library (not served by any registry): sends each request with
// HttpURLConnection on a background thread and reports to the listener on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestQueue {

    private static final int TIMEOUT_MS = 5000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        // Each call gets its own thread with no limit, unlike NoHttp's queue, which runs requests
        // on a fixed pool of worker threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                boolean succeed;
                try {
                    response = execute(request);
                    succeed = true;
                } catch (IOException e) {
                    response = new Response<T>(-1, null);
                    succeed = false;
                }
                final Response<T> result = response;
                final boolean isSucceed = succeed;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onStart arrives only after the request has finished, just before
                        // onSucceed or onFailed, unlike NoHttp, which calls it when the request
                        // begins.
                        listener.onStart(what);
                        if (isSucceed) {
                            listener.onSucceed(what, result);
                        } else {
                            listener.onFailed(what, result);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        }).start();
    }

    /** Only string requests exist, so the body is read as a UTF-8 String. */
    @SuppressWarnings("unchecked")
    private <T> Response<T> execute(Request<T> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            connection.setRequestMethod(request.getRequestMethod().name());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = "";
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                body = out.toString("UTF-8");
            }
            return new Response<T>(code, (T) body);
        } finally {
            connection.disconnect();
        }
    }
}
