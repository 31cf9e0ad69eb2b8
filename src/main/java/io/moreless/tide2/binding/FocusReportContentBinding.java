/*
 * Declares the twelve views and three variables of the focus report layout, and inflates that
 * layout through DataBindingUtil, which returns the concrete binding for it. A subclass fills the
 * variables through the abstract setters and copies them into the views in its own bind pass. The
 * getters read the stored report and summary back.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.stat.StatSummary;

import java.util.Date;

public abstract class FocusReportContentBinding extends ViewDataBinding {
    // views
    public final View mCountDivider;
    public final TextView mCountValue;
    public final TextView mCountNameLabel;
    public final View mEfficientDivider;
    public final TextView mScoreValue;
    public final TextView mEfficientNameLabel;
    public final TextView mEfficientValue;
    public final TextView mDateLabel;
    public final AppCompatImageView mFocusTypeIcon;
    public final View mScoreDivider;
    public final TextView mEfficientLabel;
    public final TextView mScoreNameLabel;
    // variables
    protected Date mDate;
    protected StatSummary mReport;
    protected DailyPic mSummary;

    /**
     * localFieldCount is the number of observable fields the subclass tracks; the view arguments
     * arrive in the order the subclass takes them from its slot array.
     */
    protected FocusReportContentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, View CountDivider, TextView CountValue, TextView CountNameLabel, View EfficientDivider, TextView ScoreValue, TextView EfficientNameLabel, TextView EfficientValue, TextView DateLabel, AppCompatImageView FocusTypeIcon, View ScoreDivider, TextView EfficientLabel, TextView ScoreNameLabel) {
        super(bindingComponent, root, localFieldCount);
        this.mCountDivider = CountDivider;
        this.mCountValue = CountValue;
        this.mCountNameLabel = CountNameLabel;
        this.mEfficientDivider = EfficientDivider;
        this.mScoreValue = ScoreValue;
        this.mEfficientNameLabel = EfficientNameLabel;
        this.mEfficientValue = EfficientValue;
        this.mDateLabel = DateLabel;
        this.mFocusTypeIcon = FocusTypeIcon;
        this.mScoreDivider = ScoreDivider;
        this.mEfficientLabel = EfficientLabel;
        this.mScoreNameLabel = ScoreNameLabel;
    }

    public abstract void setDate(Date Date);

    public abstract void setSummary(DailyPic Summary);

    public abstract void setReport(StatSummary Report);

    /**
     * Returns the last report set, or null before setReport has been called.
     */
    public StatSummary getReportModel() {
        return mReport;
    }

    public DailyPic getSummaryModel() {
        return mSummary;
    }

    public static FocusReportContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil, which is null unless the
        // app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FocusReportContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The result is cast to this abstract type, because DataBindingUtil.inflate returns the
        // binding that data binding created for this layout.
        return (FocusReportContentBinding) DataBindingUtil.inflate(inflater, R.layout.report_content_focus, root, attachToRoot, bindingComponent);
    }

}
