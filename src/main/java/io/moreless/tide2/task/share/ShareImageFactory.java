/*
 * Renders a shareable focus-report image and hands it back as a Kovenant promise of a Bitmap.
 * createShareImage inflates and measures the report layout first. A worker task then loads the
 * daily picture for the record's time and counts timer records, and builds the blurred background,
 * the rounded focus card and the circled avatar. It also allocates the output bitmap and packs all
 * of these into an ImageBundle. A UI-thread callback binds that bundle to the views, draws them
 * into the bitmap and resolves the returned deferred. Every image load blocks on the Fresco
 * pipeline, and a missing bitmap escapes as an undeclared IOException through sneakyThrow.
 */
package io.moreless.tide2.task.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.dailypic.DailyPicLoader;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.binding.ShareFocusReportBinding;
import io.moreless.tide2.init.OrdinalFormatter;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.User;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.drawable.CircleShape;
import io.moreless.tide2.util.DimensionsKt;
import io.moreless.tide2.util.PromiseUtils;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.blur.BlurBitmapKt;
import io.moreless.tide2.card.ViewDataBindingKt;
import io.moreless.tide2.playback.ImageUrlsKt;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.ui.KovenantUiApi;
import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;

public final class ShareImageFactory {
    /**
     * The only instance is the one the static initializer stores in INSTANCE; the worker lambdas
     * call the builders through it.
     */
    private ShareImageFactory() {
    }

    // Blurred daily picture dimmed by a translucent black layer
    private final Drawable createBackgroundLayer(Resources resources, DailyPic dailyPic) {
        // The black alpha of 61 out of 255 gives about 24% opacity over the blur. Because
        // createBlurredBackground blocks until decoding ends, this must run off the UI thread, as
        // it does inside the then-step of createShareImage.
        return new LayerDrawable(new Drawable[] {
                createBlurredBackground(resources, dailyPic),
                new ColorDrawable(ColorUtils.setAlphaComponent(Color.BLACK, 61))
        });
    }

