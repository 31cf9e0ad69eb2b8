/*
 * Builds the JSON body, mapped by Moshi @Json names, that carries a push token and the user's
 * reminders. Factory.create reads the language string resource once and converts each Reminder
 * with toItem into an Item holding a numeric type code, the language, zero-based repeat days and a
 * time offset. The time is shifted by the device's current UTC offset, and west of UTC the repeat
 * days are shifted too. typeName maps codes back to type names, and fromEpochSeconds turns epoch
 * seconds into a TimeOfDay. Equality and hashing cover every field.
 */
package io.moreless.tide2.reminder;

import android.content.Context;

import com.squareup.moshi.Json;

import io.moreless.tide2.R;
import io.moreless.tide2.model.Reminder;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.util.CalendarKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class ReminderPushRequest {
    public static final Factory factory = new Factory(null);

    @Json(name = "token")
    private final String token;

    @Json(name = "reminders")
    private final List<Item> reminders;

    public static final class Item {
        @Json(name = "type")
        private final int type;

        @Json(name = "language")
        private final String language;

        /**
         * Zero-based weekday indices, after any shift applied in toItem.
         */
        @Json(name = "repeat")
        private final List<Integer> repeat;

        /**
         * Seconds from midnight shifted by the device's UTC offset in toItem. It is not wrapped
         * into one day, so it may be negative or 86400 and above.
         */
        @Json(name = "offset_in_day")
        private final long offsetInDay;

        public Item(int type, String language, List<Integer> repeat, long offsetInDay) {
            Intrinsics.checkParameterIsNotNull(language, "language");
            Intrinsics.checkParameterIsNotNull(repeat, "repeat");
            this.type = type;
            this.language = language;
            this.repeat = repeat;
            this.offsetInDay = offsetInDay;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Item) {
                    Item item = (Item) obj;
                    if ((this.type == item.type) && Intrinsics.areEqual((Object) this.language, (Object) item.language) && Intrinsics.areEqual((Object) this.repeat, (Object) item.repeat)) {
                        if (this.offsetInDay == item.offsetInDay) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            int typeHash = this.type * 31;
            String language = this.language;
            int repeatHash = 0;
            // Uses the usual 31-multiplier combine over type, language, repeat and offset. Null
            // references would add 0, but the constructor already rejects nulls.
            int languageHash = (typeHash + (language != null ? language.hashCode() : 0)) * 31;
            List<Integer> repeat = this.repeat;
            if (repeat != null) {
                repeatHash = repeat.hashCode();
            }
            int combined = (languageHash + repeatHash) * 31;
            long offset = this.offsetInDay;
            return combined + ((int) (offset ^ (offset >>> 32)));
        }

        public String toString() {
            int type = this.type;
            String language = this.language;
            List<Integer> repeat = this.repeat;
            long offset = this.offsetInDay;
            return "Item(type=" + type + ", language=" + language + ", repeat=" + repeat + ", offset=" + offset + ")";
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final ReminderPushRequest create(Context context, String token, List<Reminder> reminders) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(token, "token");
            Intrinsics.checkParameterIsNotNull(reminders, "reminders");
            // Read once and shared by every item in the request.
            String language = context.getString(R.string.value_language_key_iso639);
            Iterable<Reminder> iterable = reminders;
            // Presized to the collection's size, or to 10 when the iterable isn't a Collection;
            // here it is a List, so the size is used.
            Collection arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Reminder item : iterable) {
                Intrinsics.checkExpressionValueIsNotNull(language, "language");
                arrayList.add(ReminderPushRequest.factory.toItem(item, language));
            }
            return new ReminderPushRequest(token, (List) arrayList);
        }

        private final Item toItem(Reminder reminder, String language) {
            int typeCode;
            String type = reminder.getType();
            int hashCode = type.hashCode();
            // Switches on the string's hash first, then confirms with equals. Only "focus" (1),
            // "sleep" (2) and "breath" (3) match; any other type, including one whose hash merely
            // collides, gets 4.
            if (hashCode != 97604824) {
                if (hashCode != 109522647) {
                    if (hashCode == -1380923296 && type.equals("breath")) {
                        typeCode = 3;
                    } else {
                        typeCode = 4;
                    }
                } else {
                    if (type.equals("sleep")) {
                        typeCode = 2;
                    } else {
                        typeCode = 4;
                    }
                }
            } else {
                if (type.equals("focus")) {
                    typeCode = 1;
                } else {
                    typeCode = 4;
                }
            }
            // The default zone's current offset from UTC in seconds, e.g. 28800 at UTC+8 and
            // -18000 at UTC-5. It is taken at this instant, so it includes any daylight saving in
            // effect now.
            long seconds = TimeUnit.MILLISECONDS.toSeconds((long) TimeZone.getDefault().getOffset(System.currentTimeMillis()));
            int[] repeat = reminder.getRepeat();
            Collection arrayList = new ArrayList(repeat.length);
            int length = repeat.length;
            int index = 0;
            while (index < length) {
                int day = repeat[index];
                // West of UTC the repeat days are shifted back by one
                if (seconds < 0) {
                    // Wraps 1 round to 7, treating the days as a 1..7 cycle; e.g. at UTC-5 day 3
                    // becomes 2.
                    if (day == 1) {
                        day = 7;
                    } else {
                        day--;
                    }
                }
                // Converts to zero-based, so after any shift 1..7 becomes 0..6; at UTC-5 a stored
                // 1 is sent as 6.
                arrayList.add(Integer.valueOf(day - 1));
                index++;
            }
            // The offset is local seconds since midnight minus the UTC offset: 00:30 at UTC+8
            // gives 1800 - 28800 = -27000, and 23:00 at UTC-5 gives 82800 + 18000 = 100800.
            return new Item(typeCode, language, (List) arrayList, reminder.getTime().toSeconds() - seconds);
        }

        /**
         * Maps the codes chosen in toItem back to names. Code 4, like every other unknown code,
         * returns "general".
         */
        public final String typeName(int type) {
            if (type == 1) {
                return "focus";
            }
            if (type == 2) {
                return "sleep";
            }
            return type != 3 ? "general" : "breath";
        }

        public final TimeOfDay fromEpochSeconds(int seconds) {
            Calendar instance = Calendar.getInstance();
            // Widening to long before multiplying keeps values above 2147483 seconds from
            // overflowing int.
            instance.setTime(new Date(((long) seconds) * 1000));
            Intrinsics.checkExpressionValueIsNotNull(instance, "Calendar.getInstance().a\u2026et * 1000L)\n            }");
            // TimeOfDay holds only hour, minute and second, so the date part of the epoch value is
            // dropped.
            return CalendarKt.getTimeOfDay(instance);
        }
    }

    public ReminderPushRequest(String token, List<Item> items) {
        Intrinsics.checkParameterIsNotNull(token, "token");
        Intrinsics.checkParameterIsNotNull(items, "items");
        this.token = token;
        this.reminders = items;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ReminderPushRequest) {
                ReminderPushRequest reminderPushRequest = (ReminderPushRequest) obj;
                if (Intrinsics.areEqual((Object) this.token, (Object) reminderPushRequest.token) && Intrinsics.areEqual((Object) this.reminders, (Object) reminderPushRequest.reminders)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String token = this.token;
        int remindersHash = 0;
        int tokenHash = (token != null ? token.hashCode() : 0) * 31;
        List<Item> items = this.reminders;
        if (items != null) {
            remindersHash = items.hashCode();
        }
        return tokenHash + remindersHash;
    }

    public String toString() {
        String token = this.token;
        List<Item> items = this.reminders;
        return "ReminderPushRequest(token=" + token + ", items=" + items + ")";
    }
}
