package com.prilanor.instahub.entity;

public class NewUserCallback {
    private final String id;
    private final String username;

    public NewUserCallback(String id, String username) {
        this.id = id;
        this.username = username;
    }
}
