/*
 * Builds the TideDatabase stored in the file tide.db. It turns the versions 0 through 28 into an
 * int array for Room's destructive fallback, registers ten migration objects named for steps from
 * 29 up to 39, and then builds the database. It is a one-argument Kotlin function object taking
 * the Application, and its single INSTANCE is what TideDatabase.Companion passes to
 * SingletonHolder.
 */
package io.moreless.tide2.database;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;

import io.moreless.tide2.database.migrations.Migration29To30;
import io.moreless.tide2.database.migrations.Migration30To31;
import io.moreless.tide2.database.migrations.Migration31To32;
import io.moreless.tide2.database.migrations.Migration32To33;
import io.moreless.tide2.database.migrations.Migration33To34;
import io.moreless.tide2.database.migrations.Migration34To35;
import io.moreless.tide2.database.migrations.Migration35To36;
import io.moreless.tide2.database.migrations.Migration36To37;
import io.moreless.tide2.database.migrations.Migration37To38;
import io.moreless.tide2.database.migrations.Migration38To39;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;

final class TideDatabaseFactory extends Lambda<TideDatabase> implements Function1<Application, TideDatabase> {
    public static final TideDatabaseFactory INSTANCE = new TideDatabaseFactory();

    @Override
    public final TideDatabase invoke(Application app) {
        RoomDatabase.Builder<TideDatabase> builder = Room.databaseBuilder(app, TideDatabase.class, "tide.db");
        // databases at schema versions 0 to 28 are recreated instead of migrated
        Iterable<Integer> versions = new IntRange(0, 28);
        // IntRange is not a Collection, so collectionSizeOrDefault gives the default of 10 as the
        // starting capacity; the list still grows to hold all 29 values.
        Collection<Integer> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(versions, 10));
        Iterator<Integer> iterator = versions.iterator();
        while (iterator.hasNext()) {
            // The IntIterator cast lets each value be read as a primitive int through nextInt.
            collection.add(((IntIterator) iterator).nextInt());
        }
        // Holds 0, 1, ..., 28; the range end is inclusive, so a database at version 28 is still
        // recreated.
        int[] startVersions = CollectionsKt.toIntArray(collection);
        // Room picks migrations by their start and end versions and chains them; if each class
        // covers the step its name gives, a database at version 33 runs 33To34, then 34To35 and so
        // on through 38To39.
        RoomDatabase database = builder.fallbackToDestructiveMigrationFrom(Arrays.copyOf(startVersions, startVersions.length))
                .addMigrations(new Migration[]{new Migration29To30()})
                .addMigrations(new Migration[]{new Migration30To31()})
                .addMigrations(new Migration[]{new Migration31To32()})
                .addMigrations(new Migration[]{new Migration32To33()})
                .addMigrations(new Migration[]{new Migration33To34()})
                .addMigrations(new Migration[]{new Migration34To35()})
                .addMigrations(new Migration[]{new Migration35To36()})
                .addMigrations(new Migration[]{new Migration36To37()})
                .addMigrations(new Migration[]{new Migration37To38()})
                .addMigrations(new Migration[]{new Migration38To39()})
                .build();
        return (TideDatabase) database;
    }

    /**
     * The 1 passed to Lambda is the function's arity, matching the single Application argument of
     * invoke.
     */
    TideDatabaseFactory() {
        super(1);
    }
}
