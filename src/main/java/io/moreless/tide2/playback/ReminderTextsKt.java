/*
 * Picks the localized reminder title and message arrays for a reminder by its type string. Both
 * methods map "breath", "sleep" and "daily_note" to their own string-array resources. Any other
 * type, known or not, falls back to the focus arrays. The two methods share the same branching and
 * differ only in which resource family they read.
 */
package io.moreless.tide2.playback;

import android.content.Context;

import io.moreless.tide2.R;
import io.moreless.tide2.model.Reminder;

import kotlin.jvm.internal.Intrinsics;

public final class ReminderTextsKt {
    /**
     * Returns the title choices for the reminder's type; a null type fails at the hashCode call
     * with a NullPointerException.
     */
    public static final String[] getReminderTitles(Reminder $receiver, Context context) {
        String[] hints;
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        String type = $receiver.getType();
        // Switching on hashCode and then confirming with equals stops a different string with a
        // colliding hash from picking the wrong array; such a string breaks out to the focus
        // default.
        switch (type.hashCode()) {
            case -1380923296:
                if (type.equals("breath")) {
                    hints = context.getResources().getStringArray(R.array.stat_title_reminder_breath_hint);
                    Intrinsics.checkExpressionValueIsNotNull(hints, "context.resources.getStr…tle_reminder_breath_hint)");
                    return hints;
                }
                break;
            case 109522647:
                if (type.equals("sleep")) {
                    hints = context.getResources().getStringArray(R.array.stat_title_reminder_sleep_hint);
                    Intrinsics.checkExpressionValueIsNotNull(hints, "context.resources.getStr…itle_reminder_sleep_hint)");
                    return hints;
                }
                break;
            case 1526952536:
                // This last case needs no break because the switch ends right after it, so a
                // failed match also reaches the focus default.
                if (type.equals("daily_note")) {
                    hints = context.getResources().getStringArray(R.array.stat_title_reminder_daily_note_hint);
                    Intrinsics.checkExpressionValueIsNotNull(hints, "context.resources.getStr…reminder_daily_note_hint)");
                    return hints;
                }
        }

        // Any type not matched above, including an empty string, lands here and gets the focus
        // titles.
        hints = context.getResources().getStringArray(R.array.stat_title_reminder_focus_hint);
        Intrinsics.checkExpressionValueIsNotNull(hints, "context.resources.getStr…itle_reminder_focus_hint)");
        return hints;
    }

    /**
     * Mirrors getReminderTitles but uses the message arrays; a new reminder type needs a case in
     * both methods to keep titles and messages consistent.
     */
    public static final String[] getReminderMessages(Reminder $receiver, Context context) {
        String[] hints;
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        String type = $receiver.getType();
        switch (type.hashCode()) {
            case -1380923296:
                if (type.equals("breath")) {
                    hints = context.getResources().getStringArray(R.array.stat_message_reminder_breath_hint);
                    Intrinsics.checkExpressionValueIsNotNull(hints, "context.resources.getStr…age_reminder_breath_hint)");
                    return hints;
                }
                break;
            case 109522647:
                if (type.equals("sleep")) {
                    hints = context.getResources().getStringArray(R.array.stat_message_reminder_sleep_hint);
                    Intrinsics.checkExpressionValueIsNotNull(hints, "context.resources.getStr…sage_reminder_sleep_hint)");
                    return hints;
                }
                break;
            case 1526952536:
                if (type.equals("daily_note")) {
                    hints = context.getResources().getStringArray(R.array.stat_message_reminder_daily_note_hint);
                    Intrinsics.checkExpressionValueIsNotNull(hints, "context.resources.getStr…reminder_daily_note_hint)");
                    return hints;
                }
        }

        hints = context.getResources().getStringArray(R.array.stat_message_reminder_focus_hint);
        Intrinsics.checkExpressionValueIsNotNull(hints, "context.resources.getStr…sage_reminder_focus_hint)");
        return hints;
    }
}
