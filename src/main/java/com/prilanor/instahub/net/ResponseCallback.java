package com.prilanor.instahub.net;

public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, Throwable error, String msg);
}
