/*
 * Declares the abstract binding for one share-target row from layout_item_share_card. It has an
 * icon view, a label view and two variables, a ShareTarget and a TargetStyle. Subclasses implement
 * both setters and the binding logic.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.share.ShareCardFragment.ShareTarget;
import io.moreless.tide2.fragment.share.ShareCardFragment.TargetStyle;

public abstract class ShareCardItemBinding extends ViewDataBinding {
    public final ImageView iconImage;
    public final TextView labelText;
    protected ShareTarget shareCard;
    /**
     * Returns whatever value setShareCard last stored, or null before any call.
     */
    public ShareTarget getShareCard() {
        return shareCard;
    }
    public abstract void setShareCard(ShareTarget shareCard);
    protected TargetStyle shareCardData;
    public abstract void setShareCardData(TargetStyle shareCardData);

    protected ShareCardItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView iconImage
        , TextView labelText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    public static ShareCardItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Uses the given component for binding adapters; the shorter overload supplies the default
     * one.
     */
    public static ShareCardItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ShareCardItemBinding) DataBindingUtil.inflate(inflater, R.layout.layout_item_share_card, root, attachToRoot, bindingComponent);
    }

}
