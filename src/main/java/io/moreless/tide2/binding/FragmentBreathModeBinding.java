/*
 * Declares the binding for the fragment_breath_mode layout, which holds final references to
 * fifteen of its views and a BreathMode model slot. Setting the model is left to a concrete
 * subclass. The static inflate methods go through DataBindingUtil, which inflates the layout and
 * returns the binding tied to it, and the result is cast to this type.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.BreathMode;
import io.moreless.tide2.view.BubbleView;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.TideTextView;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

public abstract class FragmentBreathModeBinding extends ViewDataBinding {
  /**
   * Holds the BreathMode the subclass's setModel stores, and stays null until it is called.
   */
  protected BreathMode mViewModel;
  public final TideButton breathButton;
  public final TideTextView breathTitle;
  public final BubbleView breathBubble;
  public final Space topSpace;
  public final ConstraintLayout headerContainer;
  public final TideTextView subtitleText;
  public final ConstraintLayout contentContainer;
  public final WindowInsetsSpace leftInsetSpace;
  public final WindowInsetsSpace rightInsetSpace;
  public final Space bottomSpace;
  public final TextView countLabel;
  public final TideTextView instructionText;
  public final TextView doneLabel;
  public final ConstraintLayout footerContainer;
  public final FrameLayout frameContainer;

  /**
   * The subclass passes in views it has already found in the inflated layout, and this constructor
   * only stores them for direct field access. _localFieldCount goes to ViewDataBinding as the
   * number of observable fields the binding tracks.
   */
  protected FragmentBreathModeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TideButton breathButton, TideTextView breathTitle, BubbleView breathBubble, Space topSpace,
      ConstraintLayout headerContainer, TideTextView subtitleText, ConstraintLayout contentContainer,
      WindowInsetsSpace leftInsetSpace, WindowInsetsSpace rightInsetSpace, Space bottomSpace,
      TextView countLabel, TideTextView instructionText, TextView doneLabel,
      ConstraintLayout footerContainer, FrameLayout frameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.breathButton = breathButton;
    this.breathTitle = breathTitle;
    this.breathBubble = breathBubble;
    this.topSpace = topSpace;
    this.headerContainer = headerContainer;
    this.subtitleText = subtitleText;
    this.contentContainer = contentContainer;
    this.leftInsetSpace = leftInsetSpace;
    this.rightInsetSpace = rightInsetSpace;
    this.bottomSpace = bottomSpace;
    this.countLabel = countLabel;
    this.instructionText = instructionText;
    this.doneLabel = doneLabel;
    this.footerContainer = footerContainer;
    this.frameContainer = frameContainer;
  }

  /**
   * Only declared here, so the subclass decides how the model reaches the views.
   */
  public abstract void setModel(BreathMode model);

  /**
   * Uses DataBindingUtil's default component, so callers without their own DataBindingComponent
   * can still inflate.
   */
  public static FragmentBreathModeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBreathModeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated view is added to root, as with LayoutInflater. The cast
    // holds only while fragment_breath_mode is bound to this class, and any other binding type
    // would throw ClassCastException here.
    return (FragmentBreathModeBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_breath_mode, root, attachToRoot, bindingComponent);
  }
}
