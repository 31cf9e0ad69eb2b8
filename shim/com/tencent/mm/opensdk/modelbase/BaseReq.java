package com.tencent.mm.opensdk.modelbase;

/** TEMPORARY shim (pay part) for the WeChat SDK's BaseReq. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
