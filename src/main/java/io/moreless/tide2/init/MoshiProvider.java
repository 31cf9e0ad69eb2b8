/*
 * Holds the app-wide Moshi in a LazyValue with MoshiFactory as its builder. getMoshi asks for it
 * with Unit, since no argument is needed.
 */
package io.moreless.tide2.init;

import io.moreless.tide2.lazy.LazyValue;

public final class MoshiProvider extends LazyValue<com.squareup.moshi.Moshi, kotlin.Unit> {

    public static final MoshiProvider INSTANCE = new MoshiProvider();

    private MoshiProvider() {
        super(MoshiFactory.INSTANCE);
    }

    public final com.squareup.moshi.Moshi getMoshi() {
        return get(kotlin.Unit.INSTANCE);
    }
}
