/*
 * Abstract binding for one stat summary row: it holds a date text, a counting duration text, an
 * icon, a label and the row's layout, and carries four bound values for a subclass to apply. Those
 * values are a StatSummary, a click callback that takes a summary, and two flags, one for showing
 * the date and one for the empty case. The inflate methods build the row from its layout and
 * return this binding.
 */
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

public abstract class StatSummaryItemBinding extends ViewDataBinding {

    /**
     * A click callback typed as a Function from StatSummary to kotlin.Unit, so only what it does
     * matters, not what it returns.
     */
    protected android.arch.core.util.Function<StatSummary, kotlin.Unit> onClick;

    protected StatSummary statSummary;

    protected boolean showDate;

    protected boolean empty;

    public final TideTextView dateText;

    public final CountTextView durationText;

    public final AppCompatImageView iconImage;

    public final ConstraintLayout itemLayout;

    public final TextView labelText;

    protected StatSummaryItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TideTextView dateText, CountTextView durationText, AppCompatImageView iconImage, ConstraintLayout itemLayout, TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.dateText = dateText;
        this.durationText = durationText;
        this.iconImage = iconImage;
        this.itemLayout = itemLayout;
        this.labelText = labelText;
    }

    public abstract void setOnClick(android.arch.core.util.Function<StatSummary, kotlin.Unit> onClick);

    public abstract void setStatSummary(StatSummary statSummary);

    public abstract void setShowDate(boolean showDate);

    public abstract void setEmpty(boolean empty);

    public static StatSummaryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the stat summary item layout under root, attaching it only when attachToRoot is
     * true; the cast assumes that layout's binding is this class.
     */
    public static StatSummaryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (StatSummaryItemBinding) DataBindingUtil.inflate(inflater, R.layout.item_stat_summary, root, attachToRoot, bindingComponent);
    }

}
