package io.moreless.tide2.model;

/**
 * The signed-in user's account, carried by SessionChangedEvent and ProfileChangeEvent. Its fields
 * come with the account job, whose code reads them.
 */
public final class User {
}
