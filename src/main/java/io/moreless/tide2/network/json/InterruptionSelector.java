package io.moreless.tide2.network.json;

import io.moreless.tide2.model.FocusRecord;

import lI.lll.I.l_2;
import lI.lll.l.llIl;

final class InterruptionSelector extends llIl implements l_2<FocusRecord.Interruption, String> {
    @Override
    public final String I(FocusRecord.Interruption interruption) {
        return interruption.getStart() + "-" + interruption.getEnd();
    }

    public final static InterruptionSelector INSTANCE = new InterruptionSelector();
    InterruptionSelector() {
        super(1);
    }
}
