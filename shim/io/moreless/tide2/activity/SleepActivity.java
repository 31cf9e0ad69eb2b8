package io.moreless.tide2.activity;

import io.moreless.tide2.service.SleepTimerService;

// TEMPORARY shim (sleepB): the real SleepActivity is the sleepA helper's.
public class SleepActivity extends ServiceActivity<SleepTimerService> {
}
