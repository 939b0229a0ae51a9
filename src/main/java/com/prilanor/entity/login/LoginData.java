package com.prilanor.entity.login;

import com.google.gson.annotations.SerializedName;

public class LoginData {
    @SerializedName("logged_in_user")
    private User user;

    public User getUser() {
        return user;
    }

    public static class User {
        private String pk;
        private String username;
        @SerializedName("full_name")
        private String fullName;
        @SerializedName("profile_pic_url")
        private String profilePictureUrl;

        public String getId() {
            return pk;
        }

        public String getUsername() {
            return username;
        }

        public String getFullName() {
            return fullName;
        }

        public String getProfilePictureUrl() {
            return profilePictureUrl;
        }
    }
}
