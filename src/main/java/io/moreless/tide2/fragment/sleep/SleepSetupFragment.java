/*
 * Lets the user pick a wake-up alarm time and shows what that choice means for the coming sleep.
 * The stored alarm time is loaded into a TimePicker, and each onTimeChanged callback writes the
 * time back to preferences, runs checkShakeStart and refreshes the time label. Tapping the label
 * swaps it for the picker; tapping the page, or three seconds without interaction, swaps back. One
 * shared hideRunnable drives that timer, removed by cancelAutoHide and posted on the root view by
 * scheduleAutoHide. Views are looked up through a per-id cache that onDestroyView empties, and the
 * animators registered in onViewCreated are replayed by showSleepTimes as the sleep phase changes.
 */
package io.moreless.tide2.fragment.sleep;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.moreless.tide.session.SleepConfig;
import io.moreless.tide.session.SleepPhase;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.SleepActivity;
import io.moreless.tide2.animation.AnimationPresets;
import io.moreless.tide2.animation2.TranslateYRelativeProperty;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.util.TimeFormats;
import io.moreless.tide2.util.ViewFlipAnimations;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.animation3.AnimatorExtKt;
import io.moreless.tide2.playback.ClockTimeKt;
import io.moreless.tide2.view.TimePicker;
import org.wellatra.kpreferences.KPreferences;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class SleepSetupFragment extends AbstractShakeFragment {

    /**
     * Kept as a single instance so that removeCallbacks in cancelAutoHide matches the exact
     * runnable scheduleAutoHide posted.
     */
    private final Runnable hideRunnable = () -> showSetup();

    /**
     * Maps view ids to found views; created lazily by findCachedView and emptied by
     * clearViewCache.
     */
    private HashMap viewCache;

    @Override
    public String getTitle() {
        return "sleep";
    }

    /**
     * The picker holds the current alarm time; saveAlarmTime, refreshTimeLabel and the duration
     * logic all read it from here rather than from preferences.
     */
    private TimeOfDay getAlarmTime() {
        TimePicker alarmPicker = (TimePicker) this.findCachedView(R.id.alarmPicker);
        return alarmPicker.getTime();
    }

    private void setAlarmTime(TimeOfDay time) {
        TimePicker alarmPicker = (TimePicker) this.findCachedView(R.id.alarmPicker);
        alarmPicker.setTime(time);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((ConstraintLayout) this.findCachedView(R.id.alarmTimeContainer)).setOnClickListener((v -> {
            showPicker();
            // Cancelling before scheduling restarts the three-second window instead of leaving an
            // older pending hide that would fire early.
            cancelAutoHide();
            scheduleAutoHide();
        }));
        ((ConstraintLayout) this.findCachedView(R.id.sleepSetupPage)).setOnClickListener((v -> {
            // The page only receives these taps while the picker is shown, because showPicker
            // makes it clickable and showSetup turns that off again.
            cancelAutoHide();
            showSetup();
        }));
        TimePicker alarmPicker = (TimePicker) this.findCachedView(R.id.alarmPicker);
        alarmPicker.setListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimeOfDay time) {
                SleepSetupFragment.this.saveAlarmTime();
                SleepSetupFragment.this.checkShakeStart();
                SleepSetupFragment.this.refreshTimeLabel();
                SleepSetupFragment.this.cancelAutoHide();
                SleepSetupFragment.this.scheduleAutoHide();
            }

            @Override
            public void onScrollStateChanged(int state) {
                SleepSetupFragment.this.cancelAutoHide();
                // While a scroll is in progress no hide is pending; only when the state returns to
                // 0 is the timer armed again, so the picker cannot disappear mid-scroll.
                if (state == 0) {
                    SleepSetupFragment.this.scheduleAutoHide();
                }
            }
        });
        // Restores the last saved alarm time before the first label refresh, so the label matches
        // the picker on entry.
        setAlarmTime((TimeOfDay) KPreferences.get(getPreferences(), AppPreferences.TimePreferences.INSTANCE.getAlarmClock()));
        refreshTimeLabel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sleep_setup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each of these views is handed to the visibility animator here, before the specific
        // animators below are attached to the picker container and description.
        ViewFlipAnimations.animateButtons(this.getVisibilityAnimator(), this.findCachedView(R.id.alarmPicker), 0);
        ViewFlipAnimations.animateButtons(this.getVisibilityAnimator(), this.findCachedView(R.id.alarmTimeContainer), 0);
        ViewFlipAnimations.animateButtons(this.getVisibilityAnimator(), this.findCachedView(R.id.alarmPickerContainer), 0);
        ViewFlipAnimations.animateButtons(this.getVisibilityAnimator(), this.findCachedView(R.id.sleepAlarmDescription), 0);

        FrameLayout alarmPickerContainer = (FrameLayout) this.findCachedView(R.id.alarmPickerContainer);
        // Animates the container's relative Y translation from 0.33 to 0 over 300 ms, decelerating
        // as it settles.
        this.getVisibilityAnimator().setAnimator(alarmPickerContainer, 0, AnimatorExtKt.withInterpolator(ObjectAnimator.ofFloat(this.findCachedView(R.id.alarmPickerContainer), TranslateYRelativeProperty.INSTANCE, 0.33f, 0f).setDuration(300), new DecelerateInterpolator())
                , true, 0);

        View sleepAlarmDescription = this.findCachedView(R.id.sleepAlarmDescription);
        this.getVisibilityAnimator().setAnimator(sleepAlarmDescription, 0, AnimationPresets.INSTANCE.createFadeInHideLater(), true, 1);


        View alarmPickerContainer2 = this.findCachedView(R.id.alarmPickerContainer);
        this.getVisibilityAnimator().setAnimator(alarmPickerContainer2, 0, AnimationPresets.INSTANCE.createFadeInShiftDelayed(), true, 1);
        View alarmPickerContainer3 = this.findCachedView(R.id.alarmPickerContainer);
        this.getVisibilityAnimator().setAnimator(alarmPickerContainer3, 4, AnimationPresets.INSTANCE.createShiftFadeOut(), false, 2);


        View sleepAlarmDescription2 = this.findCachedView(R.id.sleepAlarmDescription);
        this.getVisibilityAnimator().setAnimator(sleepAlarmDescription2, 0, AnimationPresets.INSTANCE.createFadeInThenDelay(), true, 3);
        View alarmPickerContainer4 = this.findCachedView(R.id.alarmPickerContainer);
        this.getVisibilityAnimator().setAnimator(alarmPickerContainer4, 0, AnimationPresets.INSTANCE.createShiftFadeInDelayed(), true, 3);
    }

    @Override
    public Calendar getTargetTime() {
        // The alarm is only a time of day, so nextAlarmCalendar combines it with the current time
        // to produce a concrete instant.
        Calendar calendar = ClockTimeKt.nextAlarmCalendar(this.getAlarmTime(), Calendar.getInstance());
        return calendar;
    }

    @Override
    public void showSleepDuration(SleepConfig config) {
        TimeOfDay alarmTime = this.getAlarmTime();
        Calendar now = Calendar.getInstance();
        Calendar alarmCalendar = ClockTimeKt.nextAlarmCalendar(alarmTime, now);
        TextView sleepAlarmDescription = (TextView) this.findCachedView(R.id.sleepAlarmDescription);
        SleepActivity.Companion companion = SleepActivity.Companion;
        Context context = getContext();
        // getContext is null while the fragment is detached; this fails at once instead of passing
        // null into getWakeUpTimeLabel.
        if (context == null) {
            throw new NullPointerException();
        }
        sleepAlarmDescription.setText(companion.getWakeUpTimeLabel(context, config, "sleep", alarmCalendar.getTimeInMillis()));
        // toHours truncates, so the duration line is only added from three full hours on: 2 h 59
        // min until the alarm gives 2 and returns, leaving only the wake-up label.
        if (TimeUnit.MILLISECONDS.toHours(alarmCalendar.getTimeInMillis() - now.getTimeInMillis()) < 3) {
            return;
        }

        // A newline separates the duration from the wake-up label only when that label produced
        // any text.
        if (((TextView) this.findCachedView(R.id.sleepAlarmDescription)).length() > 0) {
            ((TextView) this.findCachedView(R.id.sleepAlarmDescription)).append("\n");
        }
        TimeUnit milliseconds = TimeUnit.MILLISECONDS;
        Resources resources = this.getResources();
        // With now at 23:30 and the alarm at 07:00 the next morning, the difference is 7.5 hours,
        // which is formatted here and placed into the label_sleeping_time string.
        String formatHoursMinutes = TimeFormats.formatHoursMinutes(milliseconds, resources, alarmCalendar.getTimeInMillis() - now.getTimeInMillis());
        ((TextView) this.findCachedView(R.id.sleepAlarmDescription)).append(this.getString(R.string.label_sleeping_time, formatHoursMinutes));
    }

    @Override
    public void showSleepTimes(SleepPhase state, SleepPhase oldState) {
        // The picker container and description are shown only in the IDLE phase and hidden in
        // every other phase, animated by the transition code for this particular phase change.
        int transitionCode = AnimationPresets.INSTANCE.getTransitionCode(state, oldState);
        boolean isIdle = state == SleepPhase.IDLE;
        View alarmPickerContainer = this.findCachedView(R.id.alarmPickerContainer);
        ViewKt.animateVisibility(alarmPickerContainer, isIdle, this.getVisibilityAnimator(), 4, transitionCode, false);

        TextView sleepAlarmDescription = (TextView) this.findCachedView(R.id.sleepAlarmDescription);
        ViewKt.animateVisibility((View) sleepAlarmDescription, isIdle, this.getVisibilityAnimator(), 4, transitionCode, false);
    }

    private void refreshTimeLabel() {
        // The AM/PM indicator is visible only when the device uses a 12-hour clock.
        boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
        LinearLayout alarmAmPmIndicator = (LinearLayout) this.findCachedView(R.id.alarmAmPmIndicator);
        ViewKt.setVisibilityIf((View) alarmAmPmIndicator, !is24HourFormat, 0);

        TimeOfDay alarmTime = this.getAlarmTime();
        TextView alarmTimeLabel = (TextView) this.findCachedView(R.id.alarmTimeLabel);
        Context context = requireContext();
        alarmTimeLabel.setText(ClockTimeKt.formatClockTime(alarmTime, context, false));

        // Hours below 12 count as AM: hour 11 activates the AM label, hour 12 the PM label.
        boolean isAm = alarmTime.getHour() < 12;
        TextView alarmAmLabel = (TextView) this.findCachedView(R.id.alarmAmLabel);
        alarmAmLabel.setActivated(isAm);
        TextView alarmPmLabel = (TextView) this.findCachedView(R.id.alarmPmLabel);
        alarmPmLabel.setActivated(!isAm);
    }

    private void saveAlarmTime() {
        KPreferences.set(getPreferences(), AppPreferences.TimePreferences.INSTANCE.getAlarmClock(), this.getAlarmTime());
    }

    private void showPicker() {
        // findCachedView returns null when there is no view, so a call made while the fragment has
        // no view stops here instead of dereferencing a null lookup.
        if (getView() == null) return;
        ConstraintLayout sleepSetupPage = (ConstraintLayout) this.findCachedView(R.id.sleepSetupPage);
        // While the picker is showing, the page becomes the tap target that returns to setup, and
        // the hidden label stops reacting to taps.
        sleepSetupPage.setClickable(true);
        ConstraintLayout alarmTimeContainer = (ConstraintLayout) this.findCachedView(R.id.alarmTimeContainer);
        alarmTimeContainer.setClickable(false);

        ConstraintLayout alarmTimeContainer2 = (ConstraintLayout) this.findCachedView(R.id.alarmTimeContainer);
        ViewKt.animateVisibility((View) alarmTimeContainer2, false, this.getVisibilityAnimator(), 4, 0, false);
        TimePicker alarmPicker = (TimePicker) this.findCachedView(R.id.alarmPicker);
        ViewKt.animateVisibility((View) alarmPicker, true, this.getVisibilityAnimator(), 4, 0, false);
    }

    private void showSetup() {
        if (getView() == null) return;
        ConstraintLayout sleepSetupPage = (ConstraintLayout) this.findCachedView(R.id.sleepSetupPage);
        // Reverses the clickability set in showPicker, so the label opens the picker again and
        // page taps are ignored.
        sleepSetupPage.setClickable(false);
        ConstraintLayout alarmTimeContainer = (ConstraintLayout) this.findCachedView(R.id.alarmTimeContainer);
        alarmTimeContainer.setClickable(true);

        ConstraintLayout alarmTimeContainer2 = (ConstraintLayout) this.findCachedView(R.id.alarmTimeContainer);
        ViewKt.animateVisibility((View) alarmTimeContainer2, true, this.getVisibilityAnimator(), 4, 0, false);
        TimePicker alarmPicker = (TimePicker) this.findCachedView(R.id.alarmPicker);
        ViewKt.animateVisibility((View) alarmPicker, false, this.getVisibilityAnimator(), 4, 0, false);
    }

    private void cancelAutoHide() {
        View view = getView();
        // Without a view there is nothing to remove the callback from, and the call does nothing.
        if (view != null) {
            view.removeCallbacks(this.hideRunnable);
        }
    }

    // Returns to the setup view after three seconds without interaction.
    private void scheduleAutoHide() {
        View view = getView();
        if (view != null) {
            // Posting on the root view ties the timer to that view; when there is no view, nothing
            // is scheduled.
            view.postDelayed(this.hideRunnable, TimeUnit.SECONDS.toMillis(3));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops a recreated view hierarchy from being served views from
        // the destroyed one.
        clearViewCache();
    }

    @Override
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            // A lookup made before the view exists returns null and caches nothing, so the same id
            // is looked up again on the next call.
            if (view2 == null) {
                return null;
            }

            view = view2.findViewById(i);
            // The view is stored under its boxed id, so later calls skip findViewById until the
            // cache is cleared.
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // If findCachedView was never called, the map was never created and there is nothing to
        // clear.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
