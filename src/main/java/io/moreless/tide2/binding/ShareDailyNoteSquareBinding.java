/*
 * Declares the binding for the layout_share_daily_note_square layout, which holds two text views
 * and a DailyPic slot set through setShareNote. The inflate methods build the view with no parent.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.view.TideTextView;

public abstract class ShareDailyNoteSquareBinding extends ViewDataBinding {
  /**
   * Holds the DailyPic the subclass stores in setShareNote, and stays null until then.
   */
  protected DailyPic mModel;
  public final TideTextView titleText;
  public final TideTextView dateText;

  protected ShareDailyNoteSquareBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TideTextView titleText, TideTextView dateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.dateText = dateText;
  }

  public abstract void setShareNote(DailyPic shareNote);

  /**
   * Falls back to DataBindingUtil's default component.
   */
  public static ShareDailyNoteSquareBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ShareDailyNoteSquareBinding inflate(LayoutInflater inflater,
      DataBindingComponent bindingComponent) {
    // Null root and attachToRoot false return a view that is not attached to anything, so the
    // caller must add it to a parent or draw it itself.
    return (ShareDailyNoteSquareBinding)DataBindingUtil.inflate(inflater, R.layout.layout_share_daily_note_square, null, false, bindingComponent);
  }
}
