/*
 * Binds the focus screen's layout. It maps the inflated view tree into a fixed slot array, passes
 * the typed views to the ScenePageBinding superclass, and keeps three bound variables: a Scene, a
 * DailyPic and a TimerPresenter.TimerMode. Each setter stores its value, marks a dirty bit and
 * asks for a rebind. executeBindings later takes those bits under the object lock and rewrites
 * only the texts whose inputs changed. The phase label depends on the scene and the timer mode;
 * the quote text depends only on the DailyPic.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import co.springtech.mindmate.R;

public class FocusFragmentBinding extends ScenePageBinding  {

    /**
     * No included layouts exist, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id get a fixed slot here, 4 to 26. Slots 0 to 3 are not listed; they
        // are the root and the three bound text views, whose tags the constructor clears. Every
        // slot must stay below the 27 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.focusTimerLayout, 4);
        sViewsWithIds.put(R.id.focusScenePager, 5);
        sViewsWithIds.put(R.id.statusBarSpace, 6);
        sViewsWithIds.put(io.moreless.tide2.R.id.cutoutSpace, 7);
        sViewsWithIds.put(io.moreless.tide2.R.id.navigationBarSpace, 8);
        sViewsWithIds.put(io.moreless.tide2.R.id.focusToolbarSpace, 9);
        sViewsWithIds.put(io.moreless.tide2.R.id.focusStatusContainer, 10);
        sViewsWithIds.put(io.moreless.tide2.R.id.focusClock, 11);
        sViewsWithIds.put(io.moreless.tide2.R.id.focusClockAmPm, 12);
        sViewsWithIds.put(R.id.focusBatteryIcon, 13);
        sViewsWithIds.put(R.id.focusSceneIndicator, 14);
        sViewsWithIds.put(R.id.focusTimerRipple, 15);
        sViewsWithIds.put(R.id.focusTimerRing, 16);
        sViewsWithIds.put(R.id.timerLabel, 17);
        sViewsWithIds.put(R.id.requestDuration, 18);
        sViewsWithIds.put(R.id.focusSoundToggle, 19);
        sViewsWithIds.put(R.id.focusLaunchApp, 20);
        sViewsWithIds.put(R.id.focusBegin, 21);
        sViewsWithIds.put(R.id.focusBreakBegin, 22);
        sViewsWithIds.put(R.id.focusBreakSkip, 23);
        sViewsWithIds.put(io.moreless.tide2.R.id.focusButtonsSpace, 24);
        sViewsWithIds.put(R.id.screenLockDragHint, 25);
        sViewsWithIds.put(R.id.screenLockDragHandler, 26);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;

    /**
     * mapBindings walks root and fills a 27-slot array, with index 0 holding the root
     * CoordinatorLayout. The private constructor then unpacks that array.
     */
    public FocusFragmentBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FocusFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, so no observable fields are tracked. Each cast must
        // match the view type at that slot in the layout, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (io.moreless.tide2.view.constraint.WindowInsetsSpace) bindings[7]
            , (android.support.v7.widget.AppCompatImageView) bindings[13]
            , (io.moreless.tide2.view.TideButton) bindings[21]
            , (io.moreless.tide2.view.TideButton) bindings[22]
            , (io.moreless.tide2.view.TideButton) bindings[23]
            , (android.widget.Space) bindings[24]
            , (android.widget.TextClock) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[20]
            , (ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator) bindings[14]
            , (io.moreless.tide2.view.ExtendedViewPager) bindings[5]
            , (io.moreless.tide2.view.TideButton) bindings[19]
            , (android.support.constraint.ConstraintLayout) bindings[10]
            , (android.support.constraint.ConstraintLayout) bindings[4]
            , (io.moreless.tide2.view.ProgressIndicator) bindings[16]
            , (io.moreless.tide2.view.FocusRippleView) bindings[15]
            , (android.widget.Space) bindings[9]
            , (io.moreless.tide2.view.constraint.WindowInsetsSpace) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (io.moreless.tide2.view.TideTextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (io.moreless.tide2.view.constraint.WindowInsetsSpace) bindings[6]
            , (io.moreless.tide2.view.TideTextView) bindings[17]
            );
        // The tags of the slot-mapped bound views are cleared after mapping. Then setRootTag links
        // the root view to this binding.
        this.focusQuoteText.setTag(null);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scenePhaseLabel.setTag(null);
        this.scenePhaseText.setTag(null);
        setRootTag(root);
        // Schedules a first full pass, so the texts are set even if no setter is ever called.
        invalidateAll();
    }
    /**
     * Replaces any pending bits with 0x8. That bit is part of both masks in executeBindings (0xd
     * and 0xa), so the next pass recomputes every text.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, including the all-ones initial value before the
     * constructor's invalidateAll replaces it.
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
     * Every setter follows the same steps: store the value, set its own bit under the lock, notify
     * its variable id (10 here) and request a rebind. Setting the same value again still causes a
     * rebind.
     */
    @Override
    public void setTimerModel(@Nullable io.moreless.tide2.model.Scene TimerModel) {
        this.mTimerModel = TimerModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setFocusModel(@Nullable io.moreless.tide2.model.DailyPic FocusModel) {
        this.mFocusModel = FocusModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setFocusStatusModel(@Nullable io.moreless.tide.timer.TimerPresenter.TimerMode FocusStatusModel) {
        this.mFocusStatusModel = FocusStatusModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Dispatches by variable id: 10 is the scene, 29 the daily picture and 11 the timer mode. An
     * unknown id returns false. A value of the wrong type makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (10 == variableId) {
            setTimerModel((io.moreless.tide2.model.Scene) variable);
        } else if (29 == variableId) {
            setFocusModel((io.moreless.tide2.model.DailyPic) variable);
        } else if (11 == variableId) {
            setFocusStatusModel((io.moreless.tide.timer.TimerPresenter.TimerMode) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * With a local field count of 0 there is nothing to observe, so a field change never schedules
     * a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The bits are copied and zeroed under the lock. A setter that runs during this pass sets bits
     * for the next pass instead of losing them.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        io.moreless.tide2.model.Scene timerModel = mTimerModel;
        io.moreless.tide2.model.DailyPic focusModel = mFocusModel;
        io.moreless.tide.timer.TimerPresenter.TimerMode focusStatusModel = mFocusStatusModel;
        java.lang.String phaseLabel = null;
        java.lang.String focusModelQuoteText = null;

        // 0xd is 0x1 | 0x4 | 0x8, so the label is recomputed when the scene or the timer mode
        // changes, or on a full invalidation. For example, after only setFocusModel the flags are
        // 0x2, and this block is skipped.
        if ((dirtyFlags & 0xdL) != 0) {
                // read ViewBackgroundKt.phaseLabel(context, focusStatusModel, timerModel)
                phaseLabel = io.moreless.tide2.card.ViewBackgroundKt.phaseLabel(getRoot().getContext(), focusStatusModel, timerModel);
        }
        // 0xa is 0x2 | 0x8. The quote is reached through a null-checked chain. A null picture,
        // null localized content or null quote leaves the text null, and the quote view is then
        // set to null.
        if ((dirtyFlags & 0xaL) != 0) {
                io.moreless.tide2.model.DailyPic.Content focusModelContent = null;
                io.moreless.tide2.model.StyledString focusModelQuote = null;
                if (focusModel != null) {
                    // read focusModel.getLocalizedContent(context)
                    focusModelContent = focusModel.getLocalizedContent(getRoot().getContext());
                }
                if (focusModelContent != null) {
                    // read focusModel.getLocalizedContent(context).getQuote()
                    focusModelQuote = focusModelContent.getQuote();
                }
                if (focusModelQuote != null) {
                    // read focusModel.getLocalizedContent(context).getQuote().getText()
                    focusModelQuoteText = focusModelQuote.getText();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.focusQuoteText, focusModelQuoteText);
        }
        // The same phase label string is written to both the label view and the text view.
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.scenePhaseLabel, phaseLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.scenePhaseText, phaseLabel);
        }
    }
    // dirty flag: 0x1 timerModel, 0x2 focusModel, 0x4 focusStatusModel, 0x8 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
