package com.prilanor.instahub.entity;

import com.google.gson.Gson;

public class BaseResWithData {
    private Meta meta;
    private Data data;

    public Meta getMeta() {
        return meta;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class Meta {
        private int code;

        public int getCode() {
            return code;
        }
    }

    public static class Data {
        private int credits;

        public int getCredits() {
            return credits;
        }
    }
}
