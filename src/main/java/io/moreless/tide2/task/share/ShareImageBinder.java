/*
 * The last step of the share-image chain, run through successUi. It takes the ImageTempData from
 * ShareImageRenderer and binds the record, user, background, avatar, subtitle and QR visibility
 * onto the inflated layout. Then it draws the whole view into the prepared bitmap and resolves the
 * shared Deferred with that bitmap.
 */
package io.moreless.tide2.task.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.binding.ShareImageReportBreathBinding;
import io.moreless.tide2.init.OrdinalFormatter;
import io.moreless.tide2.model.User;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.card.ViewDataBindingKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

final class ShareImageBinder extends Lambda implements Function1 {
    final ShareImageReportBreathBinding binding;
    final StatSummary record;
    final User user;
    final Context context;
    final boolean showQr;
    final Deferred deferred;

    @Override
    public Object invoke(Object o) {
        bindShareData((ShareImageTask.ImageTempData) o);
        return Unit.INSTANCE;
    }

    public final void bindShareData(ShareImageTask.ImageTempData<Drawable> data) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(data, "<name for destructuring parameter 0>");
        Drawable background = (Drawable)data.getBackground();
        Drawable avatar = (Drawable)data.getAvatar();
        int breathCount = data.getRecordCount();
        // output is an empty bitmap with the layout's measured size; drawInto below fills it.
        Bitmap bitmap = (Bitmap)data.getOutput();
        binding.setReport(record);
        binding.setProfile(user);
        View root = binding.getRoot();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(root, "binding.root");
        // The darkened daily photo is set on the root, so it sits behind all the bound content.
        root.setBackground(background);
        // The avatar may be null, and the round logo from the resources then takes its place.
        if (avatar != null) {
            binding.profileImage.setImageDrawable(avatar);
        } else {
            binding.profileImage.setImageResource(R.drawable.ic_share_logo_tide_round);
        }

        TextView subtitle = binding.subtitle;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(subtitle, "binding.breathReportSubtitle");
        // breathCount goes through OrdinalFormatter before it fills the placeholder in the
        // subtitle string, so the count is worded as a rank and not as a plain number.
        subtitle.setText(context.getString(R.string.label_report_share_subtitle_breath, OrdinalFormatter.FACTORY.create(context).format(breathCount)));
        ImageView qrCode = binding.qrCode;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(qrCode, "binding.breathReportQr");
        // The QR code shows only when the caller passed showQr as true.
        ViewKt.setVisibilityIf(qrCode, showQr);
        ShareImageReportBreathBinding boundBinding = binding;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(boundBinding, "binding");
        // Drawing comes after every binding is set, so the bitmap holds the final content.
        // Resolving comes last, so callers only ever receive a filled bitmap.
        ViewDataBindingKt.drawInto(boundBinding, bitmap);
        deferred.resolve(bitmap);
    }

    ShareImageBinder(ShareImageReportBreathBinding binding, StatSummary record, User user, Context context, boolean showQr, Deferred deferred) {
        super(1);
        this.binding = binding;
        this.record = record;
        this.user = user;
        this.context = context;
        this.showQr = showQr;
        this.deferred = deferred;
    }
}
