/*
 * Gives access to Sensey through SingletonHolder, passing SenseyFactory as the function that
 * creates and initialises the instance.
 */
package io.moreless.tide2.init;

import com.github.nisrulz.sensey.Sensey;

import io.moreless.tide2.lazy.SingletonHolder;

public final class SenseyManager extends SingletonHolder<Sensey> {
    public static final SenseyManager INSTANCE = new SenseyManager();

    private SenseyManager() {
        super((kotlin.jvm.functions.Function1) SenseyFactory.INSTANCE);
    }
}
