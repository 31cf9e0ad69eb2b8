/*
 * Exposes the share layout's views, including contentView, the binding of a nested daily-note
 * layout. It declares two variables: shareData, typed as User, and note, a DailyPic. Only detached
 * inflate forms exist. Both pass a null parent and no attachment to DataBindingUtil for
 * R.layout.layout_share_daily_note, so the caller must place the returned root itself.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.Group;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.User;

public abstract class LayoutShareDailyNoteBinding extends ViewDataBinding {
  public final DailyNoteBinding contentView;

  public final Group group;

  public final ImageView image;

  public final TextView titleText;

  public final AppCompatImageView shareIcon;

  public final TextView dateText;

  public final TextView noteText;

  protected User shareData;

  protected DailyPic note;

  protected LayoutShareDailyNoteBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      DailyNoteBinding contentView, Group group, ImageView image, TextView titleText,
      AppCompatImageView shareIcon, TextView dateText, TextView noteText) {
    super(bindingComponent, root, localFieldCount);
    this.contentView = contentView;
    // Registers the nested binding with this one after the field is assigned, so that a rebind
    // requested by the nested binding is routed through this outer binding.
    setContainedBinding(this.contentView);
    this.group = group;
    this.image = image;
    this.titleText = titleText;
    this.shareIcon = shareIcon;
    this.dateText = dateText;
    this.noteText = noteText;
  }

  public static LayoutShareDailyNoteBinding inflate(LayoutInflater inflater) {
   // Uses DataBindingUtil's current default component.
   return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutShareDailyNoteBinding inflate(LayoutInflater inflater,
      DataBindingComponent bindingComponent) {
    return (LayoutShareDailyNoteBinding)DataBindingUtil.inflate(inflater, R.layout.layout_share_daily_note,
    null, false, bindingComponent);
  }

  public abstract void setShareData(User shareData);

  public abstract void setNote(DailyPic note);
}
