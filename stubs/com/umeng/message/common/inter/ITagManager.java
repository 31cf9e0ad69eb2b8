// Stand-in for the Umeng push SDK's ITagManager (see PushAgent): only its Result type is used, as the
// answer a tag callback gets.
package com.umeng.message.common.inter;

public interface ITagManager {
    final class Result {
    }
}
