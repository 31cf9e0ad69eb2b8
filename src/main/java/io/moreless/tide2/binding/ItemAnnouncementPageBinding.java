/*
 * Typed entry point for the announcement page layout. It exposes the layout's views and declares
 * three variables: a minimum and a maximum Point size, and the announcement Content. The overloads
 * that take no DataBindingComponent fill in DataBindingUtil's default and delegate to the full
 * forms. Those inflate R.layout.item_announcement_page through DataBindingUtil and cast the
 * result. Callers then set the variables, and the subclass pushes them into the views on its next
 * binding pass.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.Announcement.Content;
import io.moreless.tide2.view.TideCardView;
import io.moreless.tide2.view.TideTextView;

public abstract class ItemAnnouncementPageBinding extends ViewDataBinding {
  public final SimpleDraweeView announcementPicture;

  public final Button actionButton;

  public final View divider;

  public final TideCardView card;

  public final Space spacer;

  public final SimpleDraweeView announcementBanner;

  public final TextView summaryText;

  public final ScrollView scrollView;

  public final TideTextView titleText;

  protected Point minSize;

  protected Point maxSize;

  protected Content announcement;

  protected ItemAnnouncementPageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      SimpleDraweeView announcementPicture, Button actionButton, View divider, TideCardView card, Space spacer,
      SimpleDraweeView announcementBanner, TextView summaryText, ScrollView scrollView,
      TideTextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.announcementPicture = announcementPicture;
    this.actionButton = actionButton;
    this.divider = divider;
    this.card = card;
    this.spacer = spacer;
    this.announcementBanner = announcementBanner;
    this.summaryText = summaryText;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }

  public static ItemAnnouncementPageBinding inflate(
      LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    // Same as the four-argument form, using whatever default DataBindingComponent DataBindingUtil
    // currently holds.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAnnouncementPageBinding inflate(
      final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent,
      final DataBindingComponent bindingComponent) {
    // The cast holds only when the binding the library creates for this layout is this type or a
    // subclass; otherwise it throws ClassCastException.
    return (ItemAnnouncementPageBinding)DataBindingUtil.inflate(inflater, R.layout.item_announcement_page,
      parent, attachToParent, bindingComponent);
  }
  public static ItemAnnouncementPageBinding inflate(LayoutInflater inflater) {
   return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAnnouncementPageBinding inflate(LayoutInflater inflater,
      DataBindingComponent bindingComponent) {
    // Passes a null parent with attachToParent false, so the root comes back detached and the
    // caller must add it to a hierarchy itself.
    return (ItemAnnouncementPageBinding)DataBindingUtil.inflate(inflater, R.layout.item_announcement_page,
    null, false, bindingComponent);
  }

  public abstract void setMinSize(Point minSize);

  public abstract void setAnnouncement(Content announcement);

  public abstract void setMaxSize(Point maxSize);
}
