package com.prilanor.instahub.entity;

public class BaseReq {
    public String userId;
    public String userName;
    public String deviceId;
    public int credits;
}
