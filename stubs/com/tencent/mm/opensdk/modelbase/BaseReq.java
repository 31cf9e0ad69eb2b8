// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.opensdk; the WeChat SDK is not on the class
// path here): a request the app sends to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** Which kind of request this is (1 sign-in, 5 payment). */
    public abstract int getType();
}
