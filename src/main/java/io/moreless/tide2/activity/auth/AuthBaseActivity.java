/*
 * AuthBaseActivity runs one sign-in or bind round trip. onCreate calls the subclass's requestToken
 * on a fresh start only, and the subclass ends in onToken or onAuthCancelled. onToken reads the
 * bind extra to choose loginCall or bindCall, turns the Retrofit call into a Kovenant promise, and
 * handles the outcome on the UI thread. Both outcomes end in finishWith, which sets the result and
 * finishes, so each activity instance reports exactly one result to its caller.
 */
package io.moreless.tide2.activity.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.error.ApiException;
import io.moreless.tide2.model.User;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.CookieHeaders;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.ui.KovenantUiApi;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A social sign-in: the subclass asks its service's SDK for a token, then this activity sends it
 * to the server, either to sign in (v1/{type}_login: the result carries the User and the session
 * cookies) or to bind the account to the signed-in user (the result carries the User). Failed
 * binds end with RESULT_FAILED, or RESULT_EXISTS when the account belongs to another user.
 */
public abstract class AuthBaseActivity extends AppCompatActivity {
    /**
     * Static holder in the shape of a Kotlin companion object; callers build intents with
     * AuthBaseActivity.Companion.getLoginIntent or getBindIntent.
     */
    public static final Companion Companion = new Companion();
    /**
     * Custom result codes 2 and 3 stay clear of Activity.RESULT_OK (-1) and RESULT_CANCELED (0),
     * so a caller can tell all four outcomes apart.
     */
    public static final int RESULT_FAILED = 2;
    public static final int RESULT_EXISTS = 3;
    private static final String EXTRA_BIND = "tide.auth.bind";

    public static final class Companion {
        private Companion() {
        }

        /**
         * EXTRA_BIND false sends onToken down the sign-in path.
         */
        public final Intent getLoginIntent(Context context, Class<? extends AuthBaseActivity> cls) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, cls).putExtra(EXTRA_BIND, false);
        }

        public final Intent getBindIntent(Context context, Class<? extends AuthBaseActivity> cls) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, cls).putExtra(EXTRA_BIND, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the saved state is non-null, so the token request from the first
        // creation is not started a second time.
        if (savedInstanceState == null) {
            requestToken();
        }
    }

    /**
     * A missing extra reads as false, so an intent built without the Companion signs in rather
     * than binds.
     */
    protected final boolean isBind() {
        return getIntent().getBooleanExtra(EXTRA_BIND, false);
    }

    /** Asks the service's SDK for a token; ends in onToken or onAuthCancelled. */
    protected abstract void requestToken();

    protected abstract Call<User> loginCall(UserApi api, String token);

    protected abstract Call<User> bindCall(UserApi api, String token);

    /**
     * A cancel returns RESULT_CANCELED with no data intent.
     */
    protected final void onAuthCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    protected final void onToken(String token) {
        ApiClient client = ApiClient.getInstance(this);
        if (isBind()) {
            // The bind call goes through the service from createServiceWithToken, while sign-in
            // below uses createService.
            Call<User> call = bindCall(client.createServiceWithToken(UserApi.class), token);
            // successUi and failUi run their callbacks on the UI thread, where setResult and
            // finish can be called.
            KovenantUiApi.failUi(KovenantUiApi.successUi(CallPromises.toPromise(call), user -> {
                Bundle extras = new Bundle();
                TideBundleKt.setUser(extras, user);
                finishWith(Activity.RESULT_OK, extras);
                return Unit.INSTANCE;
            }), e -> {
                // Only an ApiException whose error code is 10002 gives RESULT_EXISTS; any other
                // failure, including one that is not an ApiException, gives RESULT_FAILED.
                boolean exists = e instanceof ApiException && ((ApiException) e).getErrorCode() == 10002;
                finishWith(exists ? RESULT_EXISTS : RESULT_FAILED, null);
                return Unit.INSTANCE;
            });
        } else {
            Call<User> call = loginCall(client.createService(UserApi.class), token);
            // toResponsePromise keeps the whole Response rather than only the body, because the
            // cookies are read from its Set-Cookie headers.
            KovenantUiApi.failUi(KovenantUiApi.successUi(CallPromises.toResponsePromise(call), (Response<User> response) -> {
                Bundle extras = new Bundle();
                TideBundleKt.setUser(extras, response.body());
                TideBundleKt.setCookies(extras, CookieHeaders.getSetCookie(response));
                finishWith(Activity.RESULT_OK, extras);
                return Unit.INSTANCE;
            }), e -> {
                // Every sign-in failure maps to RESULT_FAILED; RESULT_EXISTS only comes from the
                // bind path.
                finishWith(RESULT_FAILED, null);
                return Unit.INSTANCE;
            });
        }
    }

    private void finishWith(int resultCode, Bundle extras) {
        // With null extras the result carries no data intent, so the caller receives null data.
        setResult(resultCode, extras == null ? null : new Intent().putExtras(extras));
        finish();
    }
}
