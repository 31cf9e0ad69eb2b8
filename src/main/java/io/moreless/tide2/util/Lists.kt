package io.moreless.tide2.util

/**
 * A list of [size] nulls, standing for items not loaded.
 */
fun <T> nullList(size: Int): List<T?> = List(size) { null }
