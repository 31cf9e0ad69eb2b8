/*
 * Turns a Reminder into display strings. typeLabel maps the reminder type to a localized label and
 * falls back to the general label for unknown types. repeatLabel sorts the repeat days and hands
 * them to daysLabel. daysLabel picks a fixed label for no days, seven days, the weekday preset or
 * the weekend preset, and otherwise lists the day names formatted for the default locale.
 */
package io.moreless.tide2.card;

import android.content.Context;

import io.moreless.tide2.R;
import io.moreless.tide2.model.Reminder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReminderLabelsKt {
    /**
     * getType() must not return null, since hashCode() is called on it directly.
     */
    public static final String typeLabel(Reminder $this$typeLabel, Context context) {
        String string;
        Intrinsics.checkParameterIsNotNull($this$typeLabel, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        String type = $this$typeLabel.getType();
        // Each case needs both the hash match and the equals check; any type that is not listed,
        // or that only shares a hash, gets the general label. For example, "Focus" with a capital
        // letter gives the general label because equals is case-sensitive.
        switch (type.hashCode()) {
            case -1380923296:
                if (type.equals("breath")) {
                    string = context.getString(R.string.label_reminder_type_breath);
                    Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…bel_reminder_type_breath)");
                    break;
                }
                string = context.getString(R.string.label_reminder_type_general);
                Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…el_reminder_type_general)");
                break;
            case 97604824:
                if (type.equals("focus")) {
                    string = context.getString(R.string.label_reminder_type_focus);
                    Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…abel_reminder_type_focus)");
                    break;
                }
                string = context.getString(R.string.label_reminder_type_general);
                Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…el_reminder_type_general)");
                break;
            case 109522647:
                if (type.equals("sleep")) {
                    string = context.getString(R.string.label_reminder_type_sleep);
                    Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…abel_reminder_type_sleep)");
                    break;
                }
                string = context.getString(R.string.label_reminder_type_general);
                Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…el_reminder_type_general)");
                break;
            case 1526952536:
                if (type.equals("daily_note")) {
                    string = context.getString(R.string.label_reminder_type_daily_note);
                    Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…reminder_type_daily_note)");
                    break;
                }
                string = context.getString(R.string.label_reminder_type_general);
                Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…el_reminder_type_general)");
                break;
            default:
                string = context.getString(R.string.label_reminder_type_general);
                Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…el_reminder_type_general)");
                break;
        }
        return string;
    }

    /**
     * The repeat days are sorted into a new array first, so both daysLabel's element-by-element
     * Arrays.equals checks and the listed names see ascending order; for example, {4, 2} becomes
     * {2, 4}.
     */
    public static final String repeatLabel(Reminder $this$repeatLabel, Context context) {
        Intrinsics.checkParameterIsNotNull($this$repeatLabel, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Passes the int[] from kotlin.collections.ArraysKt.lII to daysLabel, so its empty, seven-day and preset
        // rules apply.
        return daysLabel(context, kotlin.collections.ArraysKt.sortedArray($this$repeatLabel.getRepeat()));
    }

    /**
     * dayOfWeeks holds Calendar day-of-week values, since the loop sets field 7, which is
     * Calendar.DAY_OF_WEEK. Checks run in order and only the first match applies. The seven-day
     * check looks only at the length, so any seven entries, repeated ones included, read as every
     * day.
     */
    public static final String daysLabel(Context context, int[] dayOfWeeks) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(dayOfWeeks, "dayOfWeeks");
        String str = "EEEEE";
        // The Calendar starts at the current time; setting the day-of-week field moves it to that
        // day within the same week, and only its weekday name is used.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(str, Locale.getDefault());
        if ((dayOfWeeks.length == 0 ? 1 : 0) != 0) {
            String string = context.getString(R.string.label_reminder_repeat_singleshot);
            Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…minder_repeat_singleshot)");
            return string;
        } else if (dayOfWeeks.length == 7) {
            String string2 = context.getString(R.string.label_reminder_repeat_everyday);
            Intrinsics.checkExpressionValueIsNotNull(string2, "context.getString(R.stri…reminder_repeat_everyday)");
            return string2;
        } else if (dayOfWeeks.length == 5 && Arrays.equals(dayOfWeeks, Reminder.PRESETS.getWeekdays())) {
            String string3 = context.getString(R.string.label_reminder_repeat_weekdays);
            Intrinsics.checkExpressionValueIsNotNull(string3, "context.getString(R.stri…reminder_repeat_weekdays)");
            return string3;
        } else if (dayOfWeeks.length == 2 && Arrays.equals(dayOfWeeks, Reminder.PRESETS.getWeekend())) {
            String string4 = context.getString(R.string.label_reminder_repeat_weekends);
            Intrinsics.checkExpressionValueIsNotNull(string4, "context.getString(R.stri…reminder_repeat_weekends)");
            return string4;
        } else {
            // Short day names joined with spaces
            Collection<String> dayLabels = new ArrayList<>(dayOfWeeks.length);
            // Duplicates are not removed, so {2, 2, 3} lists the first name twice.
            for (int dayOfWeek : dayOfWeeks) {
                calendar.set(7, dayOfWeek);
                Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
                dayLabels.add(dateFormat.format(calendar.getTime()));
            }
            // The names are joined by single spaces with no prefix or suffix.
            return String.join(" ", dayLabels);
        }
    }
}
