/*
 * Keeps the signed-in session. The user and token live in the default SharedPreferences under
 * KPreferences keys, and every user save posts a SessionChangedEvent on the default EventBus.
 * login stores both, logs an analytics event and starts three data syncs; logout first clears
 * local state and databases through logoutAll, then tells the server using the token read
 * beforehand. fetchUser and refreshAccount use the stored token to pull purchases, the profile and
 * liked daily pictures into the database, and fail at once with IoFailureException when no token
 * is stored. Callers reach one shared instance through Companion.
 */
package io.moreless.tide2.init;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import io.moreless.tide2.Analyzer;
import io.moreless.tide2.R;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.ContentApi;
import io.moreless.tide2.api.DailyPicApi;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.lazy.SingletonHolder;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.database.dao.BaseDao;
import io.moreless.tide2.database.dao.SyncDao;
import io.moreless.tide2.error.IoFailureException;
import io.moreless.tide2.model.DailyPicState;
import io.moreless.tide2.model.ScenePurchase;
import io.moreless.tide2.model.User;
import io.moreless.tide2.event.SessionChangedEvent;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.util.CallPromises;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;

import okhttp3.ResponseBody;

public final class SessionManager {
    
    public static final SessionManager.Companion Companion = new SessionManager.Companion();
    
    /**
     * Context for preferences, the API client, the database and string resources.
     */
    private final Application application;
    
    public SessionManager(Application application) {
        this.application = application;
    }

    /**
     * The shared instance, as Companion.getInstance(context) gives it; lets Kotlin callers write
     * SessionManager.getInstance(context).
     */
    public static SessionManager getInstance(Context context) {
        return Companion.getInstance(context);
    }
    
