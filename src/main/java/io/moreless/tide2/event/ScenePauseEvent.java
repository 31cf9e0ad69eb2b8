/*
 * Empty marker type that carries no data; instances compare by identity.
 */
package io.moreless.tide2.event;

public final class ScenePauseEvent {
}
