/*
 * Shows a DailyPic's localized author in titleText and its quote text in dateText. setShareNote
 * stores the note and marks bit 0x1, invalidateAll marks 0x2, and executeBindings recomputes both
 * texts when either bit is in the mask 0x3. A null at any step leaves the affected text null.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import io.moreless.tide2.model.DailyPic;

public class ShareDailyNoteSquareBindingImpl extends ShareDailyNoteSquareBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views, so the bindings array needs only slots 0 to 2: the root and the two text
     * views.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.support.constraint.ConstraintLayout rootLayout;

    private long mDirtyFlags = -1l;

    public ShareDailyNoteSquareBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 is the size of the bindings array and matches the highest slot index, 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ShareDailyNoteSquareBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        super(bindingComponent, root, 0
                , (io.moreless.tide2.view.TideTextView) bindings[2]
                , (io.moreless.tide2.view.TideTextView) bindings[1]
        );
        this.titleText.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls inside the mask 0x3, so a full invalidation refreshes both texts.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setShareNote(DailyPic shareNote) {
        // Writes straight into the base class's mModel, which executeBindings then reads.
        this.mModel = shareNote;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (29 == variableId) {
            setShareNote((DailyPic) variable);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DailyPic shareNote = mModel;
        java.lang.String shareNoteAuthorGetText = null;
        java.lang.String shareNoteQuoteGetText = null;
        java.lang.String shareNoteAuthor = null;
        io.moreless.tide2.model.DailyPic.Content shareNoteContent = null;
        io.moreless.tide2.model.StyledString shareNoteQuote = null;

        // Runs for a new note (0x1) or a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            if (shareNote != null) {
                // Localization uses the root view's Context. A null note leaves the content, and
                // so both texts, null.
                shareNoteContent = shareNote.getLocalizedContent(getRoot().getContext());
            }
            if (shareNoteContent != null) {
                shareNoteAuthor = shareNoteContent.getAuthor();
                shareNoteQuote = shareNoteContent.getQuote();
            }
            // The author string is passed through as is, and a null author leaves titleText's text
            // null.
            if (shareNoteAuthor != null) {
                shareNoteAuthorGetText = shareNoteAuthor;
            }
            if (shareNoteQuote != null) {
                shareNoteQuoteGetText = shareNoteQuote.getText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // titleText receives the author and dateText the quote text, in that order.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, shareNoteAuthorGetText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, shareNoteQuoteGetText);
        }
    }
}