    public final String getToken() {
        // Reads the cookie entry under a key built for this application; isLoggedIn checks the
        // same key.
        SharedPreferences preferences = DefaultPreferences.INSTANCE.get(this.application);
        return org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.SessionPreferences.INSTANCE.getCookiesFor(this.application));
    }
    
    private void setToken(String value) {
        SharedPreferences preferences = DefaultPreferences.INSTANCE.get(this.application);
        // logoutAll passes null here to drop the cookie.
        org.wellatra.kpreferences.KPreferences.set(preferences, AppPreferences.SessionPreferences.INSTANCE.getCookiesFor(this.application), value);
    }
    
    public final User getUser() {
        SharedPreferences preferences = DefaultPreferences.INSTANCE.get(this.application);
        return org.wellatra.kpreferences.KPreferences.get(preferences, AppPreferences.SessionPreferences.INSTANCE.getUserFor(this.application));
    }
    
    private void saveUser(User user) {
        SharedPreferences preferences = DefaultPreferences.INSTANCE.get(this.application);
        org.wellatra.kpreferences.KPreferences.set(preferences, AppPreferences.SessionPreferences.INSTANCE.getUserFor(this.application), user);
        // Every user change, including the null saved by logoutAll, is announced with a
        // SessionChangedEvent.
        org.greenrobot.eventbus.EventBus.getDefault().post(new SessionChangedEvent(user));
    }
    
    public final void storeUser(User user) {
        this.saveUser(user);
    }
    
    public static void login$default(SessionManager manager, User user, String cookie,
                                     String channel, int mask, Object marker) {
        // Default-argument bridge: bit 4 of mask means channel was omitted, so mask 4 calls
        // login(user, cookie, null) while mask 0 keeps channel; marker is ignored.
        manager.login(user, cookie, (mask & 4) != 0 ? (String) null : channel);
    }
    
    public final void login(User user, String cookie,
                            String channel) {
        // The user is saved and its event posted before the cookie is stored, so
        // SessionChangedEvent subscribers may run before the new token exists.
        this.saveUser(user);
        this.setToken(cookie);
        // With either branch, a missing channel is logged as null together with the user id.
        if (channel != null) {
            Analyzer.analyzerHolder.getAnalyzer().logEvent(channel, user.getUserId());
        } else {
            Analyzer.analyzerHolder.getAnalyzer().logEvent((String) null, user.getUserId());
        }
        
        // The three syncs start only after both the user and the token are stored.
        DataSync dataSync = DataSync.Companion.getInstance(this.application);
        dataSync.syncSleep();
        dataSync.syncFocus();
        dataSync.syncBreath();
    }
    
    public final Promise<Boolean, Exception> logout() {
        // Analytics are flushed before any session state is cleared.
        Analyzer.analyzerHolder.getAnalyzer().flush();
        
        // The token must be read before logoutAll erases it, because the server call below needs
        // it.
        String token = getToken();
        // Kovenant's then runs the server logout only after logoutAll's database task succeeds;
        // the value is whether the server accepted the call, or true when no token was stored.
        return KovenantApi.then(this.logoutAll(), (Function1) (new Function1<Unit, Boolean>() {
            @Override
            public Boolean invoke(Unit it) {
                return this.pingSession(it);
            }
            
            public final boolean pingSession(Unit it) {
                if (token != null) {
                    try {
                        ApiClient apiClient = ApiClient.Companion.getInstance(application);
                        UserApi userApi = apiClient.createServiceWithToken(UserApi.class, token);
                        
                        retrofit2.Response<ResponseBody> response = userApi.logout().execute();
                        return response.isSuccessful();
                    } catch (Throwable e) {
                        // Errors, including checked ones from execute(), leave unchanged, so the
                        // chained promise fails and the handler below logs a warning.
                        throw SessionManager.<RuntimeException>rethrow(e);
                    }
                } else {
                    return true;
                }
            }
        })).fail((Function1) (new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception it) {
                logFailure(it);
                return Unit.INSTANCE;
            }
            
            public final void logFailure(Exception it) {
                // Mask 3 lets TideLog default its first two arguments; only the throwable is
                // passed.
                TideLog.warn$default(TideLog.INSTANCE, (String) null, (String) null, (Throwable) it, 3, null);
            }
        }));
    }
    
    // Lets a checked exception leave a promise callback unchanged, so the promise fails with it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
    
    /**
     * The local user and cookie are cleared at once. The Tencent session is ended only when
     * tencent.isSessionValid() returns true. Database wiping runs in the promise, and its failures are logged
     * as errors.
     */
    public final Promise<Unit, Exception> logoutAll() {
        // The null user is saved and announced before the cookie is cleared.
        this.saveUser((User) null);
        this.setToken((String) null);
        com.tencent.tauth.Tencent tencent = com.tencent.tauth.Tencent.createInstance(this.application.getString(R.string.qq_app_id),
                (Context) this.application);
        if (tencent.isSessionValid()) {
            tencent.logout((Context) this.application);
        }
        
        return KovenantApi.task((Function0) (new Function0() {
            
            private final void clearDatabases() {
                TideDatabase database =
                        TideDatabase.Companion.getInstance(SessionManager.this.application);
                // Six stores are cleared or refreshed in order; if one throws, the rest are
                // skipped and the promise fails.
                database.getTimerDao().deleteAll();
                database.getDailyPicDao().deleteAll();
                database.getScenePurchaseDao().deleteAll();
                database.getCacheDao().refresh();
                database.getStatsDao().deleteAll();
                database.getSoundDao().clearAll();
            }
        
            @Override
            public Unit invoke() {
                this.clearDatabases();
                return Unit.INSTANCE;
            }
        })).fail((Function1) (new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception it) {
                logFailure(it);
                return Unit.INSTANCE;
            }
        
            public final void logFailure(Exception it) {
                // Mask 1 defaults only TideLog's first argument; the message and throwable are
                // passed.
                TideLog.error$default(TideLog.INSTANCE, (String) null, "Unable to clear session", (Throwable) it, 1, null);
            }
        }));
    }
    
    public final boolean isLoggedIn() {
        SharedPreferences preferences = DefaultPreferences.INSTANCE.get(this.application);
        // Both the user and the cookie entries must be present; either one alone does not count as
        // logged in.
        return org.wellatra.kpreferences.KPreferences.contains(preferences, AppPreferences.SessionPreferences.INSTANCE.getUserFor(this.application))
                && org.wellatra.kpreferences.KPreferences.contains(preferences, AppPreferences.SessionPreferences.INSTANCE.getCookiesFor(this.application));
    }
    
    /**
     * Sends two requests: purchased scene ids refresh the purchase records without being awaited,
     * failing only with a logged warning, while the returned promise tracks only the profile
     * request.
     */
    public final Promise<User, Exception> fetchUser() {
        String token = getToken();
        if ((token != null)) {
            final UserApi userApi = 
                    ApiClient.Companion.getInstance(this.application).createServiceWithToken(UserApi.class, token);
            ContentApi contentApi = ApiClient.Companion.getInstance(this.application)
                    .createServiceWithToken(ContentApi.class, token);
            final SyncDao syncDao =
                    TideDatabase.Companion.getInstance(this.application).getSoundDao();
            KovenantApi.then(CallPromises.toPromise(contentApi.getPurchasedSceneIds()), (Function1) (new Function1() {
                
                public final void I(List sceneIds) {
                    // Everything is cleared before inserting, so afterwards the store holds only
                    // the ids in this response; for example ["a", "b"] gives ScenePurchase("a",
                    // true) and ScenePurchase("b", true).
                    syncDao.clearAll();
                    Iterable ids = (Iterable) sceneIds;

                    List records =
                            new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(ids, 10));
                    Iterator iterator = ids.iterator();

                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        String sceneId = (String) item;
                        records.add(new ScenePurchase(sceneId, true));
                    }

                    syncDao.insertRecords((List) records);
                }
                
                @Override
                public Object invoke(Object value) {
                    this.I((List) value);
                    return Unit.INSTANCE;
                }
            })).fail((Function1) (new Function1() {
                
                public final void I(Exception it) {
                    TideLog.warn$default(TideLog.INSTANCE, (String) null, (String) null, (Throwable) it, 3, null);
                }
                
                @Override
                public Object invoke(Object value) {
                    this.I((Exception) value);
                    return Unit.INSTANCE;
                }
            }));
            // successUi stores the fetched user on the UI thread, so its SessionChangedEvent is
            // posted there; the returned promise resolves with that user.
            return nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toPromise(userApi.getSelf()), (Function1) (new Function1<User, Unit>() {
                @Override
                public Unit invoke(User it) {
                    storeFetchedUser(it);
                    return Unit.INSTANCE;
                }
                
                public final void storeFetchedUser(User it) {
                    SessionManager.this.storeUser(it);
                }
            }));
        } else {
            // Without a token no request is made; the returned promise has already failed.
            return Promise.Companion.ofFail(new IoFailureException(), nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
        }
    }
    
    public final Promise<Unit, Exception> refreshAccount() {
        String token = getToken();
        if ((token != null)) {
            final DailyPicApi dailyPicApi = 
                    ApiClient.Companion.getInstance(this.application).createServiceWithToken(DailyPicApi.class,
                            token);
            final BaseDao cacheDao =
                    TideDatabase.Companion.getInstance(this.application).getCacheDao();
            // Liked daily picture dates replace the cache store, and toSuccessVoid turns the
            // result into Unit so callers only learn whether the update finished.
            Promise promise = KovenantApi.toSuccessVoid(KovenantApi.then(CallPromises.toPromise(
                    dailyPicApi.getLikedDailyPicDates()), (Function1) (new Function1() {
                
                public final void I(List favoritedIds) {
                    // The store is emptied first, then one DailyPicState per liked date is
                    // inserted and updateFlag marks the same dates true; dates ["d1", "d2"] give
                    // ("d1", -1, true) and ("d2", -1, true).
                    cacheDao.deleteAll();
                    Iterable ids = (Iterable) favoritedIds;

                    List statesToUpdate =
                            new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(ids, 10));
                    Iterator iterator = ids.iterator();

                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        String dateId = (String) item;
                        statesToUpdate.add(new DailyPicState(dateId, -1L, true));
                    }

                    cacheDao.insertAll((Collection) (List) statesToUpdate);
                    cacheDao.updateFlag(favoritedIds, true);
                }

                @Override
                public Object invoke(Object value) {
                    this.I((List) value);
                    return Unit.INSTANCE;
                }
            })), nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
            return promise;
        } else {
            return Promise.Companion.ofFail(new IoFailureException(), nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
        }
    }
    
    
    
    /**
     * Its factory builds a SessionManager from the Application it receives; when the factory runs
     * is up to SingletonHolder.
     */
    public static final class Companion extends SingletonHolder<SessionManager> {
        
        private Companion() {
            super((Function1) (new Function1<Application, SessionManager>() {
                @Override
                public SessionManager invoke(Application p1) {
                    return new SessionManager(p1);
                }
            }));
        }
    }
}
