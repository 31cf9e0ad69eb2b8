/*
 * Keeps the sleep, focus and breath records in the local TideDatabase in step with the server
 * through ContentApi, in both directions. Each public sync call starts a Kovenant promise chain.
 * The chain raises a syncing flag on the UI thread, uploads every local record in pages, then
 * downloads newer server records by timestamp, and clears the flag on the UI thread whether the
 * chain succeeds or fails. Each flag setter posts an EventBus event on every assignment, so
 * listeners see both the start and the end of a run. A 401 ApiException from any chain logs out
 * all sessions and posts a notification asking the user to log in again.
 */
package io.moreless.tide2.init

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import io.moreless.tide2.R
import io.moreless.tide2.activity.LoginActivity
import io.moreless.tide2.api.ApiClient
import io.moreless.tide2.api.ContentApi
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.error.ApiException
import io.moreless.tide2.lazy.SingletonHolder
import io.moreless.tide2.model.RecordsUploadPayload
import io.moreless.tide2.event.BreathDataSyncEvent
import io.moreless.tide2.event.FocusDataSyncEvent
import io.moreless.tide2.event.SleepDataSyncEvent
import io.moreless.tide2.network.ResponseUtilsKt.bodyOrThrow
import io.moreless.tide2.playback.DeviceInfoKt.applyDeviceInfo
import io.moreless.tide2.playback.SleepNapKt.isSleepDue
import io.moreless.tide2.playback.shouldReload
import io.moreless.tide2.util.NotificationHelper
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.then
import nl.komponents.kovenant.ui.alwaysUi
import nl.komponents.kovenant.ui.promiseOnUi
import org.greenrobot.eventbus.EventBus

class DataSync private constructor(context: Context) {
    private val context: Context
    /**
     * Each assignment posts a SleepDataSyncEvent, even when the value is unchanged; only the
     * promise chain in createSleepSync can change it.
     */
    var sleepSyncing: Boolean = false
        private set(value) {
            field = value
            EventBus.getDefault().post(SleepDataSyncEvent(value))
        }
    /**
     * Raised and lowered by createFocusSync, which posts a FocusDataSyncEvent on each change.
     */
    var focusSyncing: Boolean = false
        private set(value) {
            field = value
            EventBus.getDefault().post(FocusDataSyncEvent(value))
        }
    /**
     * Private in full, unlike the other two flags; a BreathDataSyncEvent tells outside code when a
     * run starts and ends.
     */
    private var breathSyncing: Boolean = false
        set(value) {
            field = value
            EventBus.getDefault().post(BreathDataSyncEvent(value))
        }

    init {
        this.context = context
    }

    /**
     * Returns false only when a sleep run has already raised the flag. Otherwise it returns true,
     * even when no token exists and createSleepSync ends at once with false.
     */
    fun syncSleep(): Boolean {
        if (sleepSyncing) {
            return false
        }
        createSleepSync()
        return true
    }

    fun syncFocus(): Boolean {
        if (focusSyncing) {
            return false
        }
        createFocusSync()
        return true
    }

    fun syncBreath(): Boolean {
        if (breathSyncing) {
            return false
        }
        createBreathSync()
        return true
    }

