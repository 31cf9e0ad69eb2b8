/*
 * Shows the wake-up scenes as cards in a ViewPager, where the user can pick the wake scene (saved
 * in preferences), preview its sound, download it, open a membership guide for locked scenes, or
 * delete the current scene from the toolbar. Scenes come from an ItemLoader through observeResult
 * into showScenes, which hands them to SceneAdapter; the adapter binds each page from its selected
 * id, playing id and current user. Cards call back into SceneActionHandler, and EventBus download
 * events update the visible card bindings and reload the list once a download finishes. The
 * lifecycle order matters: onCreateView makes the binding, onActivityCreated builds the adapter
 * and loader, and onStart creates the preview player and registers for events, which onStop
 * undoes.
 */
package io.moreless.tide2.fragment.sleep;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.LoginActivity;
import io.moreless.tide2.activity.account.MemberActivity;
import io.moreless.tide2.adapter.PagerHolderAdapter;
import io.moreless.tide2.binding.ItemSleepPreferencesWakeSceneBinding;
import io.moreless.tide2.binding.SleepSettingsWakeScenesBinding;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.database.dao.SceneRepository;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.fragment.dialog.GuidePagesDialogFragment;
import io.moreless.tide2.drawable.BlurShapeDrawable;
import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.init.PlaybackController;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.init.TaskManager;
import io.moreless.tide2.paging.ItemLoader;
import io.moreless.tide2.model.GuidePage;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.model.User;
import io.moreless.tide2.event.SceneDownloadEvent;
import io.moreless.tide2.service.SceneDownloaderService;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.MenuKt;
import io.moreless.tide2.livedata.LiveDataObserverKt;
import io.moreless.tide2.view.TideCardView;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the guide dialog listener because showUnlockGuide sets this fragment as the dialog's
 * target.
 */
public final class WakeSettingsFragment extends TideFragment implements GuidePagesDialogFragment.Listener {

    /**
     * Calling start() again reloads the list; this is done after a delete and after a download
     * finishes.
     */
    private ItemLoader liveScenes;
    private SleepSettingsWakeScenesBinding binding;
    /**
     * Created anew in every onStart, so preview actions and onStop rely on onStart having run
     * first.
     */
    private PlaybackController demoPlayer;
    private SceneAdapter wakeAdapter;
    /**
     * Id of the page the pager last selected; showScenes prefers it over the saved selection so a
     * reload keeps the user on the page they were viewing.
     */
    private String pendingSceneId;
    /**
     * Created lazily by findCachedViewById and emptied in onDestroyView.
     */
    private HashMap<Integer, View> findViewCache;

    public static final class SceneIcons {
        private SceneIcons() {
        }

        /**
         * PLAYING and DOWNLOADING both map to the stop icon; null and every other state map to the
         * play icon.
         */
        public int getPlayIconRes(PlaybackController.PlaybackState state) {
            int stopIcon = R.drawable.ic_btn_sleep_settings_scene_item_stop;
            if (state == null) return R.drawable.ic_btn_sleep_settings_scene_item_play;
            switch (state) {
                case PLAYING:
                case DOWNLOADING:
                    return stopIcon;
            }
            return R.drawable.ic_btn_sleep_settings_scene_item_play;
        }
    }

    /**
     * Shared instance behind the static getPlayIconRes at the end of the class.
     */
    public static final SceneIcons companion = new SceneIcons();

    @Override
    public boolean interceptPageAdvance(GuidePagesDialogFragment dialog, int position) {
        // Any attempt to advance the unlock guide opens the membership screen and closes the
        // dialog; true is returned in every case.
        startActivity(new Intent(getContext(), MemberActivity.class));
        dialog.dismiss();
        return true;
    }

