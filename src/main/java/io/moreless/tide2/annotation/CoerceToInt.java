package io.moreless.tide2.annotation;

import com.lI.I.lIlI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * It has no members. Runtime retention keeps it visible to reflection.
 */
@lIlI
@Retention(RetentionPolicy.RUNTIME)
public @interface CoerceToInt {
}
