/*
 * Binds one diary row to a StatSummary. executeBindings writes the summary's date, duration, icon
 * and description into the row views, shows or hides the date by showDate, and hides the whole row
 * when empty is true. Each setter stores its value, sets one dirty bit, notifies its BR id and
 * requests a rebind. executeBindings then updates only the views whose mask overlaps the bits it
 * took. The click path is separate: accept reads onClick and statSummary at the moment of the
 * click and passes the summary to the function.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class DiaryItemBinding extends io.moreless.tide2.binding.StatSummaryItemBinding implements io.moreless.tide2.ui.listener.ViewClickListener.ViewClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;
    private long dirtyFlags = -1;

    public DiaryItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private DiaryItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // mapBindings slots are 0 the item layout root, 1 the icon, 2 the date, 3 the duration and
        // 4 the label. They are cast here in the superclass constructor's parameter order.
        super(bindingComponent, root, 0
            , (io.moreless.tide2.view.TideTextView) bindings[2]
            , (io.moreless.tide2.view.CountTextView) bindings[3]
            , (android.support.v7.widget.AppCompatImageView) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            );
        this.dateText.setTag(null);
        this.durationText.setTag(null);
        this.iconImage.setTag(null);
        this.itemLayout.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new io.moreless.tide2.ui.listener.ViewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x10, which every mask in executeBindings
                // contains. The next pass therefore rewrites all views and reattaches the click
                // listener.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOnClick(android.arch.core.util.Function<io.moreless.tide2.model.stat.StatSummary, kotlin.Unit> Formatter) {
        this.onClick = Formatter;
        synchronized(this) {
            // onClick is read only inside accept, so bit 0x1 appears in no mask and changing it
            // redraws nothing. The new function simply takes effect on the next click.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setShowDate(boolean ShowDate) {
        this.showDate = ShowDate;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setEmpty(boolean Compact) {
        // The parameter named Compact is the empty flag. True makes the whole row GONE; false
        // makes it VISIBLE.
        this.empty = Compact;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setStatSummary(io.moreless.tide2.model.stat.StatSummary Stat) {
        // Bit 0x8 falls in mask 0x18, so a new summary refreshes the date text, duration, icon and
        // label together.
        this.statSummary = Stat;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 9 and 35 unbox a Boolean, so passing null for them throws NullPointerException.
        // Unknown ids return false.
        if (33 == variableId) {
            setOnClick((android.arch.core.util.Function<io.moreless.tide2.model.stat.StatSummary, kotlin.Unit>) variable);
        } else if (9 == variableId) {
            setShowDate((Boolean) variable);
        } else if (35 == variableId) {
            setEmpty((Boolean) variable);
        } else if (42 == variableId) {
            setStatSummary((io.moreless.tide2.model.stat.StatSummary) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.arch.core.util.Function<io.moreless.tide2.model.stat.StatSummary, kotlin.Unit> formatter = this.onClick;
        boolean showDate = this.showDate;
        boolean compact = this.empty;
        io.moreless.tide2.model.stat.StatSummary stat = this.statSummary;
        java.lang.String describeSummaryStat = null;
        io.moreless.tide2.model.time.Duration statDuration = null;
        int dateTextVisibleInvisibleGone = 0;
        java.util.Date statTime = null;
        int labelTextStatIconRes = 0;
        int itemLayoutVisibleGone = 0;

        if ((dirtyFlags & 0x18L) != 0) {
                // A null summary leaves a null date, null duration, icon 0 and null label, and
                // those defaults are still written to the views.
                if (stat != null) {
                    // read stat.duration
                    statDuration = stat.getDuration();
                    // read stat.describeSummary(root context)
                    describeSummaryStat = stat.describeSummary(getRoot().getContext());
                    // read stat.iconRes
                    labelTextStatIconRes = stat.getIconRes();
                    // read stat.time
                    statTime = stat.getTime();
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {
                // Example: setShowDate(false) sets 0x2. Because 0x2 & 0x12 is nonzero, dateText
                // becomes GONE. Because 0x2 & 0x18 is zero, its date text is left as it was.
                dateTextVisibleInvisibleGone = showDate ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x14L) != 0) {
                itemLayoutVisibleGone = compact ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x12L) != 0) {
                this.dateText.setVisibility(dateTextVisibleInvisibleGone);
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // The date pattern comes from the date_format_diary_item string, resolved through
                // the date view's own resources.
                io.moreless.tide2.card.TextViewKt.setFormattedDate(this.dateText, statTime, this.dateText.getResources().getString(io.moreless.tide2.R.string.date_format_diary_item));
                this.durationText.setDuration(statDuration);
                io.moreless.tide2.card.ImageViewExtensionsKt.setImageResourceId(this.iconImage, labelTextStatIconRes);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, describeSummaryStat);
        }
        // The listener is attached only on full rebinds. accept reads onClick and the summary when
        // clicked, so it need not be reattached when they change.
        if ((dirtyFlags & 0x10L) != 0) {
                this.itemLayout.setOnClickListener(mCallback25);
        }
        if ((dirtyFlags & 0x14L) != 0) {
                this.itemLayout.setVisibility(itemLayoutVisibleGone);
        }
    }

    @Override
    public final void accept(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        android.arch.core.util.Function<io.moreless.tide2.model.stat.StatSummary, kotlin.Unit> formatter = this.onClick;
        io.moreless.tide2.model.stat.StatSummary stat = this.statSummary;
        // formatter != null
        boolean formatterJavaLangObjectNull = (formatter) != (null);

        if (formatterJavaLangObjectNull) {
            // The summary passed may be null if none was set, and the function's Unit result is
            // discarded. sourceId and the clicked view are ignored because the row has a single
            // listener.
            kotlin.Unit formatterIStat = formatter.apply(stat);
        }
    }
    /**
     * Built once in the constructor, before the first invalidateAll, with this binding as its
     * ViewClickCallback and source id 1.
     */
    private final android.view.View.OnClickListener mCallback25;
    /* flag mapping
        flag 0 (0x1L): formatter
        flag 1 (0x2L): showDate
        flag 2 (0x4L): compact
        flag 3 (0x8L): stat
        flag 4 (0x10L): null
    flag mapping end*/
}
