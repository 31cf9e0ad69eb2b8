/*
 * A volume slider preference for focus sessions that previews the chosen sound while its dialog is
 * open. When the dialog is created, it builds a TidePlayer and a media source factory. At seek
 * start, if no focus timer is running and the player is not ready, it loads the saved focus scene
 * in a background task and hands it to the player on the UI thread. While the timer runs, slider
 * moves go to the timer service; otherwise they drive the preview player. A delayed stop fades the
 * preview out, and dismissal releases the player.
 */
package io.moreless.tide2.preference;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import io.moreless.tide.core.CountdownTimer;
import io.moreless.tide2.activity.FocusActivity;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.init.MediaFileManager;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.player.TidePlayer;
import io.moreless.tide2.service.FocusTimerService;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.media.player.PlayerKt;
import io.moreless.tide2.playback.SoundSourceKt;

import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.ui.KovenantUiApi;
import nl.komponents.kovenant.KovenantApi;

import org.wellatra.kpreferences.KPreferences;

public final class FocusVolumePreference extends VolumePreference {
	/**
	 * Kotlin property metadata for the local weakFragment delegate. Only element 0 is used, as the
	 * key passed to getValue.
	 */
	static final KProperty[] delegatedProperties = {(KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(FocusVolumePreference.class), "weakFragment", "<v#0>"))};
	/**
	 * Created in onDialogCreated and released in onDialogDismissed; the other callbacks expect it
	 * to exist.
	 */
	private TidePlayer tidePlayer;
	/**
	 * Turns scene sound files into ExtractorMediaSources for the preview player; it is built
	 * alongside tidePlayer.
	 */
	private ExtractorMediaSource.Factory mediaSourceFactory;

	public FocusVolumePreference(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
	}

	@Override
	protected void onSeekStart(@NonNull VolumePreferenceDialog f) {
		Intrinsics.checkParameterIsNotNull(f, "fragment");
		FragmentActivity host = f.getActivity();
		FocusActivity activity = host instanceof FocusActivity ? (FocusActivity) (host) : null;
		FocusActivity act = activity;
		if (act != null) {
			FocusTimerService svc = act.getService();
			// With the focus timer running, volume changes go to the service (see onSeekProgress),
			// so no preview is prepared.
			if ((svc != null ? svc.getState() : null) == CountdownTimer.State.RUNNING) {
				return;
			}
			// Nothing is reloaded while getPlayer().getPlaybackState() returns 3 (ready).
			if (this.tidePlayer.getPlayer().getPlaybackState() == 3) {
				return;
			}
			// Scales the stored float volume by 100, so 0.6 becomes 60. The cast truncates, so
			// 0.555 gives 55.
			this.tidePlayer.setTargetVolume((int) (this.getVolume() * 100.0F));

			// The lambdas reach this preference through a weak reference, so the background task
			// does not keep it alive; a cleared reference ends the load.
			final WeakReferenceDelegate weakDelegate = WeakDelegateKt.weakDelegate(this);
			KProperty $$delegatedProperties[] = delegatedProperties;
			final KProperty property = $$delegatedProperties[0];

			final class LoadScene extends Lambda implements kotlin.jvm.functions.Function0 {
				final Scene loadScene() {
					try {
						// A cleared reference or a missing context throws InterruptedException,
						// which fails the task so the success callback never runs.
						FocusVolumePreference fragment = (FocusVolumePreference) weakDelegate.getValue((Object) null, property);
						if (fragment == null) {
							throw (Throwable) (new InterruptedException());
						} else {
							Context context = fragment.getContext();
							if (context == null) {
								throw (Throwable) (new InterruptedException());
							} else {
								// Reads the selected focus scene id from the default preferences
								// and looks up that scene in the local database.
								String sceneId = (String) KPreferences.get(DefaultPreferences.INSTANCE.get(context), (org.wellatra.kpreferences.KKey) AppPreferences.FocusPreferences.INSTANCE.getSceneId());
								Scene scene = TideDatabase.getInstance(context).getUserDao().getScene(sceneId);
								if (scene == null) {
									// A missing scene raises a NullPointerException inside the
									// task, which fails it instead of reaching onSceneLoaded.
									Intrinsics.throwNpe();
								}

								return scene;
							}
						}
					} catch (Throwable thrown) {
						// rethrow lets checked exceptions such as InterruptedException leave
						// loadScene unchanged, since Function0.invoke declares none.
						throw rethrow(thrown);
					}
				}

				// Throws a checked exception without declaring or wrapping it
				@SuppressWarnings("unchecked")
				private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
					throw (T) thrown;
				}

				@Override
				public Object invoke() {
					return this.loadScene();
				}

				LoadScene() {
					super(0);
				}
			}

			kotlin.jvm.functions.Function0 sceneLoader = (kotlin.jvm.functions.Function0) (new LoadScene());

			final class OnSceneLoaded extends Lambda implements Function1 {
				final void onSceneLoaded(@NonNull Scene scene) {
					Intrinsics.checkParameterIsNotNull(scene, "it");
					// Looked up again on the UI thread because the preference may have been
					// collected while the task ran; if so, the result is dropped.
					FocusVolumePreference fragment = (FocusVolumePreference) weakDelegate.getValue((Object) null, property);
					if (fragment != null) {
						TidePlayer player = fragment.tidePlayer;
						if (player == null) {
							Intrinsics.throwUninitializedPropertyAccessException("tidePlayer");
						}

						MediaFileManager.Companion managerCompanion = MediaFileManager.Companion;
						Context context = fragment.getContext();
						Intrinsics.checkExpressionValueIsNotNull(context, "f.context");
						MediaFileManager mediaManager = managerCompanion.getInstance(context);
						ExtractorMediaSource.Factory factory = fragment.mediaSourceFactory;
						if (factory == null) {
							Intrinsics.throwUninitializedPropertyAccessException("mediaSourceFactory");
						}

						// Builds one concatenated source from the scene's sounds and gives it to
						// the preview player.
						player.setMediaSource(SoundSourceKt.buildConcatenatedSource(scene, mediaManager, factory));
					}
				}

				@Override
				public Object invoke(Object value) {
					this.onSceneLoaded((Scene) value);
					return Unit.INSTANCE;
				}

				OnSceneLoaded() {
					super(1);
				}
			}

			// task runs sceneLoader off the main thread, and successUi delivers the loaded scene
			// to OnSceneLoaded on the UI thread.
			KovenantUiApi.successUi(KovenantApi.task(sceneLoader), (Function1) (new OnSceneLoaded()));
		}
	}

	@Override
	protected void onDelayedStop(@NonNull VolumePreferenceDialog f) {
		Intrinsics.checkParameterIsNotNull(f, "fragment");
		TidePlayer player = this.tidePlayer;
		if (player == null) {
			Intrinsics.throwUninitializedPropertyAccessException("tidePlayer");
		}

		player = this.tidePlayer;
		if (player == null) {
			Intrinsics.throwUninitializedPropertyAccessException("tidePlayer");
		}

		final class StopOnFade extends Lambda implements Function1 {
			final void stopPlayer(boolean it) {
				// Stops playback once the fade finishes; the boolean passed to the callback is
				// ignored.
				TidePlayer.stop$default(tidePlayer, false, 1, null);
			}

			@Override
			public Object invoke(Object value) {
				this.stopPlayer(((Boolean)value).booleanValue());
				return Unit.INSTANCE;
			}

			StopOnFade() {
				super(1);
			}
		}

		// Fades from the current volume down to 0 over 500 ms before stopping, instead of cutting
		// the sound at once.
		player.fadeVolume(player.getVolume(), 0, 500L, (Function1) (new StopOnFade()));
	}

	@Override
	protected void onSeekProgress(@NonNull VolumePreferenceDialog f, float volume) {
		Intrinsics.checkParameterIsNotNull(f, "fragment");
		FragmentActivity host = f.getActivity();
		FocusActivity activity = host instanceof FocusActivity ? (FocusActivity) (host) : null;
		FocusActivity act = activity;
		if (act != null) {
			FocusTimerService svc = act.getService();
			// While the timer runs, the slider sets the service volume directly and leaves the
			// preview player untouched.
			if ((svc != null ? svc.getState() : null) == CountdownTimer.State.RUNNING) {
				FocusTimerService svc2 = act.getService();
				if (svc2 != null) {
					svc2.setVolume(volume);
				}
			} else {
				int target = (int) (volume * 100.0F);
				TidePlayer player = this.tidePlayer;
				if (player == null) {
					Intrinsics.throwUninitializedPropertyAccessException("tidePlayer");
				}

				// Sets both the player's target volume and its current volume to the same scaled
				// value, so 0.25 gives 25.
				player.setTargetVolume(target);

				player = this.tidePlayer;
				if (player == null) {
					Intrinsics.throwUninitializedPropertyAccessException("tidePlayer");
				}

				player.setVolume(target);
			}

		}
	}

	@Override
	protected void onDialogClosed(@NonNull VolumePreferenceDialog f) {
		Intrinsics.checkParameterIsNotNull(f, "fragment");
		FragmentActivity host = f.getActivity();
		FocusActivity activity = host instanceof FocusActivity ? (FocusActivity) host : null;
		FocusActivity act = activity;
		if (act != null) {
			FocusTimerService svc = act.getService();
			if ((svc != null ? svc.getState() : null) == CountdownTimer.State.RUNNING) {
				svc = act.getService();
				if (svc != null) {
					// On close, a running timer gets the stored volume rather than the slider's last
					// position.
					svc.setVolume(getVolume());
				}
			}

		}
	}

	@Override
	protected void onDialogDismissed() {
		TidePlayer player = this.tidePlayer;
		if (player == null) {
			Intrinsics.throwUninitializedPropertyAccessException("tidePlayer");
		}

		// Frees the preview player; a new one is created on the next onDialogCreated.
		player.release();
		super.onDialogDismissed();
	}

	@Override
	protected void onDialogCreated() {
		super.onDialogCreated();
		Context context = this.getContext();
		if (context == null) {
			Intrinsics.throwNpe();
		}

		this.tidePlayer = new TidePlayer(context, null, 2, null);
		context = this.getContext();
		Intrinsics.checkExpressionValueIsNotNull(context, "context");
		// The helper's result is used as a DataSource.Factory, which feeds the
		// ExtractorMediaSource.Factory kept for loading scenes.
		DataSource.Factory dataSourceFactory = (DataSource.Factory) PlayerKt.createPlayer$default(context, null, 2, null);
		ExtractorMediaSource.Factory cacheDataSourceFactory = new ExtractorMediaSource.Factory(dataSourceFactory);

		mediaSourceFactory = cacheDataSourceFactory;

	}
}
