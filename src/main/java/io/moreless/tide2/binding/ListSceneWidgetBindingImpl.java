/*
 * Renders a scene row from five variables using a dirty-bit mask. Each setter stores its value,
 * sets one bit, notifies its BR id and requests a rebind; executeBindings later takes and clears
 * the mask under the object lock and updates only the views whose inputs changed. The enabled
 * flag, the scene's downloaded state and the download event decide which of the action, radio and
 * close buttons is visible. The checked flag drives the radio, and the event drives the progress
 * indicator. Clicks on the two image buttons reach accept with source ids 1 and 2 and are passed
 * on to the SceneActions variable.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import io.moreless.tide2.event.SceneDownloadEvent;

/**
 * Implements ViewClickCallback so the two ViewClickListener instances can route clicks back into
 * accept along with their source id.
 */
public class ListSceneWidgetBindingImpl extends ListSceneWidgetBinding implements io.moreless.tide2.ui.listener.ViewClickListener.ViewClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No included layouts and no id-only views, so every slot that mapBindings fills holds a bound
     * view.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Built once in the constructor and attached in executeBindings on a full rebind. mCallback1
     * carries source id 1 and mCallback2 carries id 2.
     */
    private final android.view.View.OnClickListener mCallback2;

    public ListSceneWidgetBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and collects the five tagged views into an array indexed by
        // binding slot. The private constructor then casts that array into the view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListSceneWidgetBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the container FrameLayout, 1 the radio, 2 the action button, 3 the close
        // button and 4 the progress indicator. A view of another type in a slot throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatImageButton) bindings[3]
            , (io.moreless.tide2.view.ProgressIndicator) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.RadioButton) bindings[1]
            , (android.support.v7.widget.AppCompatImageButton) bindings[2]
            );
        // Clears the binding tags on the views once mapBindings has read them. setRootTag then
        // ties the root view to this binding.
        this.closeButton.setTag(null);
        this.progress.setTag(null);
        this.container.setTag(null);
        this.radio.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new io.moreless.tide2.ui.listener.ViewClickListener(this, 1);
        mCallback2 = new io.moreless.tide2.ui.listener.ViewClickListener(this, 2);
        // Ends construction with a full rebind, so the first executeBindings sets every view and
        // attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask rather than ORing into it, leaving only the full-rebind bit
                // 0x20. Every view check in executeBindings includes 0x20, so each one passes.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or invalidateAll ran since the last executeBindings,
            // which resets the mask to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setScene(io.moreless.tide2.preference.scene.ListScenePreference.SceneActions Scene) {
        this.mScene = Scene;
        synchronized(this) {
            // Bit 0x1 marks the scene. No view mask includes it, so on its own it makes
            // executeBindings update nothing; clicks read mScene at the moment they happen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setModel(io.moreless.tide2.model.Scene Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 marks the model and is tested by the radio mask 0x26 and the close-button
            // mask 0x36.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setEnabledFlag(boolean EnabledFlag) {
        this.mEnabledFlag = EnabledFlag;
        synchronized(this) {
            // Bit 0x4 marks the enabled flag, which enters the action (0x24), radio (0x26) and
            // close (0x36) masks.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setCheckedFlag(boolean CheckedFlag) {
        this.mCheckedFlag = CheckedFlag;
        synchronized(this) {
            // Bit 0x8 marks the checked flag, read only for the radio's checked state (0x28).
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setState(SceneDownloadEvent State) {
        this.mState = State;
        synchronized(this) {
            // Bit 0x10 marks the download event, read by the progress mask (0x30) and the
            // close-button mask (0x36).
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Dispatches by BR id to the matching setter. It returns false for an id this layout does
        // not use, so a caller can offer variables that do not belong here. A value of the wrong
        // type throws ClassCastException.
        if (6 == variableId) {
            setScene((io.moreless.tide2.preference.scene.ListScenePreference.SceneActions) variable);
        } else if (10 == variableId) {
            setModel((io.moreless.tide2.model.Scene) variable);
        } else if (41 == variableId) {
            // The cast unboxes the Boolean, so a null value throws NullPointerException.
            setEnabledFlag((Boolean) variable);
        } else if (18 == variableId) {
            setCheckedFlag((Boolean) variable);
        } else if (13 == variableId) {
            setState((SceneDownloadEvent) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers zero local fields, so there is no observed field to react to;
        // this always reports that no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits 0x1-0x10 mark changed variables, 0x20 a full rebind; higher bits record branch outcomes.
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the mask under the lock means a setter that runs during binding
            // sets a fresh bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        io.moreless.tide2.preference.scene.ListScenePreference.SceneActions scene = mScene;
        io.moreless.tide2.model.Scene model = mModel;
        boolean enabledFlag = mEnabledFlag;
        SceneDownloadEvent.DownloadState stateState = null;
        double stateProgress = 0.0;
        boolean checkedFlag = mCheckedFlag;
        SceneDownloadEvent state = mState;
        boolean enabledFlagInverse;
        int actionVisibility;

        // Computes the action button's visibility and the branch bits for enabledFlagInverse,
        // which is true when the enabled flag is false. Bits 0x200 and 0x8000 record that inverse
        // and gate the model reads below.
        if ((dirtyFlags & 0x36L) != 0) {
            if ((dirtyFlags & 0x24L) != 0) {
                if (enabledFlag) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            enabledFlagInverse = !enabledFlag;
            if ((dirtyFlags & 0x26L) != 0) {
                if (enabledFlagInverse) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x36L) != 0) {
                if (enabledFlagInverse) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // Example: on a full rebind with the enabled flag false, mask & 0x24 is nonzero, so
            // the action button is GONE. With the flag true it stays VISIBLE.
            actionVisibility = ((dirtyFlags & 0x24L) != 0 && !enabledFlag) ? View.GONE : View.VISIBLE;
        }
        else {
            actionVisibility = View.VISIBLE;
            enabledFlagInverse = false;
        }
        if ((dirtyFlags & 0x30L) != 0 && state != null) {
            stateState = state.getState();
            stateProgress = state.getProgress();
        }
        boolean showClose = true;
        boolean modelEnabled;
        boolean modelDisabled;
        // The downloaded flag is read only when bit 0x200 or 0x8000 is set, which happens only
        // while the enabled flag is false. A null model counts as not downloaded.
        if ((dirtyFlags & 0x8200L) != 0) {
            if (model != null) {
                modelEnabled = model.getDownloaded();
            }
            else {
                modelEnabled = false;
            }
            // True only for a model that is null or not downloaded while the enabled flag is
            // false.
            modelDisabled = (dirtyFlags & 0x8000L) != 0 && !modelEnabled;
        }
        else {
            modelEnabled = false;
            modelDisabled = false;
        }
        int radioVisibility;
        if ((dirtyFlags & 0x26L) != 0) {
            // With the enabled flag true the radio is hidden whatever the model says. It is
            // VISIBLE only for a downloaded model while the flag is false.
            if (!enabledFlagInverse) {
                modelEnabled = false;
            }
            if (modelEnabled) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
            radioVisibility = (!modelEnabled) ? View.GONE : View.VISIBLE;
        }
        else {
            radioVisibility = View.VISIBLE;
        }
        // Applies the same gating to modelDisabled. Bit 0x20000 records that it held, and that bit
        // decides the close button below.
        if ((dirtyFlags & 0x36L) != 0) {
            if (!enabledFlagInverse) {
                modelDisabled = false;
            }
            if (modelDisabled) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
        }
        else {
            modelDisabled = false;
        }
        // The close button can show only when modelDisabled held and there is no download event.
        // With any event present it stays hidden.
        if ((dirtyFlags & 0x20000L) == 0 || state != null) {
            showClose = false;
        }
        int closeVisibility;
        if ((dirtyFlags & 0x36L) != 0) {
            if (!modelDisabled) {
                showClose = false;
            }
            if (showClose) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
            // Example: on a full rebind with the flag false, the model not downloaded and the
            // state null, 0x20000 is set, showClose stays true and close is VISIBLE, while the
            // radio and action button are GONE.
            closeVisibility = (!showClose) ? View.GONE : View.VISIBLE;
        }
        else {
            closeVisibility = View.VISIBLE;
        }

        // The listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x20L) != 0) {
            this.closeButton.setOnClickListener(mCallback2);
            this.actionButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x36L) != 0) {
            this.closeButton.setVisibility(closeVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Passes the event's download state and progress to updateProgressIndicator, or null
            // and 0.0 when there is no event.
            io.moreless.tide2.card.ProgressBindingsKt.updateProgressIndicator(this.progress, stateState, stateProgress);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radio, checkedFlag);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            this.radio.setVisibility(radioVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.actionButton.setVisibility(actionVisibility);
        }
    }
    // callback impls
    @Override
    public final void accept(int sourceId, android.view.View view_) {

            // Source id 1 comes from the action button's listener and id 2 from the close
            // button's. Both read the current scene and model at click time and skip the call when
            // no SceneActions is set, though a null model is passed on as is.
            switch(sourceId) {
                case 1: {
                        io.moreless.tide2.preference.scene.ListScenePreference.SceneActions scene1 = mScene;
                        io.moreless.tide2.model.Scene model1 = mModel;
                    boolean javaLangObjectNull1 = false;

                    javaLangObjectNull1 = (scene1) != (null);
                    if (javaLangObjectNull1) {

                            scene1.showUnlockGuide(model1);
                    }
                    break;
                }
                case 2: {
                        io.moreless.tide2.preference.scene.ListScenePreference.SceneActions scene = mScene;
                        io.moreless.tide2.model.Scene model = mModel;
                    boolean javaLangObjectNull = false;

                    javaLangObjectNull = (scene) != (null);
                    if (javaLangObjectNull) {

                            // A click on the view held in closeButton starts download of the
                            // model.
                            scene.download(model);
                    }
                    break;
                }
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
