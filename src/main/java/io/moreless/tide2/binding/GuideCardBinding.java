/*
 * Binds one OptimizationGuide to a card showing an icon, title, subtitle and action button.
 * setItem stores the guide, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets
 * 0x2. executeBindings runs when either bit is set: it reads the guide once and writes all six
 * view properties together. A finished guide gets a lower card elevation and no button.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.guide.OptimizationGuide;
import io.moreless.tide2.util.DimensionsKt;
import io.moreless.tide2.card.ImageViewExtensionsKt;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.TideCardView;
import io.moreless.tide2.view.TideTextView;

public class GuideCardBinding extends OptimizationGuideBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrameLayout mFrame;
    /**
     * The card is kept because its elevation is bound; the root frame only needs its tag cleared.
     */
    private final TideCardView mCard;
    private long mDirtyFlags = -1L;

    public GuideCardBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 frame, 1 card, 2 icon, 3 subtitle, 4 title, 5 button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }

    private GuideCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TideButton) bindings[5]
                , (SimpleDraweeView) bindings[2]
                , (TideTextView) bindings[4]
                , (TideTextView) bindings[3]
        );
        this.mButton.setTag(null);
        this.mIcon.setTag(null);
        this.mFrame = (FrameLayout) bindings[0];
        this.mFrame.setTag(null);
        this.mCard = (TideCardView) bindings[1];
        this.mCard.setTag(null);
        this.mTitle.setTag(null);
        this.mSubtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside the 0x3 mask tested in executeBindings, so it forces a full pass.
            mDirtyFlags = 0x2L;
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
    public void setItem(OptimizationGuide Item) {
        this.mModel = Item;
        synchronized (this) {
            // Any new guide, including null, rebinds every view of the card.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    // The variable id (BR) is the one setItem notifies.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (17 == variableId) {
            setItem((OptimizationGuide) variable);
        } else {
            // Other ids return false so the caller knows this binding has no such variable.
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
            // Snapshot and clear under the lock, so a later setItem marks the bit again rather
            // than being lost.
            mDirtyFlags = 0;
        }
        OptimizationGuide Item = this.mModel;
        float dimen = 0;

        java.lang.String ItemImageUrl = null;
        boolean ItemBoolean = false;
        java.lang.String ItemButtonText = null;
        java.lang.String ItemTitle = null;
        java.lang.String ItemSubtitle = null;
        boolean ItemButtonTextBoolean = false;
        // A null item leaves every string null and the done flag false, so it shows as an
        // unfinished guide with no button.
        if ((0x3L & dirtyFlags) != 0) {
            if (Item != null) {
                ItemImageUrl = Item.getIcon();
                ItemTitle = Item.getTitle();
                ItemButtonText = Item.getActionLabel();
                ItemSubtitle = Item.getSummary();
                ItemBoolean = Item.isActionDone();
            }
            if (ItemBoolean) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
            ItemButtonTextBoolean = ItemButtonText != null;
            // Elevation is 1 dp for a done guide and 4 dp otherwise, converted to pixels with the
            // root view's context.
            int elevationDp = ItemBoolean ? 1 : 4;
            if (ItemButtonTextBoolean) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
            dimen = DimensionsKt.dipToPx(getRoot().getContext(), elevationDp);
        }
        // the button shows only for unfinished guides that have a button text
        boolean showButton = (0x20L & dirtyFlags) != 0 && !ItemBoolean;
        int buttonVisibility = 0;
        if ((0x3L & dirtyFlags) != 0) {
            // Example: text "Open" on an unfinished guide gives VISIBLE, the same text on a done
            // guide gives GONE, and a null text gives GONE either way.
            if (!ItemButtonTextBoolean) {
                showButton = false;
            }
            if (showButton) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
            buttonVisibility = showButton ? View.VISIBLE : View.GONE;
        }
        if ((0x3L & dirtyFlags) != 0) {
            // The button text is set even when the button ends up GONE.
            this.mButton.setText(ItemButtonText);
            this.mButton.setVisibility(buttonVisibility);
            // Loads the icon from the guide's URL through the image extension, passing no
            // controller listener.
            ImageViewExtensionsKt.loadImageUrl(this.mIcon, ItemImageUrl, (com.facebook.drawee.controller.ControllerListener) null);
            this.mCard.setCardElevation(dimen);
            TextViewBindingAdapter.setText(this.mTitle, ItemTitle);
            TextViewBindingAdapter.setText(this.mSubtitle, ItemSubtitle);
        }
        return;
    }

}
