package com.prilanor.instahub.util;

import com.prilanor.instahub.entity.NewUserCallback;
import com.prilanor.instahub.net.ApiEndpoint;
import com.prilanor.instahub.net.ApiRequest;
import com.prilanor.instahub.net.ResponseCallback;

public class NewUserChecker {
    public interface Listener {
        void onResult(String result);
    }

    public static void check(NewUserCallback request, boolean firstTry, final Listener listener) {
        if (firstTry) {
            Analytics.trackEvent("NewUserCheck");
        }
        new ApiRequest<String>(request, ApiEndpoint.NEW_USER, "method_post").send(String.class, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onResult(result);
            }

            @Override
            public void onFailure(int code, Throwable error, String msg) {
                Logger.log("new user check failed: " + error.getLocalizedMessage());
            }
        });
    }
}
