package io.moreless.tide2.fragment.dialog;

import android.content.Context;

import io.moreless.tide2.fragment.PermissionFragment;
import io.moreless.tide2.model.GuidePage;

// TEMPORARY shim (sleepB): the real GuidePagesDialogFragment.kt is the home helper's.
public class GuidePagesDialogFragment extends PermissionFragment {
    public interface Listener {
        boolean interceptPageAdvance(GuidePagesDialogFragment f, int position);

        void onGuidePagesDismissed(GuidePagesDialogFragment f);
    }

    public static final Factory Factory = new Factory();

    public static final class Factory {
        public GuidePagesDialogFragment newInstance(Context context, GuidePage[] guides, boolean showClose) {
            throw new UnsupportedOperationException("shim");
        }
    }
}
