/*
 * Binds the guide screen to an OptimizationGuide and a current page index. executeBindings derives
 * a "current/total" counter for the title text and shows the tab strip only when the guide has
 * more than one page. It shows either the action button or the counter title, depending on whether
 * the guide supplies an action label. The pager, spaces and toolbar have no bound expressions and
 * are only handed to the superclass as fields. Setters store their value, set a bit, notify the BR
 * id and request a rebind.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Space;

public class GuideBinding extends io.moreless.tide2.binding.TabPagerBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the ids of views without expressions to slots 4 to 11 of the 12-slot array that
     * mapBindings fills. Slots 0 to 3 are the tagged root, tab layout, action button and title.
     */
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(co.springtech.mindmate.R.id.statusBarSpace, 4);
        viewsWithIds.put(io.moreless.tide2.R.id.navigationBarSpace, 5);
        viewsWithIds.put(co.springtech.mindmate.R.id.guidePager, 6);
        viewsWithIds.put(io.moreless.tide2.R.id.pageTitleSpace, 7);
        viewsWithIds.put(io.moreless.tide2.R.id.pageImageSpace, 8);
        viewsWithIds.put(io.moreless.tide2.R.id.pageContentSpace, 9);
        viewsWithIds.put(io.moreless.tide2.R.id.pagesActionSpace, 10);
        viewsWithIds.put(co.springtech.mindmate.R.id.toolbar, 11);
    }

    private long dirtyFlags = -1;
    private final android.support.constraint.ConstraintLayout pageRoot;

    public GuideBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private GuideBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indices cast here must agree with viewsWithIds and the tagged views, and follow
        // the superclass constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.support.v4.view.ViewPager) bindings[6]
            , (android.support.design.widget.TabLayout) bindings[1]
            , (io.moreless.tide2.view.constraint.WindowInsetsSpace) bindings[5]
            , (Space) bindings[9]
            , (Space) bindings[8]
            , (Space) bindings[7]
            , (io.moreless.tide2.view.TideTextButton) bindings[2]
            , (Space) bindings[10]
            , (io.moreless.tide2.view.TideTextView) bindings[3]
            , (io.moreless.tide2.view.constraint.WindowInsetsSpace) bindings[4]
            , (android.support.v7.widget.Toolbar) bindings[11]
            );
        this.tabLayout.setTag(null);
        // The root ConstraintLayout is kept as a private field of this class only.
        this.pageRoot = (android.support.constraint.ConstraintLayout) bindings[0];
        this.pageRoot.setTag(null);
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks 0x7 and 0x5, so this bit alone refreshes every bound
                // view.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(io.moreless.tide2.guide.OptimizationGuide ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setCurrentPage(int CurrentPage) {
        // Bit 0x2 enters only mask 0x7. A page change updates the counter text but leaves tab,
        // button and title visibility as they were.
        this.currentPage = CurrentPage;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (17 == variableId) {
            setViewModel((io.moreless.tide2.guide.OptimizationGuide) variable);
        } else if (48 == variableId) {
            // Unboxes the Integer, so a null value for id 48 throws NullPointerException.
            setCurrentPage((Integer) variable);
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        io.moreless.tide2.guide.OptimizationGuide viewModel = this.viewModel;
        int currentPage =  this.currentPage;
        int tabLayoutVisibility = 0;
        int actionButtonVisibility;
        int titleTextVisibility;
        java.lang.String pageCounterText;
        java.lang.String actionText;

        if ((dirtyFlags & 0x7L) != 0) {
            // Example: a label "Done" makes hasAction true, so the button shows "Done" and the
            // title is GONE. A null label, or a null view model, hides the button and shows the
            // title.
            if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    // read viewModel.actionText
                    actionText = viewModel.getPagesActionLabel();
                } else {
                    actionText = null;
                }
                boolean hasAction = actionText != null;
                actionButtonVisibility = hasAction ? View.VISIBLE : View.GONE;
                titleTextVisibility = hasAction ? View.GONE : View.VISIBLE;
            } else {
                // These zeros are never written, because the views receive them only under mask
                // 0x5, which this branch excludes.
                actionButtonVisibility = 0;
                titleTextVisibility = 0;
                actionText = null;
            }

            java.util.List<io.moreless.tide2.guide.OptimizationGuide.Page> viewmodelPages = null;
            if (viewModel != null) {
                // read viewModel.getPages()
                viewmodelPages = viewModel.getPages();
            }
            // read currentPage + 1
            int postCurrentPage = (currentPage) + (1);
            int pageCount = 0;
            if (viewmodelPages != null) {
                pageCount = viewmodelPages.size();
            }
            // Pages are counted from zero but shown from one. Example: currentPage 0 with three
            // pages gives "1/3". With no view model or no page list the total is 0, giving "1/0".
            pageCounterText = String.format("%d/%d", Integer.valueOf(postCurrentPage), Integer.valueOf(pageCount));

            if ((dirtyFlags & 0x5L) != 0) {
                // Depends only on the page count, so it is recomputed on view-model or full
                // rebinds. A guide with one page or none hides the tabs.
                tabLayoutVisibility = pageCount > 1 ? View.VISIBLE : View.GONE;
            }
        } else {
            // Reached only when no bit is set. Every mask below lies within 0x7, so no view is
            // written and these defaults go unused.
            actionText = null;
            pageCounterText = null;
            actionButtonVisibility = 0;
            titleTextVisibility = 0;
        }
        if ((dirtyFlags & 0x5L) != 0) {
                this.tabLayout.setVisibility(tabLayoutVisibility);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, actionText);
                this.actionButton.setVisibility(actionButtonVisibility);
                this.titleText.setVisibility(titleTextVisibility);
        }
        if ((dirtyFlags & 0x7L) != 0) {
                // Written for any set bit, including a page-only change.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, pageCounterText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): currentPage
        flag 2 (0x4L): null
    flag mapping end*/
}
