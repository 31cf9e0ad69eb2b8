/*
 * Paints a share-target row from a TargetStyle: the style's background drawable and icon resource
 * go on the icon view, and its label string resource goes on the label. setShareCardData ORs a
 * dirty bit and requests a rebind, and executeBindings takes and clears the bits under the lock
 * before writing the three properties together. The ShareTarget variable is only stored, for
 * getShareCard, and does not drive the views.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.moreless.tide2.fragment.share.ShareCardFragment.ShareTarget;
import io.moreless.tide2.fragment.share.ShareCardFragment.TargetStyle;
import io.moreless.tide2.card.ImageViewExtensionsKt;

public class ShareCardItemBindingImpl extends ShareCardItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    private final LinearLayout container;

    public ShareCardItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots are mapped: the casts below expect the container at 0, the icon at 1 and the
        // label at 2. No views are looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShareCardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.iconImage.setTag(null);
        this.labelText.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only bit 0x4, which the 0x5 mask in executeBindings also accepts, so a
                // full bind repaints the row.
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
    public void setShareCardData(TargetStyle ShareCardData) {
        this.shareCardData = ShareCardData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setShareCard(ShareTarget ShareCard) {
        // This only stores the value: it sets no dirty bit, sends no notification and requests no
        // rebind. setVariable has no id for it either, so the row does not change when the target
        // does.
        this.shareCard = ShareCard;
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 27, the id setShareCardData notifies, is accepted; other ids return false.
        if (27 == variableId) {
            setShareCardData((TargetStyle) variable);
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
        TargetStyle ShareCardData = this.shareCardData;
        Drawable ShareCardDataCreateBackground = null;
        int ShareCardDataIconRes = 0;
        String IoMorelessTideR_This_Activity_StringShareCardDataLabelRes = null;

        // Mask 0x5 is set for new style data or for a full bind.
        long shareCardDataDirty = dirtyFlags & 0x5L;
        if (shareCardDataDirty != 0) {

                int ShareCardDataLabelRes = 0;
                // With null data the background stays null and both resource ids stay 0, yet label
                // id 0 is still passed to getString. A non-null style is therefore needed before
                // the first bind runs. The drawable is built from the root view's context on each
                // rebind.
                if (ShareCardData != null) {
                    // read ShareCardData.createBackground(context)
                    ShareCardDataCreateBackground = ShareCardData.createBackground(getRoot().getContext());
                    // read ShareCardData.getIconRes()
                    ShareCardDataIconRes = ShareCardData.getIconRes();
                    // read ShareCardData.getLabelRes()
                    ShareCardDataLabelRes = ShareCardData.getLabelRes();
                }

                IoMorelessTideR_This_Activity_StringShareCardDataLabelRes = getRoot().getContext().getString(ShareCardDataLabelRes);

        }
        if (shareCardDataDirty != 0) {
            // The background, icon and label are written together, since all three come from the
            // one style.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.iconImage, ShareCardDataCreateBackground);
            ImageViewExtensionsKt.setImageResourceId(this.iconImage, ShareCardDataIconRes);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, IoMorelessTideR_This_Activity_StringShareCardDataLabelRes);
        }
    }
    // dirty bits: 0x1 shareCardData, 0x4 initial full bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
