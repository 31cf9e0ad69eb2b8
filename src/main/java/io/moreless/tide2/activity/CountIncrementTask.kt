/*
 * Task that adds one to today's launch count, creating a zero-count daily record when none exists
 * for the date, and saves the result.
 */
package io.moreless.tide2.activity

import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.model.DailyRecord
import io.moreless.tide2.util.WeakReferenceDelegate
import io.moreless.tide2.util.toGregorianString
import java.util.Date
import kotlin.reflect.KProperty

class CountIncrementTask(
    private val activityRef: WeakReferenceDelegate<HomeActivity>,
    private val property: KProperty<HomeActivity?>
): () -> Unit {
    override fun invoke() {
        // A missing activity aborts the task by throwing InterruptedException instead of skipping
        // silently.
        val activity = activityRef.getValue(null, property) ?: throw InterruptedException()
        val dao = TideDatabase.getInstance(activity).sceneDao
        // The same instant keys both the lookup and any new record, so both use the same date
        // string.
        val now = Date()
        //Increment launch count
        val record = dao.find(now.toGregorianString())
            ?: DailyRecord(0L, now.toGregorianString(), 0)
        record.launchCount += 1
        dao.save(record)
    }

}
