/*
 * Gives callers promise-based access to a billing client whose connection may not be open yet.
 * Each public request wraps its work in an action that takes the client and a deferred, and
 * runOrQueue either runs it at once or queues it until the connection setup callback arrives. On
 * successful setup the queue is drained in arrival order; on failed setup every queued deferred is
 * failed instead. Purchase updates reported by the client are passed on to every listener
 * registered through addListener.
 */
package io.moreless.tide2.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import io.moreless.tide2.util.PromiseUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.KovenantApi;

public final class BillingManager {
    private BillingClient billingClient;
    /**
     * True from startConnection until a setup or disconnect callback, so a second call in that
     * window queues its request instead of starting another connection.
     */
    private boolean connecting;
    private boolean connected;
    private final LinkedList<PurchasesUpdatedListener> listeners;
    /**
     * First-in, first-out queue of requests waiting for the connection; the setup callback empties
     * it either way.
     */
    private final LinkedList<PendingRequest<?>> pendingRequests;

    public final Promise<List<Purchase>, BillingException> queryPurchases(String skuType) {
        return runOrQueue(new QueryPurchasesAction(skuType));
    }

    public final Promise<String, BillingException> consumePurchase(final String purchaseToken) {
        return runOrQueue(new ConsumeAction(purchaseToken));
    }

    // Runs the action right away when connected, otherwise queues it and opens the connection if needed.
    private final <T> Promise<T, BillingException> runOrQueue(Function2<? super BillingClient, ? super Deferred<T, BillingException>, Unit> action) {
        // Created before branching so the same promise is returned whether the action runs now, is
        // queued, or is failed by a setup error.
        Deferred<T, BillingException> deferred = KovenantApi.deferred(nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
        if (this.connected) {
            action.invoke(this.billingClient, deferred);
        } else {
            // A connection attempt is already in flight, so its setup callback will pick this
            // request up.
            if (this.connecting) {
                this.pendingRequests.add(new PendingRequest(action, deferred));
            } else {
                this.pendingRequests.add(new PendingRequest(action, deferred));
                this.connecting = true;
                // Starting the connection happens only on this path, when neither connected nor
                // connecting.
                this.billingClient.startConnection((BillingClientStateListener) new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                        // Clearing both flags makes the next runOrQueue call queue its request and
                        // open a new connection.
                        connecting = false;
                        connected = false;
                    }

                    @Override
                    public void onBillingSetupFinished(int responseCode) {
                        connecting = false;
                        // Any non-zero code fails every queued request with a BillingException
                        // marked as coming from the connection, and leaves connected false so the
                        // next request tries to connect again.
                        if (responseCode != 0) {
                            for (PendingRequest request = pendingRequests.poll(); request != null; request = pendingRequests.poll()) {
                                PromiseUtils.tryFail(request.getDeferred(), new BillingException(responseCode, true));
                            }
                            return;
                        }
                        // Set before draining so an action that calls runOrQueue again runs
                        // immediately instead of being queued behind a finished setup.
                        connected = true;
                        for (PendingRequest request = pendingRequests.poll(); request != null; request = pendingRequests.poll()) {
                            request.getAction().invoke(billingClient, request.getDeferred());
                        }
                    }
                });
            }
        }
        return deferred.getPromise();
    }

    public final Promise<Unit, BillingException> launchBillingFlow(Activity activity, BillingFlowParams params) {
        return runOrQueue(new LaunchFlow(activity, params));
    }

    public final Promise<List<SkuDetails>, BillingException> querySkuDetails(SkuDetailsParams params) {
        return runOrQueue(new QuerySkuDetailsAction(params));
    }

    public final void addListener(PurchasesUpdatedListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(PurchasesUpdatedListener listener) {
        this.listeners.remove(listener);
    }

    public BillingManager(Context context) {
        // Forwards each purchase update to the registered listeners in the order they were added.
        BillingClient build = BillingClient.newBuilder(context).setListener((PurchasesUpdatedListener) new PurchasesUpdatedListener() {
            @Override
            public final void onPurchasesUpdated(int i, List<Purchase> list) {
                Iterator<PurchasesUpdatedListener> it = listeners.iterator();
                while (it.hasNext()) {
                    it.next().onPurchasesUpdated(i, list);
                }
            }
        }).build();
        this.billingClient = build;
        this.listeners = new LinkedList<>();
        this.pendingRequests = new LinkedList<>();
        // Must follow the field assignments above because runOrQueue uses billingClient and
        // pendingRequests; the connect action becomes the first queued request.
        runOrQueue(ConnectAction.INSTANCE);
    }

    public final void endConnection() {
        // Skipped while the setup callback is still pending, as connected is false then.
        if (!this.connected) {
            return;
        }
        this.billingClient.endConnection();
    }

    public static final class BillingException extends Exception {
        /**
         * True when the failure came from connection setup rather than from an individual request.
         */
        private final boolean fromConnection;
        private final int responseCode;

        public BillingException(int responseCode, boolean fromConnection) {
            super("responseCode: " + responseCode + ", connection: " + fromConnection);
            this.responseCode = responseCode;
            this.fromConnection = fromConnection;
        }

        public final int getResponseCode() {
            return this.responseCode;
        }
    }

    /**
     * Pairs an action with its deferred so a queued request can later be run or failed together.
     */
    private static final class PendingRequest<T> {
        private final Function2<BillingClient, Deferred<T, BillingException>, Unit> action;
        private final Deferred<T, BillingException> deferred;

        public PendingRequest(Function2<? super BillingClient, ? super Deferred<T, BillingException>, Unit> action, Deferred<T, BillingException> deferred) {
            // The cast through the raw type drops the wildcard bounds so the action can be stored
            // with exact parameter types.
            this.action = (Function2<BillingClient, Deferred<T, BillingException>, Unit>) (Function2) action;
            this.deferred = deferred;
        }

        public final Function2<BillingClient, Deferred<T, BillingException>, Unit> getAction() {
            return this.action;
        }

        public final Deferred<T, BillingException> getDeferred() {
            return this.deferred;
        }
    }
}
