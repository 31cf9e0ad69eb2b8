/*
 * Declares the four views and the guide variable of the optimization guide item layout, and
 * inflates that layout through DataBindingUtil with the default or a given binding component. A
 * subclass implements setItem and copies the guide into the views.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.guide.OptimizationGuide;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.TideTextView;

public abstract class OptimizationGuideBinding extends ViewDataBinding {
    // views
    public final TideButton mButton;
    public final SimpleDraweeView mIcon;
    public final TideTextView mTitle;
    public final TideTextView mSubtitle;
    /**
     * Holds the last guide passed to setItem; it is null until then.
     */
    protected OptimizationGuide mModel;

    protected OptimizationGuideBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TideButton Button, SimpleDraweeView Icon, TideTextView Title, TideTextView Subtitle) {
        super(bindingComponent, root, localFieldCount);
        this.mButton = Button;
        this.mIcon = Icon;
        this.mTitle = Title;
        this.mSubtitle = Subtitle;
    }

    public abstract void setItem(OptimizationGuide Item);

    public static OptimizationGuideBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OptimizationGuideBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The result is cast to this abstract type, because DataBindingUtil.inflate returns the
        // binding that data binding created for this layout.
        return (OptimizationGuideBinding) DataBindingUtil.inflate(inflater, R.layout.item_optimization_guide, root, attachToRoot, bindingComponent);
    }

}
