/*
 * Models a breathing exercise preset that is read from a bundled JSON asset. A preset holds
 * localized text, gradient styling, and three ordered lists of timed actions for the beginning,
 * cycling and ending phases. BreathModeLoader parses the preset with the shared Moshi instance,
 * and the shared sLoader also sums action lengths for the timing math. A caller turns a chosen
 * frequency into a scale with normalizeFrequency, then passes that scale to durationMillis and
 * cycleCount so that action lengths and the number of cycles agree. Localized lookups fall back
 * from the device language key to "en" and then to any entry.
 */
package io.moreless.tide2.model;

import android.content.Context;
import android.graphics.PointF;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;

import io.moreless.tide.core.PhaseScheduler;
import io.moreless.tide2.R;
import io.moreless.tide2.annotation.RgbaColor;
import io.moreless.tide2.init.MoshiProvider;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import okio.Okio;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class BreathMode {
    /**
     * Localized text block, one per language key in the maps held by BreathMode and Action.
     * Equality covers all four fields, including instructions, which has no getter here.
     */
    public static final class Description {
        @Json(name = "title")
        private String title;

        @Json(name = "subtitle")
        private String subtitle;

        @Json(name = "introduction")
        private String introduction;

        @Json(name = "instructions")
        private String instructions;

        public final String getTitle() {
            return title;
        }

        public final String getSubtitle() {
            return subtitle;
        }

        public final String getIntroduction() {
            return introduction;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof Description) {
                Description o = (Description) other;
                return Objects.equals(title, o.title)
                        && Objects.equals(subtitle, o.subtitle)
                        && Objects.equals(introduction, o.introduction)
                        && Objects.equals(instructions, o.instructions);
            }

            return false;
        }

        @Override
        public int hashCode() {
            // Mixes the same four fields that equals compares, with the 31 multiplier and null
            // counted as 0, so equal descriptions always hash equal.
            int result = title != null ? title.hashCode() : 0;
            result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
            result = 31 * result + (introduction != null ? introduction.hashCode() : 0);
            result = 31 * result + (instructions != null ? instructions.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Description(title=" + title + ", subtitle=" + subtitle + ", "
                    + "introduction=" + introduction + ", instructions=" + instructions + ")";
        }
    }

    /**
     * Gradient styling for a mode; the int color fields carry the RgbaColor annotation and are
     * stored as plain ints.
     */
    public static final class Style {
        @Json(name = "color_start_point")
        private PointF colorStartPoint;

        @Json(name = "color_end_point")
        private PointF colorEndPoint;

        @Json(name = "colors")
        @RgbaColor
        private int[] colors;

        @Json(name = "mask_color")
        @RgbaColor
        private int maskColor;

        @Json(name = "shadow_color")
        @RgbaColor
        private int shadowColor;

        public final PointF getColorStartPoint() {
            return colorStartPoint;
        }

        public final int[] getColors() {
            return colors;
        }

        public final int getMaskColor() {
            return maskColor;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof Style) {
                Style o = (Style) other;
                // Arrays.equals compares the colors arrays element by element; Objects.equals
                // would match only the very same array instance.
                return Objects.equals(colorStartPoint, o.colorStartPoint)
                        && Objects.equals(colorEndPoint, o.colorEndPoint)
                        && Arrays.equals(colors, o.colors)
                        && maskColor == o.maskColor
                        && shadowColor == o.shadowColor;
            }

            return false;
        }

        @Override
        public int hashCode() {
            int result = colorStartPoint != null ? colorStartPoint.hashCode() : 0;
            result = 31 * result + (colorEndPoint != null ? colorEndPoint.hashCode() : 0);
            // Arrays.hashCode hashes the array contents, which keeps hashCode consistent with the
            // content-based equals above.
            result = 31 * result + (colors != null ? Arrays.hashCode(colors) : 0);
            result = 31 * result + maskColor;
            result = 31 * result + shadowColor;
            return result;
        }

        @Override
        public String toString() {
            return "Style(colorStartPoint=" + colorStartPoint + ", colorEndPoint=" + colorEndPoint
                    + ", colors=" + Arrays.toString(colors) + ", maskColor=" + maskColor
                    + ", shadowColor=" + shadowColor + ")";
        }
    }

    /**
     * One timed step of the exercise: a type, a length in seconds (durationMillis multiplies it by
     * 1000), an optional sound name and per-language descriptions.
     */
    public static final class Action {
        @Json(name = "type")
        private ActionType type;

        @Json(name = "duration")
        private float duration;

        @Json(name = "sound")
        private String sound;

        @Json(name = "desc")
        private Map<String, Description> descriptions;

        public final ActionType getType() {
            return type;
        }

        public final float getDuration() {
            return duration;
        }

        /**
         * Tries the language key from resources, then "en", then the first entry in the map's
         * iteration order; returns null when the map is absent or empty.
         */
        public final Description getLocalizedDescription(Context context) {
            if (descriptions != null) {
                Description description = descriptions.get(
                        context.getString(R.string.value_language_key_iso639));
                if (description == null) {
                    description = descriptions.get("en");
                }
                return description != null
                        ? description
                        : CollectionsKt.firstOrNull(descriptions.values());
            }
            return null;
        }

        public final String getSound() {
            return sound;
        }

        // return milliseconds
        public final long durationMillis(float freqScale) {
            // Only BREAK keeps a fixed length; INHALE, EXHALE and HOLD divide by the scale.
            // Example: duration 4.0 with freqScale 1.25 gives 4000 / 1.25 = 3200 ms for an inhale,
            // while a 4.0 break stays 4000 ms. A null type throws NullPointerException here, and
            // freqScale 0 with a positive duration yields infinity, which the long cast clamps to
            // Long.MAX_VALUE.
            if (!type.isScalable()) {
                return (long) (1000 * duration);
            } else {
                // XXX: Use inverted scale
                return (long) (1000 * duration / freqScale);
            }
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof Action) {
                Action o = (Action) other;
                // Float.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, which
                // matches the floatToIntBits used in hashCode.
                return Objects.equals(type, o.type)
                        && Float.compare(duration, o.duration) == 0
                        && Objects.equals(sound, o.sound)
                        && Objects.equals(descriptions, o.descriptions);
            }

            return false;
        }

        @Override
        public int hashCode() {
            int result = type != null ? type.hashCode() : 0;
            result = 31 * result + Float.floatToIntBits(duration);
            result = 31 * result + (sound != null ? sound.hashCode() : 0);
            result = 31 * result + (descriptions != null ? descriptions.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Action(type=" + type + ", duration=" + duration + ", sound=" + sound
                    + ", descriptions=" + descriptions + ")";
        }

        /**
         * Each JSON name maps to one constant; the scalable flag decides whether durationMillis
         * divides by the frequency scale.
         */
        public enum ActionType {
            @Json(name = "inhale")
            INHALE(true),

            @Json(name = "exhale")
            EXHALE(true),

            @Json(name = "hold")
            HOLD(true),

            @Json(name = "break")
            BREAK(false);

            ActionType(boolean scalable) {
                this.scalable = scalable;
            }

            public final boolean isScalable() {
                return scalable;
            }

            private final boolean scalable;
        }
    }

    /**
     * Frequency bounds plus the three phase lists. frequencyDef is the divisor in
     * normalizeFrequency, so a zero there makes every scale infinite or NaN.
     */
    public static final class Actions {
        @Json(name = "frequency_def")
        private int frequencyDef;

        @Json(name = "frequency_min")
        private int frequencyMin;

        @Json(name = "frequency_max")
        private int frequencyMax;

        @Json(name = "beginning")
        private List<Action> beginning;

        @Json(name = "cycling")
        private List<Action> cycling;

        @Json(name = "ending")
        private List<Action> ending;

        public final int getFrequencyDef() {
            return frequencyDef;
        }

        public final int getFrequencyMin() {
            return frequencyMin;
        }

        public final int getFrequencyMax() {
            return frequencyMax;
        }

        public final List<Action> getBeginning() {
            return beginning;
        }

        public final List<Action> getCycling() {
            return cycling;
        }

        public final List<Action> getEnding() {
            return ending;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof Actions) {
                Actions o = (Actions) other;
                return frequencyDef == o.frequencyDef
                        && frequencyMin == o.frequencyMin
                        && frequencyMax == o.frequencyMax
                        && Objects.equals(beginning, o.beginning)
                        && Objects.equals(cycling, o.cycling)
                        && Objects.equals(ending, o.ending);
            }

            return false;
        }

        @Override
        public int hashCode() {
            int result = frequencyDef;
            result = 31 * result + frequencyMin;
            result = 31 * result + frequencyMax;
            result = 31 * result + (beginning != null ? beginning.hashCode() : 0);
            result = 31 * result + (cycling != null ? cycling.hashCode() : 0);
            result = 31 * result + (ending != null ? ending.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Actions(frequencyDef=" + frequencyDef
                    + ", frequencyMin=" + frequencyMin + ", frequencyMax=" + frequencyMax
                    + ", beginning=" + beginning + ", cycling=" + cycling + ", ending=" + ending
                    + ")";
        }
    }

    public static final class BreathModeLoader {
        private BreathModeLoader() {
        }

        /**
         * Opens presets/breath/<mode>.json from the app assets; for example, mode "calm" reads
         * presets/breath/calm.json. The try-with-resources closes the stream whether parsing
         * succeeds or fails, and a missing asset ends in an IOException.
         */
        public final BreathMode load(Context context, String mode) {
            JsonAdapter<BreathMode> breathModeJsonAdapter = MoshiProvider.INSTANCE
                    .getMoshi().adapter(BreathMode.class);
            try (InputStream stream = context.getAssets().open(
                    "presets/breath/" + mode + ".json")) {
                BreathMode breathMode = breathModeJsonAdapter.fromJson(Okio.buffer(Okio.source(stream)));
                // fromJson yields null when the file holds the JSON literal null; that case throws
                // NullPointerException instead of returning null.
                if (breathMode == null) {
                    Intrinsics.throwNpe();
                }
                return breathMode;
            } catch (IOException e) {
                // the IOException reaches the caller as it is, unwrapped and unchecked
                throw rethrow(e);
            }
        }

        /**
         * Adds each action's scaled length in list order; an empty list gives 0 and a null list
         * throws NullPointerException.
         */
        private long sumDurationMillis(List<Action> actions, float freqScale) {
            long duration = 0;
            for (Action action : actions) {
                final long actionDuration = action.durationMillis(freqScale);
                duration += actionDuration;
            }
            return duration;
        }

        /**
         * The cast to T is erased at runtime, so the checked exception leaves as it is without
         * being declared. The RuntimeException return type exists only so that callers can write
         * throw rethrow(e) and the compiler sees that path end.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * The constructor is private, so this is the only loader; cycleCount reaches the private
     * sumDurationMillis through it.
     */
    public static final BreathModeLoader sLoader = new BreathModeLoader();

    @Json(name = "mode")
    private String mode;

    @Json(name = "desc")
    private Map<String, Description> descriptions;

    @Json(name = "style")
    private Style style;

    @Json(name = "actions")
    private Actions actions;

    public final String getMode() {
        return mode;
    }

    public final Style getStyle() {
        return style;
    }

    public final Actions getActions() {
        return actions;
    }

    /**
     * Uses the same fallback as Action.getLocalizedDescription, but throws NullPointerException
     * instead of returning null when the map is absent or yields no entry.
     */
    public final Description localizedDescription(Context context) {
        Description description = descriptions.get(
                context.getString(R.string.value_language_key_iso639));
        if (description == null) {
            description = descriptions.get("en");
        }
        Description result = description != null
                ? description
                : CollectionsKt.firstOrNull(descriptions.values());
        if (result == null) {
            Intrinsics.throwNpe();
        }
        return result;
    }

    /**
     * Maps the scheduler phase to its action list; any other phase gives null, and a null phase
     * throws NullPointerException at the switch.
     */
    public final List<Action> actionsFor(PhaseScheduler.Phase state) {
        switch (state) {
            case BEGINNING:
                return actions.getBeginning();
            case CYCLING:
                return actions.getCycling();
            case ENDING:
                return actions.getEnding();
            default:
                return null;
        }
    }

    // Return frequency scale(how much it needs to shorten/lengthen its actions)
    public final float normalizeFrequency(int frequency) {
        // Example: frequency 6 with frequencyDef 5 gives 1.2; durationMillis then divides scalable
        // steps by 1.2, which shortens them.
        return frequency / ((float) actions.frequencyDef);
    }

    // Return the total cycles for the exercise
    public final int cycleCount(float freqScale, long duration, TimeUnit unit) {
        // The time left for cycling is the total minus the scaled beginning and ending. Example: 5
        // minutes is 300000 ms; a 3000 ms beginning and a 2000 ms ending leave 295000.
        long fixedLength = unit.toMillis(duration)
                -
                sLoader.sumDurationMillis(actions.beginning, freqScale)
                -
                sLoader.sumDurationMillis(actions.ending, freqScale);
        long scaledCycleLength = sLoader.sumDurationMillis(actions.cycling, freqScale);
        // Rounds up so the cycles fill at least the remaining time: 295000 / 10000 = 29.5 gives
        // 30. A remainder below zero gives 0 or a negative count. A zero cycle length gives
        // Int.MAX_VALUE for a positive remainder, and NaN for a zero remainder, which roundToInt
        // rejects with IllegalArgumentException.
        return MathKt.roundToInt((float) Math.ceil(fixedLength / (float) scaledCycleLength));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof BreathMode) {
            BreathMode o = (BreathMode) other;
            // Equality spans all four parsed fields, and the nested types compare by content, so
            // two loads of the same preset are equal.
            return Objects.equals(mode, o.mode)
                    && Objects.equals(descriptions, o.descriptions)
                    && Objects.equals(style, o.style)
                    && Objects.equals(actions, o.actions);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, with null counted as 0.
        int result = mode != null ? mode.hashCode() : 0;
        result = 31 * result + (descriptions != null ? descriptions.hashCode() : 0);
        result = 31 * result + (style != null ? style.hashCode() : 0);
        result = 31 * result + (actions != null ? actions.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BreathMode(mode=" + mode
                + ", descriptions=" + descriptions
                + ", style=" + style
                + ", actions=" + actions
                + ")";
    }
}
