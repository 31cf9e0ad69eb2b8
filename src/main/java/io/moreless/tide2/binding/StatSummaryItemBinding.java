package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.view.CountTextView;
import io.moreless.tide2.view.TideTextView;

import io.moreless.tide2.model.AppLabel;

/**
 * Binding for one item_stat_summary row, holding its views and four variables.
 */
public abstract class StatSummaryItemBinding extends ViewDataBinding {

    protected android.arch.I.lI.I_2<StatSummary, AppLabel> mStatItem;

    protected StatSummary mStatPresenter;

    protected boolean mSelected;

    protected boolean mEnabled;

    public final TideTextView titleText;

    public final CountTextView countText;

    public final AppCompatImageView iconImage;

    public final ConstraintLayout statContainer;

    public final TextView valueText;

    protected StatSummaryItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TideTextView titleText, CountTextView countText, AppCompatImageView iconImage, ConstraintLayout statContainer, TextView valueText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.countText = countText;
        this.iconImage = iconImage;
        this.statContainer = statContainer;
        this.valueText = valueText;
    }

    public abstract void setStatItem(android.arch.I.lI.I_2<StatSummary, AppLabel> statItem);

    public abstract void setStatPresenter(StatSummary statPresenter);

    public abstract void setSelected(boolean selected);

    public abstract void setEnabled(boolean enabled);

    /**
     * This uses the app-wide default DataBindingComponent.
     */
    public static StatSummaryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout params.
     */
    public static StatSummaryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (StatSummaryItemBinding) DataBindingUtil.inflate(inflater, R.layout.item_stat_summary, root, attachToRoot, bindingComponent);
    }

}
