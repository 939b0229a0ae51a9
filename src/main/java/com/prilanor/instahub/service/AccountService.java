package com.prilanor.instahub.service;

import android.content.Context;
import android.provider.Settings;

import com.prilanor.instahub.entity.BaseReq;
import com.prilanor.instahub.entity.BaseResWithData;
import com.prilanor.instahub.net.ApiEndpoint;
import com.prilanor.instahub.net.ApiRequest;
import com.prilanor.instahub.net.ResponseCallback;
import com.prilanor.instahub.util.Analytics;
import com.prilanor.instahub.util.Logger;
import com.prilanor.instahub.util.Prefs;

import org.jinstagram.InstagramSession;
import org.jinstagram.entity.common.User;

public class AccountService {
    public static void fillRequest(Context context, BaseReq request, InstagramSession client) {
        User user = client.getUser();
        request.userId = user.getId();
        request.userName = user.getUserName();
        request.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void bindUser(Context context, String userId) {
        BaseReq request = new BaseReq();
        fillRequest(context, request, InstagramSession.getInstance(context));
        request.userId = userId;
        new ApiRequest<BaseResWithData>(request, ApiEndpoint.BIND, "method_post").send(BaseResWithData.class, new Logged("bind"));
    }

    public static void syncCredits(final Context context, String from) {
        BaseReq request = new BaseReq();
        fillRequest(context, request, InstagramSession.getInstance(context));
        request.credits = Prefs.getCredits(context);
        new ApiRequest<BaseResWithData>(request, ApiEndpoint.SYNC_CREDITS, "method_post").send(BaseResWithData.class, new Logged("sync from " + from) {
            @Override
            public void onSuccess(BaseResWithData response) {
                super.onSuccess(response);
                if (response.getData() != null) {
                    Prefs.setCredits(context, response.getData().getCredits());
                }
            }
        });
    }

    public static void reportRegistered(Context context, Long userId) {
        Analytics.logEvent(context, "registered", "user_id", "" + userId);
    }

    private static class Logged implements ResponseCallback<BaseResWithData> {
        private final String what;

        Logged(String what) {
            this.what = what;
        }

        @Override
        public void onSuccess(BaseResWithData response) {
            Logger.log(what + ": " + response);
        }

        @Override
        public void onFailure(int code, Throwable error, String msg) {
            Logger.log(what + " failed: " + code + " " + msg);
        }
    }
}
