/*
 * Describes one product with its id, display price, price in micros, currency and symbol, all
 * required and mapped to snake_case JSON names. Equality and hashing cover all five values, so the
 * same priceMicros with a differently formatted price string counts as a different product.
 */
package io.moreless.tide2.payment;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class ProductInfo {
    @Json(name = "id")
    private final String id;
    @Json(name = "price")
    private final String price;
    @Json(name = "price_micros")
    private final long priceMicros;
    @Json(name = "price_currency")
    private final String priceCurrency;
    @Json(name = "price_symbol")
    private final String priceSymbol;

    public ProductInfo(String id, String price, long priceMicros, String priceCurrency, String priceSymbol) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(price, "price");
        Intrinsics.checkParameterIsNotNull(priceCurrency, "priceCurrency");
        Intrinsics.checkParameterIsNotNull(priceSymbol, "priceSymbol");
        this.id = id;
        this.price = price;
        this.priceMicros = priceMicros;
        this.priceCurrency = priceCurrency;
        this.priceSymbol = priceSymbol;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ProductInfo) {
                ProductInfo other = (ProductInfo) o;
                if (Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.price, other.price) && this.priceMicros == other.priceMicros && Intrinsics.areEqual(this.priceCurrency, other.priceCurrency) && Intrinsics.areEqual(this.priceSymbol, other.priceSymbol)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Hashes the five fields in the same order equals compares them, scaling by 31 between fields
     * and using 0 for a null string.
     */
    public int hashCode() {
        String value = this.id;
        int first = (value != null ? value.hashCode() : 0) * 31;
        value = this.price;
        int result = (first + (value != null ? value.hashCode() : 0)) * 31;
        // The long is folded into an int by XOR of its high and low 32 bits, as Long.hashCode
        // does; e.g. 4990000 has a zero high half and contributes 4990000 itself.
        result = (result + (int) (this.priceMicros ^ this.priceMicros >>> 32)) * 31;
        value = this.priceCurrency;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.priceSymbol;
        return result + (value != null ? value.hashCode() : 0);
    }

    public String toString() {
        return "ProductInfo(id=" + this.id + ", price=" + this.price + ", priceMicros=" + this.priceMicros + ", priceCurrency=" + this.priceCurrency + ", priceSymbol=" + this.priceSymbol + ")";
    }
}
