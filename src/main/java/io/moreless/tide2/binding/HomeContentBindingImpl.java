/*
 * Drives one wake-scene card: seven setters store a scene, two flags, a playback state, a download
 * event, an image listener and an action handler, and each marks a bit in dirtyFlags and asks for
 * a rebind. executeBindings later takes and clears those bits under the lock, recomputes only the
 * view values whose inputs changed, and writes them to the card's text, buttons, backgrounds and
 * cover image. Clicks on four buttons come back through ViewClickListener into accept, which
 * forwards them by source id to the SceneActionHandler. Outside the constructor, dirtyFlags is
 * read and written only inside synchronized blocks, and executeBindings and accept copy the other
 * fields into locals before use.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import co.springtech.mindmate.R;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.fragment.sleep.WakeSettingsFragment;
import io.moreless.tide2.init.PlaybackController;
import io.moreless.tide2.model.AppLabel;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.event.SceneDownloadEvent;
import io.moreless.tide2.ui.listener.ViewClickListener;
import io.moreless.tide2.card.ImageViewExtensionsKt;
import io.moreless.tide2.card.ProgressBindingsKt;
import io.moreless.tide2.card.ViewUtilsKt;
import io.moreless.tide2.playback.SoundSourceKt;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.TideCardView;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

public class HomeContentBindingImpl extends ItemSleepPreferencesWakeSceneBinding implements ViewClickListener.ViewClickCallback {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view ids to slots 11 to 15 of the bindings array; mapBindings fills the lower slots
     * from the views' binding tags.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.statusBarSpace, 11);
        viewsWithIds.put(io.moreless.tide2.R.id.navigationBarSpace, 12);
        viewsWithIds.put(io.moreless.tide2.R.id.toolbarSpace, 13);
        viewsWithIds.put(io.moreless.tide2.R.id.soundCard, 14);
        viewsWithIds.put(io.moreless.tide2.R.id.buttonsBarrier, 15);
    }

    // views
    private final ConstraintLayout topBar;
    private final ConstraintLayout bottomBar;
    // variables
    private long dirtyFlags;
    /**
     * dirtyFlags uses one bit per setter (0x1 scene, 0x2 enabled, 0x4 playback state, 0x8 handler,
     * 0x10 selected, 0x20 download event, 0x40 image listener) and 0x80 for a full rebind; this
     * field is the scene behind bit 0x1, and a null scene is drawn with null text, no cover uri
     * and color 0.
     */
    private Scene Item;
    private boolean enabled;
    private PlaybackController.PlaybackState callback;
    /**
     * Read only by accept at click time, so a new handler takes effect on the next click; its bit
     * 0x8 is in none of the masks executeBindings tests.
     */
    private WakeSettingsFragment.SceneActionHandler listener;
    private boolean selected;
    private SceneDownloadEvent style;
    /**
     * Passed to loadImageUri together with the cover, so changing it reloads the cover even when
     * the scene is the same.
     */
    private com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> imageRequest;
    // the base class's views under the names this class binds them by
    private final TideButton downloadButton;
    private final TideButton backButton;
    private final TideButton nextButton;
    private final TideButton doneButton;
    private final SimpleDraweeView coverImage;
    private final TextView primaryText;
    private final TextView secondaryText;
    private final ConstraintLayout infoCard;
    private final AppCompatImageButton closeButton;
    // OnClickListeners
    private final View.OnClickListener statusBarClickListener;
    private final View.OnClickListener backClickListener;
    private final View.OnClickListener nextClickListener;
    private final View.OnClickListener doneClickListener;

    public HomeContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 16 slots cover the tagged views 0 to 10 and the id views 11 to 15; mapBindings fills
        // the array before the private constructor casts its entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includedLayouts, viewsWithIds));
    }

    private HomeContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the base constructor's parameter order, or a cast throws
        // ClassCastException or the wrong view is stored; the 0 is the count of observable fields
        // tracked, which leaves onFieldChange nothing to handle.
        super(bindingComponent, root, 0
                , (Barrier) bindings[15]
                , (TideButton) bindings[9]
                , (WindowInsetsSpace) bindings[12]
                , (TideButton) bindings[7]
                , (TideCardView) bindings[14]
                , (SimpleDraweeView) bindings[2]
                , (TextView) bindings[5]
                , (ConstraintLayout) bindings[3]
                , (AppCompatImageButton) bindings[10]
                , (TextView) bindings[4]
                , (WindowInsetsSpace) bindings[11]
                , (Space) bindings[13]
                , (TideButton) bindings[8]
                , (TideButton) bindings[6]
        );
        // initialize
        this.dirtyFlags = -1L;
        // Aliases base class fields that super has just set, so the super call must come first;
        // the rest of the class uses only these names.
        this.doneButton = primaryButton;
        this.downloadButton = secondaryButton;
        this.nextButton = tertiaryButton;
        this.backButton = quaternaryButton;
        this.coverImage = image;
        this.primaryText = titleText;
        this.secondaryText = subtitleText;
        this.infoCard = rootLayout;
        this.closeButton = actionButton;

        // Clears the tags mapBindings matched on, now that each view is held in a field.
        this.downloadButton.setTag(null);
        this.topBar = (ConstraintLayout) bindings[0];
        this.topBar.setTag(null);
        this.bottomBar = (ConstraintLayout) bindings[1];
        this.bottomBar.setTag(null);
        this.backButton.setTag(null);
        this.coverImage.setTag(null);
        this.secondaryText.setTag(null);
        this.infoCard.setTag(null);
        this.closeButton.setTag(null);
        this.primaryText.setTag(null);
        this.nextButton.setTag(null);
        this.doneButton.setTag(null);

        // Links root to this binding, so DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        // listeners
        statusBarClickListener = new ViewClickListener(this, 4);
        backClickListener = new ViewClickListener(this, 3);
        nextClickListener = new ViewClickListener(this, 2);
        doneClickListener = new ViewClickListener(this, 1);
        // Replaces the -1 set above with 0x80 and schedules the first executeBindings, the only
        // kind of pass that attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 alone is enough, since every mask built from setter bits includes it, so each
            // view value is recomputed.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending means a setter or invalidateAll marked a bit that executeBindings has not
            // yet taken.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setScene(Scene Item) {
        // Each setter keeps the same order: store the value, set its bit under the lock, notify
        // observers with the variable id, then request a rebind; the views change only when
        // executeBindings runs, not here.
        this.Item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void setPlaybackState(PlaybackController.PlaybackState callback) {
        this.callback = callback;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setSceneHandler(WakeSettingsFragment.SceneActionHandler listener) {
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setDownloadEvent(SceneDownloadEvent style) {
        this.style = style;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setImageHolder(com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> imageRequest) {
        this.imageRequest = imageRequest;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false so the caller can tell this layout has no such variable; a
        // value of the wrong type throws ClassCastException, and null for either boolean id throws
        // NullPointerException on unboxing.
        if (10 == variableId) {
            setScene((Scene) variable);
        } else if (41 == variableId) {
            setEnabled((Boolean) variable);
        } else if (28 == variableId) {
            setPlaybackState((PlaybackController.PlaybackState) variable);
        } else if (45 == variableId) {
            setSceneHandler((WakeSettingsFragment.SceneActionHandler) variable);
        } else if (18 == variableId) {
            setSelected((Boolean) variable);
        } else if (8 == variableId) {
            setDownloadEvent((SceneDownloadEvent) variable);
        } else if (36 == variableId) {
            setImageHolder((com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo>) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a setter that runs during this
        // pass sets a fresh bit and starts another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field declaration
        Scene Item = this.Item;
        boolean enabled = this.enabled;
        PlaybackController.PlaybackState callback = this.callback;
        WakeSettingsFragment.SceneActionHandler listener = this.listener;
        boolean selected = this.selected;
        SceneDownloadEvent style = this.style;
        com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> imageRequest = this.imageRequest;
        // local field declaration
        boolean itemNotNull;
        String titleText;
        String subtitleText;
        int closeButtonVisibility;
        boolean downloaded;
        boolean notDownloaded;

        // 0xd3 is scene, enabled, selected, image listener or full rebind; for example, a pass
        // after only setSelected enters here, skips the scene and cover steps, reads downloaded
        // and updates just the back and done buttons.
        if ((dirtyFlags & 0xd3L) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                // read Item != null
                itemNotNull = Item != null;
                if (itemNotNull) {
                    // Bits above 0x80 only record which branch was taken in this pass, and later
                    // steps test them: 0x80000 gates reading the sound uri and 0x2000000 the
                    // display color; they live in the local copy and never reach the field.
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
                if ((dirtyFlags & 0x81L) != 0) {
                    if (itemNotNull) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
            } else {
                itemNotNull = false;
            }
            if ((dirtyFlags & 0x81L) != 0) {
                boolean locked;
                AppLabel titleLabel;
                AppLabel subtitleLabel;
                if (Item != null) {
                    // read Item.getName()
                    titleLabel = Item.getName();
                    // read Item.getSubTitle()
                    subtitleLabel = Item.getSubTitle();
                    // read Item.isLocked()
                    locked = Item.isLocked();
                } else {
                    titleLabel = null;
                    subtitleLabel = null;
                    locked = false;
                }
                if (locked) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
                // read Label.resolveLabel(context)
                titleText = titleLabel != null ? titleLabel.resolveLabel(getRoot().getContext()) : null;
                subtitleText = subtitleLabel != null ? subtitleLabel.resolveLabel(getRoot().getContext()) : null;
                // read Item.isLocked() ? VISIBLE : GONE
                closeButtonVisibility = locked ? View.VISIBLE : View.GONE;
            } else {
                // 0 equals View.VISIBLE, but these defaults are never applied, because each view
                // write below is guarded by the same mask as the value it writes.
                titleText = null;
                subtitleText = null;
                closeButtonVisibility = 0;
            }
            if ((dirtyFlags & 0x93L) != 0) {
                // Reached for scene, enabled, selected or full rebind (0x93); a null scene counts
                // as not downloaded.
                if (Item != null) {
                    // read Item.isDownloaded()
                    downloaded = Item.getDownloaded();
                } else {
                    downloaded = false;
                }
                if (downloaded) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
                if ((dirtyFlags & 0x83L) != 0) {
                    // read !downloaded
                    notDownloaded = !downloaded;
                    if (notDownloaded) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                } else {
                    notDownloaded = false;
                }
            } else {
                downloaded = false;
                notDownloaded = false;
            }
        } else {
            titleText = null;
            subtitleText = null;
            closeButtonVisibility = 0;
            downloaded = false;
            itemNotNull = false;
            notDownloaded = false;
        }

        int nextButtonVisibility;
        if ((dirtyFlags & 0x82L) != 0) {
            if (enabled) {
                dirtyFlags |= 0x200000L;
            } else {
                dirtyFlags |= 0x100000L;
            }
            // read enabled ? GONE : VISIBLE (the unlock guide is for a locked scene)
            nextButtonVisibility = enabled ? View.GONE : View.VISIBLE;
        } else {
            nextButtonVisibility = 0;
        }
        // read WakeSettingsFragment.getPlayIconRes(callback)
        int imagePlay = (dirtyFlags & 0x84L) != 0 ? WakeSettingsFragment.getPlayIconRes(callback) : 0;
        SceneDownloadEvent.DownloadState state;
        double progress;
        // With a null download event the progress text is still written, with a null state and 0
        // progress.
        if ((dirtyFlags & 0xa0L) != 0 && style != null) {
            // read style.getState()
            state = style.getState();
            // read style.getProgress()
            progress = style.getProgress();
        } else {
            state = null;
            progress = 0.0;
        }
        int displayColor;
        // Bit 0x2000000 is set only when this pass covered the scene and the scene was not null,
        // so getDisplayColor gets a scene.
        if ((dirtyFlags & 0x2000000L) != 0) {
            // read SoundSourceKt.getDisplayColor(Item)
            displayColor = SoundSourceKt.getDisplayColor(Item);
        } else {
            displayColor = 0;
        }
        // starts as enabled, later narrowed to downloaded && enabled
        boolean selectable;
        // Takes enabled when the downloaded or not-downloaded marker was set above; it is narrowed
        // further down, and a pass without either marker leaves it false.
        if ((dirtyFlags & 0x20020000L) != 0) {
            if ((dirtyFlags & 0x82L) != 0) {
                if (enabled) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            // read enabled
            selectable = enabled;
        } else {
            selectable = false;
        }
        Uri soundCardImg;
        // 0x80000 means a non-null scene in a scene, image listener or full pass, so getSoundUri
        // gets a scene.
        if ((dirtyFlags & 0x80000L) != 0) {
            // read SoundSourceKt.getSoundUri(Item)
            soundCardImg = SoundSourceKt.getSoundUri(Item);
        } else {
            soundCardImg = null;
        }
        int downloadButtonVisibility;
        if ((dirtyFlags & 0x83L) != 0) {
            // read !downloaded && enabled
            boolean showDownload;
            // The download button shows only when the item is not downloaded and enabled is true.
            // A null item counts as not downloaded, so it still shows the button when enabled is
            // true.
            if (notDownloaded) {
                showDownload = selectable;
            } else {
                showDownload = false;
            }
            if (showDownload) {
                dirtyFlags |= 0x800000L;
            } else {
                dirtyFlags |= 0x400000L;
            }
            downloadButtonVisibility = showDownload ? View.VISIBLE : View.GONE;
        } else {
            downloadButtonVisibility = 0;
        }
        Uri coverUri;
        if ((dirtyFlags & 0xc1L) != 0) {
            // A null scene passes a null uri to loadImageUri.
            coverUri = !itemNotNull ? null : soundCardImg;
        } else {
            coverUri = null;
        }
        // Keeps color 0 for a null scene and outside scene passes; the background writes that use
        // it run only in scene passes.
        if ((dirtyFlags & 0x81L) == 0 || !itemNotNull) {
            displayColor = 0;
        }
        if ((dirtyFlags & 0x93L) != 0) {
            // From here on, selectable means downloaded && enabled.
            if (!downloaded) {
                // For example, a scene not yet downloaded with enabled true gives selectable false
                // here, so back and done are both GONE while the download button shows.
                selectable = false;
            }
            if (selectable) {
                dirtyFlags = dirtyFlags | 0x800L | 0x8000000L;
            } else {
                dirtyFlags = dirtyFlags | 0x400L | 0x4000000L;
            }
        } else {
            selectable = false;
        }
        boolean notSelected;
        // Bit 0x8000000 marks selectable as true, so !selected is read only for a selectable
        // scene.
        if ((dirtyFlags & 0x8000800L) != 0 && (dirtyFlags & 0x8000000L) != 0) {
            // read !selected
            notSelected = !selected;
        } else {
            notSelected = false;
        }
        int backButtonVisibility;
        int doneButtonVisibility;
        // Back shows for a selected, selectable scene and done for an unselected, selectable one;
        // otherwise both are gone. For example, with the item downloaded, enabled true and
        // selected false, done is VISIBLE and back is GONE.
        if ((dirtyFlags & 0x93L) != 0) {
            if (!selectable) {
                // Only the local copy changes; the selected field keeps its value for later
                // passes.
                selected = false;
            }
            if (!selectable) {
                notSelected = false;
            }
            if (selected) {
                dirtyFlags |= 0x2000L;
            } else {
                dirtyFlags |= 0x1000L;
            }
            if ((dirtyFlags & 0x93L) != 0) {
                if (notSelected) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            backButtonVisibility = selected ? View.VISIBLE : View.GONE;
            doneButtonVisibility = notSelected ? View.VISIBLE : View.GONE;
        } else {
            backButtonVisibility = 0;
            doneButtonVisibility = 0;
        }
        // The click listeners don't change, so they are attached only on a full rebind; the
        // download button's listener carries id 3 (downloadScene) and the close button's carries
        // id 4 (togglePreview).
        if ((dirtyFlags & 0x80L) != 0) {
            this.downloadButton.setOnClickListener(backClickListener);
            this.closeButton.setOnClickListener(statusBarClickListener);
            this.nextButton.setOnClickListener(nextClickListener);
            this.doneButton.setOnClickListener(doneClickListener);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            this.downloadButton.setVisibility(downloadButtonVisibility);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            // Writes the state and progress as the download button's text.
            ProgressBindingsKt.setDownloadProgressText(this.downloadButton, state, progress);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // Both backgrounds use the scene color; the radius strings are passed through as
            // written, one for the whole bottom bar and a per-corner list for the info card.
            ViewUtilsKt.setRoundedCornerBackground(this.bottomBar, displayColor, (String) null, "16dp");
            TextViewBindingAdapter.setText(this.secondaryText, subtitleText);
            ViewUtilsKt.setRoundedCornerBackground(this.infoCard, displayColor, "0dp,0dp,0dp,0dp,12dp,12dp,12dp,12dp", (String) null);
            this.closeButton.setVisibility(closeButtonVisibility);
            TextViewBindingAdapter.setText(this.primaryText, titleText);
        }
        if ((dirtyFlags & 0x93L) != 0) {
            this.backButton.setVisibility(backButtonVisibility);
            this.doneButton.setVisibility(doneButtonVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Runs when the scene or the image listener changed, so the current listener is
            // attached to each new load.
            ImageViewExtensionsKt.loadImageUri(this.coverImage, coverUri, imageRequest);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            // The close button shows the play icon chosen from the playback state.
            ImageViewExtensionsKt.setImageResourceId(this.closeButton, imagePlay);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.nextButton.setVisibility(nextButtonVisibility);
        }
    }

    // callback impls
    @Override
    public final void accept(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // item
        Scene Item = this.Item;
        // listener
        WakeSettingsFragment.SceneActionHandler listener = this.listener;
        // listener != null
        boolean selectedJavaLangObjectNull1 = false;

        // Source ids match those given to the four ViewClickListeners in the constructor; each
        // case forwards the scene, possibly null, only when a handler is set, so clicks before
        // setSceneHandler do nothing, and an unknown id has no effect. For example, a tap on the
        // done button reports id 1 and calls selectScene.
        switch (sourceId) {
            case 1: {
                selectedJavaLangObjectNull1 = (listener) != null;
                if (selectedJavaLangObjectNull1) {
                    listener.selectScene(Item);
                }
                break;
            }
            case 2: {
                selectedJavaLangObjectNull1 = (listener) != null;
                if (selectedJavaLangObjectNull1) {
                    listener.showUnlockGuide(Item);
                }
                break;
            }
            case 3: {
                selectedJavaLangObjectNull1 = (listener) != null;
                if (selectedJavaLangObjectNull1) {
                    listener.downloadScene(Item);
                }
                break;
            }
            case 4: {
                selectedJavaLangObjectNull1 = (listener) != null;
                if (selectedJavaLangObjectNull1) {
                    listener.togglePreview(Item);
                }
                break;
            }
        }
    }
}