    @Override
    public void onGuidePagesDismissed(GuidePagesDialogFragment dialog) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // binding already exists here because onCreateView ran earlier in the lifecycle.
        super.onActivityCreated(savedInstanceState);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentNavigationKt.popBackStack(WakeSettingsFragment.this);
            }
        });
        binding.toolbar.setOnMenuItemClickListener(this::onToolbarItemSelected);
        binding.toolbar.inflateMenu(R.menu.menu_preferences_wake_scenes);

        // The adapter receives its action handler before it is given to the binding, so cards
        // bound from then on can forward taps.
        wakeAdapter = new SceneAdapter();
        wakeAdapter.setActionHandler(new SceneActionHandler());
        binding.setPresenter(wakeAdapter);

        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The delete item is shown only when the app config allows deletion and the scene
                // is not a preset; the page's id is recorded so a later reload returns to it.
                super.onPageSelected(position);
                Scene scene = wakeAdapter.obtainPool(position);
                Toolbar toolbar = binding.toolbar;
                Menu menu = toolbar.getMenu();
                MenuKt.setItemVisible(menu, R.id.delete,
                        AppConfig.INSTANCE.isSceneDeletionEnabled(getContext()) && !scene.getPreset());
                pendingSceneId = scene.getId();
            }
        });
        Context context = this.getContext();
        liveScenes = new ItemLoader(context, "wakeup", Scene.Companion.getWakeupScene());
        // Loaded lists go to showScenes; load errors go to NoOpErrorHandler and are dropped.
        LiveDataObserverKt.observeResult(liveScenes, this, new Function1<List<Scene>, Unit>() {
            @Override
            public Unit invoke(List<Scene> data) {
                showScenes(data);
                return Unit.INSTANCE;
            }
        }, NoOpErrorHandler.INSTANCE);
        // Starts the first load; results arrive through the observer registered above.
        liveScenes.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Second constructor parameter left at its default value
        demoPlayer = new PlaybackController(getContext(), null, 2, null);
        // The current user is stored in the adapter, where null means nobody is signed in;
        // downloadScene and bindHolder both test for that.
        wakeAdapter.setDownloadProgress(SessionManager.Companion.getInstance(getContext()).getUser());
        // Restores the saved wake scene id; the setter marks the affected pages dirty and
        // refreshes the pager.
        wakeAdapter.setSelectedSceneId((String) org.wellatra.kpreferences.KPreferences.get(getPreferences(),
                AppPreferences.SleepPreferences.INSTANCE.getWakeSceneId()));
        // Registration comes after the adapter and player are ready, so incoming download events
        // can update holders.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Events stop first so none reach the fragment while playback is being stopped; the flag
        // true passed to stopPlayback here differs from the false used when the user toggles a
        // preview off.
        EventBus.getDefault().unregister(this);
        setDemoPlayingState(true);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding created here is what onActivityCreated and every later callback use.
        binding = SleepSettingsWakeScenesBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Only the delete item is handled; any other id returns false.
     */
    private boolean onToolbarItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete: {
                return onDeleteSelected(item);
            }
        }
        return false;
    }

    private boolean onDeleteSelected(MenuItem item) {
        // The scene to delete is read from the pager when the menu item is tapped.
        final Context context = requireContext();
        // The scene is captured before the background task starts, so the delete targets this
        // scene even if the pager moves meanwhile.
        final Scene scene = wakeAdapter.obtainPool(binding.viewPager.getCurrentItem());
        // The database delete runs in a Kovenant background task, and the list is reloaded on the
        // UI thread only after it succeeds.
        nl.komponents.kovenant.ui.KovenantUiApi.successUi(nl.komponents.kovenant.KovenantApi.task(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                TideDatabase db = TideDatabase.Companion.getInstance(context);
                SceneRepository repository = db.getUserDao();
                repository.deleteScene(context, scene.getId());
                return Unit.INSTANCE;
            }
        }), new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit it) {
                liveScenes.start();
                return Unit.INSTANCE;
            }
        });

        // The tap is reported as consumed regardless of how the delete ends.
        return true;
    }

    @Subscribe
    public final void onSceneDownloadEvent(SceneDownloadEvent event) {
        // indexOfScene gives -1 for a scene not in the list, and getHolder gives null for a page
        // that is not currently built; in either case no card is updated.
        int position = wakeAdapter.indexOfScene(event.getId());
        if (position != -1) {
            SceneViewHolder holder = wakeAdapter.getHolder(position);
            if (holder != null) {
                ItemSleepPreferencesWakeSceneBinding binding = holder.getBinding();
                if (binding != null) {
                    binding.setDownloadEvent(event);
                }
            }
        }
        // When a download finishes the whole list is reloaded, regardless of whether a card was
        // updated above.
        if (event.getState() == SceneDownloadEvent.DownloadState.FINISHED) {
            liveScenes.start();
        }
    }

    private void showScenes(List<Scene> scenes) {
        // The adapter gets the list before the empty check, so an empty or null list still resets
        // the pager to zero pages.
        wakeAdapter.setScenes(scenes);
        if (scenes == null || scenes.isEmpty()) return;
        int selectedIdx = -1;
        int idx = 0;
        for (Scene scene : scenes) {
            // Example: for scenes [a, b, c] with no pending id and saved id c the loop stops at
            // index 2; with saved id x nothing matches and the index stays -1.
            String pending = pendingSceneId != null ? pendingSceneId : wakeAdapter.getSelectedSceneId();
            if (TextUtils.equals(scene.getId(), pending)) {
                selectedIdx = idx;
                break;
            }
            idx++;
        }
        // A miss (-1) falls back to the first page.
        selectedIdx = kotlin.ranges.RangesKt.coerceAtLeast(selectedIdx, 0);
        // Jumps without animation so a reload does not visibly scroll the pager.
        binding.viewPager.setCurrentItem(selectedIdx, false);
    }

    private void setDemoPlayingState(boolean playing) {
        // Stops the player and clears the playing id so the card shows the play icon again.
        demoPlayer.stopPlayback(playing);
        wakeAdapter.setPlayingSceneId(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing keeps views of a destroyed layout from being returned for the next one.
        clearFindViewByIdCache();
    }

    /**
     * Returns null without caching when the fragment has no view; a lookup that finds nothing
     * stores null and is retried on the next call.
     */
    public View findCachedViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    public void clearFindViewByIdCache() {
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    /**
     * Inner handler given to each card binding, so card actions reach the fragment's preferences,
     * adapter and player.
     */
    public final class SceneActionHandler {

        public void selectScene(Scene scene) {
            // The choice is saved to preferences first, then the adapter marks the old and new
            // pages for rebinding.
            org.wellatra.kpreferences.KPreferences.set(getPreferences(), AppPreferences.SleepPreferences.INSTANCE.getWakeSceneId(), scene.getId());
            wakeAdapter.setSelectedSceneId(scene.getId());
        }

        public void downloadScene(Scene scene) {
            Context context = requireContext();
            // With no signed-in user the login screen opens instead of a download.
            if (wakeAdapter.getDownloadProgress() == null) {
                LoginActivity.Companion.start(context, null);
                return;
            }
            // Progress is reported back through SceneDownloadEvent, handled in
            // onSceneDownloadEvent.
            SceneDownloaderService.Companion.start(context, scene.getId());
        }

        public void showUnlockGuide(Scene scene) {
            Context context = requireContext();
            // Builds a one-page guide with a banner image, title, summary and a highlighted
            // learn-more label.
            GuidePagesDialogFragment dialog = GuidePagesDialogFragment.Factory.newInstance(context, new GuidePage[]{
                    new GuidePage(GuidePage.GuideImage.Factory.loadImage(context, R.drawable.banner_alert_member_wakeup),
                            getString(R.string.guide_title_unlock_wake_scene),
                            getString(R.string.guide_summary_unlock_wake_scene),
                            GuidePage.Factory.createHighlighted(context, getString(R.string.label_join_member_learn_more))),
            }, true);
            // Making this fragment the target lets the dialog report page advances to
            // interceptPageAdvance.
            dialog.setTargetFragment(WakeSettingsFragment.this, 0);
            dialog.show(WakeSettingsFragment.this.getFragmentManager(), "unlock_guide");
        }

        public void togglePreview(Scene scene) {
            // Tapping the scene that is already previewing stops it; any other scene becomes the
            // playing id and starts playing.
            if (TextUtils.equals(wakeAdapter.getPlayingSceneId(), scene.getId())) {
                setDemoPlayingState(false);
            } else {
                wakeAdapter.setPlayingSceneId(scene.getId());
                // Second parameter left at its default value
                PlaybackController.playScene$default(demoPlayer, scene, false, 2, null);
            }
        }
    }

    /**
     * Holds one page's binding and views; it sets up the cover image and the blurred preview
     * button background once, at construction.
     */
    public static final class SceneViewHolder extends PagerHolderAdapter.PagerItemHolder {

        private final SceneAdapter adapter;
        private final ItemSleepPreferencesWakeSceneBinding binding;

        private final TideCardView cardView;
        private final SimpleDraweeView coverView;
        private final AppCompatImageButton soundPreviewButton;

        public SceneViewHolder(SceneAdapter adapter, ItemSleepPreferencesWakeSceneBinding binding) {
            super(binding.getRoot());
            this.adapter = adapter;
            this.binding = binding;
            cardView = binding.card;
            coverView = binding.image;
            soundPreviewButton = binding.actionButton;
            // The listener refreshes the button blur whenever the cover image changes.
            binding.setImageHolder(new CoverImageListener());
            // The preview button gets an oval background: a blur layer under a W3 colour layer.
            soundPreviewButton.setBackground(createBlurBackground(soundPreviewButton, new OvalShape(), R.color.W3));
            // Fresco's own fade is off (onFinalImageSet runs its own fade-in), and the cover
            // corners use the card's corner radius.
            coverView.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(coverView.getResources())
                    .setFadeDuration(0)
                    .setRoundingParams(RoundingParams.fromCornersRadius(cardView.getCardCornerRadius()))
                    .build());
        }

        public SceneAdapter getAdapter() {
            return adapter;
        }

        public ItemSleepPreferencesWakeSceneBinding getBinding() {
            return binding;
        }

        /**
         * Builds a two-layer LayerDrawable: a BlurShapeDrawable made from the view, the cover view
         * and the card's default background colour, then a solid colour layer drawn over it.
         */
        private Drawable createBlurBackground(View view, final Shape shape, int previewColorResource) {
            try {
                BlurShapeDrawable.BlurSource source = BlurShapeDrawable.BlurSource.factory.create(view, coverView,
                        binding.card.getCardBackgroundColor().getDefaultColor());
                float blurRadius = getItemView().getResources().getDimension(R.dimen.blur_radius_sleep_settings_wake_scene_preview);
                BlurShapeDrawable mainLayer = new BlurShapeDrawable(shape, source, blurRadius);
                // The colour layer gets a clone so the two layers never share a Shape instance;
                // clone is what can throw the checked exception below.
                ShapeDrawable colorLayer = new ShapeDrawable(shape.clone());
                colorLayer.getPaint().setColor(ContextCompat.getColor(view.getContext(), previewColorResource));
                return new LayerDrawable(new ShapeDrawable[]{mainLayer, colorLayer});
            } catch (CloneNotSupportedException e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Returns the first layer of the view's background only when the background is a
         * LayerDrawable whose first layer is a BlurShapeDrawable, otherwise null.
         */
        private BlurShapeDrawable findBlurDrawable(View view) {
            Drawable background = view.getBackground();
            LayerDrawable layerDrawable = background instanceof LayerDrawable ? (LayerDrawable) background : null;
            Drawable mainLayer = layerDrawable != null ? layerDrawable.getDrawable(0) : null;
            return mainLayer instanceof BlurShapeDrawable ? (BlurShapeDrawable) mainLayer : null;
        }

        // Rethrows the checked exception unchanged, without wrapping it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Intermediate, final and failed image events all refresh the blur, since each can change
         * what the cover shows.
         */
        private final class CoverImageListener extends BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {
            private void applyPreviewBlur() {
                AppCompatImageButton btn = soundPreviewButton;
                // The update is posted to the button's message queue instead of running inside the
                // image callback.
                btn.post(new Runnable() {
                    @Override
                    public void run() {
                        BlurShapeDrawable blurDrawable = findBlurDrawable(soundPreviewButton);
                        if (blurDrawable != null) {
                            blurDrawable.updatePaint();
                        }
                    }
                });
            }

            @Override
            public void onIntermediateImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                applyPreviewBlur();
            }

            @Override
            public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
                applyPreviewBlur();
                SimpleDraweeView coverView = SceneViewHolder.this.coverView;
                // The final image fades in over 300 ms from fully transparent, replacing the fade
                // turned off in the hierarchy.
                coverView.setAlpha(0F);
                coverView.animate().alpha(1F).setDuration(300).start();
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                applyPreviewBlur();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                applyPreviewBlur();
            }

        }
    }

    /**
     * Pager adapter over the scene list; the selected and playing ids decide how each page is
     * bound, and their setters mark affected pages dirty.
     */
    public static final class SceneAdapter extends PagerHolderAdapter<SceneViewHolder> {

        private List<Scene> scenes;
        private SceneActionHandler actionHandler;

        /**
         * Holds the current User despite its name; null means nobody is signed in.
         */
        private User downloadProgress;
        private String playingSceneId;
        private String selectedSceneId;

        public User getDownloadProgress() {
            return downloadProgress;
        }

        public void setDownloadProgress(User user) {
            downloadProgress = user;
            setRecycleEnabled(true);
        }

        public String getSelectedSceneId() {
            return selectedSceneId;
        }

        /**
         * Example: moving the selection from a to c marks both a's page and c's page dirty before
         * the refresh, so both cards rebind.
         */
        public void setSelectedSceneId(String selectedSceneId) {
            if (this.selectedSceneId != null) {
                markDirty(indexOfScene(this.selectedSceneId));
            }
            this.selectedSceneId = selectedSceneId;
            if (selectedSceneId != null) {
                markDirty(indexOfScene(selectedSceneId));
            }
            notifyDataSetChanged();
        }

        public String getPlayingSceneId() {
            return playingSceneId;
        }

        /**
         * Marks the old and new playing pages dirty in the same way as setSelectedSceneId.
         */
        public void setPlayingSceneId(String playingSceneId) {
            if (this.playingSceneId != null) {
                markDirty(indexOfScene(this.playingSceneId));
            }
            this.playingSceneId = playingSceneId;
            if (playingSceneId != null) {
                markDirty(indexOfScene(playingSceneId));
            }
            notifyDataSetChanged();
        }

        public void setScenes(List<Scene> scenes) {
            this.scenes = scenes;
            setRecycleEnabled(true);
        }

        public void setActionHandler(SceneActionHandler actionHandler) {
            this.actionHandler = actionHandler;
        }

        @Override
        public int getCount() {
            // No list yet means zero pages.
            return scenes != null ? scenes.size() : 0;
        }

        @Override
        public SceneViewHolder createHolder(ViewGroup container, int pagePosition, int viewType) {
            ItemSleepPreferencesWakeSceneBinding binding = ItemSleepPreferencesWakeSceneBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
            return new SceneViewHolder(this, binding);
        }

        @Override
        public void bindHolder(SceneViewHolder holder, int pagePosition, int viewType) {
            Scene scene = obtainPool(pagePosition);
            ItemSleepPreferencesWakeSceneBinding binding = holder.getBinding();
            binding.setSceneHandler(actionHandler);
            binding.setScene(scene);
            // Only the card whose id equals selectedSceneId is shown as selected.
            binding.setSelected(TextUtils.equals(selectedSceneId, scene.getId()));
            // Locked (not enabled) when the scene is member-only, unless a user is present and is a VIP.
            binding.setEnabled(!(scene.requiresSubscription() && !(holder.getAdapter().downloadProgress != null && holder.getAdapter().downloadProgress.isVip())));
            // Only the scene whose id equals playingSceneId shows PLAYING; every other card shows
            // IDLE.
            binding.setPlaybackState(TextUtils.equals(playingSceneId, scene.getId()) ? PlaybackController.PlaybackState.PLAYING : PlaybackController.PlaybackState.IDLE);
            // Seeds the card with the download manager's current state for this scene; later
            // changes come through onSceneDownloadEvent.
            binding.setDownloadEvent(TaskManager.FACTORY.getInstance(holder.getItemView().getContext()).getState(scene.getId()));
        }

        /**
         * Callers must pass a position from 0 to getCount() - 1 after a non-null list has been
         * set.
         */
        public Scene obtainPool(int position) {
            return scenes.get(position);
        }

        /**
         * Linear search by id that returns the first match, or -1 when the list is null or has no
         * match.
         */
        public int indexOfScene(String sceneId) {
            int idx = 0;
            if (scenes != null) {
                for (Scene pool : scenes) {
                    if (TextUtils.equals(pool.getId(), sceneId)) {
                        return idx;
                    }
                    idx++;
                }
            }
            return -1;
        }
    }

    /**
     * Static entry point that delegates to the shared companion instance.
     */
    public static int getPlayIconRes(PlaybackController.PlaybackState state) {
        return companion.getPlayIconRes(state);
    }
}
