/*
 * Binds a DailyPic note and a User to a share layout that includes layout_common_daily_note as the
 * nested binding contentView. The note goes to contentView as data, localized content and parsed
 * date. The user decides the two text views: a name line and a joined-days line. invalidateAll and
 * hasPendingBindings also reach into contentView, and executeBindings ends by running
 * contentView's own bindings, so outer and inner views update in the same pass. Setters mark 0x2
 * for the note and 0x4 for the user, and invalidateAll marks 0x8, which falls inside both masks
 * 0xa and 0xc.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.model.DailyPic;

public class ShareDailyNoteQrBindingImpl extends LayoutShareDailyNoteBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots to match mapBindings below. The included layout is placed in slot 3 under
        // the root at index 0, and slot 3 is then handed to the base as contentView.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"layout_common_daily_note"},
                new int[]{3}, new int[]{io.moreless.tide2.R.layout.layout_common_daily_note});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(io.moreless.tide2.R.id.shareIcon, 4);
        sViewsWithIds.put(io.moreless.tide2.R.id.qrLabel, 5);
        sViewsWithIds.put(io.moreless.tide2.R.id.qrImage, 6);
        sViewsWithIds.put(io.moreless.tide2.R.id.qrGroup, 7);
    }

    private final android.support.constraint.ConstraintLayout rootLayout;

    private long mDirtyFlags = -1l;

    public ShareDailyNoteQrBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ShareDailyNoteQrBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1, unlike the other bindings here, which pass 0.
        super(bindingComponent, root, 1
                , (io.moreless.tide2.binding.DailyNoteBinding) bindings[3]
                , (android.support.constraint.Group) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.support.v7.widget.AppCompatImageView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        // Kept privately because the base binding has no field for the root layout.
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dateText.setTag(null);
        this.noteText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8;
        }
        // Forwards the invalidation so the included layout also rebinds fully, not only this
        // binding.
        contentView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also true when only the included binding has work pending, even if this binding's own
        // flags are clear.
        if (contentView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setNote(DailyPic note) {
        // Stores the note and marks bit 0x2, and contentView is updated only when executeBindings
        // runs.
        this.note = note;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setShareData(io.moreless.tide2.model.User shareData) {
        this.shareData = shareData;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (29 == variableId) {
            setNote((DailyPic) variable);
        } else if (49 == variableId) {
            setShareData((io.moreless.tide2.model.User) variable);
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
        io.moreless.tide2.model.DailyPic note = this.note;
        java.util.Date _note_Date = null;
        io.moreless.tide2.model.DailyPic.Content noteContent = null;
        java.lang.String shareDataNickname = null;
        boolean shareDataNicknameJavaLangObjectNull = false;
        boolean shareDataJavaLangObjectNull = false;
        int shareDataDaysSinceCreated = 0;
        io.moreless.tide2.model.User shareData = this.shareData;
        java.lang.String shareDataNicknameJavaLangObjectNullSharedataNicknameAppname = null;
        java.lang.String dateTextJavaLangStringR2StringDaysCountJavaLangStringShareDataDaysSinceCreated = null;

        // Runs for 0x2 or 0x8. A null note leaves both content and date null, and those nulls are
        // still passed to contentView below.
        if ((dirtyFlags & 0xaL) != 0) {
            if (note != null) {
                // The localized content depends on the root view's Context, so it follows the
                // current locale and resources.
                noteContent = note.getLocalizedContent(getRoot().getContext());
                _note_Date = note.parseDate();
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            shareDataJavaLangObjectNull = (shareData) != (null);
            if ((dirtyFlags & 0xcL) != 0) {
                if (shareDataJavaLangObjectNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // A null user leaves the nickname null and the day count 0.
            if (shareData != null) {
                shareDataNickname = shareData.getNickname();
            }
            if (shareData != null) {
                shareDataDaysSinceCreated = shareData.getDaysSinceCreated();
            }
            shareDataNicknameJavaLangObjectNull = (shareDataNickname) == (null);
            if ((dirtyFlags & 0xcL) != 0) {
                if (shareDataNicknameJavaLangObjectNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Falls back to the app_name string when the user or the nickname is null. Otherwise
            // the nickname is shown unchanged.
            if (shareDataNicknameJavaLangObjectNull) {
                shareDataNicknameJavaLangObjectNullSharedataNicknameAppname = noteText.getResources().getString(io.moreless.tide2.R.string.app_name);
            } else {
                shareDataNicknameJavaLangObjectNullSharedataNicknameAppname = shareDataNickname;
            }
            if (shareDataJavaLangObjectNull) {
                // For a user with daysSinceCreated 12, the plural form is chosen for 12 and 12 is
                // also the format argument, boxed to Integer. A null user gets the plain
                // label_daily_share_subtitle string instead.
                dateTextJavaLangStringR2StringDaysCountJavaLangStringShareDataDaysSinceCreated = (dateText.getResources().getQuantityString(R.plurals.label_joined_tide_days, shareDataDaysSinceCreated, (java.lang.Integer) shareDataDaysSinceCreated));
            } else {
                dateTextJavaLangStringR2StringDaysCountJavaLangStringShareDataDaysSinceCreated = dateText.getResources().getString(io.moreless.tide2.R.string.label_daily_share_subtitle);
            }
        }

        if ((dirtyFlags & 0xaL) != 0) {
            this.contentView.setData(note);
            // setAuthor receives the whole localized Content object, not an author string.
            this.contentView.setAuthor(noteContent);
            this.contentView.setDate(_note_Date);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, dateTextJavaLangStringR2StringDaysCountJavaLangStringShareDataDaysSinceCreated);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.noteText, shareDataNicknameJavaLangObjectNullSharedataNicknameAppname);
        }
        // Must follow the updates above so contentView applies the note it was just given in this
        // same pass.
        executeBindingsOn(contentView);
    }
}
