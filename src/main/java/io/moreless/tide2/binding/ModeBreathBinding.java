/*
 * Fills the breath-mode screen from one BreathMode model: a title, a subtitle, a done label and a
 * bubble view driven by the model's style. setModel records the model and sets bit 0x1, and
 * invalidateAll sets 0x2. executeBindings reads both bits under the lock, resolves the localized
 * description against the root view's context and pushes the texts and bubble attributes into the
 * views. The views come from the layout through mapBindings, with view ids mapped to array slots
 * by the static table.
 */
package io.moreless.tide2.binding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.TextView;

import io.moreless.tide2.model.BreathMode;
import io.moreless.tide2.playback.BubbleFactoryKt;
import io.moreless.tide2.view.BubbleView;

import java.util.List;

public class ModeBreathBinding extends FragmentBreathModeBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 marks a new model and 0x2 a full refresh; the initial -1 is replaced by 0x2 in the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slots 6 to 14 are views located by id; slots 0 to 5 are the views whose tags the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(io.moreless.tide2.R.id.modeStatusBarSpace, 6);
        sViewsWithIds.put(io.moreless.tide2.R.id.modeNavigationBarSpace, 7);
        sViewsWithIds.put(io.moreless.tide2.R.id.modeToolbarSpace, 8);
        sViewsWithIds.put(co.springtech.mindmate.R.id.pageModeSetupContainer, 9);
        sViewsWithIds.put(co.springtech.mindmate.R.id.pageModeNameContainer, 10);
        sViewsWithIds.put(co.springtech.mindmate.R.id.pageDurationLabel, 11);
        sViewsWithIds.put(co.springtech.mindmate.R.id.pageCountLabel, 12);
        sViewsWithIds.put(co.springtech.mindmate.R.id.breathCountdown, 13);
        sViewsWithIds.put(io.moreless.tide2.R.id.breathModeButtonsSpace, 14);
    }
    public ModeBreathBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 15 is the array size, one slot for each index 0 to 14 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ModeBreathBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these casts must match the superclass constructor's parameters, and each
        // index picks the view mapBindings placed at that slot, so moving a view in the layout
        // means updating both lists.
        super(bindingComponent, root, 0
            , (io.moreless.tide2.view.TideButton) bindings[13]
            , (io.moreless.tide2.view.TideTextView) bindings[5]
            , (io.moreless.tide2.view.BubbleView) bindings[1]
            , (android.widget.Space) bindings[14]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (io.moreless.tide2.view.TideTextView) bindings[4]
            , (android.support.constraint.ConstraintLayout) bindings[3]
            , (io.moreless.tide2.view.constraint.WindowInsetsSpace) bindings[7]
            , (io.moreless.tide2.view.constraint.WindowInsetsSpace) bindings[6]
            , (android.widget.Space) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (io.moreless.tide2.view.TideTextView) bindings[11]
            , (TextView) bindings[2]
            , (android.support.constraint.ConstraintLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            );
        this.breathTitle.setTag(null);
        this.breathBubble.setTag(null);
        this.headerContainer.setTag(null);
        this.subtitleText.setTag(null);
        this.contentContainer.setTag(null);
        this.doneLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public void setModel(BreathMode Model) {
        // The field lives in the superclass; the views only show the new value after the next
        // executeBindings.
        this.mViewModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (11 == variableId) {
            setModel((BreathMode) variable);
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
     * Snapshots and clears the dirty bits under the lock, so a setModel arriving mid-pass sets 0x1
     * again and gets its own later pass rather than being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BreathMode model = mViewModel;
        java.lang.String modelLocalizedDescriptionTitle = null;
        List<BubbleView.BubbleAttr> createBubblesModelStyle;
        java.lang.String modelLocalizedDescriptionSubtitle;
        java.lang.String modelLocalizedDescriptionIntroduction;

        // With a null model, toBubbleAttrs receives a null style and all three texts end up null,
        // so the views are cleared rather than left with the previous model's content.
        if ((dirtyFlags & 0x3L) != 0) {
                BreathMode.Style modelStyle;
                BreathMode.Description modelLocalizedDescription;
                if (model != null) {
                    modelStyle = model.getStyle();
                    modelLocalizedDescription = model.localizedDescription(getRoot().getContext());
                }
                else {
                    modelLocalizedDescription = null;
                    modelStyle = null;
                }
                createBubblesModelStyle = BubbleFactoryKt.toBubbleAttrs(modelStyle);
                if (modelLocalizedDescription != null) {
                    modelLocalizedDescriptionTitle = modelLocalizedDescription.getTitle();
                    modelLocalizedDescriptionSubtitle = modelLocalizedDescription.getSubtitle();
                    modelLocalizedDescriptionIntroduction = modelLocalizedDescription.getIntroduction();
                }
                else {
                    modelLocalizedDescriptionIntroduction = null;
                    modelLocalizedDescriptionSubtitle = null;
                }
        }
        else {
                modelLocalizedDescriptionIntroduction = null;
                createBubblesModelStyle = null;
                modelLocalizedDescriptionSubtitle = null;
        }
        // Uses the same 0x3 mask as the block above, so the values written here are the ones
        // computed there.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.breathTitle, modelLocalizedDescriptionTitle);
            this.breathBubble.setBubbleAttrs(createBubblesModelStyle);
            TextViewBindingAdapter.setText(this.subtitleText, modelLocalizedDescriptionSubtitle);
            TextViewBindingAdapter.setText(this.doneLabel, modelLocalizedDescriptionIntroduction);
        }
    }
}
