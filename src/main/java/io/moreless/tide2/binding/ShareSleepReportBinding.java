/*
 * Declares the typed handle for the layout_share_sleep_report layout: a constraint-layout
 * container, a title, a profile image, a QR code image, a slogan and a subtitle, plus the bound
 * User and SleepRecord. Both inflate methods build the layout detached, with no parent, and the
 * subclass implements the two setters that feed the views.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public abstract class ShareSleepReportBinding extends ViewDataBinding {
    /**
     * Set through the setters, which also mark the binding dirty; writing these fields directly
     * does not request a rebind.
     */
    protected io.moreless.tide2.model.User mUser;
    protected io.moreless.tide2.model.SleepRecord mSleepRecord;
    public final android.support.constraint.ConstraintLayout container;
    public final TextView title;
    public final android.support.v7.widget.AppCompatImageView profileImage;
    public final android.widget.ImageView qrCode;
    public final TextView slogan;
    public final TextView subtitle;

    protected ShareSleepReportBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.constraint.ConstraintLayout container
        , TextView title
        , android.support.v7.widget.AppCompatImageView profileImage
        , android.widget.ImageView qrCode
        , TextView slogan
        , TextView subtitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.title = title;
        this.profileImage = profileImage;
        this.qrCode = qrCode;
        this.slogan = slogan;
        this.subtitle = subtitle;
    }

    /**
     * Delegates with the default component that DataBindingUtil holds.
     */
    public static ShareSleepReportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ShareSleepReportBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return (ShareSleepReportBinding)DataBindingUtil.<ShareSleepReportBinding>inflate(inflater, io.moreless.tide2.R.layout.layout_share_sleep_report, null, false, bindingComponent);
    }

    public abstract void setSleepRecord(io.moreless.tide2.model.SleepRecord SleepRecord);

    public abstract void setUser(io.moreless.tide2.model.User User);
}
