/*
 * Declares the views and variables of a wake-scene item layout, leaving every setter abstract for
 * a concrete binding. The constructor stores each view it is given. The static inflate methods
 * build the layout through DataBindingUtil and cast the result to this type. The variables cover
 * the scene, its download event, the playback state, an image controller listener, a scene action
 * handler, and enabled and selected flags.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.sleep.WakeSettingsFragment.SceneActionHandler;
import io.moreless.tide2.init.PlaybackController.PlaybackState;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.event.SceneDownloadEvent;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.TideCardView;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

public abstract class ItemSleepPreferencesWakeSceneBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor, so callers may read these fields
   * directly once inflation returns.
   */
  public final Barrier barrier;

  public final TideButton primaryButton;

  public final WindowInsetsSpace topInsetSpace;

  public final TideButton secondaryButton;

  public final TideCardView card;

  public final SimpleDraweeView image;

  public final TextView titleText;

  public final ConstraintLayout rootLayout;

  public final AppCompatImageButton actionButton;

  public final TextView subtitleText;

  public final WindowInsetsSpace bottomInsetSpace;

  public final Space spacer;

  public final TideButton tertiaryButton;

  public final TideButton quaternaryButton;

  /**
   * Each variable field pairs with one abstract setter below.
   */
  protected Scene mScene;

  protected SceneDownloadEvent mDownloadEvent;

  protected PlaybackState mPlaybackState;

  /**
   * The listener is typed to ImageInfo, the image-result type of the image pipeline library it
   * comes from.
   */
  protected com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> mImageHolder;

  protected SceneActionHandler mSceneHandler;

  protected boolean mEnabled;

  protected boolean mSelected;

  /**
   * The parameter order must match the order in which a subclass casts its bindings-array slots;
   * several parameters share a type (four TideButtons, two WindowInsetsSpaces, two TextViews), so
   * a swap would compile and bind the wrong view.
   */
  protected ItemSleepPreferencesWakeSceneBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, Barrier barrier, TideButton primaryButton,
      WindowInsetsSpace topInsetSpace, TideButton secondaryButton, TideCardView card,
      SimpleDraweeView image, TextView titleText, ConstraintLayout rootLayout,
      AppCompatImageButton actionButton, TextView subtitleText, WindowInsetsSpace bottomInsetSpace,
      Space spacer, TideButton tertiaryButton, TideButton quaternaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.primaryButton = primaryButton;
    this.topInsetSpace = topInsetSpace;
    this.secondaryButton = secondaryButton;
    this.card = card;
    this.image = image;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.subtitleText = subtitleText;
    this.bottomInsetSpace = bottomInsetSpace;
    this.spacer = spacer;
    this.tertiaryButton = tertiaryButton;
    this.quaternaryButton = quaternaryButton;
  }

  public abstract void setScene(Scene scene);

  public abstract void setDownloadEvent(SceneDownloadEvent downloadEvent);

  public abstract void setPlaybackState(PlaybackState playbackState);

  public abstract void setImageHolder(com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> imageHolder);

  public abstract void setSceneHandler(SceneActionHandler sceneHandler);

  public abstract void setEnabled(boolean enabled);

  public abstract void setSelected(boolean selected);

  public static ItemSleepPreferencesWakeSceneBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; call the overload to supply another.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemSleepPreferencesWakeSceneBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent _bindingComponent) {
    // The cast holds only while this layout resource is bound to this class.
    return (ItemSleepPreferencesWakeSceneBinding) DataBindingUtil.inflate(inflater, R.layout.item_sleep_preferences_wake_scene, root, attachToRoot, _bindingComponent);
  }
}
