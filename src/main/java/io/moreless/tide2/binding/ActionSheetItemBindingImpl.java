/*
 * Binds an ActionSheetItem to one action-sheet row: the icon view shows the item's icon resource
 * and hides itself when that id is 0, the label shows the title, and a click on the row container
 * runs the item's action. setItem marks the item dirty and requests a rebind. executeBindings
 * later reads and clears mDirtyFlags under the object lock and writes only the views whose inputs
 * changed, and the row's ViewClickListener calls back into accept.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.moreless.tide2.fragment.dialog.ActionSheetDialogFragment.ActionSheetItem;
import io.moreless.tide2.ui.listener.ViewClickListener;
import io.moreless.tide2.ui.listener.ViewClickListener.ViewClickCallback;
import io.moreless.tide2.card.ImageViewExtensionsKt;

public class ActionSheetItemBindingImpl extends ActionSheetItemBinding implements ViewClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    private final LinearLayout container;
    private final View.OnClickListener clickListener;

    public ActionSheetItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a three-slot array from the layout's binding tags; the casts below
        // expect the container at 0, the icon at 1 and the label at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActionSheetItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.iconImage.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        // The source id 1 is handed back to accept, which does not read it.
        this.clickListener = new ViewClickListener(this, 0x1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flags rather than ORing them, so only the full-bind bit 0x2 is
                // left. executeBindings treats that bit as covering both the item views and the
                // click listener.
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
    public void setItem(ActionSheetItem Item) {
        this.item = Item;
        synchronized(this) {
            // ORing keeps any bits already pending, so an earlier invalidateAll still attaches the
            // listener at the next bind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 15 matches the id that setItem notifies. Any other id returns false, and a value of
        // another type fails the cast.
        if (15 == variableId) {
            setItem((ActionSheetItem) variable);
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
        ActionSheetItem Item = this.item;
        CharSequence ItemTitle = null;
        int ItemIcon = 0;
        int IconImageVisibility = 0;

        // Mask 0x3 is set for a changed item or for a full bind. Example: flags 0x2 give 0x2, so a
        // first bind with no item still writes a null title and icon 0.
        long itemDirty = dirtyFlags & 0x3L;
        if (itemDirty != 0) {

                if (Item != null) {
                    // read Item.getTitle()
                    ItemTitle = Item.getTitle();
                    // read Item.getIcon()
                    ItemIcon = Item.getIcon();
                }


                boolean hasIcon = ItemIcon != 0;
                if (itemDirty != 0) {
                    if (hasIcon) {
                        dirtyFlags |= 0x8L;
                    } else {
                        dirtyFlags |= 0x4L;
                    }
                }
                // An icon id of 0 hides the image; any other id keeps visibility 0, which is
                // View.VISIBLE.
                if (!hasIcon) {
                    IconImageVisibility = View.GONE;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewExtensionsKt.setImageResourceId(this.iconImage, ItemIcon);
            this.iconImage.setVisibility(IconImageVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, ItemTitle);
        }
        // The listener is attached only on a full bind. It reads this.item at click time, so later
        // setItem calls need no reattach.
        if ((dirtyFlags & 0x2L) != 0) {
            this.container.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void accept(int sourceId, View view) {
        // A click with no item, or with an item whose action is null, does nothing.
        ActionSheetItem Item = this.item;
        if (Item != null) {
            kotlin.jvm.functions.Function0<kotlin.Unit> ItemAction = Item.getAction();
            if (ItemAction != null) {
                ItemAction.invoke();
            }
        }
    }
    // dirty bits: 0x1 item, 0x2 initial full bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
