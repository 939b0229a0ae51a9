package com.prilanor.instahub.net;

public enum ApiEndpoint {
    REGISTER("user/register"), BIND("user/bind"), SYNC_CREDITS("user/credits"), NEW_USER("user/new_user");

    public final String path;

    ApiEndpoint(String path) {
        this.path = path;
    }
}
