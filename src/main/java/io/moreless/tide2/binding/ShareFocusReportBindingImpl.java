/*
 * Binds a User and a StatSummary onto the focus report share layout, which includes a nested
 * report_content_focus binding. setUser sets bit 0x1 and setSummary 0x2, while invalidateAll sets
 * 0x4 and also invalidates the nested binding. executeBindings writes the user's nickname and its
 * visibility to the title and hands the summary to the nested binding. It then runs that binding's
 * pending work so both layers update in the same pass.
 */
package io.moreless.tide2.binding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.TextView;

public class ShareFocusReportBindingImpl extends ShareFocusReportBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final FocusReportContentBinding reportContent;
    private long mDirtyFlags = -1L;

    static {
        // The include sits inside the view at slot 2, the container, and its binding lands at slot
        // 3, while slots 4 to 7 are views found by id. Together with the root at 0 and the title
        // at 1 this gives the 8 slots.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(2, 
            new String[]{"report_content_focus"},
            new int[]{3},
            new int[]{io.moreless.tide2.R.layout.report_content_focus});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(io.moreless.tide2.R.id.focusReportProfileImage, 4);
        sViewsWithIds.put(io.moreless.tide2.R.id.focusReportSubtitle, 5);
        sViewsWithIds.put(io.moreless.tide2.R.id.focusReportQr, 6);
        sViewsWithIds.put(io.moreless.tide2.R.id.focusReportSlogan, 7);
    }
    public ShareFocusReportBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ShareFocusReportBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (TextView) bindings[1]
            , (android.support.v7.widget.AppCompatImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            );
        this.container.setTag(null);
        this.title.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.reportContent = (FocusReportContentBinding) bindings[3];
        // Registers the nested binding as a child of this one, so rebind requests from it are
        // routed through this binding.
        setContainedBinding(this.reportContent);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The nested binding has to be invalidated too, otherwise a full refresh would leave the
        // report content on its old values.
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
        // Pending work in the nested binding counts as pending here, since executeBindings is what
        // runs it.
        if (reportContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setUser(io.moreless.tide2.model.User User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setSummary(io.moreless.tide2.model.stat.StatSummary Summary) {
        this.mSummary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (49 == variableId) {
            setUser((io.moreless.tide2.model.User) variable);
        } else if (42 == variableId) {
            setSummary((io.moreless.tide2.model.stat.StatSummary) variable);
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
        io.moreless.tide2.model.User user = mUser;
        io.moreless.tide2.model.stat.StatSummary summary = mSummary;
        java.lang.String userNickname = null;
        // The title shows whenever a user is set.
        int userVisibility = View.VISIBLE;

        // Mask 0x5 is the user bit plus the full-refresh bit, so the summary bit 0x2 alone skips
        // this block. Example: after only setSummary the snapshot is 0x2, so the title is
        // untouched and only the nested report is updated.
        if ((dirtyFlags & 0x5L) != 0) {
                // read user != null
                boolean userJavaLangObjectNull = (user) != (null);
                if ((dirtyFlags & 0x5L) != 0) {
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
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.title, userNickname);
            this.title.setVisibility(userVisibility);
        }
        // The summary is forwarded as it is, null included.
        if ((dirtyFlags & 0x6L) != 0) {
            this.reportContent.setReport(summary);
        }
        // Runs last so the nested binding sees the summary set just above in this same pass.
        executeBindingsOn(reportContent);
    }
}
