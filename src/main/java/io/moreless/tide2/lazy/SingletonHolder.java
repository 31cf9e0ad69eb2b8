package io.moreless.tide2.lazy;

import android.content.Context;

/**
 * One value per process, built from the Context of the first getInstance call by the factory
 * given to the constructor; later contexts are ignored.
 */
public class SingletonHolder<T> extends LazyValue<T, Context> {

    public SingletonHolder(kotlin.jvm.functions.Function1<? super Context, ? extends T> creator) {
        super(creator);
    }

    public final T getInstance(Context context) {
        return get(context);
    }
}
