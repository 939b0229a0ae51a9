package com.prilanor.privateapi;

public interface ApiCallback<T> {
    void onSuccess(T data);

    void onFailure(Throwable error, String content);
}
