package io.moreless.tide2.model;

/**
 * Positions grouped in sections, as adapter/PoolProvider reads them: the first and the last
 * index of the section that holds an index.
 */
public interface Sections {
    int firstIndex(int index);

    int lastIndex(int index);
}
