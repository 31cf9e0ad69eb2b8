package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/** TEMPORARY shim (pay part) for the WeChat SDK's BaseResp. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
    }

    public void fromBundle(Bundle bundle) {
    }
}
