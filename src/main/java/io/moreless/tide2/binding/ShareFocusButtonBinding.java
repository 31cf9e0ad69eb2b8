/*
 * Binds one GuidePage onto a card with an image, a title, a summary and an optional action button.
 * setPage stores the page and sets bit 0x1, and invalidateAll sets 0x2. executeBindings reads the
 * page, its GuideAction and its GuideImage, computes visibility, text color, elevation and aspect
 * ratio with fallbacks for missing parts, and writes them all to the views in one step. Each
 * nested read is guarded, so a null page, action or image leaves the matching values at their
 * defaults.
 */
package io.moreless.tide2.binding;

import android.content.res.ColorStateList;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.model.GuidePage;
import io.moreless.tide2.util.DimensionsKt;
import io.moreless.tide2.card.ImageViewExtensionsKt;
import io.moreless.tide2.card.DimensionRatioKtKt;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.TideTextView;

public class ShareFocusButtonBinding extends ItemGuidePageBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 marks a new page and 0x2 a full refresh; the constructor replaces the initial -1
     * with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ShareFocusButtonBinding(DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root layout at 0, then the image, description, title and action button at 1
        // to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ShareFocusButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TideButton) bindings[4]
            , (SimpleDraweeView) bindings[1]
            , (TideTextView) bindings[3]
            , (TideTextView) bindings[2]
            );
        this.actionButton.setTag(null);
        this.pageImage.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts only id 31, the id setPage notifies; any other id returns false so callers can tell
     * the variable is not part of this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (31 == variableId) {
            setPage((GuidePage) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setPage(GuidePage Page) {
        this.mModel = Page;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GuidePage model = mModel;
        // These defaults are what the views receive for any part the page lacks: zero elevation,
        // null texts and colors, and visibility 0 until it is recomputed.
        float modelActionButtonElevation = 0f;
        ColorStateList modelActionTextColor = null;
        boolean modelImageAspectRatioNull = false;
        String modelImageAspectRatio = null;
        boolean modelActionTextColorNull = false;
        int modelActionVisibility = 0;
        ColorStateList modelActionBackgroundBorderColor = null;
        float buttonElevationPx = 0f;
        CharSequence modelSummary = null;
        Uri modelImageUri = null;
        ColorStateList modelActionBackgroundColor = null;
        CharSequence modelTitle = null;
        CharSequence modelActionText = null;
        ColorStateList actionTextColor = null;
        String ratioLabel = null;

        if ((dirtyFlags & 0x3L) != 0) {
            GuidePage.GuideAction modelAction = null;
            GuidePage.GuideImage modelImage = null;
            // A null page leaves modelAction and modelImage null too, so the guarded reads that
            // follow fall through to the defaults.
            if (model != null) {
                modelSummary = model.getSummary();
                modelAction = model.getAction();
                modelTitle = model.getTitle();
                modelImage = model.getImage();
            }
            if (modelAction != null) {
                modelActionText = modelAction.getText();
                modelActionButtonElevation = modelAction.getButtonElevation();
                modelActionBackgroundColor = modelAction.getBackgroundColor();
                modelActionBackgroundBorderColor = modelAction.getBackgroundBorderColor();
                modelActionTextColor = modelAction.getTextColor();
            }
            boolean modelActionJavaLangObjectNull = (modelAction) != (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelActionJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if (modelImage != null) {
                modelImageAspectRatio = modelImage.getAspectRatio();
                modelImageUri = modelImage.getUri();
            }
            // The action's elevation, or 0f without an action, goes through DimensionsKt.dipToPx
            // with the root view's context, and the button gets that result, not the raw value.
            buttonElevationPx = DimensionsKt.dipToPx(getRoot().getContext(), modelActionButtonElevation);
            modelActionTextColorNull = (modelActionTextColor) == (null);
            // the action button is only shown when the page has an action
            modelActionVisibility = ((modelActionJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
            modelImageAspectRatioNull = (modelImageAspectRatio) == (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelActionTextColorNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelImageAspectRatioNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A missing action text color becomes ColorStateList.valueOf(0) instead of null.
            // Example: a page whose action has text but no text color shows the button with that
            // text and a text color built from the int 0.
            actionTextColor = ((modelActionTextColorNull) ? (ColorStateList.valueOf(0)) : (modelActionTextColor));
            // fall back to a 3:2 ratio when the image has none
            ratioLabel = ((modelImageAspectRatioNull) ? ("H,3:2") : (modelImageAspectRatio));
        }
        // All ten view writes happen together whenever either dirty bit is set, so a page change
        // rewrites every view even if only one part differs.
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionButton.setText(modelActionText);
            this.actionButton.setTextColor(actionTextColor);
            this.actionButton.setVisibility(modelActionVisibility);
            this.actionButton.setButtonBackgroundBorderColor(modelActionBackgroundBorderColor);
            this.actionButton.setButtonBackgroundColor(modelActionBackgroundColor);
            this.actionButton.setButtonElevation(buttonElevationPx);
            // The ratio is applied before the URI is loaded; with no image at all the ratio falls
            // back and the URI passed is null.
            DimensionRatioKtKt.setDimensionRatio(this.pageImage, ratioLabel);
            ImageViewExtensionsKt.loadImageUri(this.pageImage, modelImageUri, null);
            TextViewBindingAdapter.setText(this.titleText, modelTitle);
            TextViewBindingAdapter.setText(this.descriptionText, modelSummary);
        }
    }
}
