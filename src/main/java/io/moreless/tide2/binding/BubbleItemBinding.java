/*
 * Binds a date, a breathing mode and a stat summary onto a report card of six views, switching
 * between an empty state and a content state. Each setter stores its value, sets one dirty bit
 * (date 0x1, breath mode 0x2, report 0x4) and requests a rebind, while invalidateAll sets 0x8.
 * executeBindings takes and clears those bits, records the outcome of each null check as extra
 * helper bits, and then writes only to the views whose inputs changed. The dirty bits are only
 * read or written inside synchronized(this).
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import io.moreless.tide2.model.BreathMode;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.playback.BubbleFactoryKt;
import io.moreless.tide2.view.BubbleView;
import io.moreless.tide2.view.CountTextView;

import java.util.Date;
import java.util.List;

public class BubbleItemBinding extends ReportContentBreathBinding {

    /**
     * Both tables are null because the layout has no included layouts and no views found only by
     * id, so mapBindings locates all seven views through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout mRootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x8 alone.
     */
    private long mDirtyFlags = -1L;

    public BubbleItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: slot 0 is the root ConstraintLayout and slots 1 to 6 hold the bubble, icon,
        // title, summary, count and unit views handed to the parent constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }

    private BubbleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (BubbleView) bindings[1]
                , (CountTextView) bindings[5]
                , (TextView) bindings[6]
        );
        // Clears the binding tags that mapBindings used to find each view; setRootTag then records
        // this binding on the root view.
        this.icon.setTag(null);
        this.titleText.setTag(null);
        this.summaryText.setTag(null);
        this.bubbleView.setTag(null);
        this.countView.setTag(null);
        this.unitText.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass fills all six views even if no variable is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because 0x8 is inside every mask that executeBindings
            // tests, so any other bits already set add nothing.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from a setter or invalidateAll until the next executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (16 == variableId) {
            setDate((Date) variable);
        } else if (11 == variableId) {
            setBreathModel((BreathMode) variable);
        } else if (42 == variableId) {
            setReportModel((StatSummary) variable);
        } else {
            // Unknown ids return false so the caller knows this binding has no such variable.
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable is observable, so there are no field changes to react to.
        return false;
    }

    @Override
    public void setDate(Date Date) {
        this.mDate = Date;
        synchronized (this) {
            // The date feeds the summary text and, when the report has no time of its own, the
            // unit text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setBreathModel(BreathMode BreathModel) {
        this.mBreathModel = BreathModel;
        synchronized (this) {
            // The breath mode only drives the bubble attributes.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setReportModel(StatSummary reportModel) {
        this.mReportModel = reportModel;
        synchronized (this) {
            // The report decides the empty or content state, the count duration and the unit text
            // label.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock: a setter that runs during this pass sets its bit
            // again and requests another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Date Model = mDate;
        BreathMode BreathModel = mBreathModel;
        StatSummary reportModel = this.mReportModel;

        boolean ModelBoolean = false;
        // 0x9 means the date changed or a full refresh; the helper bits 0x20 (date present) and
        // 0x10 (date absent) carry this null check to the steps below.
        if ((0x9L & dirtyFlags) != 0) {
            ModelBoolean = Model != null;
            if (ModelBoolean) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
        }
        boolean BreathModelBoolean = false;
        // 0xa means the breath mode changed or a full refresh; 0x80 marks a mode as present and
        // 0x40 as absent.
        if ((0xaL & dirtyFlags) != 0) {
            BreathModelBoolean = BreathModel != null;
            if (BreathModelBoolean) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
        }
        boolean reportModelExists = false;
        Duration reportModelDuration = null;
        int emptyVisibility = 0;
        int contentVisibility = 0;
        // 0xd covers date, report or a full refresh, and 0xc covers report or a full refresh. With
        // no report, the icon, title and summary are VISIBLE and the bubble, count and unit views
        // are GONE. With a report it is the reverse.
        if ((0xdL & dirtyFlags) != 0) {
            if ((0xcL & dirtyFlags) != 0) {
                if (reportModel != null) {
                    reportModelDuration = reportModel.getDuration();
                }
                boolean reportModelBoolean = reportModel == null;
                if (reportModelBoolean) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
                emptyVisibility = reportModelBoolean ? View.VISIBLE : View.GONE;
            }
            reportModelExists = reportModel != null;
            if ((0xcL & dirtyFlags) != 0) {
                if (reportModelExists) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((0xdL & dirtyFlags) != 0) {
                if (reportModelExists) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((0xcL & dirtyFlags) != 0) {
                contentVisibility = reportModelExists ? View.VISIBLE : View.GONE;
            }
        }
        // 0x4000 means there is no report, so the date's null check is redone; the label below can
        // then fall back to the date even when only the report changed.
        if ((0x4000L & dirtyFlags) != 0) {
            ModelBoolean = Model != null;
            if ((0x9L & dirtyFlags) != 0) {
                if (ModelBoolean) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        // With a mode set, the bubbles come from its style. With no mode, BubbleView's default
        // attributes replace null, so the view is reset to its defaults.
        List bubblesVal = (0x80L & dirtyFlags) != 0
                ? (BreathModel != null ? BubbleFactoryKt.toBubbleAttrs(BreathModel.getStyle()) : null) : null;
        if ((0xaL & dirtyFlags) != 0) {
            if (!BreathModelBoolean) {
                bubblesVal = BubbleView.createDefaultAttrs();
            }
        } else {
            bubblesVal = null;
        }
        boolean labelTextDateBoolean = false;
        if ((0xdL & dirtyFlags) != 0) {
            // A label exists when there is a report or a date; 0x2000 requests it and 0x1000
            // leaves it null.
            labelTextDateBoolean = reportModelExists || ModelBoolean;
            if (labelTextDateBoolean) {
                dirtyFlags |= 0x2000L;
            } else {
                dirtyFlags |= 0x1000L;
            }
        }
        // The summary text is the date formatted by DateKt.toBreathLabel, and it is null when the
        // date is null or unchanged.
        String modelString = (0x20L & dirtyFlags) != 0 ? DateKt.toBreathLabel(Model, getRoot().getContext()) : null;
        boolean reportModelDateNull = false;
        Date reportModelDate = null;
        if ((0x2000L & dirtyFlags) != 0) {
            if (reportModel != null) {
                reportModelDate = reportModel.getTime();
            }
            reportModelDateNull = reportModelDate == null;
            if (reportModelDateNull) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
        }
        if ((0x9L & dirtyFlags) == 0 || !ModelBoolean) {
            modelString = null;
        }
        // the report's own date wins over the bound date when it has one
        String labelTextDate = (0x2000L & dirtyFlags) != 0
                ? DateKt.toBreathLabel(reportModelDateNull ? Model : reportModelDate, getRoot().getContext()) : null;
        // Example: a report with time T gives the label of T. A report whose time is null, plus a
        // date D, gives the label of D. No report and no date give null.
        String labelText = (0xdL & dirtyFlags) != 0 && labelTextDateBoolean ? labelTextDate : null;
        if ((0xcL & dirtyFlags) != 0) {
            // Visibility, count duration and count value are applied only when the report changed;
            // the duration is null when there is no report.
            this.icon.setVisibility(emptyVisibility);
            this.titleText.setVisibility(emptyVisibility);
            this.summaryText.setVisibility(emptyVisibility);
            this.bubbleView.setVisibility(contentVisibility);
            this.countView.setVisibility(contentVisibility);
            this.countView.setDuration(reportModelDuration);
            this.unitText.setVisibility(contentVisibility);
        }
        if ((0x9L & dirtyFlags) != 0) {
            // Set only when the date changed, so a report change leaves the summary text as it
            // was.
            TextViewBindingAdapter.setText(this.summaryText, modelString);
        }
        if ((0xaL & dirtyFlags) != 0) {
            this.bubbleView.setBubbleAttrs(bubblesVal);
        }
        if ((0xdL & dirtyFlags) != 0) {
            // The unit text receives the date label; in the empty state it is still set, although
            // the view is GONE.
            TextViewBindingAdapter.setText(this.unitText, labelText);
        }
    }

}
