/*
 * Turns an integer into a localized ordinal string. FACTORY.create reads the app's language key
 * and returns an English-rule formatter for "en" and "es", or a string-resource formatter for
 * "ja", "zh-Hans" and "zh-Hant". Any other key makes it throw.
 */
package io.moreless.tide2.init;

import android.content.Context;

import io.moreless.tide2.R;

public abstract class OrdinalFormatter {
    /**
     * Suffixes are indexed by the last decimal digit: 1, 2 and 3 take "st", "nd" and "rd", and
     * every other digit takes "th".
     */
    private static final String[] SUFFIXES = new String[]{
            "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"
    };

    private OrdinalFormatter() {
    }

    /**
     * This marker overload lets the nested subclasses reach the private constructor, and they pass
     * null for it.
     */
    public OrdinalFormatter(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    public abstract String format(int ordinal);

    public static final class OrdinalFormatterFactory {

        private OrdinalFormatterFactory() {
        }

        public final OrdinalFormatter create(Context context) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
            String languageKey = context.getString(R.string.value_language_key_iso639);
            // A key outside the listed languages, or a null key, falls through to the exception
            // below rather than returning a default formatter.
            if (languageKey != null) {
                switch (languageKey) {
                    case "en":
                    case "es":
                        return new EnglishOrdinalFormatter();
                    case "ja":
                    case "zh-Hans":
                    case "zh-Hant":
                        return new ResourceOrdinalFormatter(context, R.string.format_ordinal_numeral);
                    default:
                        break;
                }
            }
            throw new UnsupportedOperationException("Unsupported language " + languageKey);
        }

        public OrdinalFormatterFactory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    private static final class EnglishOrdinalFormatter extends OrdinalFormatter {
        @Override
        public String format(int ordinal) {
            // Endings of 11, 12 and 13 always take "th". For example, 112 % 100 = 12 gives
            // "112th", not "112nd".
            switch (ordinal % 100) {
                case 11:
                case 12:
                case 13:
                    return ordinal + "th";
                default: {
                    // For example, 22 gives "22nd" and 101 (101 % 100 = 1) gives "101st". The
                    // ordinal must be non-negative, since a negative remainder cannot index the
                    // array.
                    return ordinal + OrdinalFormatter.SUFFIXES[ordinal % 10];
                }
            }
        }

        public EnglishOrdinalFormatter() {
            super(null);
        }
    }

    private static final class ResourceOrdinalFormatter extends OrdinalFormatter {
        private final Context context;
        private final int resId;

        public ResourceOrdinalFormatter(Context context, int resId) {
            super(null);
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
            this.context = context;
            this.resId = resId;
        }

        @Override
        public String format(int ordinal) {
            // The resource format is expected to take the ordinal as its single argument.
            String string = context.getString(resId, ordinal);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(id, ordinal)");
            return string;
        }
    }

    public static final String[] getSuffixes() {
        return OrdinalFormatter.SUFFIXES;
    }

    public static final OrdinalFormatterFactory FACTORY = new OrdinalFormatterFactory();
}
