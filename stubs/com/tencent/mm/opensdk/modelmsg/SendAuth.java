// Stand-in for the WeChat SDK's SendAuth (see BaseReq): the authorization request and its answer,
// whose code identifies the WeChat account that authorized.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static final class Req extends BaseReq {
        @Override
        public int getType() {
            return 1;
        }

        public String scope;
        public String state;
    }

    public static final class Resp extends BaseResp {
        @Override
        public int getType() {
            return 1;
        }

        public String code;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public void toBundle(Bundle bundle) {
            // Unlike the SDK's BaseResp, super bundles only errCode here, so errStr and
            // transaction come back null.
            super.toBundle(bundle);
            bundle.putString("_wxapi_sendauth_resp_token", code);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_wxapi_sendauth_resp_token");
        }
    }
}
