/*
 * Forwards a view's window attach and detach events to the OffsetImageDrawable it was built with,
 * by calling that drawable's onAttach and onDetach.
 */
package io.moreless.tide2.drawable;

import android.view.View;

public final class AttachListener
  implements View.OnAttachStateChangeListener
{
  final OffsetImageDrawable drawable;
  
  AttachListener(OffsetImageDrawable paramOffsetImageDrawable)
  {
    this.drawable = paramOffsetImageDrawable;
  }
  
  @Override
  public void onViewDetachedFromWindow(View paramView)
  {
    this.drawable.onDetach();
  }
  
  @Override
  public void onViewAttachedToWindow(View paramView)
  {
    this.drawable.onAttach();
  }
}
