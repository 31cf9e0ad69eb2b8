/*
 * Wraps one required order id string, read and written as the JSON field id.
 */
package io.moreless.tide2.payment;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class OrderId {
    @Json(name = "id")
    private final String id;

    public OrderId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.id = id;
    }
}
