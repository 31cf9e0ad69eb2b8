/*
 * Base binding for the sleep report card. It stores typed references to the card's ten views and
 * declares three bound variables with abstract setters: a type string, a date and a SleepRecord.
 * The static inflate methods build the view tree from report_content_sleep and return the binding
 * attached to it.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import io.moreless.tide2.model.SleepRecord;

import java.util.Date;

public abstract class ReportContentSleepBinding extends ViewDataBinding {

    
    /**
     * Subclasses pass views in this exact parameter order. Each view is kept in a public final
     * field, so callers reach views directly instead of looking them up.
     */
    protected ReportContentSleepBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.TextView sleepDurationText
        , android.widget.TextView sleepPercentText
        , android.widget.TextView sleepNameLabel
        , android.view.View sleepReportDivider
        , android.widget.TextView sleepDetailText
        , android.widget.TextView sleepTimeText
        , android.support.v7.widget.AppCompatImageView sleepIcon
        , android.widget.TextView wakeTimeText
        , android.widget.TextView wakeNameLabel
        , android.widget.TextView sleepScoreText
) {
        super(bindingComponent, root_, localFieldCount);
        this.sleepDurationText = sleepDurationText;
        this.sleepPercentText = sleepPercentText;
        this.sleepNameLabel = sleepNameLabel;
        this.sleepReportDivider = sleepReportDivider;
        this.sleepDetailText = sleepDetailText;
        this.sleepTimeText = sleepTimeText;
        this.sleepIcon = sleepIcon;
        this.wakeTimeText = wakeTimeText;
        this.wakeNameLabel = wakeNameLabel;
        this.sleepScoreText = sleepScoreText;
    }

    public abstract void setType(@Nullable String type);

    public abstract void setDate(@Nullable Date date);

    public abstract void setSleepRecord(@Nullable SleepRecord sleepRecord);

    /**
     * Only the record can be read back; type and date have no getter.
     */
    @Nullable
    public SleepRecord getSleepRecord() { return sleepRecord; }

    /**
     * These fields hold the latest bound values and stay null until a setter runs.
     */
    protected String type;
    protected Date date;
    protected SleepRecord sleepRecord;

    public final android.widget.TextView sleepDurationText;
    public final android.widget.TextView sleepPercentText;
    public final android.widget.TextView sleepNameLabel;
    public final android.view.View sleepReportDivider;
    public final android.widget.TextView sleepDetailText;
    public final android.widget.TextView sleepTimeText;
    public final android.support.v7.widget.AppCompatImageView sleepIcon;
    public final android.widget.TextView wakeTimeText;
    public final android.widget.TextView wakeNameLabel;
    public final android.widget.TextView sleepScoreText;
    /**
     * Uses the default DataBindingComponent. When attachToRoot is false, root only supplies layout
     * parameters and the caller must add the view.
     */
    @NonNull
    public static ReportContentSleepBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast holds only if the binding created for report_content_sleep extends this class.
     */
    @NonNull
    public static ReportContentSleepBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ReportContentSleepBinding)android.databinding.DataBindingUtil.inflate(inflater, io.moreless.tide2.R.layout.report_content_sleep, root, attachToRoot, bindingComponent);
    }
}
