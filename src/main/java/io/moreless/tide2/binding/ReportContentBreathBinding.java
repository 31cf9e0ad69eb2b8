/*
 * Exposes the six views of the report_content_breath layout (an icon, title and summary texts, a
 * bubble view, a count view and a unit label) and holds three bound variables: a StatSummary, a
 * BreathMode and a Date. Instances come from inflate through DataBindingUtil. A subclass
 * implements the three abstract setters, and the StatSummary is the only variable with a public
 * getter.
 */
package io.moreless.tide2.binding;

import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.BreathMode;
import io.moreless.tide2.model.stat.StatSummary;

import java.util.Date;

public abstract class ReportContentBreathBinding extends android.databinding.ViewDataBinding {
    public final android.support.v7.widget.AppCompatImageView icon;
    public final TextView titleText;
    public final TextView summaryText;
    public final io.moreless.tide2.view.BubbleView bubbleView;
    public final io.moreless.tide2.view.CountTextView countView;
    public final TextView unitText;
    /**
     * Set through setReportModel and returned as is by getReportModel. It is null, the field
     * default, until something assigns it.
     */
    protected StatSummary mReportModel;
    protected BreathMode mBreathModel;
    protected Date mDate;

    /**
     * Stores each view in its field in the order given; _localFieldCount goes straight to
     * ViewDataBinding.
     */
    protected ReportContentBreathBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.support.v7.widget.AppCompatImageView icon
        , TextView titleText
        , TextView summaryText
        , io.moreless.tide2.view.BubbleView bubbleView
        , io.moreless.tide2.view.CountTextView countView
        , TextView unitText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.summaryText = summaryText;
        this.bubbleView = bubbleView;
        this.countView = countView;
        this.unitText = unitText;
    }
    public abstract void setReportModel(StatSummary ReportModel);
    public StatSummary getReportModel() {
        return mReportModel;
    }
    public abstract void setBreathModel(BreathMode BreathModel);
    public abstract void setDate(Date Date);
    public static ReportContentBreathBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates report_content_breath into root, attaching it only if attachToRoot is true. The
     * three-argument overload uses DataBindingUtil's default component.
     */
    public static ReportContentBreathBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.report_content_breath, root, attachToRoot, bindingComponent);
    }
}
