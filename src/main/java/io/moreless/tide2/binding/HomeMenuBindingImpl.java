/*
 * Binds the home menu screen from four inputs: recent stats, overall stats, the user and a menu
 * alpha. Each setter marks its own dirty bit, and executeBindings pushes the values into this
 * layout's views and into six included child bindings: user info, login and four stat summaries.
 * invalidateAll, hasPendingBindings and executeBindings each also cover those children, so
 * rebinding the menu rebinds them as well. Recent stats drive the four summary items, the menu
 * container's visibility and the badge's relative date. The user drives the subtitle and both user
 * containers. Overall stats and alpha go to the user-info container only.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.card.TextViewKt;
import io.moreless.tide2.model.DateStat;
import io.moreless.tide2.model.OverallStat;
import io.moreless.tide2.model.User;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

import java.util.Date;

public class HomeMenuBindingImpl extends HomeMenuFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The six includes sit inside the view at slot 1 and take slots 5 to 10 of the 19-slot
        // array; the same stat-summary layout is included four times, so those four children are
        // told apart only by slot.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(1, 
            new String[] {"layout_home_menu_user_info", "layout_home_menu_login_container", "item_stat_summary", "item_stat_summary", "item_stat_summary", "item_stat_summary"},
            new int[] {5, 6, 7, 8, 9, 10},
            new int[] {R.layout.layout_home_menu_user_info, R.layout.layout_home_menu_login_container, R.layout.item_stat_summary, R.layout.item_stat_summary, R.layout.item_stat_summary, R.layout.item_stat_summary});
        // Slots 11 to 18 hold views that are found by id but never updated by executeBindings
        // here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(co.springtech.mindmate.R.id.statusBarSpace, 11);
        sViewsWithIds.put(R.id.recentStatTimeProgress, 12);
        sViewsWithIds.put(R.id.diaryButton, 13);
        sViewsWithIds.put(R.id.remindersButton, 14);
        sViewsWithIds.put(R.id.membershipButton, 15);
        sViewsWithIds.put(R.id.settingsButton, 16);
        sViewsWithIds.put(R.id.menuToolbar, 17);
        sViewsWithIds.put(R.id.navigationBarSpace, 18);
    }
    private final ConstraintLayout rootLayout;
    private final LinearLayout mboundView1;

    public HomeMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private HomeMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots passed up must match the base constructor's parameter order; four children
        // share the StatSummaryItemBinding type, so a swapped slot would compile and feed the
        // wrong stat.
        super(bindingComponent, root, 6
            , (TextView) bindings[13]
            , (TextView) bindings[4]
            , (LoginBinding) bindings[6]
            , (TextView) bindings[15]
            , (Toolbar) bindings[17]
            , (WindowInsetsSpace) bindings[18]
            , (StatSummaryItemBinding) bindings[8]
            , (StatSummaryItemBinding) bindings[7]
            , (StatSummaryItemBinding) bindings[9]
            , (StatSummaryItemBinding) bindings[10]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[3]
            , (ProgressBar) bindings[12]
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            , (WindowInsetsSpace) bindings[11]
            , (UserStatsBinding) bindings[5]
            );
        this.subtitleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 is the container holding the includes; it is kept here only to reset its tag.
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.menuContainer.setTag(null);
        this.badgeText.setTag(null);
        setRootTag(root);
        // Starting from the full-rebind bit makes the first executeBindings write every view and
        // every child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is recentStat, 0x80 is overallStat, 0x100 is userInfo, 0x200 is menuAlpha
                // and 0x400 is a full rebind.
                mDirtyFlags = 0x400L;
        }
        // Each child keeps its own pending bits apart from mDirtyFlags, so each one is invalidated
        // separately.
        userInfoContainer.invalidateAll();
        loginContainer.invalidateAll();
        recentFocusStat.invalidateAll();
        recentBreathStat.invalidateAll();
        recentNapStat.invalidateAll();
        recentSleepStat.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts as pending here, because executeBindings below also
        // drives the children.
        if (userInfoContainer.hasPendingBindings()) {
            return true;
        }
        if (loginContainer.hasPendingBindings()) {
            return true;
        }
        if (recentFocusStat.hasPendingBindings()) {
            return true;
        }
        if (recentBreathStat.hasPendingBindings()) {
            return true;
        }
        if (recentNapStat.hasPendingBindings()) {
            return true;
        }
        if (recentSleepStat.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setRecentStat(DateStat RecentStat) {
        this.recentStat = RecentStat;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setOverallStat(OverallStat OverallStat) {
        this.overallStat = OverallStat;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setUserInfo(User UserInfo) {
        this.userInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setMenuAlpha(float MenuAlpha) {
        this.menuAlpha = MenuAlpha;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (12 == variableId) {
            setRecentStat((DateStat) variable);
        } else if (23 == variableId) {
            setOverallStat((OverallStat) variable);
        } else if (49 == variableId) {
            setUserInfo((User) variable);
        } else if (26 == variableId) {
            setMenuAlpha((Float) variable);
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
        // Fields are read once into locals so every update in this pass uses the same values.
        DateStat recentStat = this.recentStat;
        OverallStat overallStat = this.overallStat;
        User userInfo = this.userInfo;
        float menuAlpha = this.menuAlpha;
        StatSummary homeMenuBreath = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxRecentStatBooleanTrue000;
        boolean homeMenuBreathNull;
        int androidxDatabindingViewDataBindingSafeUnboxRecentStatBooleanTrue0InvisibleGone;
        boolean homeMenuSleepNull;
        Date homeMenuTime;
        StatSummary homeMenuSleep;
        StatSummary homeMenuFocus;
        StatSummary homeMenuNap;
        boolean homeMenuFocusNull;
        boolean homeMenuNapNull;

        // Mask 0x440 means recentStat or full rebind. With a null recentStat every summary is null,
        // each stat item is marked empty and the container is GONE.
        if ((dirtyFlags & 0x440L) != 0) {
                if (recentStat != null) {
                    homeMenuBreath = recentStat.getBreath();
                    homeMenuTime = recentStat.getTime();
                    homeMenuSleep = recentStat.getSleep();
                    homeMenuFocus = recentStat.getFocus();
                    homeMenuNap = recentStat.getNap();
                }
                else {
                    homeMenuTime = null;
                    homeMenuSleep = null;
                    homeMenuFocus = null;
                    homeMenuNap = null;
                }

                androidxDatabindingViewDataBindingSafeUnboxRecentStatBooleanTrue000 = recentStat != null;
            if((dirtyFlags & 0x440L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxRecentStatBooleanTrue000) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // homeMenuBreath starts as null where it is declared, so the null-recentStat branch
                // above does not need to reset it.
                homeMenuBreathNull = (homeMenuBreath) == (null);
                // Example: a null recentStat gives GONE, so the menu container takes no space; a
                // non-null one gives VISIBLE.
                androidxDatabindingViewDataBindingSafeUnboxRecentStatBooleanTrue0InvisibleGone = ((androidxDatabindingViewDataBindingSafeUnboxRecentStatBooleanTrue000) ? (View.VISIBLE) : (View.GONE));
                // Each summary is marked empty when its own getter returned null, even while
                // recentStat itself is present.
                homeMenuSleepNull = (homeMenuSleep) == (null);
                homeMenuFocusNull = (homeMenuFocus) == (null);
                homeMenuNapNull = (homeMenuNap) == (null);
        }
        else {
            // These defaults are never written to any view, because the matching updates below
            // test the same 0x440 mask.
            homeMenuTime = null;
            homeMenuSleep = null;
            homeMenuFocus = null;
            homeMenuNap = null;
            homeMenuFocusNull = false;
            homeMenuBreathNull = false;
            homeMenuNapNull = false;
            homeMenuSleepNull = false;
            androidxDatabindingViewDataBindingSafeUnboxRecentStatBooleanTrue0InvisibleGone = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxUserInfoBooleanTrue0InvisibleGone2;
        // Mask 0x500 means userInfo or full rebind.
        if ((dirtyFlags & 0x500L) != 0) {
                // the subtitle is only shown while no user is set
                boolean androidxDatabindingViewDataBindingSafeUnboxUserInfoBooleanTrue000 = userInfo == null;
            if((dirtyFlags & 0x500L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxUserInfoBooleanTrue000) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                androidxDatabindingViewDataBindingSafeUnboxUserInfoBooleanTrue0InvisibleGone2 = ((androidxDatabindingViewDataBindingSafeUnboxUserInfoBooleanTrue000) ? (View.VISIBLE) : (View.GONE));
        }
        else {
            androidxDatabindingViewDataBindingSafeUnboxUserInfoBooleanTrue0InvisibleGone2 = 0;
        }
        // Both containers receive the same user value, and null is passed through unchanged.
        if ((dirtyFlags & 0x500L) != 0) {
            this.subtitleText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxUserInfoBooleanTrue0InvisibleGone2);
            this.loginContainer.setUser(userInfo);
            this.userInfoContainer.setUser(userInfo);
        }
        if ((dirtyFlags & 0x440L) != 0) {
            // Each stat item gets its empty flag and its summary from the same recentStat
            // snapshot, so the two always agree within one pass.
            this.recentBreathStat.setEmpty(homeMenuBreathNull);
            this.recentBreathStat.setStatSummary(homeMenuBreath);
            this.recentFocusStat.setEmpty(homeMenuFocusNull);
            this.recentFocusStat.setStatSummary(homeMenuFocus);
            this.recentNapStat.setEmpty(homeMenuNapNull);
            this.recentNapStat.setStatSummary(homeMenuNap);
            this.recentSleepStat.setEmpty(homeMenuSleepNull);
            this.recentSleepStat.setStatSummary(homeMenuSleep);
            this.menuContainer.setVisibility(androidxDatabindingViewDataBindingSafeUnboxRecentStatBooleanTrue0InvisibleGone);
            // The badge shows the stat time as a relative date. The time is null when there is no
            // recentStat.
            TextViewKt.setRelativeDate(this.badgeText, homeMenuTime);
        }
        // Mask 0x600 is menuAlpha or full rebind; the alpha is applied to the user-info container
        // only, not to the whole menu.
        if ((dirtyFlags & 0x600L) != 0) {
            this.userInfoContainer.setAlpha(menuAlpha);
        }
        // Mask 0x480 means overallStat or full rebind.
        if ((dirtyFlags & 0x480L) != 0) {
            this.userInfoContainer.setOverallStat(overallStat);
        }
        // The children run last so they see the values set on them earlier in this same pass.
        executeBindingsOn(this.userInfoContainer);
        executeBindingsOn(this.loginContainer);
        executeBindingsOn(this.recentFocusStat);
        executeBindingsOn(this.recentBreathStat);
        executeBindingsOn(this.recentNapStat);
        executeBindingsOn(this.recentSleepStat);
    }
    // pending-change bits, set by the setters and cleared in executeBindings()
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
