/*
 * Binds three variables to the home header: an AppStatus drives the status hint, a
 * DailyPic.Content drives the quote text, and a User drives the avatar and which of the avatar and
 * menu icon is visible. Each setter stores its value, sets its own dirty bit (0x1, 0x2 or 0x4),
 * notifies its property id and asks for a rebind. The views change only later, in executeBindings.
 * There the flags are copied and cleared under the lock, and each group of views is recomputed
 * only if its bit or the 0x8 "everything" bit set by invalidateAll is present. The constructor
 * calls invalidateAll, so the first pass refreshes every view.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import co.springtech.mindmate.R;

public class HomeHeaderBindingImpl extends io.moreless.tide2.binding.HomeContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to their slots in the bindings array (5
     * to 12). Slots 0 to 4 are the root and the four bound views, which mapBindings finds by their
     * tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBarSpace, 5);
        sViewsWithIds.put(io.moreless.tide2.R.id.modeEntriesDivider, 6);
        sViewsWithIds.put(io.moreless.tide2.R.id.modeEntries, 7);
        sViewsWithIds.put(io.moreless.tide2.R.id.modeQuickStart, 8);
        sViewsWithIds.put(io.moreless.tide2.R.id.profileImageSpace, 9);
        sViewsWithIds.put(io.moreless.tide2.R.id.profileImageDotNoLogin, 10);
        sViewsWithIds.put(io.moreless.tide2.R.id.greetingLabel, 11);
        sViewsWithIds.put(io.moreless.tide2.R.id.navigationBarSpace, 12);
    }

    /**
     * Starts with every bit set, and invalidateAll in the constructor then replaces it with 0x8.
     */
    private long mDirtyFlags = -1l;

    public HomeHeaderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 is the size of the bindings array, slots 0 to 12, and must cover the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private HomeHeaderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are registered, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
                , (io.moreless.tide2.view.TideTextView) bindings[11]
                , (io.moreless.tide2.view.note.ScrollGestureConstraintLayout) bindings[0]
                , (io.moreless.tide2.view.home.ModeEntriesView) bindings[7]
                , (android.view.View) bindings[6]
                , (io.moreless.tide2.view.TideButton) bindings[8]
                , (io.moreless.tide2.view.constraint.WindowInsetsSpace) bindings[12]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
                , (android.view.View) bindings[10]
                , (android.support.v7.widget.AppCompatImageView) bindings[2]
                , (android.view.View) bindings[9]
                , (io.moreless.tide2.view.TideTextView) bindings[3]
                , (io.moreless.tide2.view.constraint.WindowInsetsSpace) bindings[5]
                , (io.moreless.tide2.view.TideButton) bindings[4]
        );
        // Clears the tags mapBindings used to locate these views, leaving the views' tags free for
        // other uses.
        this.homeLayout.setTag(null);
        this.profileImage.setTag(null);
        this.homeMenuIcon.setTag(null);
        this.quoteView.setTag(null);
        this.statusHint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x8 is contained in each of the masks 0x9, 0xa and 0xc, so a single
                // executeBindings pass recomputes all three view groups.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter or invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setStatus(io.moreless.tide2.activity.HomeActivity.AppStatus ActivityHandler) {
        // Only stores the value and marks bit 0x1, and statusHint keeps its old state until the
        // scheduled executeBindings runs.
        this.activityHandler = ActivityHandler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setContent(io.moreless.tide2.model.DailyPic.Content presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setUser(io.moreless.tide2.model.User viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller this layout has no variable with that id.
        if (37 == variableId) {
            setStatus((io.moreless.tide2.activity.HomeActivity.AppStatus) variable);
        } else if (5 == variableId) {
            setContent((io.moreless.tide2.model.DailyPic.Content) variable);
        } else if (49 == variableId) {
            setUser((io.moreless.tide2.model.User) variable);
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
        synchronized (this) {
            // Taking a snapshot and clearing it under the lock means a setter called during this
            // pass sets a fresh bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        io.moreless.tide2.activity.HomeActivity.AppStatus activityHandler = this.activityHandler;
        int activityHandlerGetBackgroundColor = 0;
        int viewModelGONEVISIBLE = 0;
        int activityHandlerGetTextColor = 0;
        int actionButtonJavaLangObjectNullGONEVISIBLE = 0;
        java.lang.String activityHandlerGetDisplayText = null;
        io.moreless.tide2.model.DailyPic.Content presenter = this.presenter;
        io.moreless.tide2.model.StyledString presenterGetQuote = null;
        java.lang.String presenterJavaLangObjectNullPresenterGetQuoteText = null;
        io.moreless.tide2.model.User viewModel = this.viewModel;
        java.lang.String viewModelGetAvatar = null;
        boolean activityHandlerJavaLangObjectNull = false;
        boolean presenterJavaLangObjectNull = false;
        int viewModelJavaLangObjectNullGONEVISIBLE = 0;
        boolean viewModelJavaLangObjectNull_1 = false;
        boolean viewModelJavaLangObjectNull = false;

        // Status group, run for 0x1 or 0x8. With a null handler the text stays null, both colors
        // stay 0, and the hint ends up GONE.
        if ((dirtyFlags & 0x9L) != 0) {
            activityHandlerJavaLangObjectNull = (activityHandler) != (null);
            if ((dirtyFlags & 0x9L) != 0) {
                if (activityHandlerJavaLangObjectNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if (activityHandlerJavaLangObjectNull) {
                // Text and both colors are resolved against the root view's Context, so they
                // follow the current resources.
                activityHandlerGetDisplayText = activityHandler.labelText(getRoot().getContext());
            }

            if (activityHandlerJavaLangObjectNull) {
                activityHandlerGetBackgroundColor = activityHandler.backgroundColor(getRoot().getContext());
            }

            if (activityHandlerJavaLangObjectNull) {
                activityHandlerGetTextColor = activityHandler.textColor(getRoot().getContext());
            }

            actionButtonJavaLangObjectNullGONEVISIBLE = activityHandlerJavaLangObjectNull ? View.VISIBLE : View.GONE;
        }
        // Quote group, run for 0x2 or 0x8. A null presenter and a presenter whose quote is null
        // both leave the text null.
        if ((dirtyFlags & 0xaL) != 0) {
            presenterJavaLangObjectNull = (presenter) != (null);
            if (presenterJavaLangObjectNull) {
                presenterGetQuote = presenter.getQuote();
            }

            presenterJavaLangObjectNullPresenterGetQuoteText = presenterGetQuote != null ? presenterGetQuote.getText() : null;
        }
        // User group, run for 0x4 or 0x8. A present user gives profileImage VISIBLE and
        // homeMenuIcon GONE, and a null user gives the reverse, so exactly one of them shows.
        if ((dirtyFlags & 0xcL) != 0) {
            viewModelJavaLangObjectNull_1 = (viewModel) == (null);
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModelJavaLangObjectNull_1) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModelJavaLangObjectNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if (viewModel != null) {
                viewModelGetAvatar = viewModel.getAvatar();
            }

            viewModelJavaLangObjectNullGONEVISIBLE = viewModelJavaLangObjectNull_1 ? View.VISIBLE : View.GONE;
            viewModelGONEVISIBLE = viewModelJavaLangObjectNull ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0xcL) != 0) {
            this.profileImage.setVisibility(viewModelGONEVISIBLE);
            // The null listener is cast to the expected ControllerListener type, so the image
            // loads with no load callbacks.
            io.moreless.tide2.card.ImageViewExtensionsKt.loadImageUrl(this.profileImage, viewModelGetAvatar, (com.facebook.drawee.controller.ControllerListener<? super com.facebook.imagepipeline.image.ImageInfo>) null);
            this.homeMenuIcon.setVisibility(viewModelJavaLangObjectNullGONEVISIBLE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.quoteView, presenterJavaLangObjectNullPresenterGetQuoteText);
        }
        // The background color is wrapped in a ColorStateList because setButtonBackgroundColor
        // takes one, not a plain int.
        if ((dirtyFlags & 0x9L) != 0) {
            this.statusHint.setText(activityHandlerGetDisplayText);
            this.statusHint.setTextColor((activityHandlerGetTextColor));
            this.statusHint.setVisibility(actionButtonJavaLangObjectNullGONEVISIBLE);
            this.statusHint.setButtonBackgroundColor(android.databinding.adapters.Converters.convertColorToColorStateList(activityHandlerGetBackgroundColor));
        }
    }
}
