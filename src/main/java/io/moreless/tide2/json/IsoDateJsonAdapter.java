/*
 * Maps IsoDate values to and from JSON strings through IsoDate.format and IsoDate.companion.parse.
 * Null passes through in both directions, and a string that fails to parse is read as null instead
 * of raising an error.
 */
package io.moreless.tide2.json;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import io.moreless.tide2.model.IsoDate;

import java.text.ParseException;

public final class IsoDateJsonAdapter {
    public static final IsoDateJsonAdapter INSTANCE = new IsoDateJsonAdapter();

    private IsoDateJsonAdapter() {
    }

    @ToJson
    public final String toJson(IsoDate isoDate) {
        return isoDate != null ? isoDate.format() : null;
    }

    @FromJson
    public final IsoDate fromJson(String isoDate) {
        if (isoDate == null) {
            return null;
        }
        try {
            return IsoDate.companion.parse(isoDate);
        } catch (ParseException e) {
            return null;
        }
    }
}
