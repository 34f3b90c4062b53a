package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's shared message: what is shared, its texts and thumbnail. */
public class WXMediaMessage {
    /** What a message shares: an image or a web page. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
