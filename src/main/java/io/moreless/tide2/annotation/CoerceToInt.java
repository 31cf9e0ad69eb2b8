/*
 * Moshi JSON qualifier, kept at runtime so Moshi can match its adapter.
 */
package io.moreless.tide2.annotation;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface CoerceToInt {
}
