package io.moreless.tide2.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * URL query strings ("a=1&b=2", values encoded) for the extra data the app hands through WeChat Pay.
 */
public final class QueryUtils {
    private QueryUtils() {
    }

    public static String toQueryString(Map<String, String> values) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(Uri.encode(entry.getKey()));
            if (entry.getValue() != null) {
                builder.append('=').append(Uri.encode(entry.getValue()));
            }
        }
        return builder.toString();
    }

    /** The pairs in their order; a part without "=" has a null value. */
    public static List<Pair<String, String>> parseQuery(String query) {
        List<Pair<String, String>> pairs = new ArrayList<>();
        for (String part : query.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            pairs.add(eq < 0 ? new Pair<String, String>(Uri.decode(part), null)
                    : new Pair<>(Uri.decode(part.substring(0, eq)), Uri.decode(part.substring(eq + 1))));
        }
        return pairs;
    }

    /** The first value under the key, or null. */
    public static String getQueryValue(List<Pair<String, String>> pairs, String key) {
        for (Pair<String, String> pair : pairs) {
            if (key.equals(pair.getFirst())) {
                return pair.getSecond();
            }
        }
        return null;
    }
}
