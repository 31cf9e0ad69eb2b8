/*
 * Renders a shareable sleep-report image and writes share images to app-private files exposed
 * through a FileProvider. renderShareBitmap inflates a share layout and measures it to fix the
 * output size. It loads the daily picture and a count on a background task, then builds the
 * drawables and an empty bitmap. Last, it binds the views and draws into that bitmap on the UI
 * thread. A failure at any stage rejects the returned promise. The two save methods write uniquely
 * named .jpg files under a share_images folder and return content URIs for them.
 */
package io.moreless.tide2.task.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;

import com.facebook.common.memory.PooledByteBuffer;

import io.moreless.tide2.R;
import io.moreless.tide2.binding.ShareSleepReportBinding;
import io.moreless.tide2.dailypic.DailyPicLoader;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.fragment.sleep.SleepReportFragment;
import io.moreless.tide2.init.OrdinalFormatter;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.SleepRecord;
import io.moreless.tide2.model.User;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.card.ViewDataBindingKt;
import io.moreless.tide2.blur.BitmapStreamKt;
import io.moreless.tide2.drawable.GradientBackgroundDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.UUID;

import kotlin.Pair;
import kotlin.Unit;

import nl.komponents.kovenant.ui.KovenantUiApi;
import nl.komponents.kovenant.KovenantApi;

import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.Promise;

public final class SleepReportShare {
    /**
     * Stateless singleton; every call builds its own binding, bitmap and deferred, so calls do not
     * share render state.
     */
    public static final SleepReportShare INSTANCE = new SleepReportShare();


    private SleepReportShare() {
    }


    /**
     * The layout is inflated without a parent because it is only drawn into a bitmap, never
     * attached to a window.
     */
    @SuppressLint("InflateParams")
    public final Promise<Bitmap, Exception> renderShareBitmap(Context context, SleepRecord record, boolean withQr) {
        // All later inflation, resource and string lookups use this derived context rather than
        // the caller's.
        Context renderContext = ShareImageBuilder.INSTANCE.createRenderContext(context);
        Resources resources = renderContext.getResources();
        ShareSleepReportBinding binding = ShareSleepReportBinding.inflate(LayoutInflater.from(renderContext));

        final User user = SessionManager.Companion.getInstance(renderContext).getUser();
        // A measure spec of 0 means UNSPECIFIED with size 0, so the root reports its natural size,
        // which becomes the bitmap's width and height.
        binding.getRoot().measure(0, 0);
        Point output = new Point(binding.getRoot().getMeasuredWidth(), binding.getRoot().getMeasuredHeight());

        // The deferred gives the caller one promise that resolves with the drawn bitmap or rejects
        // with the first exception from any stage.
        Deferred<Bitmap, Exception> deferred = KovenantApi.deferred(nl.komponents.kovenant.Kovenant.INSTANCE.getContext());

        // This task runs on Kovenant's background context, so the picture load and the database
        // count stay off the UI thread.
        KovenantUiApi.successUi(KovenantApi.then(KovenantApi.task(() -> {
                    DailyPic dailyPic = DailyPicLoader.Companion.loadForDate(renderContext, record.getEndedAt(), true);
                    int recordCount = TideDatabase.Companion.getInstance(renderContext).getDailyPicDao().countByName(record.getType());
                    return new Pair<>(dailyPic, recordCount);
                }
        ), (Pair<DailyPic, Integer> pair) -> {
            DailyPic dailyPic = pair.getFirst();
            int recordCount = pair.getSecond();

            Drawable decoration = buildLayerDrawable(resources, dailyPic, record);
            Drawable avatarDrawable = ShareImageFactory.INSTANCE.createAvatarDrawable(renderContext, user);

            Bitmap b = Bitmap.createBitmap(output.x, output.y, Bitmap.Config.ARGB_8888);
            return new ImageTempData<>(decoration, avatarDrawable, recordCount, b);
        }), (ImageTempData<Drawable> tempData) -> {
            Drawable decoration = tempData.getBlurred();
            Drawable avatarDrawable = tempData.getAvatar();
            int recordCount = tempData.getRecordCount();
            Bitmap b = tempData.getOutput();

            binding.setSleepRecord(record);
            binding.setUser(user);
            binding.getRoot().setBackground(decoration);

            // A null avatar falls back to the bundled round logo.
            if (avatarDrawable != null) {
                binding.profileImage.setImageDrawable(avatarDrawable);
            } else {
                binding.profileImage.setImageResource(R.drawable.ic_share_logo_tide_round);
            }


            binding.container.setBackground(SleepReportFragment.Companion.createRecordBackground(resources, record));


            // The count is formatted as an ordinal inside the subtitle. Any record type other than
            // "sleep" or "nap" keeps the layout's default subtitle.
            switch (record.getType()) {
                case "sleep":
                    binding.subtitle.setText(renderContext.getString(R.string.label_report_share_subtitle_sleep,
                            OrdinalFormatter.FACTORY.create(renderContext).format(recordCount)));
                    break;
                case "nap":
                    binding.subtitle.setText(renderContext.getString(R.string.label_report_share_subtitle_nap,
                            OrdinalFormatter.FACTORY.create(renderContext).format(recordCount)));
                    break;
            }

            ViewKt.setVisibilityIf(binding.qrCode, withQr);


            // The layout is drawn into the bitmap only after all bindings are set. The promise
            // resolves only after that drawing has finished.
            ViewDataBindingKt.drawInto(binding, b);

            deferred.resolve(b);

            return Unit.INSTANCE;
        }).fail(ex -> {
            deferred.reject(ex);
            return Unit.INSTANCE;
        });

        return deferred.getPromise();
    }

