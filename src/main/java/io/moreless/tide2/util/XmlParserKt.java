package io.moreless.tide2.util;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlParserKt {
    /**
     * Stops on the first matching event, or at the end of the document, leaving the parser on it.
     * Parser errors escape unchecked, though they are checked exceptions.
     */
    public static void skipUntil(XmlPullParser parser, int event) {
        try {
            int type;
            while ((type = parser.next()) != event && type != XmlPullParser.END_DOCUMENT) {}
        } catch (XmlPullParserException | IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
