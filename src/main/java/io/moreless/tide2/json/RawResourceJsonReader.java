/*
 * Decodes a raw Android resource into a value using a given Moshi adapter. The stream is opened,
 * wrapped in an Okio buffer, read, and closed whether decoding succeeds or fails. A null decode
 * result raises a NullPointerException, so callers get either a non-null value or an exception.
 */
package io.moreless.tide2.json;

import android.content.res.Resources;

import com.squareup.moshi.JsonAdapter;

import java.io.Closeable;
import java.io.InputStream;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import okio.BufferedSource;
import okio.Okio;

public final class RawResourceJsonReader {
    public static final <T> T readRawResource( JsonAdapter<T> receiver,  Resources resources, int resourceId) {
        try {
            Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            InputStream inputStream = resources.openRawResource(resourceId);
            Closeable closeable = inputStream;
            // Records the failure, if any, so that closeFinally can attach a close error to it
            // instead of replacing it.
            Throwable error = (Throwable) null;
            try {
                InputStream stream = (InputStream) closeable;
                BufferedSource source = Okio.buffer(Okio.source(stream));
                Object result = receiver.fromJson(source);
                if (result == null) {
                    // A JSON document that is literally null decodes to null, which is rejected
                    // here.
                    Intrinsics.throwNpe();
                }
                return (T) result;
            } catch (Throwable caught) {
                error = caught;
                throw error;
            } finally {
                CloseableKt.closeFinally(closeable, error);
            }
        } catch (Throwable throwable) {
            // Checked exceptions such as IOException are rethrown undeclared, so callers see the
            // original type without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
