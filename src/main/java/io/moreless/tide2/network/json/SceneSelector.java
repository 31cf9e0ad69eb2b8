/*
 * Formats one used scene as "id:start-end". For example, id "rain", start 10 and end 20 give
 * "rain:10-20", which is the form parseTripleList splits back.
 */
package io.moreless.tide2.network.json;

import io.moreless.tide2.model.FocusRecord;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SceneSelector extends Lambda<String> implements Function1<FocusRecord.UsedScene, String> {
    @Override
    public final String invoke(FocusRecord.UsedScene scene) {
        return scene.getId() + ':' + scene.getStart() + '-' + scene.getEnd();
    }

    public final static SceneSelector INSTANCE = new SceneSelector();
    SceneSelector() {
        super(1);
    }
}