    /**
     * Writes a JPEG at quality 100. The result of mkdir is ignored, so a missing folder surfaces
     * as an IOException from the stream. Each call creates a new UUID-named file, and nothing here
     * deletes old ones.
     */
    public final Uri saveBitmapToShareFile(Context context, Bitmap bitmap) throws IOException {
        File shareFolder = new File(context.getFilesDir(), "share_images");
        if (!shareFolder.exists()) {
            //noinspection ResultOfMethodCallIgnored
            shareFolder.mkdir();
        }

        File file = new File(shareFolder, UUID.randomUUID() + ".jpg");
        try (FileOutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, o);
            o.flush();
        }

        // getUriForFile needs this authority and a path configuration covering share_images. If
        // the file is outside the configured paths, it throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "io.moreless.tide.fileprovider", file);
    }

    /**
     * Copies already-encoded bytes unchanged, so the file gets a .jpg name whatever format the
     * bytes hold.
     */
    public final Uri saveBytesToShareFile(Context context, PooledByteBuffer bytes) throws IOException {
        File shareFolder = new File(context.getFilesDir(), "share_images");
        if (!shareFolder.exists()) {
            //noinspection ResultOfMethodCallIgnored
            shareFolder.mkdir();
        }

        File file = new File(shareFolder, UUID.randomUUID() + ".jpg");
        try (FileOutputStream o = new FileOutputStream(file)) {
            BitmapStreamKt.copyTo(bytes, o);
            o.flush();
        }

        return FileProvider.getUriForFile(context, "io.moreless.tide.fileprovider", file);
    }


    // Blurred daily picture, darkened and tinted with the first gradient color of the record's date.
    private Drawable buildLayerDrawable(Resources resources, DailyPic dailyPic, SleepRecord record) {
        // The end date's fraction of the year selects a gradient, and only its first color tints
        // the share image.
        int[] gradientColors = GradientBackgroundDrawable.Companion.colorsForProgress(DateKt.getYearFraction(record.getEndedAt()));

        final Drawable picDrawable = ShareImageFactory.INSTANCE.createBlurredBackground(resources, dailyPic);
        // The alpha is 256 times 0.24, which is 61.44 and truncates to 61, so the black layer is
        // about 24% opaque.
        final Drawable blackFilterDrawable = new ColorDrawable(ColorUtils.setAlphaComponent(0xFF000000, (int) (256 * 0.24f)));
        // An alpha of 40 out of 255 makes the tint about 16% opaque.
        final Drawable colorFilterDrawable = new ColorDrawable(ColorUtils.setAlphaComponent(gradientColors[0], 40));

        // LayerDrawable draws the array in order, so the picture sits at the bottom and the tint
        // on top.
        return new LayerDrawable(new Drawable[]{picDrawable, blackFilterDrawable, colorFilterDrawable});
    }

    /**
     * Immutable holder that carries the mapping step's results to the UI stage in one value.
     */
    static final class ImageTempData<Image> {
        private final Image blurred;
        private final Image avatar;
        private final int recordCount;
        private final Bitmap output;

        public ImageTempData(Image blurred, Image avatar, int recordCount, Bitmap output) {
            this.blurred = blurred;
            this.avatar = avatar;
            this.recordCount = recordCount;
            this.output = output;
        }

        public final Image getBlurred() {
            return blurred;
        }

        public final Image getAvatar() {
            return avatar;
        }

        public final int getRecordCount() {
            return recordCount;
        }

        public final Bitmap getOutput() {
            return output;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ImageTempData)) {
                return false;
            }
            ImageTempData<?> other = (ImageTempData<?>) o;
            return Objects.equals(blurred, other.blurred) && Objects.equals(avatar, other.avatar)
                    && recordCount == other.recordCount && Objects.equals(output, other.output);
        }

        @Override
        public int hashCode() {
            int result = Objects.hashCode(blurred) * 31;
            // Folds the fields in the order blurred, avatar, recordCount, output, with a
            // multiplier of 31 at each step.
            result = ((result + Objects.hashCode(avatar)) * 31 + recordCount) * 31;
            return result + Objects.hashCode(output);
        }

        @Override
        public String toString() {
            return "ImageTempData(blurred=" + blurred + ", avatar=" + avatar + ", recordCount=" + recordCount + ", output=" + output + ")";
        }
    }
}
