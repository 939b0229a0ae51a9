package com.prilanor.instahub.util;

import android.content.Context;

public class ProxyInfo {
    public final String host;

    private ProxyInfo(String host) {
        this.host = host;
    }

    public static ProxyInfo get(Context context) {
        return new ProxyInfo(System.getProperty("http.proxyHost"));
    }
}
