/*
 * Shows one splash ad in a list item and reports what happens to it to a SplashListener. bind
 * stores the splash, fills the background, rebuilds one image view per layer at sizes from
 * measureSplashAdViews, and announces the splash as shown; startCountdown then runs a timer that
 * updates the skip label and reports a dismissal when it ends. A tap on the background reports a
 * click, and a tap on skip stops the timer and reports a skipped dismissal, so bind must run
 * before either is tapped while a listener is set. The static findSplash chooses which splash to
 * show and blocks its caller until the database answers.
 */
package io.moreless.tide2.view.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.Splash;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.playback.SplashAdKt;
import io.moreless.tide2.playback.SplashDimensions;
import io.moreless.tide2.view.TideButton;

import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public final class SplashAdHolder extends RecyclerView.ViewHolder {

    /**
     * Read when each event happens, so it may be set before or after bind; with none set, events
     * are dropped.
     */
    private SplashListener listener;

    private final SimpleDraweeView background;
    private final FrameLayout layers;
    private final TideButton skipButton;

    /**
     * Set by bind; the click handlers throw NullPointerException if a listener is set but no
     * splash has been bound.
     */
    private Splash splash;
    /**
     * Only one timer runs at a time, because startCountdown cancels the previous one first.
     */
    private CountDownTimer countDownTimer;

    public SplashAdHolder(View itemView) {
        super(itemView);
        background = (SimpleDraweeView) itemView.findViewById(R.id.splashAdBackground);
        layers = (FrameLayout) itemView.findViewById(R.id.splashAdLayers);
        skipButton = (TideButton) itemView.findViewById(R.id.splashAdSkip);

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (splash == null) {
                        throw new NullPointerException();
                    }
                    listener.onSplashClicked(splash);
                }
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer is stopped before reporting, so onFinish cannot also report a non-skip
                // dismissal.
                cancelCountdown();

                if (listener != null) {
                    if (splash == null) {
                        throw new NullPointerException();
                    }
                    listener.onSplashDismissed(splash, true);
                }
            }
        });
    }

    public final SplashListener getListener() {
        return listener;
    }

    public final void setListener(SplashListener listener) {
        this.listener = listener;
    }

    public final void bind(Splash splash) {
        this.splash = splash;

        Splash.ImageResource resource = splash.getResource().getImage();
        // Without an image resource, the previous background and layers stay in place and
        // onSplashShown is not called.
        if (resource == null) {
            return;
        }

        // background
        background.setBackgroundColor(resource.getBackgroundColor());
        background.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        // Only visibility follows isCanSkip; startCountdown does not check it.
        ViewKt.setVisibilityIf(skipButton, splash.isCanSkip());

        SplashDimensions dimensions = SplashAdKt.measureSplashAdViews(itemView);
        Splash.SplashImage backgroundImage = resource.getBackground();
        // A missing background image clears the controller, leaving only the background color.
        background.setController(backgroundImage != null
                ? SplashAdKt.buildController(backgroundImage,
                        dimensions.getBackgroundWidth(), dimensions.getBackgroundHeight())
                : null);

        // layers
        layers.removeAllViews();
        // Old layers were removed just above, so rebinding does not stack them. Each layer fills
        // the container and is added in list order, so later layers draw on top.
        List<Splash.SplashImage> images = resource.getLayers();
        if (images != null) {
            for (Splash.SplashImage image : images) {
                SimpleDraweeView layerView = new SimpleDraweeView(layers.getContext());
                String alignment = image.getAlignment();
                // An alignment string places the fitted image by gravity; without one, the image
                // is fitted and centered.
                if (alignment != null) {
                    layerView.getHierarchy().setActualImageScaleType(new GravityScaleType(alignment));
                } else {
                    layerView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                }
                layerView.setController(SplashAdKt.buildController(image,
                        dimensions.getLayersWidth(), dimensions.getLayersHeight()));
                layers.addView(layerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        // Reported only after every view has been set up.
        if (listener != null) {
            listener.onSplashShown(splash);
        }
    }

    public final void startCountdown(final Splash splash) {
        cancelCountdown();

        // The first label uses the whole seconds of the full duration: 5000 ms shows 5.
        long duration = splash.getShowDuration().getTimeMillis();
        skipButton.setText(itemView.getContext().getString(R.string.label_home_splash_skip,
                TimeUnit.MILLISECONDS.toSeconds(duration)));

        // Ticks every 100 ms so the label changes close to each second boundary.
        countDownTimer = new CountDownTimer(duration, DateUtils.SECOND_IN_MILLIS / 10) {
            @Override
            public void onFinish() {
                // Reached only when the timer runs out, with isSkip false; a cancelled timer never
                // gets here.
                if (listener != null) {
                    listener.onSplashDismissed(splash, false);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time is floored to seconds and 1 is added, so 4950 ms shows 5 and 3999
                // ms shows 4; the label never reads 0 while running.
                skipButton.setText(itemView.getContext().getString(R.string.label_home_splash_skip,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1L));
            }
        };
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public final void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Cleared so that a repeat cancel, or a cancel before any start, does nothing.
        countDownTimer = null;
    }


    /**
     * The splash to show now in a container of the given size (background and layers fill it), or
     * null: the splashes stored for today that pass their rules, are cached at that size and are
     * within their show limits, least shown first.
     */
    public static Splash findSplash(Context context, int width, int height) {
        // Room refuses queries on the main thread, so the lookup runs on a worker and is waited for.
        FutureTask<Splash> lookup = new FutureTask<>(() -> TideDatabase.getInstance(context).getSettingDao()
                .pickPreset(context, SessionManager.getInstance(context).getUser(), new Date(),
                        new SplashDimensions(width, height, width, height)));
        // Uses a new thread per call, and the calling thread waits in get until the query returns.
        new Thread(lookup).start();
        // Any failure of the query or of the wait, including an interrupt, gives null instead of
        // an exception.
        try {
            return lookup.get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A dismissal carries isSkip true from the skip button and false when the countdown ends.
     */
    public interface SplashListener {
        void onSplashShown(Splash splash);

        void onSplashDismissed(Splash splash, boolean isSkip);

        void onSplashClicked(Splash splash);
    }


    /**
     * Scale type for layer images: it fits the whole image inside the bounds, keeping its aspect
     * ratio, then places it by the gravity named in the alignment string.
     */
    private static final class GravityScaleType implements ScalingUtils.ScaleType {

        private final String alignment;
        /**
         * Overwritten on every getTransform call to hold the placed image rectangle.
         */
        private final Rect gravityBounds;

        public GravityScaleType(String alignment) {
            this.alignment = alignment;
            this.gravityBounds = new Rect();
        }

        @Override
        public Matrix getTransform(Matrix outTransform, Rect parentBounds, int width, int height, float focusX, float focusY) {
            outTransform.reset();

            // scale so that the whole image fits inside the parent bounds
            float scale;
            // Images wider in ratio than the parent are fitted by width, others by height. A
            // 400x200 image in 300x300 bounds has ratio 2 > 1, so scale is 0.75 and it is drawn
            // 300x150.
            if ((float) width / (float) height > (float) parentBounds.width() / parentBounds.height()) {
                scale = parentBounds.width() / (float) width;
            } else {
                scale = parentBounds.height() / (float) height;
            }
            outTransform.setScale(scale, scale);

            // need to apply gravity after scale
            int gravity = parseGravity(alignment);
            // With alignment "bottom", that 300x150 rectangle sits on the parent's bottom edge, so
            // its top is 150 below the parent's top, and its left and top become the translation.
            Gravity.apply(gravity, (int) (width * scale), (int) (height * scale), parentBounds, gravityBounds);
            outTransform.postTranslate(gravityBounds.left, gravityBounds.top);

            return outTransform;
        }

        /**
         * Splits on "|" and ORs the flags, so "right|bottom" gives RIGHT | BOTTOM. Names must
         * match exactly, so an unknown name or one with surrounding spaces adds 0.
         */
        private int parseGravity(String gravity) {
            int result = 0;
            for (String flag : (List<String>) kotlin.text.StringsKt.split(gravity, new String[]{"|"}, false, 0)) {
                result |= toGravityFlag(flag);
            }
            return result;
        }

        @SuppressLint("RtlHardcoded")
        private int toGravityFlag(String gravity) {
            switch (gravity) {
                case "left":
                    return Gravity.LEFT;
                case "top":
                    return Gravity.TOP;
                case "right":
                    return Gravity.RIGHT;
                case "bottom":
                    return Gravity.BOTTOM;
                case "start":
                    return Gravity.START;
                case "end":
                    return Gravity.END;
                case "center":
                    return Gravity.CENTER;
                case "center_vertical":
                    return Gravity.CENTER_VERTICAL;
                case "center_horizontal":
                    return Gravity.CENTER_HORIZONTAL;
                case "fill":
                    return Gravity.FILL;
                case "fill_horizontal":
                    return Gravity.FILL_HORIZONTAL;
                case "fill_vertical":
                    return Gravity.FILL_VERTICAL;
                case "clip_vertical":
                    return Gravity.CLIP_VERTICAL;
                case "clip_horizontal":
                    return Gravity.CLIP_HORIZONTAL;
                default:
                    return 0;
            }
        }
    }
}
