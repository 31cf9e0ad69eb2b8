/*
 * Turns an IntroPage into the icon, title and description of one intro page. setPage records bit
 * 0x1 and invalidateAll records bit 0x2. On either bit, executeBindings reads the page's summary,
 * icon and title as resource ids, resolves the two strings through the root view's context, and
 * writes all three views.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.moreless.tide2.activity.IntroActivity;
import io.moreless.tide2.card.ImageViewExtensionsKt;

public class LayoutPageIntroBindingImpl extends LayoutPageIntroBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  private final ConstraintLayout rootLayout;

  public LayoutPageIntroBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 4 slots: the root layout at 0, the icon at 1, the description at 2 and the title at 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LayoutPageIntroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    this.icon.setTag(null);
    this.titleText.setTag(null);
    this.descriptionText.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves bit 0x2 set, so the first pass fills the views even before setPage is called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment replaces the field's all-ones starting value, leaving only the
        // full-rebind bit.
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
  public void setPage(IntroActivity.IntroPage page) {
    this.page = page;
    synchronized(this) {
        this.mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(31);
    super.requestRebind();
  }

  // The variable ids (BR) are those the setters notify.
  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (31 == variableId) {
      setPage((IntroActivity.IntroPage) variable);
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
    IntroActivity.IntroPage page = this.page;
    int introPageSummaryInt = 0;
    int iconIntroPageIconInt;
    String descriptionTextValue;
    String titleTextValue;

    // 0x3 is either bit, so every pass that has pending work rebinds all three views.
    if ((dirtyFlags & 0x3L) != 0) {
        int introPageTitleInt;
        if (page != null) {
            // read page.summary
            introPageSummaryInt = page.getSummary();
            // read page.icon
            iconIntroPageIconInt = page.getIcon();
            // read page.title
            introPageTitleInt = page.getTitle();
        }
        else {
            introPageTitleInt = 0;
            iconIntroPageIconInt = 0;
        }
        // Strings are looked up only for a non-null page, so a null page clears both texts instead
        // of resolving resource id 0.
        descriptionTextValue = page != null ? getRoot().getContext().getString(introPageSummaryInt) : null;
        titleTextValue = page != null ? getRoot().getContext().getString(introPageTitleInt) : null;
    }
    else {
        titleTextValue = null;
        descriptionTextValue = null;
        // Reached only when nothing is pending, and then nothing below is written.
        iconIntroPageIconInt = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // Example: a null page gives icon resource 0 and a null title and description.
        ImageViewExtensionsKt.setImageResourceId(this.icon, iconIntroPageIconInt);
        TextViewBindingAdapter.setText(this.titleText, titleTextValue);
        TextViewBindingAdapter.setText(this.descriptionText, descriptionTextValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
