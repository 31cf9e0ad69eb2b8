/*
 * Binds the wake-scene settings screen. The presenter, a WakeSettingsFragment.SceneAdapter, is
 * installed as the adapter of viewPager, and on a full rebind the tab layout is tied to that
 * pager. setPresenter sets bit 0x2 and invalidateAll sets the full-rebind bit 0x4. executeBindings
 * takes and clears the bits under the lock before acting on them.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class SettingsBinding extends io.moreless.tide2.binding.SleepSettingsWakeScenesBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The toolbar, spaces and placeholder have no expressions, and their ids map to slots 3 to 6.
     * Slots 0 to 2 are the tagged content layout, pager and tab layout.
     */
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(co.springtech.mindmate.R.id.statusBarSpace, 3);
        viewsWithIds.put(io.moreless.tide2.R.id.navigationBarSpace, 4);
        viewsWithIds.put(io.moreless.tide2.R.id.soundCardPlaceholder, 5);
        viewsWithIds.put(co.springtech.mindmate.R.id.preferencesToolbar, 6);
    }

    private long dirtyFlags = -1;

    public SettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private SettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts the binding slots in the superclass constructor's parameter order; the indices
        // must agree with viewsWithIds.
        super(bindingComponent, root, 0
            , (io.moreless.tide2.view.constraint.WindowInsetsSpace) bindings[4]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.support.v7.widget.Toolbar) bindings[6]
            , (android.support.v4.view.ViewPager) bindings[1]
            , (android.support.design.widget.TabLayout) bindings[2]
            , (android.widget.Space) bindings[5]
            , (io.moreless.tide2.view.constraint.WindowInsetsSpace) bindings[3]
            );
        this.contentLayout.setTag(null);
        this.viewPager.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks, so a full rebind both sets the pager adapter and binds
                // the tabs.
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
    public void setPresenter(io.moreless.tide2.fragment.sleep.WakeSettingsFragment.SceneAdapter WakeScenesPresenter) {
        this.presenter = WakeScenesPresenter;
        synchronized(this) {
            // Bit 0x2 lies only in mask 0x6, so changing the presenter swaps the pager adapter
            // without binding the tabs again.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 20 is accepted. A value of another type for it throws ClassCastException.
        if (20 == variableId) {
            setPresenter((io.moreless.tide2.fragment.sleep.WakeSettingsFragment.SceneAdapter) variable);
            return true;
        }
        return false;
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
        io.moreless.tide2.fragment.sleep.WakeSettingsFragment.SceneAdapter wakeScenesPresenter = this.presenter;

        if ((dirtyFlags & 0x6L) != 0) {
                // Runs before bindPager in the same pass, so on a full rebind the pager already
                // has its adapter when the tabs are bound. A null presenter is passed through
                // unchanged.
                io.moreless.tide2.card.ViewPagerExtensionsKt.setPagerAdapter(this.viewPager, wakeScenesPresenter);
        }
        if ((dirtyFlags & 0x4L) != 0) {
                // Done only on full rebinds; later presenter changes do not repeat it.
                io.moreless.tide2.card.TabLayoutKt.bindPager(this.tabLayout, this.viewPager);
        }
    }
}
