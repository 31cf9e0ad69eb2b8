/*
 * Exposes a value of an object in another unit by wrapping a property that holds the raw value.
 * Reads convert through toRelative and writes convert through toAbsolute, both of which subclasses
 * supply.
 */
package io.moreless.tide2.animation2;

import android.util.Property;

public abstract class RelativeProperty<T, Relative, Absolute> extends Property<T, Relative> {
    private final Property<T, Absolute> absolute;

    public RelativeProperty(Class<Relative> aClass, String s,
            Property<T, Absolute> absolute) {
        super(aClass, s);
        this.absolute = absolute;
    }

    @Override
    public Relative get(T object) {
        // Reads the wrapped value on every call; nothing is cached.
        return toRelative(object, absolute.get(object));
    }

    @Override
    public void set(T object, Relative value) {
        absolute.set(object, toAbsolute(object, value));
    }

    protected abstract Absolute toAbsolute(T object, Relative value);
    protected abstract Relative toRelative(T object, Absolute absolute);
}
