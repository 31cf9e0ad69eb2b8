/*
 * Formats one interruption as "start-end". For example, start 100 and end 250 give "100-250",
 * which is the form parseRangeList splits back.
 */
package io.moreless.tide2.network.json;

import io.moreless.tide2.model.FocusRecord;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class InterruptionSelector extends Lambda<String> implements Function1<FocusRecord.Interruption, String> {
    @Override
    public final String invoke(FocusRecord.Interruption interruption) {
        return interruption.getStart() + "-" + interruption.getEnd();
    }

    public final static InterruptionSelector INSTANCE = new InterruptionSelector();
    InterruptionSelector() {
        super(1);
    }
}
