/*
 * Drives a sign-in path that runs in a separate auth activity. login and logout each resolve at
 * once to a StartActivityResult, leaving the caller to start the Intent built from the stored
 * activity class. unbind goes to the server instead: it takes the ApiClient's token-bearing
 * UserApi and lets the supplied function choose the Call. It then adapts that Call to a Promise
 * and maps the returned User into UnbindSuccess.
 */
package io.moreless.tide2.task.login;

import android.content.Context;
import android.content.Intent;

import io.moreless.tide2.activity.auth.AuthBaseActivity;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.model.User;
import io.moreless.tide2.util.CallPromises;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;

import retrofit2.Call;

public final class BindLoginTask extends LoginTask {
    private final Class<? extends AuthBaseActivity> activityClass;
    /**
     * Given the UserApi, returns the Call whose User response becomes the UnbindSuccess payload.
     */
    private final Function1<UserApi, Call<User>> unbind;

    public BindLoginTask(
            String type,
            Class<? extends AuthBaseActivity> activityClass,
            Function1<? super UserApi, ? extends Call<User>> unbind) {
        super(type);
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(activityClass, "activityCls");
        Intrinsics.checkParameterIsNotNull(unbind, "unbind");
        this.activityClass = activityClass;
        // The unchecked cast only drops the wildcards. invoke is always given a UserApi and its
        // result is used as a Call<User>, and the declared bounds allow both.
        this.unbind = (Function1<UserApi, Call<User>>) unbind;
    }

    @Override
    public Promise<LoginResult, Exception> login(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = AuthBaseActivity.Companion.getLoginIntent(context, activityClass);
        LoginResult.StartActivityResult loginResult = new LoginResult.StartActivityResult(intent);
        return Promise.Companion.ofSuccess(loginResult, nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
    }

    @Override
    public Promise<LoginResult, Exception> logout(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Uses the same activity class as login, but the Intent is built by getBindIntent rather
        // than getLoginIntent.
        Intent intent = AuthBaseActivity.Companion.getBindIntent(context, activityClass);
        LoginResult.StartActivityResult loginResult = new LoginResult.StartActivityResult(intent);
        return Promise.Companion.ofSuccess(loginResult, nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
    }

    @Override
    public Promise<LoginResult, Exception> unbind(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ApiClient apiClient = (ApiClient) ApiClient.Companion.getInstance(context);
        UserApi userApi = apiClient.createServiceWithToken(UserApi.class);
        Call<User> call = unbind.invoke(userApi);
        Promise<User, Exception> userPromise = CallPromises.toPromise(call);
        // Only a successful User is mapped through UserToResult. If the call fails, its Exception
        // passes through then unchanged and the returned promise fails with it.
        return KovenantApi.then(userPromise, (Function1) UserToResult.INSTANCE);
    }
}