    /**
     * The returned promise settles only after the views are drawn into the bitmap. showQr decides
     * whether the QR view is shown in that drawing.
     */
    @SuppressLint("InflateParams")
    public final Promise<Bitmap, Exception> createShareImage(Context origContext, StatSummary record,
                                                            boolean showQr) {
        Intrinsics.checkParameterIsNotNull(origContext, "origContext");
        Intrinsics.checkParameterIsNotNull(record, "record");

        // Inflation, resources and the user lookup all go through this render context rather than
        // through origContext.
        Context context = ShareImageBuilder.INSTANCE.createRenderContext(origContext);
        Resources resources = context.getResources();
        final ShareFocusReportBinding binding =
                ShareFocusReportBinding.inflate(LayoutInflater.from(context));

        User user = SessionManager.Companion.getInstance(context).getUser();

        Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
        // Both measure specs are 0, which is UNSPECIFIED mode, so each view takes its preferred
        // size. These sizes are read before any data is bound, so they fix the bitmap size and the
        // size of the focus image request. Text set later does not resize the output.
        binding.getRoot().measure(0, 0);
        Point size = new Point(binding.getRoot().getMeasuredWidth(), binding.getRoot().getMeasuredHeight());
        Point focusSize = new Point(binding.container.getMeasuredWidth(),
                binding.container.getMeasuredHeight());
        // Callers get this deferred's promise rather than backgroundDeferred. That way they see a
        // bitmap only once it has been fully drawn on the UI thread.
        final nl.komponents.kovenant.Deferred<Bitmap, Exception> deferred = KovenantApi.deferred(nl.komponents.kovenant.Kovenant.INSTANCE.getContext());

        Promise<ImageBundle<Drawable>, Exception> backgroundDeferred = KovenantApi.then(
                KovenantApi.task((kotlin.jvm.functions.Function0<Pair<DailyPic, Integer>>) () -> {
                    DailyPic dailyPic = DailyPicLoader.Companion.loadForDate$default(DailyPicLoader.Companion, context,
                            record.getTime(), false, 4, null);
                    int recordCount = TideDatabase.Companion.getInstance(context).getTimerDao().count();
                    return new Pair<>(dailyPic, recordCount);
                }),
                (kotlin.jvm.functions.Function1<Pair<DailyPic, Integer>, ImageBundle<Drawable>>) pair -> {
                    Intrinsics.checkParameterIsNotNull(pair, "<name for destructuring parameter 0>");
                    DailyPic dailyPic = pair.getFirst();
                    int recordCount = ((Number) pair.getSecond()).intValue();

                    Drawable focusDrawable = ShareImageFactory.INSTANCE.createFocusDrawable(context, dailyPic, focusSize);
                    Drawable avatarDrawable = ShareImageFactory.INSTANCE.createAvatarDrawable(context, user);
                    Drawable blurredDrawable = ShareImageFactory.INSTANCE.createBackgroundLayer(resources, dailyPic);
                    // The bitmap takes the measured root size. Bitmap.createBitmap throws
                    // IllegalArgumentException if either dimension is 0.
                    Bitmap output = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
                    Intrinsics.checkExpressionValueIsNotNull(output, "bitmap");
                    return new ImageBundle<>(blurredDrawable, focusDrawable, avatarDrawable, recordCount, output);
                });

        // Views may only be changed on the UI thread, so binding and drawing wait for successUi.
        KovenantUiApi.successUi(backgroundDeferred,
                (kotlin.jvm.functions.Function1<ImageBundle<Drawable>, Unit>) bundle -> {
                    Intrinsics.checkParameterIsNotNull(bundle, "<name for destructuring parameter 0>");
                    Drawable blurredDrawable = bundle.getBlurred();
                    Drawable focusDrawable = bundle.getFocus();
                    Drawable avatarDrawable = bundle.getAvatar();
                    int recordCount = bundle.getRecordCount();
                    Bitmap output = bundle.getOutput();

                    Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
                    binding.setSummary(record);
                    Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
                    binding.setUser(user);
                    Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
                    View it1 = binding.getRoot();
                    Intrinsics.checkExpressionValueIsNotNull(it1, "binding.root");
                    it1.setBackground(blurredDrawable);
                    // A null avatar comes back when there is no user or no avatar URL, and the
                    // bundled logo fills the slot instead.
                    if (avatarDrawable != null) {
                        binding.profileImage.setImageDrawable(avatarDrawable);
                    } else {
                        binding.profileImage.setImageResource(R.drawable.ic_share_logo_tide_round);
                    }
                    binding.container.setBackground(focusDrawable);

                    TextView it2 = binding.subtitle;
                    Intrinsics.checkExpressionValueIsNotNull(it2, "binding.focusReportSubtitle");
                    // The subtitle gets recordCount, the total timer-record count read on the
                    // worker, formatted as an ordinal for the render context's locale.
                    it2.setText(context.getString(R.string.label_report_share_subtitle_focus,
                            OrdinalFormatter.FACTORY.create(context)
                                    .format(recordCount)));

                    ImageView it3 = binding.qrCode;
                    Intrinsics.checkExpressionValueIsNotNull(it3, "binding.focusReportQr");
                    ViewKt.setVisibilityIf(it3, showQr);

                    Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
                    // Drawing must come after every setter above, or the bitmap would miss the
                    // bound summary, drawables and QR visibility.
                    ViewDataBindingKt.drawInto(binding, output);

                    deferred.resolve(output);

                    return Unit.INSTANCE;
                }).fail((kotlin.jvm.functions.Function1<Exception, Unit>) it -> {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    deferred.reject(it);
                    return Unit.INSTANCE;
                });

        return deferred.getPromise();
    }

