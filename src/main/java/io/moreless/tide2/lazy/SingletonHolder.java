package io.moreless.tide2.lazy;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * One value per process, built by the creator from the Application behind the Context of the
 * first get or getInstance call; later contexts only lead to that same value.
 */
public class SingletonHolder<T> extends LazyValue<T, Context> {

    public SingletonHolder(final kotlin.jvm.functions.Function1<? super Application, ? extends T> creator) {
        super(new ApplicationCreator<T>(creator));
    }

    public final T getInstance(Context context) {
        return get(context);
    }

    /**
     * Hands the creator the Application, so a holder first reached from an Activity does not keep
     * that Activity.
     */
    private static final class ApplicationCreator<T> extends kotlin.jvm.internal.Lambda<T> implements kotlin.jvm.functions.Function1<Context, T> {
        private final kotlin.jvm.functions.Function1<? super Application, ? extends T> creator;

        ApplicationCreator(kotlin.jvm.functions.Function1<? super Application, ? extends T> creator) {
            super(1);
            Intrinsics.checkParameterIsNotNull(creator, "creator");
            this.creator = creator;
        }

        @Override
        public T invoke(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return creator.invoke((Application) context.getApplicationContext());
        }
    }
}
