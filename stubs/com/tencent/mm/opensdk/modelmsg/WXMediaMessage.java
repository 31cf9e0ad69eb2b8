// Stand-in for the WeChat SDK's WXMediaMessage (see SendMessageToWX): what a message carries.
package com.tencent.mm.opensdk.modelmsg;

public final class WXMediaMessage {
    public String description;
    public WXImageObject mediaObject;

    public WXMediaMessage(WXImageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