    /**
     * Two phases run in order: upload all local pages, then pull records newer than the newest
     * local one. Any exception skips the rest and goes to fail and handleFailure.
     */
    private fun createSleepSync(): Promise<Boolean, Exception> {
        // Without a session token the chain is never built, so the syncing flag and its events
        // stay untouched.
        val token = SessionManager.getInstance(context).token ?:
            return Promise.ofSuccess(false)

        val api = ApiClient
                .getInstance(context)
                .createServiceWithToken(ContentApi::class.java, token)
        val sleepRecordRepo = TideDatabase.getInstance(context).getDailyPicDao()
        val sleepEventRepo = TideDatabase.getInstance(context).getScenePurchaseDao()
        // The flag is set on the UI thread before any network work starts; the then blocks that
        // follow run off the UI thread and may make blocking execute() calls.
        return promiseOnUi {
                    sleepSyncing = true
                }
                .then {
                    // Pages are read by offset until one comes back empty. With 600 records,
                    // uploads go out at offsets 0, 256 and 512 (256, 256 and 88 records), and the
                    // empty read at 768 ends the loop.
                    val limit = 256
                    var offset = 0
                    while (true) {
                        var subRecords = sleepRecordRepo.getPage(limit, offset)
                        if (subRecords.isEmpty()) {
                            break
                        }

                        for (sleepRecord in subRecords) {
                            // Each record carries its sleep events (time_logs), looked up by its
                            // localId, in the upload.
                            sleepRecord.setTimeLogs(sleepEventRepo.getByRecordId(sleepRecord.localId))
                        }

                        // Device info is applied to the whole page before any filtering, so every
                        // uploaded record carries it.
                        applyDeviceInfo(subRecords, context)

                        // When isSyncAllowed is false, only records for which isSleepDue holds are
                        // sent. The offset still advances by the full limit, because it counts
                        // database rows, not uploaded ones.
                        if (!isSyncAllowed()) {
                            subRecords = subRecords.filter { isSleepDue(it, context) }
                        }

                        val upload = RecordsUploadPayload(subRecords)
                        // bodyOrThrow turns a failed response into an exception, which ends the
                        // whole chain before the download phase.
                        bodyOrThrow(api.uploadSleepRecords(upload).execute())

                        offset += limit
                    }
                }
                .then {
                    // The download starts from the newest local updatedAt, clamped at 0; for
                    // example -5 becomes 0, and an empty table also starts at 0.
                    var from = 0L
                    val newest = sleepRecordRepo.getLatest()
                    if (newest != null) {
                        from = newest.updatedAt.coerceAtLeast(0L)
                    }
                    while (true) {
                        val limit = 100
                        val offset = 0
                        // Offset stays 0 because paging moves by timestamp: each round asks again
                        // from the largest updatedAt seen so far.
                        val response = api.getSleepRecords(from, limit, offset).execute()
                        val list = bodyOrThrow(response)
                        if (list.isEmpty()) {
                            break
                        }
                        sleepRecordRepo.insertAll(list)
                        // The list is non-empty at this point, so maxBy finds an element and the
                        // !! holds.
                        val newest2 = list.maxBy { it.updatedAt }
                        from = newest2!!.updatedAt
                    }
                    // The promise resolves to true only after both phases finish without an
                    // exception.
                    true
                }
                .fail { TideLog.INSTANCE.warn("Tide", "DataSync: sleep failed", it) }
                .handleFailure()
                .alwaysUi {
                    // alwaysUi runs after success or failure, so the flag cannot stay raised after
                    // an error.
                    sleepSyncing = false
                }
    }

    /**
     * Same two-phase flow as the sleep sync, over the timer DAO and the focus endpoints, without
     * the time log step.
     */
    private fun createFocusSync(): Promise<Boolean, Exception> {
        val token = SessionManager.getInstance(context).token ?:
                return Promise.ofSuccess(false)

        val api = ApiClient
                .getInstance(context)
                .createServiceWithToken(ContentApi::class.java, token)
        val focusRecordRepo = TideDatabase.getInstance(context).getTimerDao()
        return promiseOnUi {
                    focusSyncing = true
                }
                .then {
                    val limit = 256
                    var offset = 0
                    while (true) {
                        var subRecords = focusRecordRepo.getPage(limit, offset)
                        if (subRecords.isEmpty()) {
                            break
                        }

                        applyDeviceInfo(subRecords, context)

                        if (!isSyncAllowed()) {
                            // When isSyncAllowed is false, only records for which shouldReload
                            // holds are uploaded.
                            subRecords = subRecords.filter { it.shouldReload(context) }
                        }

                        val upload = RecordsUploadPayload(subRecords)
                        bodyOrThrow(api.uploadFocusRecords(upload).execute())

                        offset += limit
                    }
                }
                .then {
                    var from = 0L
                    val newest = focusRecordRepo.getLatest()
                    if (newest != null) {
                        from = newest.updatedAt.coerceAtLeast(0L)
                    }
                    while (true) {
                        val limit = 100
                        val offset = 0
                        val response = api.getFocusRecords(from, limit, offset).execute()
                        val list = bodyOrThrow(response)
                        if (list.isEmpty()) {
                            break
                        }
                        focusRecordRepo.insertAll(list)
                        val newest2 = list.maxBy { it.updatedAt }
                        from = newest2!!.updatedAt
                    }
                    true
                }
                .fail { TideLog.INSTANCE.warn("Tide", "DataSync: focus failed", it) }
                .handleFailure()
                .alwaysUi {
                    focusSyncing = false
                }
    }

