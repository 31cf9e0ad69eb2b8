/*
 * Fills a collapsing profile header from two inputs. A User (firstModel) supplies the avatar and a
 * joined-days caption, and an OverallStat (secondModel) supplies a focus duration, a nap count and
 * a sleep-day count shown in three count views. Each setter stores its value, ORs its dirty bit
 * and requests a rebind; executeBindings then takes and clears the bits under the lock and
 * refreshes only the views tied to the changed input. A full bind, which the constructor starts,
 * also loads a fixed background image from the app assets.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import co.springtech.mindmate.R;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.model.OverallStat;
import io.moreless.tide2.model.User;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.card.ImageViewExtensionsKt;
import io.moreless.tide2.view.CountTextView;

public class ProfileHeaderBindingImpl extends ToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views without binding expressions are found by id, and each id gets a slot from 7 to 15
        // in the array mapBindings returns. Slots 0 to 6 hold the views that carry bindings.
        sViewsWithIds.put(R.id.appBarLayout, 7);
        sViewsWithIds.put(R.id.collapsingToolbarLayout, 8);
        sViewsWithIds.put(io.moreless.tide2.R.id.userInfoContainer, 9);
        sViewsWithIds.put(io.moreless.tide2.R.id.toolbarSpace, 10);
        sViewsWithIds.put(io.moreless.tide2.R.id.focusStatLabel, 11);
        sViewsWithIds.put(io.moreless.tide2.R.id.sleepStatLabel, 12);
        sViewsWithIds.put(io.moreless.tide2.R.id.napStatLabel, 13);
        sViewsWithIds.put(R.id.toolbar, 14);
        sViewsWithIds.put(R.id.recyclerView, 15);
    }
    private final CoordinatorLayout coordinatorLayout;
    private final SimpleDraweeView backgroundImage;

    public ProfileHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size 16 must cover every slot index used below, 0 through 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ProfileHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[7]
            , (CollapsingToolbarLayout) bindings[8]
            , (CountTextView) bindings[4]
            , (TextView) bindings[11]
            , (CountTextView) bindings[6]
            , (TextView) bindings[13]
            , (RecyclerView) bindings[15]
            , (CountTextView) bindings[5]
            , (TextView) bindings[12]
            , (Toolbar) bindings[14]
            , (Space) bindings[10]
            , (SimpleDraweeView) bindings[2]
            , (ConstraintLayout) bindings[9]
            , (TextView) bindings[3]
            );
        // Each bound view's binding-lookup tag is cleared once it is mapped, and setRootTag marks
        // the root with this binding.
        this.topCountView.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.backgroundImage = (SimpleDraweeView) bindings[1];
        this.backgroundImage.setTag(null);
        this.bottomCountView.setTag(null);
        this.extraCountView.setTag(null);
        this.avatarView.setTag(null);
        this.captionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets pending work to the single full-bind bit 0x4. Both data masks below
                // include that bit, so every view is rewritten on the next bind.
                mDirtyFlags = 0x4L;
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
    public void setSecondModel(OverallStat SecondModel) {
        this.secondModel = SecondModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setFirstModel(User FirstModel) {
        this.firstModel = FirstModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 23 and 49 are the ones notified by setSecondModel and setFirstModel. Other ids
        // return false, and a value of the wrong type fails the cast.
        if (23 == variableId) {
            setSecondModel((OverallStat) variable);
        } else if (49 == variableId) {
            setFirstModel((User) variable);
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
        OverallStat secondModel = this.secondModel;
        StatSummary sleepSecondModelGetSleep = null;
        int sleepSecondModelGetSleepDays = 0;
        Duration focusSecondModelGetFocusDuration = null;
        StatSummary napSecondModelGetNap = null;
        StatSummary focusSecondModelGetFocus = null;
        int napSecondModelGetNapCount = 0;
        User firstModel = this.firstModel;
        String firstModelAvatar = null;
        int firstModelGetDaysSinceCreated = 0;
        String capTEXTJoinedTideDaysFirstModelGetDaysSinceCreated = null;

        // Mask 0x5 covers a new secondModel or a full bind. Every lookup is null-guarded, so a
        // null model, or a null sleep, focus or nap summary, leaves a count at 0 or the duration
        // at null.
        long secondModelDirty = dirtyFlags & 0x5L;
        if (secondModelDirty != 0) {

                if (secondModel != null) {
                    // read secondModel.getSleep()
                    sleepSecondModelGetSleep = secondModel.getSleep();
                    // read secondModel.getFocus()
                    focusSecondModelGetFocus = secondModel.getFocus();
                    // read secondModel.getNap()
                    napSecondModelGetNap = secondModel.getNap();
                }


                if (sleepSecondModelGetSleep != null) {
                    // read secondModel.getSleep().getDays()
                    sleepSecondModelGetSleepDays = sleepSecondModelGetSleep.getDays();
                }
                if (focusSecondModelGetFocus != null) {
                    // read secondModel.getFocus().getDuration()
                    focusSecondModelGetFocusDuration = focusSecondModelGetFocus.getDuration();
                }
                if (napSecondModelGetNap != null) {
                    // read secondModel.getNap().getCount()
                    napSecondModelGetNapCount = napSecondModelGetNap.getCount();
                }
        }
        // Mask 0x6 covers a new firstModel or a full bind; a null user leaves the avatar URL null
        // and the day count 0.
        long firstModelDirty = dirtyFlags & 0x6L;
        if (firstModelDirty != 0) {

                if (firstModel != null) {
                    // read firstModel.getAvatar()
                    firstModelAvatar = firstModel.getAvatar();
                    // read firstModel.getDaysSinceCreated()
                    firstModelGetDaysSinceCreated = firstModel.getDaysSinceCreated();
                }

                captionView.getResources().getQuantityString(io.moreless.tide2.R.plurals.label_joined_tide_days, firstModelGetDaysSinceCreated, firstModelGetDaysSinceCreated);
                // The day count serves as both the plural selector and the format argument.
                // Example: 12 days picks the resource's quantity form for 12 under the current
                // locale and fills in 12; a null user yields the form for 0.
                capTEXTJoinedTideDaysFirstModelGetDaysSinceCreated = captionView.getResources().getQuantityString(io.moreless.tide2.R.plurals.label_joined_tide_days, firstModelGetDaysSinceCreated, firstModelGetDaysSinceCreated);
        }
        // The count views are written only when the stats changed or on a full bind, so a new User
        // alone does not touch them.
        if (secondModelDirty != 0) {
            this.topCountView.setDuration(focusSecondModelGetFocusDuration);
            this.bottomCountView.setValue(napSecondModelGetNapCount);
            this.extraCountView.setValue(sleepSecondModelGetSleepDays);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The background comes from a fixed asset path and is loaded only on a full bind,
            // never on model changes.
            ImageViewExtensionsKt.loadImageUrl(this.backgroundImage, "asset:///images/preset_daily_pic.jpg", (com.facebook.drawee.controller.ControllerListener) null);
        }
        if (firstModelDirty != 0) {
            // The avatar and caption follow the user; a null avatar URL is passed on as it is.
            ImageViewExtensionsKt.loadImageUrl(this.avatarView, firstModelAvatar, (com.facebook.drawee.controller.ControllerListener) null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.captionView, capTEXTJoinedTideDaysFirstModelGetDaysSinceCreated);
        }
    }
    // dirty bits: 0x1 secondModel, 0x2 firstModel, 0x4 initial full bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
