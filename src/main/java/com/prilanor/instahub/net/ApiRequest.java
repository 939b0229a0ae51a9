package com.prilanor.instahub.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.prilanor.instahub.util.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class ApiRequest<T> {
    private final Object body;
    private final ApiEndpoint endpoint;
    private final String method;

    public ApiRequest(Object body, ApiEndpoint endpoint, String method) {
        this.body = body;
        this.endpoint = endpoint;
        this.method = method;
    }

    public void send(final Class<T> type, final ResponseCallback<T> callback) {
        post(AppConfig.serverUrl() + endpoint.path, "method_post".equals(method) ? "POST" : "GET", "application/json", new Gson().toJson(body),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String text) {
                        callback.onSuccess(new Gson().fromJson(text, type));
                    }

                    @Override
                    public void onFailure(int code, Throwable error, String msg) {
                        callback.onFailure(code, error, msg == null ? "" : msg);
                    }
                });
    }

    /** Sends on a background thread; calls back on the main thread (no answer: code -1). */
    public static void post(final String url, final String method, final String type, final String body, final ResponseCallback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String text = null;
                IOException error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setRequestProperty("Content-Type", type);
                    if (method.equals("POST")) {
                        connection.setDoOutput(true);
                        connection.getOutputStream().write(body.getBytes("UTF-8"));
                    }
                    status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    text = in == null ? null : new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    error = new IOException("HTTP " + status);
                } catch (IOException e) {
                    error = new IOException(e.toString(), e);
                }
                final int code = status;
                final String answer = text;
                final IOException failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code / 100 == 2) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFailure(code, failure, answer);
                        }
                    }
                });
            }
        }).start();
    }
}
