/*
 * Shows a scene download's state and fractional progress on a button label and a progress
 * indicator. Progress is read as a fraction: the label scales it by 100 and the indicator scales
 * it by its own max. A null state leaves the label at the default download text and hides the
 * indicator.
 */
package io.moreless.tide2.card;

import io.moreless.tide2.R;
import io.moreless.tide2.event.SceneDownloadEvent;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.view.ProgressIndicator;
import io.moreless.tide2.view.TideButton;

public final class ProgressBindingsKt {

    public static final void setDownloadProgressText(TideButton $this$setDownloadProgressText,
        SceneDownloadEvent.DownloadState status, double progress) {
        // Default label, kept for a null state and for any state other than IN_PROGRESS or
        // FINISHED.
        CharSequence tempCharSequence = $this$setDownloadProgressText.getContext()
            .getString(R.string.action_sleep_wake_scene_download);
        if (status != null) {
            switch (status) {
                case IN_PROGRESS:
                    double temp = progress * 100;
                    // The int cast truncates, so 0.456 becomes 45.6 and then "45%", and 0.999
                    // shows "99%" rather than rounding up.
                    tempCharSequence = ((int) temp) + "%";
                    break;
                case FINISHED:
                    // FINISHED ignores the progress argument and always shows the full value.
                    tempCharSequence = "100%";
                    break;
                default:
                    break;
            }

        }

        $this$setDownloadProgressText.setText(tempCharSequence);
    }

    public static final void updateProgressIndicator(ProgressIndicator $this$setProgressIndicator,
        SceneDownloadEvent.DownloadState status, double progress) {
        int max = $this$setProgressIndicator.getMax();
        // Scaled by the indicator's max, so max 1000 and progress 0.25 give 250; values above 1
        // are not capped here.
        int tempProgress = (int) (max * progress);
        int tempMin = 0;
        // Negative input is raised to zero, so progress -0.1 with max 1000 gives -100, which is
        // set as 0.
        $this$setProgressIndicator.setProgress(kotlin.ranges.RangesKt.coerceAtLeast(tempProgress, tempMin));
        // Visible only while a download state is known; the other argument keeps its default
        ViewKt.setVisibilityIf($this$setProgressIndicator, status != null);
    }
}
