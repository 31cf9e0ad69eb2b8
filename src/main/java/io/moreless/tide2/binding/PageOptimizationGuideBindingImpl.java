/*
 * Concrete binding for the optimization guide page that finds the layout's views, hands them to
 * the base fields and tracks pending work in a dirty-flag mask. setViewModel sets bit 0x1 and
 * invalidateAll sets bit 0x2; both request a rebind. executeBindings then takes and clears the
 * mask under the lock and writes the model's title, content and image URI into the three bound
 * views.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.guide.OptimizationGuide;
import io.moreless.tide2.card.ImageViewExtensionsKt;
import io.moreless.tide2.view.TideTextView;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

public class PageOptimizationGuideBindingImpl extends PageOptimizationGuideBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Array slots for views that have ids; the constructor casts slots 4 to 7 to the status bar
   * space, navigation bar space, scroll container and action space, while slots 0 to 3 hold the
   * root and the three bound views.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pageStatusBarSpace, 4);
    sViewsWithIds.put(R.id.pageNavigationBarSpace, 5);
    sViewsWithIds.put(R.id.pageContentContainer, 6);
    sViewsWithIds.put(R.id.pagesActionSpace, 7);
  }
  // views
  private final android.support.constraint.ConstraintLayout mboundView0;

  public PageOptimizationGuideBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
    // 8 is the array size, one more than the highest slot used (7).
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private PageOptimizationGuideBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable fields are watched, which is why onFieldChange
    // always returns false.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.ScrollView) bindings[6]
        , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
        , (WindowInsetsSpace) bindings[5]
        , (WindowInsetsSpace) bindings[4]
        , (TideTextView) bindings[1]
        , (android.widget.Space) bindings[7]
        );
    this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
    // The tags on the root and the bound views are cleared once the array is built.
    this.mboundView0.setTag(null);
    this.title.setTag(null);
    this.image.setTag(null);
    this.description.setTag(null);
    setRootTag(root);
    // Forces a first full binding pass even if setViewModel is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, but 0x2 is inside the 0x3 mask that executeBindings tests, so
        // it still triggers a full rebind, with null values if there is no model.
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
  public void setViewModel(OptimizationGuide.Page ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // ORs the bit so flags that are already pending are kept.
      mDirtyFlags |= 0x1L;
    }
    // 31 is the same variable id that setVariable accepts.
    notifyPropertyChanged(31);
    super.requestRebind();
  }

  // The variable ids (BR) are those the setters notify.
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other variable id is rejected by returning false, so generic callers learn that this
    // layout does not use it.
    if (31 == variableId) {
      setViewModel((OptimizationGuide.Page) variable);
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
      // Copies and resets the mask in one locked step, so a setter called during binding marks the
      // mask dirty again and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelContent = null;
    java.lang.String viewModelTitle = null;
    OptimizationGuide.Page viewModel = mViewModel;
    android.net.Uri viewModelImageUri = null;

    if ((dirtyFlags & 0x3L) != 0) {



            // A null model leaves all three values null, so the views receive null text and a null
            // image URI.
            if (viewModel != null) {
              // read viewModel.content
              viewModelContent = viewModel.getContent();
              // read viewModel.title
              viewModelTitle = viewModel.getTitle();
              // read viewModel.imageUri
              viewModelImageUri = viewModel.getImageUri();
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
        ImageViewExtensionsKt.loadImageUri(this.image, viewModelImageUri, (com.facebook.drawee.controller.ControllerListener) null);
        // All three views are rewritten together whenever either bit (0x1 model, 0x2 invalidate)
        // is set.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.description, viewModelContent);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
