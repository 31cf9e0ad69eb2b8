/*
 * Shows local reminder notifications on a schedule kept by WorkManager. enqueueReminders cancels
 * every request tagged "tide.reminder", loads the enabled reminders on a background task and
 * enqueues one delayed one-time request per reminder. When a request fires, doWork reloads the
 * reminder by its row id and calls showReminder. showReminder posts the notification, stores
 * lastShown, turns off one-time reminders and enqueues the next occurrence. The chain therefore
 * continues only while each run finds its reminder enabled and not deleted.
 */
package io.moreless.tide2.task.work

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import io.moreless.tide2.R
import io.moreless.tide2.activity.BreathActivity
import io.moreless.tide2.activity.DailyNoteActivity
import io.moreless.tide2.activity.FocusActivity
import io.moreless.tide2.activity.HomeActivity
import io.moreless.tide2.activity.SleepActivity
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.bundle.IntervalJitter
import io.moreless.tide2.util.DateKt
import io.moreless.tide2.util.notificationBuilder
import io.moreless.tide2.util.RandomUtils
import io.moreless.tide2.util.setTimeOfDay
import io.moreless.tide2.util.timeBetween
import io.moreless.tide2.util.WeakDelegateKt
import io.moreless.tide2.playback.ReminderTextsKt
import io.moreless.tide2.init.FeatureRegistry
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.model.Reminder
import nl.komponents.kovenant.task
import nl.komponents.kovenant.then
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Each instance handles one occurrence of one reminder, identified by the "tide.reminderId" input
 * value.
 */
class ReminderWorker : Worker() {

    override fun doWork(): Result {
        // A missing id reads as -1. When no reminder is found, or it is deleted or switched off, the
        // run ends as FAILURE and nothing is rescheduled.
        val rowId = inputData.getLong("tide.reminderId", -1L)
        val reminder = TideDatabase.getInstance(applicationContext).tagDao.getReminder(rowId)
        if (reminder != null && reminder.isEnabled && !reminder.isDeleted) {
            // Omitting the reschedule argument means true, so this run enqueues the following
            // occurrence. For a one-time reminder, that next run finds isEnabled false and ends as
            // FAILURE.
            showReminder(applicationContext, reminder)
            return Result.SUCCESS
        } else {
            return Result.FAILURE
        }
    }

    companion object {

        fun enqueueReminders(context: Context) {
            val workManager = WorkManager.getInstance()
            // Old requests are cancelled on the calling thread before the fresh set is built, so
            // each enabled reminder is left with the one request this call enqueues. Every request
            // from buildWorkRequest carries this tag.
            workManager.cancelAllWorkByTag("tide.reminder")
            val weakContext by WeakDelegateKt.weakDelegate(context)
            task {
                // If the delegate yields null, the task throws. The remaining steps are skipped
                // and the chain lands in fail, where only a warning is logged.
                val appContext = weakContext ?: throw InterruptedException()
                TideDatabase.getInstance(appContext).tagDao.getEnabledReminders()
            }.then { reminders ->
                reminders.map { buildWorkRequest(it) }
            }.then {
                workManager.enqueue(it)
            }.fail {
                TideLog.INSTANCE.warn("Tide", null, it)
            }
        }

        fun showReminder(context: Context, reminder: Reminder, reschedule: Boolean = true) {
            val tagDao = TideDatabase.getInstance(context).tagDao
            val reminderDate = Calendar.getInstance().setTimeOfDay(reminder.time).time
            // Skip when the reminder was already shown on that day
            if (reminder.lastShown?.let { DateKt.isSameDay(it, reminderDate) } != true) {
                val notification = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                // Create notification
                val builder = notificationBuilder(context, "reminders").apply {
                    setSmallIcon(R.drawable.ic_stat_tide)
                    setAutoCancel(true)
                    setWhen(reminderDate.time)
                    setShowWhen(true)
                    setContentTitle(RandomUtils.randomElement(ReminderTextsKt.getReminderTitles(reminder, context)))
                    setContentText(RandomUtils.randomElement(ReminderTextsKt.getReminderMessages(reminder, context)))
                    setContentIntent(PendingIntent.getActivity(context, 0, reminderIntent(reminder, context), 0))
                }.build()
                TideLog.INSTANCE.debug("Tide", "Reminder $reminder, notification=$notification", null)
                // The notification is posted only when now is within 10 minutes either side of
                // today's reminder time. With a reminder due at 08:00, a run at 08:07 is 7 minutes
                // off and posts, while a run at 08:15 is skipped. Either way, lastShown is updated
                // and the next run is scheduled below.
                if (java.lang.Math.abs(DateKt.durationBetween(reminderDate, Date()).timeMillis) < TimeUnit.MINUTES.toMillis(10)) {
                    if (!FeatureRegistry.INSTANCE.isGmsAvailable(context)) {
                        // The notification id is taken from IntervalJitter.instance.randomInterval
                        // rather than from the reminder.
                        notification.notify(IntervalJitter.instance.randomInterval, builder)
                    }
                } else {
                    TideLog.INSTANCE.warn("Tide", "Reminder $reminder, coming too early or too late, skipped", null)
                }
                // Update reminder's last shown
                reminder.lastShown = Date()
                if (reminder.isOneTime) {
                    reminder.isEnabled = false
                }
                tagDao.update(reminder)
                // Reschedule
                if (reschedule) {
                    WorkManager.getInstance().enqueue(buildWorkRequest(reminder))
                }
            }
        }

        /**
         * The initial delay is the gap that timeBetween reports from now to
         * reminder.nextOccurrence(now), in milliseconds. The worker receives only the row id and
         * reloads the reminder when it runs.
         */
        private fun buildWorkRequest(reminder: Reminder): OneTimeWorkRequest =
                OneTimeWorkRequestBuilder<ReminderWorker>()
                        .addTag("tide.reminder")
                        .setInputData(Data.Builder()
                                .putLong("tide.reminderId", reminder.rowId)
                                .build())
                        .setInitialDelay(Calendar.getInstance().let { now ->
                            val nextOccurrence = reminder.nextOccurrence(now)
                            TideLog.INSTANCE.debug("Tide", "Next fire time for reminder #${reminder.rowId}: ${nextOccurrence.time}", null)
                            nextOccurrence.timeBetween(now).timeMillis
                        }, TimeUnit.MILLISECONDS)
                        .build()

        /**
         * Any type other than the four listed, including an unknown one, opens HomeActivity.
         */
        fun intentForType(context: Context, type: String): Intent {
            return when (type) {
                "breath" -> BreathActivity::class.java
                "focus" -> FocusActivity::class.java
                "sleep" -> SleepActivity::class.java
                "daily_note" -> DailyNoteActivity::class.java
                else -> HomeActivity::class.java
            }.run {
                Intent(context, this)
            }
        }

        private fun reminderIntent(reminder: Reminder, context: Context) = intentForType(context, reminder.type)

    }

}
