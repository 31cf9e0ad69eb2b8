/*
 * Binds a breath-report share image. setReport and setProfile store their values and mark dirty
 * bits, and executeBindings hands the report to the included report-content binding and shows the
 * profile's nickname in the subtitle. A null profile hides the subtitle with GONE. The included
 * binding is invalidated, checked for pending work and executed from here, so one rebind covers
 * both.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.User;
import io.moreless.tide2.model.stat.StatSummary;

public class ShareImageReportBreathBindingImpl extends ShareImageReportBreathBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include sits in the view at slot 2 and takes slot 3 of the 8-slot array; slots 4 to
        // 7 are found by id but never updated by executeBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(2, 
            new String[] {"report_content_breath"},
            new int[] {3},
            new int[] {R.layout.report_content_breath});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.breathReportProfileImage, 4);
        sViewsWithIds.put(R.id.breathReportSubtitle, 5);
        sViewsWithIds.put(R.id.breathReportQr, 6);
        sViewsWithIds.put(R.id.breathReportSlogan, 7);
    }
    private final ConstraintLayout rootLayout;

    public ShareImageReportBreathBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ShareImageReportBreathBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 goes to the subtitle and slot 5 to the title, following the base constructor's
        // parameter order; three TextView slots mean a swap would still compile.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[2]
            , (ReportContentBreathBinding) bindings[3]
            , (TextView) bindings[1]
            , (AppCompatImageView) bindings[4]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            );
        this.container.setTag(null);
        this.subtitle.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit; the profile bit is 0x2 and the report bit is 0x4.
                mDirtyFlags = 0x8L;
        }
        // The child keeps its own pending bits, so it is invalidated separately.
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
        if (reportContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setReport(StatSummary Report) {
        this.mReport = Report;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setProfile(User Profile) {
        this.mProfile = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (42 == variableId) {
            setReport((StatSummary) variable);
        } else if (49 == variableId) {
            setProfile((User) variable);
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
        // The defaults are a null nickname and 0 (VISIBLE); they are never written when both
        // profile and full-rebind bits are clear, since the subtitle update tests the same mask.
        String javaLangStringProfileNickname = null;
        User profile = mProfile;
        StatSummary report = mReport;
        int androidxDatabindingViewDataBindingSafeUnboxProfileBooleanTrue000 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxProfile = false;

        // Mask 0xa is profile or full rebind.
        if ((dirtyFlags & 0xaL) != 0) {
                androidxDatabindingViewDataBindingSafeUnboxProfile = profile != null;
            if((dirtyFlags & 0xaL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxProfile) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                if (profile != null) {
                    javaLangStringProfileNickname = profile.getNickname();
                }
                // the nickname is hidden when there is no profile
                androidxDatabindingViewDataBindingSafeUnboxProfileBooleanTrue000 = ((androidxDatabindingViewDataBindingSafeUnboxProfile) ? (View.VISIBLE) : (View.GONE));
        }
        // Mask 0xc is report or full rebind; the report reaches the child through its reportModel
        // setter.
        if ((dirtyFlags & 0xcL) != 0) {
            this.reportContent.setReportModel(report);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, javaLangStringProfileNickname);
            this.subtitle.setVisibility(androidxDatabindingViewDataBindingSafeUnboxProfileBooleanTrue000);
        }
        // The child runs after receiving the report, so it binds the value from this pass.
        executeBindingsOn(this.reportContent);
    }
    // pending-change bits, set by the setters and cleared in executeBindings()
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
