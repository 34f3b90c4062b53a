package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's API handle: sends a share request to WeChat's app. */
public interface IWXAPI {
    boolean sendReq(SendMessageToWX.Req req);
}
