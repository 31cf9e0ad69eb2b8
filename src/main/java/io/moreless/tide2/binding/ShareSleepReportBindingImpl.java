/*
 * Binds a User and a SleepRecord onto the sleep report share layout, which includes a nested
 * report_content_sleep binding. Here setSleepRecord sets bit 0x1 and setUser 0x2, the reverse of
 * the focus report, and invalidateAll sets 0x4 and invalidates the nested binding as well.
 * executeBindings passes the sleep record down, writes the nickname and its visibility to the
 * title, and then flushes the nested binding.
 */
package io.moreless.tide2.binding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.TextView;

public class ShareSleepReportBindingImpl extends ShareSleepReportBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final ReportContentSleepBinding reportContent;
    private long mDirtyFlags = -1L;

    static {
        // 8 slots: the root at 0, the title at 1, the container at 2 holding the include, the
        // nested binding at 3, and the id-matched views at 4 to 7.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(2, 
            new String[]{"report_content_sleep"},
            new int[]{3},
            new int[]{io.moreless.tide2.R.layout.report_content_sleep});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(io.moreless.tide2.R.id.sleepReportProfileImage, 4);
        sViewsWithIds.put(io.moreless.tide2.R.id.sleepReportSubtitle, 5);
        sViewsWithIds.put(io.moreless.tide2.R.id.sleepReportQr, 6);
        sViewsWithIds.put(io.moreless.tide2.R.id.sleepReportSlogan, 7);
    }
    public ShareSleepReportBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ShareSleepReportBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[2]
            , (TextView) bindings[1]
            , (android.support.v7.widget.AppCompatImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            );
        // The nested binding is assigned here, before the invalidateAll at the end of the
        // constructor, which dereferences it.
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.reportContent = (ReportContentSleepBinding) bindings[3];
        setContainedBinding(this.reportContent);
        this.container.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // A full refresh reaches the included report content only through this call.
        reportContent.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work even when only the nested binding is dirty.
        if (reportContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setSleepRecord(io.moreless.tide2.model.SleepRecord SleepRecord) {
        this.mSleepRecord = SleepRecord;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setUser(io.moreless.tide2.model.User User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (14 == variableId) {
            setSleepRecord((io.moreless.tide2.model.SleepRecord) variable);
        } else if (49 == variableId) {
            setUser((io.moreless.tide2.model.User) variable);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        io.moreless.tide2.model.SleepRecord sleepRecord = mSleepRecord;
        io.moreless.tide2.model.User user = mUser;
        java.lang.String userNickname = null;
        // The title shows whenever a user is set.
        int userVisibility = View.VISIBLE;

        // Mask 0x6 is the user bit 0x2 plus the full-refresh bit 0x4, because the bit layout here
        // differs from the focus report. Example: after setSleepRecord alone the snapshot is 0x1,
        // so only the record is forwarded and the title keeps its text and visibility.
        if ((dirtyFlags & 0x6L) != 0) {
                // read user != null
                boolean userJavaLangObjectNull = (user) != (null);
                if ((dirtyFlags & 0x6L) != 0) {
                    if (userJavaLangObjectNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if (user != null) {
                    userNickname = user.getNickname();
                }
                // the nickname is hidden when there is no user
                if (!userJavaLangObjectNull) {
                    userVisibility = View.GONE;
                }
        }
        // Mask 0x5 is the record bit plus full refresh, and a null record is forwarded like any
        // other value.
        if ((dirtyFlags & 0x5L) != 0) {
            this.reportContent.setSleepRecord(sleepRecord);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.title, userNickname);
            this.title.setVisibility(userVisibility);
        }
        // Flushes the nested binding after the record was handed to it, so the report content
        // reflects the record in this pass.
        executeBindingsOn(reportContent);
    }
}
