/*
 * Hosts a fragment whose view asks for a 0 by 0 size in a bare activity, and counts how often that
 * activity's onCreate runs. After the looper settles, the test expects exactly two creations: the
 * launch and one recreation.
 */
package io.moreless.tide2.fragment;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import io.moreless.tide2.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A fragment view laid out with no size recreates its activity once, not again and again. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBugTest {
    /**
     * Static, so every Host instance, a recreated one included, adds to the same count; the test
     * resets it before building the activity.
     */
    static int creates;

    public static class Host extends AppCompatActivity {
        @Override protected void onCreate(Bundle b) {
            setTheme(R.style.Theme_AppCompat_Light);
            super.onCreate(b);
            creates++;
            FrameLayout root = new FrameLayout(this);
            root.setId(1);
            setContentView(root);
            // Only on a fresh start: after recreation the fragment manager restores the fragment
            // itself, so adding it again would stack a second one in container 1.
            if (b == null) getSupportFragmentManager().beginTransaction().add(1, new Empty()).commitNow();
        }
    }

    public static class Empty extends TideFragment {
        @Override public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
            View v = new View(getContext());
            v.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            return v;
        }
    }

    @Test
    public void zeroSizeViewRecreatesOnce() {
        creates = 0;
        Robolectric.buildActivity(Host.class).setup();
        // Several idle passes let any posted recreation run, so repeated recreations would push
        // the count past two.
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper();
        assertEquals(2, creates);
    }
}
