// Stand-in for the WeChat SDK's SendMessageToWX (see BaseReq): a message the app asks WeChat to send
// to a chat. There is no WeChat app here: IWXAPI.sendReq answers false to it.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static final class Req extends BaseReq {
        /** To a chat the user picks in WeChat. */
        public static final int WXSceneSession = 0;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
