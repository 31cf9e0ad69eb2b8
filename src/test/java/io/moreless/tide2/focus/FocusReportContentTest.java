/*
 * Inflates the report card's data-binding layout, binds a StatSummary and then null, and checks
 * the count and efficiency texts for both cases.
 */
package io.moreless.tide2.focus;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import io.moreless.tide2.R;
import io.moreless.tide2.binding.FocusReportContentBinding;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.model.time.Duration;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The focus report card shows a session's count and whole-percent efficiency, or "--" without one. */
@RunWith(RobolectricTestRunner.class)
public class FocusReportContentTest {
    @Test
    public void showsSessionOrNoRecord() {
        // The context is wrapped in an AppCompat theme so that the layout's theme attributes
        // resolve when it is inflated outside an activity.
        FocusReportContentBinding binding = FocusReportContentBinding.inflate(LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)), null, false);
        // An efficiency of 72.5 is shown as 73%, rounded to a whole percent, and the count 3 is
        // shown as it is.
        binding.setReport(new StatSummary("focus", new Date(), new Duration(60000L), 3, 1, 72.5F, null));
        // executePendingBindings applies the new report at once; without it the views keep their
        // previous text.
        binding.executePendingBindings();
        assertEquals("3", binding.mCountValue.getText().toString());
        assertEquals("73%", binding.mEfficientLabel.getText().toString());

        // A null report shows the placeholder "--" for the count and a no-record message in place
        // of the efficiency.
        binding.setReport(null);
        binding.executePendingBindings();
        assertEquals("--", binding.mCountValue.getText().toString());
        assertEquals("No focus recorded", binding.mEfficientValue.getText().toString());
    }
}
