/*
 * Provides one shared tag callback that ignores the success flag and the result of every tag
 * request.
 */
package io.moreless.tide2.analytics;

import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

final class NoOpTagCallback
  implements TagManager.TCallBack
{
  public static final NoOpTagCallback INSTANCE = new NoOpTagCallback();
  
  @Override
  public final void onMessage(boolean paramBoolean, ITagManager.Result paramResult) {}
}
