/*
 * Shares images and web links to WeChat through the WeChat SDK, posting each request onto the main
 * thread and reporting the send result to the script through ModScript.doCallback. init must run
 * first to store the context and a main-thread handler; create then builds the API object from an
 * app id. Both share methods read these static fields when their posted task runs.
 */
package com.teltavel.app.kaixin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.teltavel.engine.ModScript;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;

public class WeChat {
    private static final int THUMB_SIZE = 150;

    /**
     * Stays null until create is called, and both share tasks dereference it.
     */
    private static IWXAPI mWXApi = null;
    private static Context mContext = null;
    private static Handler mHandler = null;

    /**
     * Produces a per-request tag made of the type followed by the current millisecond time, or
     * only the time when type is null.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Reads mContext, so init must have been called before this.
     */
    public static void create(String appId) {
        mWXApi = WXAPIFactory.createWXAPI(mContext, appId);
    }

    public static void init(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on the main thread. A missing file returns without calling back to the script; a file
     * that is no image calls back false.
     */
    public static void shareImage(final String paramid, final String path, final String scene) {
        mHandler.post( new Runnable(){
            public void run() {
		        File file = new File(path);
                if(!file.exists()) {
			        return;
                }
		        WXImageObject imgObj = new WXImageObject();
		        imgObj.setImagePath(path);
		        
		        WXMediaMessage msg = new WXMediaMessage();
		        msg.mediaObject = imgObj;
		        
		        Bitmap bmp = BitmapFactory.decodeFile(path);
		        if(bmp == null) {
			        ModScript.doCallback(paramid, false);
			        return;
		        }
		        // Scales to a fixed height of 150 while keeping the aspect ratio: a 600-wide,
		        // 300-high image gives width round(150/300*600) = 300, so the thumbnail is
		        // 300x150.
		        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, Math.round(THUMB_SIZE/(float)bmp.getHeight()*bmp.getWidth()), THUMB_SIZE, true);
		        // The original is recycled only when scaling produced a new bitmap, because
		        // createScaledBitmap can return the same object.
		        if(thumbBmp != bmp) {
			        bmp.recycle();
		        }
		        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		        
		        SendMessageToWX.Req req = new SendMessageToWX.Req();
		        req.transaction = buildTransaction("img");
		        req.message = msg;
		        // Only the exact string "timeline" picks the timeline scene; any other non-null
		        // value sends to a chat session.
		        req.scene = scene.equals("timeline") ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		        boolean ret = mWXApi.sendReq(req);
		        ModScript.doCallback(paramid, ret);
            }
        });
    }

    public static void shareUrl(final String paramid, final String url, final String title, final String digest, final String scene) {
        // Resources are read on the calling thread, and the app icon becomes the link thumbnail.
        final Resources res = mContext.getResources();
        mHandler.post( new Runnable(){
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = digest;
                Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.icon);
                msg.thumbData = Util.bmpToByteArray(bmp, true);
                
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = scene.equals("timeline") ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                boolean ret = mWXApi.sendReq(req);
                ModScript.doCallback(paramid, ret);
            }
        });
    }
}
