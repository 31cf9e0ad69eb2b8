/*
 * Fills a user stats header from three variables. A User gives the avatar, nickname, membership
 * badge and the visibility of the whole layout; an OverallStat gives three counters; a float alpha
 * sets the counters' text size. Each setter stores its value, ORs its own bit and requests a
 * rebind. executeBindings takes and clears the bits under the lock, then writes only the views
 * whose input changed, using masks that also include the full-bind bit 0x8, and the constructor
 * starts that full bind.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.OverallStat;
import io.moreless.tide2.model.User;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.util.DimensionsKt;
import io.moreless.tide2.card.ImageViewExtensionsKt;
import io.moreless.tide2.card.TextViewKt;
import io.moreless.tide2.view.CountTextView;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

public class UserStatsBindingImpl extends UserStatsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Seven views without expressions are found by id and placed in slots 6 to 12; slots 0 to
        // 5 hold the views that carry binding expressions.
        sViewsWithIds.put(R.id.userInfoStatusBarSpace, 6);
        sViewsWithIds.put(R.id.userInfoToolbarSpace, 7);
        sViewsWithIds.put(R.id.focusStatLabel, 8);
        sViewsWithIds.put(R.id.focusStatBarrier, 9);
        sViewsWithIds.put(R.id.sleepStatLabel, 10);
        sViewsWithIds.put(R.id.sleepStatBarrier, 11);
        sViewsWithIds.put(R.id.activeStatLabel, 12);
    }
    private final ConstraintLayout rootLayout;

    public UserStatsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private UserStatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot pairing: focusLabel receives slot 12, the activeStatLabel view; sleepLabel receives
        // slot 8, the focusStatLabel view; and activeLabel receives slot 10, the sleepStatLabel
        // view.
        super(bindingComponent, root, 0
            , (CountTextView) bindings[5]
            , (TextView) bindings[12]
            , (Barrier) bindings[9]
            , (CountTextView) bindings[3]
            , (TextView) bindings[8]
            , (Barrier) bindings[11]
            , (CountTextView) bindings[4]
            , (TextView) bindings[10]
            , (SimpleDraweeView) bindings[1]
            , (TextView) bindings[2]
            , (WindowInsetsSpace) bindings[6]
            , (Space) bindings[7]
            );
        this.focusCount.setTag(null);
        this.sleepCount.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.activeCount.setTag(null);
        this.avatar.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Runs a first full bind. Until setUser is called, rootLayout is therefore GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-bind bit remains; masks 0x9, 0xa and 0xc each include 0x8, so
                // every view is rewritten.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setUser(User Stats) {
        this.statsItem = Stats;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setOverallStat(OverallStat UserInfo) {
        this.userInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setAlpha(float Alpha) {
        this.alpha = Alpha;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 49, 43 and 26 are the ones the setters notify. A null for id 26 fails when the Float
        // is unboxed, and any other id returns false.
        if (49 == variableId) {
            setUser((User) variable);
        } else if (43 == variableId) {
            setOverallStat((OverallStat) variable);
        } else if (26 == variableId) {
            setAlpha((Float) variable);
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
        User Stats = this.statsItem;
        OverallStat UserInfo = this.userInfo;
        String StatsAvatar = null;
        float Alpha = this.alpha;
        int StatsRootLayoutGetVisibility = 0;
        String StatsNickname = null;
        float AlphaDimensionDimenInput0FloatValue = 0;
        int UserInfoActiveDays = 0;
        Duration UserInfoFocusDuration = null;
        StatSummary UserInfoFocus = null;
        int UserInfoSleepDays = 0;
        StatSummary UserInfoSleep = null;


        // Mask 0x9 covers a new User or a full bind; a null User leaves the avatar URL and
        // nickname null.
        long statsDirty = dirtyFlags & 0x9L;
        if (statsDirty != 0) {

            if (Stats != null) {
                // read Stats.getAvatar()
                StatsAvatar = Stats.getAvatar();
                // read Stats.getNickname()
                StatsNickname = Stats.getNickname();
            }

            boolean hasStats = Stats != null;
            if (statsDirty != 0) {
                if (hasStats) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // the whole header is hidden until a user is bound
            StatsRootLayoutGetVisibility = hasStats ? View.VISIBLE : View.GONE;
        }
        // Mask 0xa covers a new OverallStat or a full bind; null stats or summaries leave the
        // counts at 0 and the duration null.
        long userInfoDirty = dirtyFlags & 0xaL;
        if (userInfoDirty != 0) {

                if (UserInfo != null) {
                    // read UserInfo.getSleep()
                    UserInfoSleep = UserInfo.getSleep();
                    // read UserInfo.getFocus()
                    UserInfoFocus = UserInfo.getFocus();
                    // read UserInfo.getActiveDays()
                    UserInfoActiveDays = UserInfo.getActiveDays();
                }


                if (UserInfoSleep != null) {
                    // read UserInfo.getSleep().getDays()
                    UserInfoSleepDays = UserInfoSleep.getDays();
                }
                if (UserInfoFocus != null) {
                    // read UserInfo.getFocus().getDuration()
                    UserInfoFocusDuration = UserInfoFocus.getDuration();
                }
        }
        // Mask 0xc covers a new alpha or a full bind; before setAlpha runs, the field's default 0f
        // is converted.
        long alphaDirty = dirtyFlags & 0xcL;
        if (alphaDirty != 0) {

                AlphaDimensionDimenInput0FloatValue = DimensionsKt.spToPx(getRoot().getContext(), Alpha);
        }
        if (alphaDirty != 0) {
            // The adapter sets the size in pixels, so the value arrives here already converted by
            // spToPx.
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.focusCount, AlphaDimensionDimenInput0FloatValue);
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.sleepCount, AlphaDimensionDimenInput0FloatValue);
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.activeCount, AlphaDimensionDimenInput0FloatValue);
        }
        if (userInfoDirty != 0) {
            // By the code, focusCount shows the active days, sleepCount shows the focus duration
            // and activeCount shows the sleep days.
            this.focusCount.setValue(UserInfoActiveDays);
            this.sleepCount.setDuration(UserInfoFocusDuration);
            this.activeCount.setValue(UserInfoSleepDays);
        }
        if (statsDirty != 0) {
            // Visibility, avatar, name and badge change together whenever the User changes, and
            // the badge helper receives the User itself, null included.
            this.rootLayout.setVisibility(StatsRootLayoutGetVisibility);
            ImageViewExtensionsKt.loadImageUrl(this.avatar, StatsAvatar, (com.facebook.drawee.controller.ControllerListener) null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, StatsNickname);

            TextViewKt.setMembershipBadge(this.nameText, Stats);
        }
    }
    // dirty bits: 0x1 stats, 0x2 userInfo, 0x4 alpha, 0x8 initial full bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
