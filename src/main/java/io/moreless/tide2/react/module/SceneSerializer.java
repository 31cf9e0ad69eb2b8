package io.moreless.tide2.react.module;

import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.model.Scene;

import java.util.List;

import kotlin.jvm.functions.Function1;

// converts the scenes to plain maps and lists for the bridge
final class SceneSerializer implements Function1<List<Scene>, Object> {
    /**
     * Stateless, so one shared instance serves every call.
     */
    public static final SceneSerializer INSTANCE = new SceneSerializer();

    private SceneSerializer() {
    }

    @Override
    public Object invoke(List<Scene> scenes) {
        // The adapter is looked up again on every call. The result holds no references to Scene
        // objects.
        return MoshiProvider.INSTANCE.getMoshi().adapter(Object.class).toJsonValue(scenes);
    }
}
