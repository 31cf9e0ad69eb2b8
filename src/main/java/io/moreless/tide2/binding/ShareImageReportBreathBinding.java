/*
 * Declares the views and the report and profile variables of a breath-report share image, leaving
 * the setters abstract for a concrete binding. Its inflate methods build the layout with no parent
 * and without attaching it.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.User;
import io.moreless.tide2.model.stat.StatSummary;

public abstract class ShareImageReportBreathBinding extends ViewDataBinding {
  public final FrameLayout container;

  public final ReportContentBreathBinding reportContent;

  public final TextView subtitle;

  public final AppCompatImageView profileImage;

  public final ImageView qrCode;

  public final TextView slogan;

  public final TextView title;

  protected StatSummary mReport;

  protected User mProfile;

  protected ShareImageReportBreathBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, FrameLayout container,
      ReportContentBreathBinding reportContent, TextView subtitle, AppCompatImageView profileImage,
      ImageView qrCode, TextView slogan, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.reportContent = reportContent;
    // Registers reportContent as a child of this binding; it must follow the field assignment
    // because it reads that field.
    setContainedBinding(this.reportContent);
    this.subtitle = subtitle;
    this.profileImage = profileImage;
    this.qrCode = qrCode;
    this.slogan = slogan;
    this.title = title;
  }

  public abstract void setReport(StatSummary report);

  public abstract void setProfile(User profile);

  public static ShareImageReportBreathBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ShareImageReportBreathBinding inflate(LayoutInflater inflater,
      DataBindingComponent _bindingComponent) {
    // A null parent with attachToRoot false yields a detached view whose root layout params are
    // not resolved against any parent.
    return (ShareImageReportBreathBinding) DataBindingUtil.inflate(inflater, R.layout.share_image_report_breath, null, false, _bindingComponent);
  }
}
