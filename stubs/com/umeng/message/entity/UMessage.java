// Stand-in for the Umeng push SDK's UMessage (see PushAgent): one push message, with its id, title,
// text and extra key/value pairs.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String message_id;
    public String title;
    public String text;
    public Map<String, String> extra;
}