    /**
     * Same two-phase flow over the stats DAO and the breath endpoints; pages come from getRange
     * instead of getPage.
     */
    private fun createBreathSync(): Promise<Boolean, Exception> {
        val token = SessionManager.getInstance(context).token ?:
                    return Promise.ofSuccess(false)

        val api = ApiClient
                .getInstance(context)
                .createServiceWithToken(ContentApi::class.java, token)
        val breathRecordRepo = TideDatabase.getInstance(context).getStatsDao()
        return promiseOnUi {
                    breathSyncing = true
                }
                .then {
                    val limit = 256
                    var offset = 0
                    while (true) {
                        var subRecords = breathRecordRepo.getRange(limit, offset)
                        if (subRecords.isEmpty()) {
                            break
                        }

                        applyDeviceInfo(subRecords, context)

                        if (!isSyncAllowed()) {
                            // When isSyncAllowed is false, records flagged debug are left out of
                            // the upload.
                            subRecords = subRecords.filter { !it.debug }
                        }

                        val upload = RecordsUploadPayload(subRecords)
                        bodyOrThrow(api.uploadBreathRecords(upload).execute())

                        offset += limit
                    }
                }
                .then {
                    var from = 0L
                    val newest = breathRecordRepo.getLatest()
                    if (newest != null) {
                        from = newest.updatedAt.coerceAtLeast(0L)
                    }
                    while (true) {
                        val limit = 100
                        val offset = 0
                        val response = api.getBreathRecords(from, limit, offset).execute()
                        val list = bodyOrThrow(response)
                        if (list.isEmpty()) {
                            break
                        }
                        breathRecordRepo.insertAll(list)
                        val newest2 = list.maxBy { it.updatedAt }
                        from = newest2!!.updatedAt
                    }
                    true
                }
                .fail { TideLog.INSTANCE.warn("Tide", "DataSync: breath failed", it) }
                .handleFailure()
                .alwaysUi {
                    breathSyncing = false
                }
    }

    /**
     * A false result here turns on the per-type upload filters in all three syncs.
     */
    private fun isSyncAllowed(): Boolean =
        AppConfig.INSTANCE.isAltFlagEnabled(context)

    /**
     * Adds a failure callback and returns that promise, so the next alwaysUi still runs. Only an
     * ApiException with code 401 is acted on; all other failures are left to the warn callback
     * before it.
     */
    private fun <T> Promise<T, Exception>.handleFailure(): Promise<T, Exception> {
        val context = this@DataSync.context
        return fail { e ->
            if (e is ApiException) {
                // The notification is built only after logoutAll resolves, so the prompt appears
                // once the sessions have been cleared.
                if (e.code == 401) {
                    SessionManager
                            .getInstance(context)
                            .logoutAll()
                            .then {
                                // Show notification to let user login
                                // again.
                                val notificationManager = context
                                        .getSystemService(Context.NOTIFICATION_SERVICE)
                                        as NotificationManager
                                // Posted on the "main" channel with the fixed id 1, so a later 401
                                // replaces this notification instead of stacking a new one.
                                val builder = NotificationCompat.Builder(context, "main")
                                builder.setSmallIcon(R.drawable.ic_stat_tide)
                                builder.setColor(ContextCompat.getColor(context, R.color.TideRed))
                                NotificationHelper.setTitle(builder, R.string.stat_title_user_logged_out)
                                NotificationHelper.setContent(builder, R.string.stat_message_user_logged_out)
                                // Tapping the notification opens LoginActivity. FLAG_ONE_SHOT
                                // allows the PendingIntent to fire only once, and setAutoCancel
                                // removes the notification when tapped.
                                builder.setContentIntent(
                                        PendingIntent.getActivity(context, 0,
                                                Intent(context, LoginActivity::class.java),
                                                PendingIntent.FLAG_ONE_SHOT))
                                builder.setAutoCancel(true)
                                val notification = NotificationHelper.assemble(builder)
                                // NotificationHelper.assemble may return null, and in that case
                                // nothing is shown.
                                if (notification != null) {
                                    notificationManager.notify(1, notification)
                                }
                            }
                }
            }
        }
    }

    /**
     * The private constructor is handed to SingletonHolder as a factory, so callers get the
     * instance through the companion rather than building their own.
     */
    companion object : SingletonHolder<DataSync>(::DataSync)
}
