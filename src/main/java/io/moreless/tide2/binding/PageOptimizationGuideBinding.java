/*
 * Abstract data-binding class for the page_optimization_guide layout that holds typed references
 * to its views and the current OptimizationGuide.Page view model. The inflate methods have
 * DataBindingUtil build the concrete binding for that layout, and subclasses implement
 * setViewModel to push the model's data into the views.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.guide.OptimizationGuide;
import io.moreless.tide2.view.TideTextView;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

public abstract class PageOptimizationGuideBinding extends ViewDataBinding {
  public final TextView title;

  public final ScrollView contentContainer;

  public final SimpleDraweeView image;

  public final WindowInsetsSpace navigationBarSpace;

  public final WindowInsetsSpace statusBarSpace;

  public final TideTextView description;

  public final android.widget.Space actionSpace;

  /**
   * Last model passed to setViewModel; subclasses read it when they rebind, and it may be null.
   */
  protected OptimizationGuide.Page mViewModel;

  protected PageOptimizationGuideBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView title, ScrollView contentContainer, SimpleDraweeView image,
      WindowInsetsSpace navigationBarSpace, WindowInsetsSpace statusBarSpace,
      TideTextView description, android.widget.Space actionSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.contentContainer = contentContainer;
    this.image = image;
    this.navigationBarSpace = navigationBarSpace;
    this.statusBarSpace = statusBarSpace;
    this.description = description;
    this.actionSpace = actionSpace;
  }

  /**
   * Implementations store the model and schedule a rebind rather than updating the views at once.
   */
  public abstract void setViewModel(OptimizationGuide.Page viewModel);

  /**
   * Uses the app-wide default binding component, so it behaves like the four-argument overload
   * with DataBindingUtil.getDefaultComponent().
   */
  public static PageOptimizationGuideBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static PageOptimizationGuideBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot,
      android.databinding.DataBindingComponent bindingComponent) {
    // The cast holds because the binding DataBindingUtil produces for this layout is a subclass of
    // this class.
    return (PageOptimizationGuideBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.page_optimization_guide, root, attachToRoot, bindingComponent);
  }
}
