/*
 * Fills the focus report layout from a date and a StatSummary. The report's count, short time
 * text, summary text and rounded score go into four text views, and a date label goes into a
 * fifth. When no report is set, "--" placeholders and a no-record message appear. setDate and
 * setReport each set a dirty bit and request a rebind. executeBindings clears the bits, turns the
 * report's null check into helper bits that choose which strings to build, and writes only the
 * views whose inputs changed. setSummary stores its value without marking anything dirty.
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

import io.moreless.tide2.R;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.DateKt;

import java.util.Date;

public class FocusReportContentBindingImpl extends FocusReportContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no bound expression are found by id: slots 6 to 12 hold the dividers, type icon
     * and name labels. Slots 1 to 5 and the root are found through binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.countDivider, 6);
        sViewsWithIds.put(R.id.scoreDivider, 7);
        sViewsWithIds.put(R.id.efficientDivider, 8);
        sViewsWithIds.put(R.id.focusReportTypeIcon, 9);
        sViewsWithIds.put(R.id.countNameLabel, 10);
        sViewsWithIds.put(R.id.scoreNameLabel, 11);
        sViewsWithIds.put(R.id.efficientNameLabel, 12);
    }

    // views
    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public FocusReportContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots: 0 is the root ConstraintLayout, 1 to 5 are the bound text views, and 6
        // to 12 are the id-only views registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13,
                sIncludes, sViewsWithIds));
    }

    private FocusReportContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[10]
                , (View) bindings[8]
                , (TextView) bindings[5]
                , (TextView) bindings[12]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (AppCompatImageView) bindings[9]
                , (View) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[11]
        );
        // Only the bound views and the root carried binding tags to clear.
        this.mCountValue.setTag(null);
        this.mScoreValue.setTag(null);
        this.mEfficientValue.setTag(null);
        this.mDateLabel.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mEfficientLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is inside every mask tested in executeBindings, so it forces a full pass.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDate(Date Date) {
        this.mDate = Date;
        synchronized (this) {
            // The date only feeds the date label.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setSummary(DailyPic Summary) {
        this.mSummary = Summary;
    }

    @Override
    public void setReport(StatSummary Report) {
        this.mReport = Report;
        synchronized (this) {
            // The report feeds all five text views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (16 == variableId) {
            setDate((Date) variable);
        } else if (42 == variableId) {
            setReport((StatSummary) variable);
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setter running during this pass marks its
            // bit again rather than being lost.
            mDirtyFlags = 0;
        }
        Date date = mDate;
        StatSummary Report = mReport;
        boolean reportDateNull = false;
        boolean ReportBoolean = false;
        // 0xd covers date, report or a full refresh, and 0xc covers report or a full refresh. On a
        // report change with a report present, 0x20, 0x200, 0x2000 and 0x20000 request the
        // percent, summary, count and time strings; the 0x10 group marks them unused. 0x800 or
        // 0x400 records whether a report exists, for the date label.
        if ((0xdL & dirtyFlags) != 0) {
            ReportBoolean = Report != null;
            if ((0xcL & dirtyFlags) != 0) {
                if (ReportBoolean) {
                    dirtyFlags = dirtyFlags | 0x20L | 0x200L | 0x2000L | 0x20000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x10L | 0x100L | 0x1000L | 0x10000L;
                }
            }
            if ((0xdL & dirtyFlags) != 0) {
                if (ReportBoolean) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        }
        // True only when there is no report and the date is set, so the date label falls back to
        // the bound date.
        boolean DateBoolean = (0x400L & dirtyFlags) != 0 && date != null;
        Date reportDate;
        String reportDateText;
        String summaryText;
        String percentText;
        String countText;
        // 0x22220 joins the four request bits, and each string is built only when its own bit is
        // set.
        if ((0x22220L & dirtyFlags) != 0) {
            countText = (0x2000L & dirtyFlags) != 0 ? String.valueOf(Report != null ? Report.getCount() : 0) : null;
            summaryText = (0x200L & dirtyFlags) != 0 && Report != null ? Report.describeSummary(getRoot().getContext()) : null;
            if ((0x20L & dirtyFlags) != 0) {
                // The score is rounded to a whole percent, for example 72.6 becomes 73, and passed
                // to R.string.label_percentage.
                int pct = Math.round(Report != null ? Report.getScore() : 0.0F);
                percentText = mEfficientLabel.getResources().getString(R.string.label_percentage, pct);
            } else {
                percentText = null;
            }
            if ((0x20000L & dirtyFlags) != 0) {
                reportDate = Report != null ? Report.getTime() : null;
                reportDateText = DateKt.toShortString(reportDate, getRoot().getContext());
            } else {
                reportDate = null;
                reportDateText = null;
            }
        } else {
            percentText = null;
            reportDate = null;
            summaryText = null;
            reportDateText = null;
            countText = null;
        }
        // Without a report, the four values become "--" and the no-record string. When the report
        // did not change, all four are null and are not applied below.
        if ((0xcL & dirtyFlags) != 0) {
            if (!ReportBoolean) {
                percentText = "--";
            }
            if (!ReportBoolean) {
                summaryText = mEfficientValue.getResources().getString(R.string.label_share_card_focus_no_record);
            }
            if (!ReportBoolean) {
                countText = "--";
            }
            if (!ReportBoolean) {
                reportDateText = "--";
            }
        } else {
            countText = null;
            percentText = null;
            reportDateText = null;
            summaryText = null;
        }
        if ((0xdL & dirtyFlags) != 0) {
            // When a report exists, the label is computed even if only the date changed.
            if (ReportBoolean) {
                DateBoolean = true;
            }
            if (DateBoolean) {
                dirtyFlags |= 0x8000L;
            } else {
                dirtyFlags |= 0x4000L;
            }
        } else {
            DateBoolean = false;
        }
        if ((0x8000L & dirtyFlags) != 0) {
            // The report's time is read again because reportDate above is filled only when the
            // report itself changed, and a date-only change still needs it.
            if (Report != null) {
                reportDate = Report.getTime();
            }
            reportDateNull = reportDate == null;
            if (reportDateNull) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
        }
        // the report's own date wins over the bound date when it has one
        String dateLabel = (0x8000L & dirtyFlags) != 0
                ? DateKt.toBreathLabel(reportDateNull ? date : reportDate, getRoot().getContext()) : null;
        // Example: a report with time T gives the label of T. A report without a time, plus a date
        // D, gives the label of D. Neither gives null.
        String dateLabelText = (0xdL & dirtyFlags) != 0 && DateBoolean ? dateLabel : null;
        if ((0xcL & dirtyFlags) != 0) {
            // These four are set only when the report changed: mScoreValue gets the report's short
            // time text and mEfficientLabel gets the percentage.
            TextViewBindingAdapter.setText(this.mCountValue, countText);
            TextViewBindingAdapter.setText(this.mScoreValue, reportDateText);
            TextViewBindingAdapter.setText(this.mEfficientValue, summaryText);
            TextViewBindingAdapter.setText(this.mEfficientLabel, percentText);
        }
        if ((0xdL & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mDateLabel, dateLabelText);
        }
    }

}
