package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's factory. Sharing goes through WeChat's app, which is not here: the
 * API hands each request to that app as an Intent, the way one app hands work to another.
 */
public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            public boolean sendReq(SendMessageToWX.Req req) {
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE);
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    return false;
                }
                WXMediaMessage msg = req.message;
                intent.putExtra("appId", appId);
                intent.putExtra("transaction", req.transaction);
                intent.putExtra("scene", req.scene);
                intent.putExtra("title", msg.title);
                intent.putExtra("description", msg.description);
                intent.putExtra("thumbData", msg.thumbData);
                if (msg.mediaObject instanceof WXImageObject) {
                    intent.putExtra("imagePath", ((WXImageObject) msg.mediaObject).imagePath);
                } else if (msg.mediaObject instanceof WXWebpageObject) {
                    intent.putExtra("webpageUrl", ((WXWebpageObject) msg.mediaObject).webpageUrl);
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
