package io.moreless.tide2.model;

/**
 * One finished breath session, carried by BreathRecordInsertedEvent. Its fields come with the
 * breath records job, whose code reads them.
 */
public final class BreathRecord {
}
