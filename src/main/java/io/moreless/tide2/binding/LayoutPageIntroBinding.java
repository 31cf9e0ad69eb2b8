/*
 * Exposes the intro page layout's icon, title and description views and a single IntroPage
 * variable, which a subclass stores through setPage. The three-argument inflate supplies
 * DataBindingUtil's default component. The four-argument form resolves R.layout.layout_page_intro
 * through DataBindingUtil and casts the result to this type.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.IntroActivity;

public abstract class LayoutPageIntroBinding extends ViewDataBinding {
  public final ImageView icon;

  public final TextView titleText;

  public final TextView descriptionText;

  protected IntroActivity.IntroPage page;

  protected LayoutPageIntroBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ImageView icon, TextView titleText, TextView descriptionText) {
    super(bindingComponent, root, localFieldCount);
    this.icon = icon;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  public static LayoutPageIntroBinding inflate(
      LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutPageIntroBinding inflate(
      final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent,
      final DataBindingComponent bindingComponent) {
    // The cast succeeds only when the library's binding for this layout is this class or a
    // subclass.
    return (LayoutPageIntroBinding)DataBindingUtil.inflate(inflater, R.layout.layout_page_intro,
      parent, attachToParent, bindingComponent);
  }

  public abstract void setPage(IntroActivity.IntroPage page);
}
