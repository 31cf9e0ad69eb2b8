/*
 * Bound reference to BreathHomeFragment.openSummary that can be passed where a zero-argument
 * function is expected. Invoking it leads to revealIn on the fragment given at construction and
 * returns Unit, and the owner, name and signature overrides describe that target to Kotlin
 * reflection.
 */
package io.moreless.tide2.fragment.breath;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class BreathHomeFragment$OpenSummaryReference extends FunctionReference implements Function0 {
    @Override
    public Object invoke() {
        openSummary();
        return Unit.INSTANCE;
    }

    public final void openSummary() {
        BreathHomeFragment.openSummary((BreathHomeFragment) receiver);
    }

    BreathHomeFragment$OpenSummaryReference(BreathHomeFragment fragment) {
        // Arity 0, with the fragment as receiver; openSummary casts that receiver back to
        // BreathHomeFragment.
        super(0, fragment);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(BreathHomeFragment.class);
    }

    @Override
    public final String getName() {
        return "openSummary";
    }

    @Override
    public final String getSignature() {
        return "openSummary()V";
    }
}
