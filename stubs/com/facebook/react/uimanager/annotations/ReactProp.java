// Stand-in for React Native's @ReactProp (see com.facebook.react.ReactInstanceManager): marks a view
// manager setter for the JS view property of that name, with the value used when JS drops it.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {
    String name();

    float defaultFloat() default 0.0f;
}
