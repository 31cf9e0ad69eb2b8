package io.moreless.tide2.network.json;

import io.moreless.tide2.model.FocusRecord;

import lI.lll.I.l_2;
import lI.lll.l.llIl;

final class SceneSelector extends llIl implements l_2<FocusRecord.UsedScene, String> {
    @Override
    public final String I(FocusRecord.UsedScene scene) {
        return scene.getId() + ':' + scene.getStart() + '-' + scene.getEnd();
    }

    public final static SceneSelector INSTANCE = new SceneSelector();
    SceneSelector() {
        super(1);
    }
}
