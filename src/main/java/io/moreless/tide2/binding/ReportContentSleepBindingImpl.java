/*
 * Fills the sleep report card from three inputs: a type string, a date and a SleepRecord. Setters
 * record which input changed as a dirty bit. executeBindings takes a snapshot of those bits,
 * derives further internal bits for the branches each input selects, and writes only the views
 * whose inputs changed. A present record supplies the percentage, start, wake and duration texts,
 * the icon type and the date. Without a record, dashes and a no-record message appear, and the
 * bound type and date take over for the icon, label visibility and time text.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.model.SleepRecord;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.card.ImageViewExtensionsKt;
import io.moreless.tide2.card.SleepReportKt;
import io.moreless.tide2.playback.SleepNapKt;

import java.util.Date;

public class ReportContentSleepBindingImpl extends ReportContentSleepBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the three views without bindings get fixed slots, 8 to 10. Slots 0 to 7 hold the
        // root and the bound views, and every slot must fit within the 11 passed to mapBindings.
        sViewsWithIds.put(io.moreless.tide2.R.id.sleepReportDivider, 8);
        sViewsWithIds.put(io.moreless.tide2.R.id.sleepNameLabel, 9);
        sViewsWithIds.put(io.moreless.tide2.R.id.wakeNameLabel, 10);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ReportContentSleepBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type at that slot in the layout. The local field count of 0
     * means nothing is observed, which is why onFieldChange returns false.
     */
    private ReportContentSleepBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.support.v7.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the tags of the bound views after mapping, then tags the root with this binding.
        this.mboundView0.setTag(null);
        this.sleepDurationText.setTag(null);
        this.sleepPercentText.setTag(null);
        this.sleepDetailText.setTag(null);
        this.sleepTimeText.setTag(null);
        this.sleepIcon.setTag(null);
        this.wakeTimeText.setTag(null);
        this.sleepScoreText.setTag(null);
        setRootTag(root);
        // Queues a full first pass, so the placeholders appear before any setter runs.
        invalidateAll();
    }
    /**
     * Bit 0x8 is inside every mask used in executeBindings (0xf, 0xd, 0xe, 0xc), so a full
     * invalidation recomputes each view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any bit is set. executeBindings resets all bits to zero when it
     * starts.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each setter stores the value, sets its bit under the lock (type 0x1, date 0x2, record 0x4),
     * notifies and requests a rebind. None of them compares the new value with the old one.
     */
    @Override
    public void setType(@Nullable String Type) {
        this.type = Type;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setDate(@Nullable Date Date) {
        this.date = Date;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setSleepRecord(@Nullable SleepRecord SleepRecord) {
        this.sleepRecord = SleepRecord;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false. A value of the wrong type makes the cast throw
        // ClassCastException.
        if (7 == variableId) {
            setType((String) variable);
        } else if (16 == variableId) {
            setDate((Date) variable);
        } else if (14 == variableId) {
            setSleepRecord((SleepRecord) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The bits are copied and zeroed under the lock, so a setter that runs mid-pass marks the next
     * pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String type = this.type;
        java.util.Date date = this.date;
        io.moreless.tide2.model.SleepRecord sleepRecord = this.sleepRecord;
        boolean sleepRecordIsSleep = false;
        java.lang.String sleepRecordGetType = null;
        boolean sleepRecordGetTypeIsNull = false;
        boolean sleepRecordIsNotNull = false;
        boolean recordDateIsNull = false;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd means the type, the record or everything changed. A null record leaves isSleep
            // false and the type null, and both feed the icon and label visibility below.
            if ((dirtyFlags & 0xdL) != 0) {
                if (sleepRecord != null) {
                    // read sleepRecord.isSleep()
                    sleepRecordIsSleep = sleepRecord.isSleep();
                    // read sleepRecord.getType()
                    sleepRecordGetType = sleepRecord.getType();
                }
                // 0x200 marks a sleep record and 0x100 any other case. Only 0x100 is read later,
                // to decide whether the bound type string must be compared.
                if((dirtyFlags & 0xdL) != 0) {
                    if(sleepRecordIsSleep) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read sleepRecord.getType() == null
                sleepRecordGetTypeIsNull = (sleepRecordGetType) == (null);
                // 0x80000 or 0x40000 records whether the icon type must fall back to the bound
                // type.
                if((dirtyFlags & 0xdL) != 0) {
                    if(sleepRecordGetTypeIsNull) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
            }
            // 0xe means the date, the record or everything changed. Whether a record is present
            // matters to the time text and, under 0xc, to the other four texts.
            if ((dirtyFlags & 0xeL) != 0) {
                // read sleepRecord != null
                sleepRecordIsNotNull = (sleepRecord) != (null);
                // With a record, bits 0x20, 0x80, 0x800 and 0x200000 select computing the
                // percentage, start time, duration and wake time. Without a record, the matching
                // lower bits are set instead, and the placeholders apply.
                if((dirtyFlags & 0xcL) != 0) {
                    if(sleepRecordIsNotNull) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x100000L;
                    }
                }
                // 0x4000 marks the no-record case, where the bound date alone decides whether a
                // time is shown.
                if((dirtyFlags & 0xeL) != 0) {
                    if(sleepRecordIsNotNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
        }

        boolean typeEqualsSleep = false;
        // The bound type is compared only when the record is not a sleep record (bit 0x100); a
        // sleep record makes the label visible anyway. Example: no record and type "sleep" gives
        // true.
        if ((dirtyFlags & 0x80100L) != 0 && (dirtyFlags & 0x100L) != 0) {
            // read "sleep".equals(type)
            typeEqualsSleep = "sleep".equals(type);
        }
        boolean showSleepTime = false;
        // Without a record, a time line is shown only when a date is bound.
        if ((dirtyFlags & 0x4000L) != 0 && date != null) {
            showSleepTime = true;
        }

        java.lang.String sleepPercentString = null;
        java.lang.String sleepStartString = null;
        java.lang.String wakeString = null;
        java.lang.String durationString = null;
        // 0x2008a0 is the union of the four record-present bits, so this block runs only when a
        // record exists.
        if ((dirtyFlags & 0x2008a0L) != 0) {
            if ((dirtyFlags & 0x20L) != 0) {
                // The total score is rounded to the nearest integer, for example 87.6 becomes 88,
                // and then formatted through the label_percentage string resource.
                int roundedPercentage = java.lang.Math.round(sleepRecord != null ? sleepRecord.getTotalScore() : 0.0F);
                sleepPercentString = sleepPercentText.getResources().getString(R.string.label_percentage, java.lang.Integer.valueOf(roundedPercentage));
            }
            if ((dirtyFlags & 0x80L) != 0) {
                sleepStartString = DateKt.toRelativeString(SleepNapKt.getStartTime(sleepRecord), getRoot().getContext());
            }
            if ((dirtyFlags & 0x200000L) != 0) {
                wakeString = DateKt.toRelativeString(SleepNapKt.getEndTime(sleepRecord), getRoot().getContext());
            }
            if ((dirtyFlags & 0x800L) != 0) {
                durationString = SleepReportKt.sleepReportDuration(sleepRecord, getRoot().getContext());
            }
        }
        // When 0xc is not dirty these strings are dropped. They are written only under the same
        // mask below, so the views keep their old text.
        if ((dirtyFlags & 0xcL) != 0) {
            // placeholders when there is no record
            if (!sleepRecordIsNotNull) {
                sleepPercentString = "--";
                sleepStartString = "--";
                durationString = sleepDetailText.getResources().getString(R.string.label_share_card_sleep_no_record);
                wakeString = "--";
            }
        }
        else {
            sleepPercentString = null;
            sleepStartString = null;
            wakeString = null;
            durationString = null;
        }

        int sleepLabelVisibility = 0;
        int sleepIconResId = 0;
        // A sleep record forces the labels visible; otherwise the type comparison decides.
        // Example: no record with type "nap" gives GONE, and no record with type "sleep" gives
        // VISIBLE.
        if ((dirtyFlags & 0xdL) != 0) {
            if (sleepRecordIsSleep) {
                typeEqualsSleep = true;
            }
            // The icon uses the record's type. It falls back to the bound type when the record or
            // its type is null.
            if (sleepRecordGetTypeIsNull) {
                sleepRecordGetType = type;
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(typeEqualsSleep) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            sleepLabelVisibility = ((typeEqualsSleep) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read SleepReportKt.sleepCardIcon(sleepRecord.getType() == null ? type : sleepRecord.getType())
            sleepIconResId = SleepReportKt.sleepCardIcon(sleepRecordGetType);
        }

        // A record always shows a time line; without one, the earlier date check stands. Outside
        // 0xe the flag is forced false.
        if ((dirtyFlags & 0xeL) != 0) {
            if (sleepRecordIsNotNull) {
                showSleepTime = true;
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(showSleepTime) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
        }
        else {
            showSleepTime = false;
        }

        java.util.Date sleepRecordDate = null;
        // Bit 0x20000 means a time line will be shown, and only then is the record's date read.
        if ((dirtyFlags & 0x20000L) != 0) {
            if (sleepRecord != null) {
                // read sleepRecord.getDate()
                sleepRecordDate = sleepRecord.getRecordAt();
            }
            if (sleepRecordDate == null) {
                recordDateIsNull = true;
            }
            if((dirtyFlags & 0x20000L) != 0) {
                if(recordDateIsNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        // the record's own date wins over the bound date
        java.lang.String sleepTimeString = ((dirtyFlags & 0x20000L) != 0) ? DateKt.toRelativeStringWithNight((recordDateIsNull ? date : sleepRecordDate), getRoot().getContext(), sleepRecordIsNotNull) : null;
        // Example: no record and a bound date give a time from that date, with false passed as the
        // last argument. No record and no date set sleepTimeText to null.
        java.lang.String shownSleepTimeString = ((dirtyFlags & 0xeL) != 0 && showSleepTime) ? sleepTimeString : null;

        // Visibility and icon follow the type and the record (0xd), so a change to the date alone
        // skips this step.
        if ((dirtyFlags & 0xdL) != 0) {
            this.sleepDurationText.setVisibility(sleepLabelVisibility);
            this.sleepPercentText.setVisibility(sleepLabelVisibility);
            ImageViewExtensionsKt.setImageResourceId(this.sleepIcon, sleepIconResId);
        }
        // These record-driven texts are written when the record changed or on a full invalidation.
        // A change to the date alone (0x2) leaves them as they are.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.sleepPercentText, sleepPercentString);
            TextViewBindingAdapter.setText(this.sleepDetailText, durationString);
            TextViewBindingAdapter.setText(this.wakeTimeText, wakeString);
            TextViewBindingAdapter.setText(this.sleepScoreText, sleepStartString);
        }
        // The time line is the only view that reacts to the date.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.sleepTimeText, shownSleepTimeString);
        }
    }
    // dirty flag: 0x1 type, 0x2 date, 0x4 sleepRecord, 0x8 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