    /**
     * Fetches a 256 by 256 thumbnail of the daily picture and box-blurs it with radius 19 inside
     * Fresco. It then blocks until the decoded bitmap arrives in RGB_565, which has no alpha
     * channel since the background is opaque.
     */
    public final BitmapDrawable createBlurredBackground(Resources resources, DailyPic dailyPic) {

        Intrinsics.checkParameterIsNotNull(resources, "resources");
        Intrinsics.checkParameterIsNotNull(dailyPic, "dailyPic");

        com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> blurredSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(
                com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(
                        ImageUrlsKt.thumbnailUrl(dailyPic, 256, 256)))
                        .setPostprocessor(new com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(19))
                        .build(), null);

        Intrinsics.checkExpressionValueIsNotNull(blurredSource, "blurredSource");
        Bitmap blurred = BlurBitmapKt.awaitBitmap(blurredSource, Bitmap.Config.RGB_565);

        if (blurred != null) {
            return new BitmapDrawable(resources, blurred);
        } else {
            // sneakyThrow is typed to return RuntimeException so that the throw keyword compiles,
            // but what actually propagates is the checked IOException.
            throw sneakyThrow(new IOException());
        }
    }

    /**
     * Returns null when the user or the avatar URL is null. Otherwise it fetches the avatar
     * cropped to a circle and waits at most 5 seconds for it. It then layers a 2dp circular stroke
     * in color W0 on top.
     */
    public final Drawable createAvatarDrawable(Context context, User user) {

        Intrinsics.checkParameterIsNotNull(context, "context");

        if (user != null) {
            String s = user.getAvatar();
            if (s != null) {
                com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(s))
                        .setPostprocessor(new com.facebook.imagepipeline.postprocessors.RoundAsCirclePostprocessor())
                        .build();
                com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> avatarSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(request, null);
                Intrinsics.checkExpressionValueIsNotNull(avatarSource, "avatarSource");
                Bitmap bitmap;
                try {
                    // A timeout or fetch failure surfaces from get() as an exception, which is
                    // rethrown unchecked. That rejects the whole share image rather than falling
                    // back to the logo.
                    bitmap = (Bitmap) PromiseUtils.withTimeout(BlurBitmapKt
                        .toDeferredBitmap(avatarSource, null), 5L, TimeUnit.SECONDS).get();
                } catch (Exception e) {
                    throw sneakyThrow(e);
                }

                Drawable avatar = new BitmapDrawable(context.getResources(), bitmap);
                ShapeDrawable border = new ShapeDrawable(new CircleShape());
                Paint paint = border.getPaint();
                Intrinsics.checkExpressionValueIsNotNull(paint, "d.paint");
                paint.setColor(ContextCompat.getColor(context, R.color.W0));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(DimensionsKt.dipToPx(context, 2f));

                return new LayerDrawable(new Drawable[]{avatar, border});
            }
        }

        return null;
    }

    /**
     * Loads the daily picture at the measured container size and clips it to a card with rounded
     * corners. The diary-card focus overlay is layered over it. A null data source or a null
     * decoded bitmap ends in an undeclared IOException.
     */
    public final Drawable createFocusDrawable(Context context, DailyPic dailyPic, Point
            focusImageSize) {

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(dailyPic, "dailyPic");
        Intrinsics.checkParameterIsNotNull(focusImageSize, "focusImageSize");

        com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> focusSource =
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(
                        ImageUrlsKt.sizedUrl$default(
                                dailyPic, focusImageSize, null, 1f, 0, 8, null)))
                        .build(), null);

        if (focusSource != null) {
            Bitmap bitmap = BlurBitmapKt.awaitBitmap(focusSource, null);
            if (bitmap != null) {

                float cornerRadius = context.getResources()
                        .getDimension(R.dimen.corner_radius_diary_card);
                // RoundRectShape expects eight radii, an x and a y for each of the four corners.
                // Filling all eight with one value gives uniform round corners, and the null inset
                // and inner radii make a solid shape.
                float[] innerCornerRadius = new float[8];

                for (int i = 0, length = innerCornerRadius.length; i < length; ++i) {
                    innerCornerRadius[i] = cornerRadius;
                }

                RoundRectShape cardShape = new RoundRectShape(innerCornerRadius, null, null);
                ShapeDrawable cardImage = new ShapeDrawable(cardShape);
                // The shader factory is called whenever the drawable's bounds change. CLAMP draws
                // the bitmap from the top-left at its own pixel size and stretches its edge pixels
                // past that. The round-rect shape clips the result.
                cardImage.setShaderFactory(new ShapeDrawable.ShaderFactory() {

                    @Override
                    public Shader resize(int width, int height) {
                        return new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                                Shader.TileMode.CLAMP);
                    }
                });
                LayerDrawable cardDrawable = new LayerDrawable(new Drawable[]{
                        cardImage,
                        ContextCompat.getDrawable(context,
                                R.drawable.bg_diary_card_overlay_focus)
                });
                // The bounds match the container's measured size, so the shader and the overlay
                // are laid out for the area the card will fill.
                cardDrawable.setBounds(0, 0, focusImageSize.x, focusImageSize.y);
                return cardDrawable;
            }
        }

        throw sneakyThrow(new IOException());
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Carries the worker's results to the UI callback. Image is Drawable in createShareImage, and
     * equality, hashing and text all work field by field.
     */
    static final class ImageBundle<Image> {
        private final Image blurred;
        private final Image focus;
        private final Image avatar;
        private final int recordCount;
        private final Bitmap output;

        public ImageBundle(Image blurred, Image focus, Image avatar, int recordCount, Bitmap output) {
            // Only output is null-checked; avatar may legitimately be null.
            Intrinsics.checkParameterIsNotNull(output, "output");

            this.blurred = blurred;
            this.focus = focus;
            this.avatar = avatar;
            this.recordCount = recordCount;
            this.output = output;
        }

        public final Image getBlurred() {
            return this.blurred;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ImageBundle) {
                    ImageBundle other = (ImageBundle) o;
                    // Two bundles are equal when all five fields match, with Intrinsics.areEqual
                    // treating two nulls as equal.
                    if (Intrinsics.areEqual(this.blurred, other.blurred) && Intrinsics.areEqual(this.focus, other.focus) && Intrinsics.areEqual(this.avatar, other.avatar) && this.recordCount == other.recordCount && Intrinsics.areEqual(this.output, other.output)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            Object value = this.blurred;
            // The result works out to 31^4·blurred + 31^3·focus + 31^2·avatar + 31·recordCount +
            // output, with a null field counting as 0. For example, with three null images and
            // recordCount 1 it is 31 plus output's hash.
            int result = (value != null ? value.hashCode() : 0) * 31;
            value = this.focus;
            int withFocus = 31 * (result + (value != null ? value.hashCode() : 0));
            value = this.avatar;
            int withCount = 31 * (31 * (withFocus + (value != null ? value.hashCode() : 0)) + this.recordCount);
            Bitmap bitmap = this.output;
            return withCount + (bitmap != null ? bitmap.hashCode() : 0);
        }

        public final Image getFocus() {
            return this.focus;
        }

        public final Image getAvatar() {
            return this.avatar;
        }

        public final Bitmap getOutput() {
            return this.output;
        }

        public final int getRecordCount() {
            return this.recordCount;
        }

        @Override
        public String toString() {
            return "ImageTempData(blurred=" + this.blurred + ", focus=" + this.focus + ", avatar=" + this.avatar + ", recordCount=" + this.recordCount + ", output=" + this.output + ")";
        }
    }

    /**
     * Assigned once in the static block below, before any other code can run createShareImage.
     */
    public static final ShareImageFactory INSTANCE;

    /**
     * A static bridge that lets code outside the class reach the private createBackgroundLayer
     * through an explicit instance.
     */
    public static final Drawable createBackground(ShareImageFactory factory, Resources resources, DailyPic dailyPic) {
        return factory.createBackgroundLayer(resources, dailyPic);
    }

    static {
        ShareImageFactory factory = new ShareImageFactory();
        INSTANCE = factory;
    }
}
