package io.moreless.tide2.fragment.sleep;

import android.support.v4.app.Fragment;

import io.moreless.tide2.service.SleepTimerService;

// TEMPORARY shim (sleepB): the real SleepFragment is the sleepA helper's.
public class SleepFragment extends Fragment {
    public SleepTimerService getSleepService() {
        return null;
    }
}
