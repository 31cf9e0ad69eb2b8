/*
 * Describes one sign-in type and keeps all registered types in a single static map, reached only
 * through Companion because Registry's constructor is private. Callers build a ServiceType,
 * register it, and later find it by its type string. Both register and find lock the map, so
 * registration and lookup may come from different threads. The map is a LinkedHashMap, so a key
 * that is registered again keeps its first position.
 */
package io.moreless.tide2.model;

import android.content.Context;

import io.moreless.tide2.R;
import io.moreless.tide2.task.login.LoginTask;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A sign-in type: its key, icon, label, button colors, a check whether it can be offered on this
 * device, and the factory of its LoginTask. AppInitializer registers them; the sign-in screen and
 * account security look them up by key.
 */
public final class ServiceType {
    public static final Registry Companion = new Registry();
    /**
     * Shared by every ServiceType and guarded by synchronizing on the map itself.
     */
    private static final Map<String, ServiceType> registry = new LinkedHashMap<>();

    private final String type;
    private final int icon;
    private final int title;
    private final Colors colors;
    private final Function1<Context, Boolean> availability;
    /**
     * Builds the LoginTask from a Context and the ServiceType it belongs to, so the task receives
     * the type that created it.
     */
    private final Function2<Context, ServiceType, LoginTask> task;

    public ServiceType(String type, int icon, int title, Colors colors,
            Function1<? super Context, Boolean> availability,
            Function2<? super Context, ? super ServiceType, ? extends LoginTask> task) {
        // Only type and colors are checked; a null availability or task is stored as given.
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(colors, "colors");
        this.type = type;
        this.icon = icon;
        this.title = title;
        this.colors = colors;
        // The casts only drop the wildcards; generics are erased, so nothing is checked or
        // converted at run time.
        this.availability = (Function1<Context, Boolean>) availability;
        this.task = (Function2<Context, ServiceType, LoginTask>) task;
    }

    /** Bit 8 of mask leaves colors at the default: dark text on white. */
    public ServiceType(String type, int icon, int title, Colors colors,
            Function1<? super Context, Boolean> availability,
            Function2<? super Context, ? super ServiceType, ? extends LoginTask> task,
            int mask, DefaultConstructorMarker marker) {
        // Worked cases: mask 12 gives 12 & 8 = 8, so the default Colors replaces the argument;
        // mask 4 gives 4 & 8 = 0, so colors is passed on, and a null there makes the main
        // constructor throw.
        this(type, icon, title, (mask & 8) != 0 ? new Colors(R.color.login_default_text, R.color.W0) : colors,
                availability, task);
    }

    public final String getType() {
        return type;
    }

    public final int getIcon() {
        return icon;
    }

    public final int getTitle() {
        return title;
    }

    public final Colors getColors() {
        return colors;
    }

    public final Function1<Context, Boolean> getAvailability() {
        return availability;
    }

    public final Function2<Context, ServiceType, LoginTask> getTask() {
        return task;
    }

    public static final class Colors {
        private final int text;
        private final int background;

        public Colors(int text, int background) {
            this.text = text;
            this.background = background;
        }

        public final int getText() {
            return text;
        }

        public final int getBackground() {
            return background;
        }
    }

    public static final class Registry {
        private Registry() {
        }

        /** A later registration of the same key replaces the earlier one. */
        public final void register(ServiceType type) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            synchronized (registry) {
                registry.put(type.getType(), type);
            }
        }

        public final ServiceType find(String type) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            synchronized (registry) {
                // Null when nothing was registered under the key.
                return registry.get(type);
            }
        }
    }
}
