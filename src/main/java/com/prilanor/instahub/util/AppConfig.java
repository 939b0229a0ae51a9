package com.prilanor.instahub.util;

public class AppConfig {
    public static boolean SESSION_STARTED = false;
    public static final String[] INSTAGRAM_URLS = { "https://www.instagram.com/" };
    public static final String FEEDBACK_EMAIL = "feedback@example.com";

    public static String serverUrl() {
        return System.getProperty("instahub.server.url", "http://localhost:8080/api/");
    }

    public static String signInUrl() {
        return System.getProperty("instahub.signin.url", "http://localhost:8080/accounts/login/");
    }
}
