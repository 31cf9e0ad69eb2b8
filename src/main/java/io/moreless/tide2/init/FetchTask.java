/*
 * Reports the enabled reminders to a remote service through UmengApi, as the body of a Kovenant
 * task. fetch gathers the device token and the reminders, builds the request and sends it
 * synchronously on the calling thread. Any Throwable is rethrown unchanged, so the task's promise
 * fails with it.
 */
package io.moreless.tide2.init;

import android.content.Context;

import io.moreless.tide2.analytics.AnalyticsInitializer;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UmengApi;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.model.Reminder;
import io.moreless.tide2.reminder.ReminderPushRequest;

import java.util.List;

import okhttp3.ResponseBody;

final class FetchTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    private final Context context;

    FetchTask(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object invoke() {
        return fetch();
    }

    public final retrofit2.Response<ResponseBody> fetch() {
        try {
            var deviceToken = AnalyticsInitializer.companion.getDeviceToken();
            // A null token stops the work here with a NullPointerException, before any database or
            // network access.
            if (deviceToken == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }
            var tagDao = TideDatabase.Companion.getInstance(context).getTagDao();
            List<Reminder> reminders = tagDao.getEnabledReminders();

            var apiClient = (ApiClient) ApiClient.Companion.getInstance(context);
            var api = apiClient.createService(UmengApi.class);
            // execute blocks until the response arrives. An HTTP error status still returns a
            // Response rather than throwing, so only setup or transport errors fail the task.
            return api.reportReminders(ReminderPushRequest.factory.create(context, deviceToken, reminders)).execute();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
