// Stand-in for the WeChat SDK's WXMediaMessage: the message shared, holding its media object.
package com.tencent.mm.opensdk.modelmsg;

public final class WXMediaMessage {
    public final IMediaObject mediaObject;
    public String description;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Stand-in for the SDK's media object kinds (here only an image). */
    public interface IMediaObject {
    }
}
