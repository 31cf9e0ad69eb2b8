/*
 * Wraps the showing of the sleep sound duration dialog as a one-argument Kotlin function, so that
 * it can be queued and run later against an activity.
 */
package io.moreless.tide2.react.module;

import io.moreless.tide2.activity.BaseActivity;
import io.moreless.tide2.activity.SleepActivity;
import io.moreless.tide2.fragment.sleep.SleepSoundDurationDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Shows the sleep sound duration dialog on the given activity.
final class SetupSleepSoundLambda extends Lambda implements Function1 {
    /**
     * The activity is captured at construction. The dialog is hosted on this activity's fragment
     * manager, and the argument passed to invoke is ignored.
     */
    final SleepActivity $activity;

    @Override
    public Object invoke(Object obj) {
        invoke((BaseActivity) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(BaseActivity it) {
        new SleepSoundDurationDialog().show(this.$activity.getSupportFragmentManager(), "set_sleep_sound_duration");
    }

    SetupSleepSoundLambda(SleepActivity activity) {
        super(1);
        this.$activity = activity;
    }
}
