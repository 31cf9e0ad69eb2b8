/*
 * Two POST endpoints that take converted request bodies and return the raw ResponseBody, which
 * callers must close after use.
 */
package io.moreless.tide2.api;

import io.moreless.tide2.reminder.ReminderPushRequest;
import io.moreless.tide2.auth.body.TokenRequestBody;

import retrofit2.http.POST;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;

public interface UmengApi {
    @POST("v1/umeng/reminders")
    Call<ResponseBody> reportReminders(@Body ReminderPushRequest body);

    @POST("v1/umeng/token_check_in")
    Call<ResponseBody> checkInToken(@Body TokenRequestBody body);
}
