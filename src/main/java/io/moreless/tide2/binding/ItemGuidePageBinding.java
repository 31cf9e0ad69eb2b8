/*
 * Declares the binding for the item_guide_page layout, which holds four of its views and a
 * GuidePage slot filled by the subclass's setPage. The inflate methods use DataBindingUtil and
 * cast its result to this type.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.GuidePage;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.TideTextView;

public abstract class ItemGuidePageBinding extends ViewDataBinding {
  /**
   * Holds the GuidePage a subclass stores, and stays null until setPage is called.
   */
  protected GuidePage mModel;
  public final TideButton actionButton;
  public final SimpleDraweeView pageImage;
  public final TideTextView titleText;
  public final TideTextView descriptionText;

  protected ItemGuidePageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TideButton actionButton, SimpleDraweeView pageImage, TideTextView titleText,
      TideTextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.pageImage = pageImage;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  /**
   * Only declared here, so how a page reaches the four views is decided by the concrete binding.
   */
  public abstract void setPage(GuidePage page);

  public static ItemGuidePageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component when the caller has none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemGuidePageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (ItemGuidePageBinding)DataBindingUtil.inflate(inflater, R.layout.item_guide_page, root, attachToRoot, bindingComponent);
  }
}
