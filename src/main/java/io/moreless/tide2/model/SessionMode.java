/*
 * Chooses a session mode from the hour of day through Companion.modeAt, using the current time
 * when no Calendar is given.
 */
package io.moreless.tide2.model;

import java.util.Calendar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum SessionMode {
    SLEEP, FOCUS, NAP, BREATH;

    public static final SessionModeCompanion Companion = new SessionModeCompanion(null);

    public static final class SessionModeCompanion {
        private SessionModeCompanion() {
        }

        public /* synthetic */ SessionModeCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Bit 1 of the mask marks the calendar as omitted, so a fresh Calendar.getInstance() is
         * used in its place.
         */
        public static /* synthetic */ SessionMode modeAt$default(SessionModeCompanion _this, Calendar calendar, int i, Object obj) {
            if ((i & 1) != 0) {
                calendar = Calendar.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
            }
            return _this.modeAt(calendar);
        }

        public final SessionMode modeAt(Calendar now) {
            Intrinsics.checkParameterIsNotNull(now, "now");
            int hour = now.get(Calendar.HOUR_OF_DAY);
            // Hours 0–5 and 21–23 give SLEEP, 6–11 and 14–20 give FOCUS, and 12–13 give NAP; for
            // example 13:45 has hour 13 and gives NAP. BREATH is never returned here.
            if (0 <= hour && 5 >= hour) {
                return SessionMode.SLEEP;
            }
            if (6 <= hour && 11 >= hour) {
                return SessionMode.FOCUS;
            }
            if (12 <= hour && 13 >= hour) {
                return SessionMode.NAP;
            }
            if (14 <= hour && 20 >= hour) {
                return SessionMode.FOCUS;
            }
            return SessionMode.SLEEP;
        }
    }
}
