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

/**
 * Binds the home menu: user info, the login container and four stat summary items.
 */
public class HomeMenuBindingImpl extends HomeMenuFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nineteen slots. The view in slot 1 includes six layouts at slots 5 to 10, and
        // item_stat_summary appears four times, at slots 7 to 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(1, 
            new String[] {"layout_home_menu_user_info", "layout_home_menu_login_container", "item_stat_summary", "item_stat_summary", "item_stat_summary", "item_stat_summary"},
            new int[] {5, 6, 7, 8, 9, 10},
            new int[] {R.layout.layout_home_menu_user_info, R.layout.layout_home_menu_login_container, R.layout.item_stat_summary, R.layout.item_stat_summary, R.layout.item_stat_summary, R.layout.item_stat_summary});
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no expressions take slots 11 to 18.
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
    private final LinearLayout loginContainer;

    public HomeMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private HomeMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        this.loginContainer = (LinearLayout) bindings[1];
        this.loginContainer.setTag(null);
        this.menuContainer.setTag(null);
        this.badgeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is homeMenu, 0x80 is menuState, 0x100 is menuItem, 0x200 is menuAlpha
                // and 0x400 is a full rebind.
                mDirtyFlags = 0x400L;
        }
        // All six included bindings are invalidated, so a full rebind refreshes each of them.
        menuViewModel.invalidateAll();
        menuItemView.invalidateAll();
        menuButtonTwo.invalidateAll();
        menuButtonOne.invalidateAll();
        menuButtonThree.invalidateAll();
        menuButtonFour.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is still pending if this binding or any of the six included ones has unbound
        // changes.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (menuViewModel.hasPendingBindings()) {
            return true;
        }
        if (menuItemView.hasPendingBindings()) {
            return true;
        }
        if (menuButtonTwo.hasPendingBindings()) {
            return true;
        }
        if (menuButtonOne.hasPendingBindings()) {
            return true;
        }
        if (menuButtonThree.hasPendingBindings()) {
            return true;
        }
        if (menuButtonFour.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setHomeMenu(DateStat HomeMenu) {
        this.mHomeMenu = HomeMenu;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setMenuState(OverallStat MenuState) {
        this.mMenuState = MenuState;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setMenuItem(User MenuItem) {
        this.mMenuItem = MenuItem;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setMenuAlpha(float MenuAlpha) {
        this.mMenuAlpha = MenuAlpha;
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
            setHomeMenu((DateStat) variable);
        } else if (23 == variableId) {
            setMenuState((OverallStat) variable);
        } else if (49 == variableId) {
            setMenuItem((User) variable);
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
        DateStat homeMenu = mHomeMenu;
        OverallStat menuState = mMenuState;
        User menuItem = mMenuItem;
        float menuAlpha = mMenuAlpha;
        StatSummary homeMenuBreath = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxHomeMenuBooleanTrue000;
        boolean homeMenuBreathNull;
        int androidxDatabindingViewDataBindingSafeUnboxHomeMenuBooleanTrue0InvisibleGone;
        boolean homeMenuSleepNull;
        Date homeMenuTime;
        StatSummary homeMenuSleep;
        StatSummary homeMenuFocus;
        StatSummary homeMenuNap;
        boolean homeMenuFocusNull;
        boolean homeMenuNapNull;

        // Mask 0x440 means homeMenu or full rebind. With a null homeMenu every summary is null,
        // each stat item is marked empty and the container is GONE.
        if ((dirtyFlags & 0x440L) != 0) {
                if (homeMenu != null) {
                    homeMenuBreath = homeMenu.getBreath();
                    homeMenuTime = homeMenu.getTime();
                    homeMenuSleep = homeMenu.getSleep();
                    homeMenuFocus = homeMenu.getFocus();
                    homeMenuNap = homeMenu.getNap();
                }
                else {
                    homeMenuTime = null;
                    homeMenuSleep = null;
                    homeMenuFocus = null;
                    homeMenuNap = null;
                }

                androidxDatabindingViewDataBindingSafeUnboxHomeMenuBooleanTrue000 = homeMenu != null;
            if((dirtyFlags & 0x440L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxHomeMenuBooleanTrue000) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // homeMenuBreath starts as null where it is declared, so the null-homeMenu branch
                // above does not need to reset it.
                homeMenuBreathNull = (homeMenuBreath) == (null);
                androidxDatabindingViewDataBindingSafeUnboxHomeMenuBooleanTrue0InvisibleGone = ((androidxDatabindingViewDataBindingSafeUnboxHomeMenuBooleanTrue000) ? (View.VISIBLE) : (View.GONE));
                homeMenuSleepNull = (homeMenuSleep) == (null);
                homeMenuFocusNull = (homeMenuFocus) == (null);
                homeMenuNapNull = (homeMenuNap) == (null);
        }
        else {
            homeMenuTime = null;
            homeMenuSleep = null;
            homeMenuFocus = null;
            homeMenuNap = null;
            homeMenuFocusNull = false;
            homeMenuBreathNull = false;
            homeMenuNapNull = false;
            homeMenuSleepNull = false;
            androidxDatabindingViewDataBindingSafeUnboxHomeMenuBooleanTrue0InvisibleGone = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxMenuItemBooleanTrue0InvisibleGone2;
        // Mask 0x500 means menuItem or full rebind.
        if ((dirtyFlags & 0x500L) != 0) {
                // the subtitle is only shown while no user is set
                boolean androidxDatabindingViewDataBindingSafeUnboxMenuItemBooleanTrue000 = menuItem == null;
            if((dirtyFlags & 0x500L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMenuItemBooleanTrue000) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                androidxDatabindingViewDataBindingSafeUnboxMenuItemBooleanTrue0InvisibleGone2 = ((androidxDatabindingViewDataBindingSafeUnboxMenuItemBooleanTrue000) ? (View.VISIBLE) : (View.GONE));
        }
        else {
            androidxDatabindingViewDataBindingSafeUnboxMenuItemBooleanTrue0InvisibleGone2 = 0;
        }
        if ((dirtyFlags & 0x500L) != 0) {
            this.subtitleText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxMenuItemBooleanTrue0InvisibleGone2);
            // The same user goes to both included bindings. A null user is passed through as null.
            this.menuItemView.setUser(menuItem);
            this.menuViewModel.setUser(menuItem);
        }
        if ((dirtyFlags & 0x440L) != 0) {
            // The order of the setters below does not matter. The included bindings apply them
            // only when they are executed at the end of this method.
            this.menuButtonOne.setEmpty(homeMenuBreathNull);
            this.menuButtonOne.setStatSummary(homeMenuBreath);
            this.menuButtonTwo.setEmpty(homeMenuFocusNull);
            this.menuButtonTwo.setStatSummary(homeMenuFocus);
            this.menuButtonThree.setEmpty(homeMenuNapNull);
            this.menuButtonThree.setStatSummary(homeMenuNap);
            this.menuButtonFour.setEmpty(homeMenuSleepNull);
            this.menuButtonFour.setStatSummary(homeMenuSleep);
            this.menuContainer.setVisibility(androidxDatabindingViewDataBindingSafeUnboxHomeMenuBooleanTrue0InvisibleGone);
            // The badge shows the stat time as a relative date. The time is null when there is no
            // homeMenu.
            TextViewKt.setRelativeDate(this.badgeText, homeMenuTime);
        }
        // Example: setMenuAlpha sets 0x200. 0x200 & 0x600 is not 0, so the alpha is applied, while
        // 0x200 & 0x440 is 0, so the stat items are left untouched.
        if ((dirtyFlags & 0x600L) != 0) {
            this.menuViewModel.setAlpha(menuAlpha);
        }
        // Mask 0x480 means menuState or full rebind.
        if ((dirtyFlags & 0x480L) != 0) {
            this.menuViewModel.setOverallStat(menuState);
        }
        // The included bindings run after every value above has been set, so they pick up this
        // pass's changes at once.
        executeBindingsOn(this.menuViewModel);
        executeBindingsOn(this.menuItemView);
        executeBindingsOn(this.menuButtonTwo);
        executeBindingsOn(this.menuButtonOne);
        executeBindingsOn(this.menuButtonThree);
        executeBindingsOn(this.menuButtonFour);
    }
    // pending-change bits, set by the setters and cleared in executeBindings()
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
