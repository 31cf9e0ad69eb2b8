package io.moreless.tide2.util

/**
 * A list of [size] nulls, standing for items not loaded.
 */
fun <T> nullList(size: Int): List<T?> = List(size) { null }

/**
 * The array's items less those in [elements], in the array's order.
 */
operator fun <T> Array<out T>.minus(elements: Iterable<T>): List<T> = asList() - elements

/**
 * The [count] indices from [start] on: start until start + count.
 */
fun rangeOf(start: Int, count: Int): IntRange = start until start + count
