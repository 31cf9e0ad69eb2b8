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

import lI.lIIII;
import lI.lll.I.l_2;
import lI.lll.l.llIl;

import ll.I.I.llII;

/**
 * Final pipeline step. It fills the layout, draws it into the bitmap and hands that bitmap to
 * deferred.
 */
final class ShareImageBinder extends llIl implements l_2 {
    final ShareImageReportBreathBinding binding;
    final StatSummary record;
    final User user;
    final Context context;
    final boolean showQr;
    final llII deferred;

    @Override
    public Object I(Object o) {
        bindShareData((ShareImageTask.ImageTempData) o);
        return lIIII.I;
    }

    public final void bindShareData(ShareImageTask.ImageTempData<Drawable> data) {
        lI.lll.l.llII.l(data, "<name for destructuring parameter 0>");
        Drawable background = (Drawable)data.getBackground();
        Drawable avatar = (Drawable)data.getAvatar();
        int breathCount = data.getRecordCount();
        Bitmap bitmap = (Bitmap)data.getOutput();
        // Report and profile must be set before drawInto, or the bitmap would miss the bound
        // values.
        binding.setReport(record);
        binding.setProfile(user);
        View root = binding.getRoot();
        lI.lll.l.llII.I(root, "binding.root");
        root.setBackground(background);
        // A null avatar falls back to the round logo resource.
        if (avatar != null) {
            binding.profileImage.setImageDrawable(avatar);
        } else {
            binding.profileImage.setImageResource(R.drawable.ic_share_logo_tide_round);
        }

        TextView subtitle = binding.breathReportSubtitle;
        lI.lll.l.llII.I(subtitle, "binding.breathReportSubtitle");
        // The subtitle shows the total stats count formatted as an ordinal for this context.
        subtitle.setText(context.getString(R.string.label_report_share_subtitle_breath, OrdinalFormatter.FACTORY.create(context).format(breathCount)));
        ImageView qrCode = binding.breathReportQr;
        lI.lll.l.llII.I(qrCode, "binding.breathReportQr");
        // The QR code is visible only when showQr is set.
        ViewKt.setVisibilityIf$default(qrCode, showQr, 0, 2, null);
        ShareImageReportBreathBinding boundBinding = binding;
        lI.lll.l.llII.I(boundBinding, "binding");
        // Drawing comes after every view change above, and deferred receives the same bitmap only
        // once drawing is done.
        ViewDataBindingKt.drawInto(boundBinding, bitmap);
        deferred.I(bitmap);
    }

    ShareImageBinder(ShareImageReportBreathBinding binding, StatSummary record, User user, Context context, boolean showQr, llII deferred) {
        super(1);
        this.binding = binding;
        this.record = record;
        this.user = user;
        this.context = context;
        this.showQr = showQr;
        this.deferred = deferred;
    }
}
