package io.moreless.tide2.util

import org.xmlpull.v1.XmlPullParser

/** Advances the parser until the current event is [eventType] (or the document ends). */
fun XmlPullParser.skipUntil(eventType: Int) {
    var type = eventType
    while (type != XmlPullParser.END_DOCUMENT) {
        type = next()
        if (type == eventType) return
    }
}
