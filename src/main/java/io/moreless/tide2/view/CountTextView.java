/*
 * Shows a number followed by an optional unit in a text view. The value, value formatter, unit
 * formatter, zero text, and the unit's size and font spans are all fields; every setter rebuilds
 * the whole text through updateText, so the text always matches the latest settings. Formatter
 * subclasses turn the float into text, and the Companion builds unit formatters from plain
 * strings, plurals resources or XML attributes. setDuration picks seconds, minutes or hours and
 * sets the value and both formatters together.
 */
package io.moreless.tide2.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import io.moreless.tide2.R;
import io.moreless.tide2.model.time.Duration;

import java.util.concurrent.TimeUnit;

public final class CountTextView extends TideTextView {
    public static final Companion companion = new Companion();
    /**
     * A negative value leaves the current text as it is; see updateText.
     */
    private float value;
    private Formatter valueFormatter;
    /**
     * When set, this replaces the whole text whenever the value is exactly 0.
     */
    private String zeroText;
    private Formatter unitFormatter;
    /**
     * Applies only to the unit part: an AbsoluteSizeSpan or a RelativeSizeSpan taken from the
     * unit-size attribute.
     */
    private MetricAffectingSpan sizeSpan;
    private TypefaceSpan fontFamilySpan;

    /**
     * Reads attributes by index: 0 value, 3 value format, 4 unit, 2 unit size, 1 unit font family,
     * 5 zero text. Each setter calls updateText, so the text is rebuilt several times here, and
     * the last call leaves the final text.
     */
    public CountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountTextView);
        setValue(array.getFloat(0, 0.0F));
        String format = array.getString(3);
        if (format != null) {
            Formatter formatter;
            // "!integral" and "!hour" select the shared whole-number and smart-decimal formatters.
            // Any other string is used as a String.format pattern, so "%.2f" turns 3.14159 into
            // "3.14".
            switch (format) {
                case "!integral":
                    formatter = Formatter.WholeNumberFormatter.instance;
                    break;
                case "!hour":
                    formatter = Formatter.SmartDecimalFormatter.instance;
                    break;
                default:
                    formatter = new Formatter.PatternFormatter(format);
                    break;
            }
            setValueFormatter(formatter);
        }
        // Throws UnsupportedOperationException if the unit attribute is neither a string, a
        // reference nor empty.
        setUnitFormatter(companion.createFormatter(array, 4));
        TypedValue typedValue = new TypedValue();
        array.getValue(2, typedValue);
        MetricAffectingSpan span;
        // A dimension gives an absolute pixel size, cut down to an int. A fraction such as 50%
        // gives a relative size of 0.5. Anything else, including an unset attribute, means no size
        // span.
        switch (typedValue.type) {
            case TypedValue.TYPE_DIMENSION:
                {
                    Resources resources = getResources();
                    int size = (int) typedValue.getDimension(resources.getDisplayMetrics());
                    span = new AbsoluteSizeSpan(size);
                    break;
                }
            case TypedValue.TYPE_FRACTION:
                {
                    float fraction = typedValue.getFraction(1.0F, 1.0F);
                    span = new RelativeSizeSpan(fraction);
                    break;
                }
            default:
                span = null;
                break;
        }
        setSizeSpan(span);
        String fontFamily = array.getString(1);
        if (fontFamily != null) {
            setFontFamilySpan(new TypefaceSpan(fontFamily));
        }
        setZeroText(array.getString(5));
        array.recycle();
    }

    public final float getValue() {
        return value;
    }

    public final void setValue(float value) {
        this.value = value;
        updateText();
    }

    public final Formatter getUnitFormatter() {
        return unitFormatter;
    }

    public final void setUnitFormatter(Formatter formatter) {
        unitFormatter = formatter;
        updateText();
    }

    public final Formatter getValueFormatter() {
        return valueFormatter;
    }

    public final void setValueFormatter(Formatter formatter) {
        valueFormatter = formatter;
        updateText();
    }

    public final String getZeroText() {
        return zeroText;
    }

    public final void setZeroText(String zeroText) {
        this.zeroText = zeroText;
        updateText();
    }

    private final void setSizeSpan(MetricAffectingSpan span) {
        this.sizeSpan = span;
        updateText();
    }

    private final void setFontFamilySpan(TypefaceSpan span) {
        this.fontFamilySpan = span;
        updateText();
    }

    /**
     * Null sets the value to 0 with no unit and keeps the current value formatter. Otherwise the
     * unit is chosen by size: 45 s shows "45" in seconds; 90 s becomes 1.5 minutes, shown as "2"
     * with plural quantity 2; 5400 s becomes 1.5 hours, shown as "1.5". Each setter redraws in
     * turn, and only after the last one do the value and both formatters match.
     */
    public final void setDuration(Duration duration) {
        if (duration == null) {
            setValue(0);
            setUnitFormatter(null);
            return;
        }
        long seconds = duration.toUnit(TimeUnit.SECONDS);
        if (seconds < 60) {
            setValue(seconds);
            setValueFormatter(Formatter.WholeNumberFormatter.instance);
            setUnitFormatter(new Formatter.PluralFormatter(R.plurals.label_seconds_abbrev));
        } else if (seconds < 3600) {
            setValue(seconds / 60.0F);
            setValueFormatter(Formatter.WholeNumberFormatter.instance);
            setUnitFormatter(new Formatter.PluralFormatter(R.plurals.label_minutes_abbrev));
        } else {
            setValue(seconds / 3600.0F);
            setValueFormatter(Formatter.SmartDecimalFormatter.instance);
            setUnitFormatter(new Formatter.PluralFormatter(R.plurals.label_hours_abbrev));
        }
    }

    public final void setValueUnitString(String unit) {
        // Null removes the unit; otherwise the string is shown as-is, whatever the value.
        setUnitFormatter(unit != null ? companion.createFormatter(unit) : null);
    }

    public final void setValueUnitResource(int id) {
        Resources resources = getResources();
        // Only a plurals resource gives a unit; any other resource id, or 0, removes the unit.
        setUnitFormatter(companion.createFormatterFromResource(id, resources));
    }

    public final void setValue(int value) {
        setValue((float) value);
    }

    public final void setValue(long value) {
        setValue((float) value);
    }

    /**
     * Checks run in this order: a negative value stops with the old text kept; an exact 0 with
     * zeroText set shows only zeroText; otherwise the text is the value, a space, then the unit.
     * With no value formatter, String.valueOf is used, so 3 shows as "3.0".
     */
    private final void updateText() {
        if (value < 0) {
            return;
        }
        if (zeroText != null && value == 0.0F) {
            setText(zeroText);
            return;
        }
        Formatter unit = unitFormatter;
        Formatter valueFormat = valueFormatter;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (valueFormat != null) {
            builder.append(valueFormat.format(getContext(), value));
        } else {
            builder.append(String.valueOf(value));
        }
        if (unit != null) {
            builder.append(' ');
            // start is taken after the space, so the spans cover only the unit text.
            int start = builder.length();
            builder.append(unit.format(getContext(), value));
            int end = builder.length();
            // The size and font spans only apply to the unit text.
            if (sizeSpan != null) {
                builder.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (fontFamilySpan != null) {
                builder.setSpan(fontFamilySpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }

    public abstract static class Formatter {
        public abstract String format(Context context, float value);

        public static final class TextFormatter extends Formatter {
            private final String text;

            public TextFormatter(String text) {
                super();
                this.text = text;
            }

            @Override
            public String format(Context context, float value) {
                return text;
            }
        }

        public static final class PluralFormatter extends Formatter {
            private final int pluralsId;

            public PluralFormatter(int pluralsId) {
                this.pluralsId = pluralsId;
            }

            @Override
            public String format(Context context, float value) {
                // The quantity is the rounded value, so 1.4 selects the plural form for 1.
                return context.getResources().getQuantityString(pluralsId, Math.round(value));
            }
        }

        public static final class WholeNumberFormatter extends Formatter {
            public static final WholeNumberFormatter instance = new WholeNumberFormatter();

            private WholeNumberFormatter() {
            }

            @Override
            public String format(Context context, float value) {
                // Rounds to a whole number using the default locale's formatting.
                return String.format("%.0f", value);
            }
        }

        public static final class PatternFormatter extends Formatter {
            private final String format;

            public PatternFormatter(String format) {
                super();
                this.format = format;
            }

            @Override
            public String format(Context context, float value) {
                return String.format(format, value);
            }
        }

        public static final class SmartDecimalFormatter extends Formatter {
            public static final SmartDecimalFormatter instance = new SmartDecimalFormatter();

            private SmartDecimalFormatter() {
            }

            // Drops the decimal when the first decimal digit rounds to zero.
            @Override
            public String format(Context context, float value) {
                // Examples: 2.04 gives a first decimal of 0.4, which rints to 0, so it prints "2";
                // 2.96 gives 9.6, which rints to 10, and % ten turns that into 0, so it prints "3"
                // and not "3.0"; 2.5 gives 5 and prints "2.5".
                float one = 1;
                float ten = 10;
                if ((float) Math.rint(value % one * ten) % ten < one) {
                    return String.format("%.0f", value);
                }
                return String.format("%.1f", value);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        private final Formatter createFormatter(TypedArray array, int index) {
            TypedValue value = new TypedValue();
            array.getValue(index, value);
            int type = value.type;
            if (type != TypedValue.TYPE_STRING) {
                switch (type) {
                    case TypedValue.TYPE_NULL:
                        return null;
                    case TypedValue.TYPE_REFERENCE:
                        {
                            int resourceId = value.resourceId;
                            Resources resources = array.getResources();
                            return createFormatterFromResource(resourceId, resources);
                        }
                    default:
                        throw new UnsupportedOperationException();
                }
            }
            return createFormatter(value.string.toString());
        }

        private final Formatter createFormatter(String text) {
            return new Formatter.TextFormatter(text);
        }

        /**
         * An id of 0 means no resource, so it returns null without a lookup; only resources of
         * type "plurals" give a formatter.
         */
        private final Formatter createFormatterFromResource(int id, Resources resources) {
            Formatter formatter = null;
            if (id != 0) {
                String resourceTypeName = resources.getResourceTypeName(id);
                if (resourceTypeName != null && resourceTypeName.equals("plurals")) {
                    formatter = new Formatter.PluralFormatter(id);
                }
            }
            return formatter;
        }
    }
}
