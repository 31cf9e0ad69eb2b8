/*
 * Shows the home menu. It lays the window out edge to edge with light status and navigation bars,
 * inflates the host layout, adds HomeMenuFragment to its container on a fresh start, and fades out
 * when it finishes.
 */
package io.moreless.tide2.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.home.HomeMenuFragment;
import io.moreless.tide2.util.WindowKt;
import io.moreless.tide2.toolbar.WindowInsetsBackgroundKt;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

import java.util.HashMap;

public final class HomeMenuActivity extends BaseFragmentActivity {
    /**
     * The view in activity_host that receives HomeMenuFragment.
     */
    private final int containerId = R.id.fragmentContainer;
    private HashMap viewCache;

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected int getContainerId() {
        return this.containerId;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        WindowKt.enableEdgeToEdge(window);
        WindowKt.setLightStatusBar(window, true);
        WindowKt.setLightNavigationBarCompat(window, true);
        setContentView(R.layout.activity_host);
        // The spacer under the status bar gets an inset background, since the window now draws
        // behind the system bars.
        WindowInsetsSpace windowInsetsSpace = (WindowInsetsSpace) findCachedView(R.id.hostStatusBarSpace);
        WindowInsetsBackgroundKt.applyBackground(windowInsetsSpace, true);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int containerViewId = getContainerId();
            Fragment fragment = Fragment.instantiate(this, HomeMenuFragment.class.getName(), getIntent().getExtras());
            transaction.add(containerViewId, fragment).commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so the exit uses a fade instead of the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
