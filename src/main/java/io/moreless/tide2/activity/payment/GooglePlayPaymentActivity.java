/*
 * Runs one Google Play purchase for the product and payment type the base activity supplies, then
 * finishes with a result code. onCreate launches the billing flow. On success, startPurchaseFlow
 * searches the listener-filled purchases field for the matching SKU; a failure with code 7
 * switches to a fresh queryPurchases lookup. A found purchase is validated by the server and
 * consumed when its product type is inapp. A shared Deferred then decides whether the screen
 * finishes with RESULT_OK or a mapped error code. Callbacks reach the activity only through weak
 * delegates, so each one does nothing once the activity has been collected.
 */
package io.moreless.tide2.activity.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.PaymentApi;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.billing.BillingManager;
import io.moreless.tide2.model.User;
import io.moreless.tide2.payment.GooglePlayPurchaseData;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.ui.KovenantUiApi;

public final class GooglePlayPaymentActivity extends PaymentBaseActivity {

    // Property metadata handed to the weak "weakThis" delegates
    static final KProperty[] DELEGATED_PROPERTIES = {
            (KProperty) Reflection.property0(new PropertyReference0Impl(
                    Reflection.getOrCreateKotlinClass(GooglePlayPaymentActivity.class), "weakThis", "<v#0>")),
            (KProperty) Reflection.property0(new PropertyReference0Impl(
                    Reflection.getOrCreateKotlinClass(GooglePlayPaymentActivity.class), "weakThis", "<v#1>")),
            (KProperty) Reflection.property0(new PropertyReference0Impl(
                    Reflection.getOrCreateKotlinClass(GooglePlayPaymentActivity.class), "weakThis", "<v#2>"))
    };

    /**
     * The only PurchaseHelper instance, since its constructor is private. It is used here for SKU
     * and product type mapping, and by the handler classes through toResultCode.
     */
    public static final PurchaseHelper Companion = new PurchaseHelper();

    private BillingManager billingManager;
    /**
     * Overwritten by purchaseListener on every update and read only by findPurchase. While it is
     * null, findPurchase reports no match.
     */
    private List<Purchase> purchases;
    /**
     * Last response code from purchaseListener. startPurchaseFlow maps it to the finish result
     * when no matching purchase was delivered.
     */
    private int resultCode;
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Used when the billing flow fails with code 7. It asks billing for the owned purchases of
     * this product type and validates the first one whose SKU matches; with no match it finishes
     * with 5.
     */
    private void queryPurchases() {
        final WeakReferenceDelegate weakThis = WeakDelegateKt.weakDelegate(this);
        // Index 1 is the key for this callback; onCreate uses index 0 and validatePurchase uses
        // index 2.
        final KProperty weakThisProperty = DELEGATED_PROPERTIES[1];

        KovenantUiApi.successUi(billingManager.queryPurchases(getProductType()),
                new Function1<List<? extends Purchase>, Unit>() {
                    @Override
                    public Unit invoke(List<? extends Purchase> purchases) {
                        GooglePlayPaymentActivity activity =
                                (GooglePlayPaymentActivity) weakThis.getValue(null, weakThisProperty);

                        // A collected activity makes the whole callback a no-op, so no finish and
                        // no validation happen.
                        if (activity != null) {
                            Purchase validPurchase = null;
                            // The first purchase with the SKU wins, and later duplicates are never
                            // looked at.
                            for (Purchase purchase : purchases) {
                                if (Intrinsics.areEqual(purchase.getSku(), getSku())) {
                                    validPurchase = purchase;
                                    break;
                                }
                            }

                            if (validPurchase != null) {
                                // Only the product type "inapp" asks for a consume after
                                // validation; "subs" purchases are validated only.
                                activity.validatePurchase(validPurchase,
                                        Intrinsics.areEqual(activity.getProductType(), "inapp"));
                            } else {
                                activity.finishWithResult(5, null);
                            }
                        }

                        return Unit.INSTANCE;
                    }
                });
    }

    /**
     * Runs after a successful billing flow, once the screen has resumed. A purchase delivered for
     * the SKU is validated; otherwise the stored response code is mapped, so 1 finishes with 0 and
     * 6 finishes with 4.
     */
    private void startPurchaseFlow() {
        final Purchase validPurchase = findPurchase();

        if (validPurchase != null) {
            validatePurchase(validPurchase, Intrinsics.areEqual(getProductType(), "inapp"));
        } else {
            finishWithResult(Companion.mapResultCode(resultCode), null);
        }
    }

    /**
     * Two promise chains meet in listener. The first (server check, then consume for inapp)
     * settles it, and the second turns the settled outcome into the finish result. With
     * acknowledge false, a successful check resolves listener at once.
     */
    private void validatePurchase(final Purchase validPurchase, final boolean acknowledge) {
        final PaymentApi service = ((ApiClient) ApiClient.Companion.getInstance(this))
                .createServiceWithToken(PaymentApi.class);
        final String originalJson = validPurchase.getOriginalJson();
        final String signature = validPurchase.getSignature();
        final GooglePlayPurchaseData purchaseData = new GooglePlayPurchaseData(originalJson, signature);
        // Settled only by PurchaseConfirmCallback, ValidationErrorHandler, ConsumeCallback or
        // PurchaseUpdateHandler; nothing here resolves or rejects it directly.
        final Deferred<Unit, Exception> listener = KovenantApi.deferred(Kovenant.INSTANCE.getContext());
        final WeakReferenceDelegate weakThis = WeakDelegateKt.weakDelegate(this);
        final KProperty weakThisProperty = DELEGATED_PROPERTIES[2];

        // Server validation chain. A successful status goes to PurchaseConfirmCallback and any
        // failure goes to ValidationErrorHandler, which treats API error 10002 like success.
        KovenantUiApi.failUi(
                KovenantUiApi.successUi(
                        CallPromises.toStatusPromise(service.getGooglePlayPurchaseData(purchaseData)),
                        new PurchaseConfirmCallback(acknowledge, weakThis, weakThisProperty, validPurchase, listener)),
                new ValidationErrorHandler(acknowledge, weakThis, weakThisProperty, validPurchase, listener));

        // Final outcome chain. A resolved listener finishes with RESULT_OK through
        // ReconnectHandler. A rejection finishes through PurchaseErrorHandler: with the mapped
        // billing code for a BillingException, and with 5 otherwise.
        KovenantUiApi.failUi(
                KovenantUiApi.successUi(listener.getPromise(), new ReconnectHandler(weakThis, weakThisProperty)),
                new PurchaseErrorHandler(weakThis, weakThisProperty));
    }

    /**
     * Consumes by purchase token. A consume success resolves listener, and a BillingException
     * rejects it with that exception, so the caller's outcome chain runs after the consume
     * settles.
     */
    private void acknowledgePurchase(Purchase validPurchase, final Deferred<Unit, Exception> listener) {
        KovenantUiApi.failUi(
                KovenantUiApi.successUi(billingManager.consumePurchase(validPurchase.getPurchaseToken()),
                        new ConsumeCallback(listener)),
                new PurchaseUpdateHandler(listener));
    }

    /**
     * Linear search of the last delivered purchases. It returns the first with the current SKU, or
     * null when the list is null, empty or has no match.
     */
    private Purchase findPurchase() {
        if (purchases == null) {
            return null;
        }

        for (Purchase purchase : purchases) {
            if (Intrinsics.areEqual(purchase.getSku(), getSku())) {
                return purchase;
            }
        }

        return null;
    }

    /**
     * Maps the product id through productMap for the payment type. Ids without an entry are used
     * unchanged, e.g. "purchase" with "member.one_month" stays "member.one_month".
     */
    private String getSku() {
        return Companion.mapProductId(getProductId(), getPaymentType());
    }

    /**
     * "subscription" becomes "subs"; every other payment type, including "purchase", becomes
     * "inapp".
     */
    private String getProductType() {
        return Companion.toProductType(getPaymentType());
    }

    /**
     * Static bridges let the separate callback classes in this package reach this class's private
     * methods, which they cannot call directly.
     */
    public static void retryPurchase(GooglePlayPaymentActivity activity) {
        activity.startPurchaseFlow();
    }

    public static void callAcknowledgePurchase(GooglePlayPaymentActivity activity, Purchase purchase,
                                               Deferred<Unit, Exception> listener) {
        activity.acknowledgePurchase(purchase, listener);
    }

    public static void callQueryPurchases(GooglePlayPaymentActivity activity) {
        activity.queryPurchases();
    }

    /**
     * Keyed first by payment type, then by product id to SKU. For example, "subscription" with
     * "subscription_premium_3_month" gives "member.subs.quarterly". A payment type missing here
     * makes mapProductId throw.
     */
    private final static Map<String, Map<String, String>> productMap = new HashMap<String, Map<String, String>>() {{
        put("purchase", new HashMap<String, String>() {{
            put("subscription_premium_1_month", "member.one_month");
            put("subscription_premium_3_month", "member.three_months");
            put("subscription_premium_12_month", "member.one_year");
        }});

        put("subscription", new HashMap<String, String>() {{
            put("member.one_month", "member.subs.monthly");
            put("member.three_months", "member.subs.quarterly");
            put("member.one_year", "member.subs.annually");
            put("subscription_premium_1_month", "member.subs.monthly");
            put("subscription_premium_3_month", "member.subs.quarterly");
            put("subscription_premium_12_month", "member.subs.annually");
        }});
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each activity owns its own BillingManager. The listener is registered before the flow is
        // launched so the update from this flow is recorded in purchases and resultCode.
        billingManager = new BillingManager(this);
        billingManager.addListener(purchaseListener);

        User user = SessionManager.Companion.getInstance(this).getUser();

        // Without a signed-in user the screen finishes with 3 and no billing flow is launched.
        if (user == null) {
            finishWithResult(3, null);
        } else {
            WeakReferenceDelegate weakThis = WeakDelegateKt.weakDelegate(this);
            KProperty weakThisProperty = DELEGATED_PROPERTIES[0];
            // The account id passed to billing is the user's id, so the purchase is tied to the
            // signed-in user.
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSku(getSku())
                    .setType(getProductType())
                    .setAccountId(user.getUserId())
                    .build();

            // A successful flow goes to PurchaseSuccessHandler, which defers to startPurchaseFlow;
            // a BillingException goes to PurchaseResultHandler.
            KovenantUiApi.failUi(
                    KovenantUiApi.successUi(billingManager.launchBillingFlow((Activity) this, billingFlowParams),
                            new PurchaseSuccessHandler(weakThis, weakThisProperty)),
                    new PurchaseResultHandler(weakThis, weakThisProperty));
        }
    }

    @Override
    protected void onDestroy() {
        // billingManager is assigned in onCreate before the user check, so it is set here even
        // after the early finish with 3.
        billingManager.removeListener(purchaseListener);
        billingManager.endConnection();

        super.onDestroy();
    }

    /**
     * Replaces both fields on every update rather than merging them, so only the latest update's
     * purchases and code are kept.
     */
    private final PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
            GooglePlayPaymentActivity.this.resultCode = responseCode;
            GooglePlayPaymentActivity.this.purchases = purchases;
        }
    };

    /**
     * A null result is stored too, but it reads back like a miss, so a missing view is looked up
     * again on each call.
     */
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Stateless mapping helpers plus a restore flow that works from any Context without a payment
     * screen.
     */
    public static final class PurchaseHelper {
        // Property metadata handed to the weak "weakContext" delegate
        static final KProperty[] DELEGATED_PROPERTIES = {
                (KProperty) Reflection.property0(new PropertyReference0Impl(
                        Reflection.getOrCreateKotlinClass(PurchaseHelper.class), "weakContext", "<v#0>"))
        };

        private PurchaseHelper() {
        }

        /**
         * Static wrapper so the handler classes can reach the private mapResultCode through
         * Companion.
         */
        public static int toResultCode(PurchaseHelper helper, int responseCode) {
            return helper.mapResultCode(responseCode);
        }

        public String mapProductId(String productId, String paymentType) {
            // An unknown payment type yields no inner map, and throwNpe then raises a
            // NullPointerException.
            Map<String, String> products = productMap.get(paymentType);
            if (products == null) {
                Intrinsics.throwNpe();
            }

            String mapped = products.get(productId);
            return mapped != null ? mapped : productId;
        }

        public String toProductType(String paymentType) {
            switch (paymentType) {
                case "subscription":
                    return "subs";
                default:
                    return "inapp";
            }
        }

        /**
         * Independent of any activity. It queries inapp purchases with its own BillingManager, has
         * RestoredTokensMapper send each one to the server, and has RestoreTokensConsumer consume
         * the returned tokens and settle deferred. Toasts report the outcome while the context
         * lives, and the connection is ended either way.
         */
        public Promise<List<String>, Exception> restorePurchases(Context context) {
            PaymentApi paymentApi = ((ApiClient) ApiClient.Companion.getInstance(context))
                    .createServiceWithToken(PaymentApi.class);
            final BillingManager billingManager = new BillingManager(context);
            final Deferred<List<String>, Exception> deferred = KovenantApi.deferred(Kovenant.INSTANCE.getContext());

            KovenantUiApi.successUi(
                    KovenantApi.then(billingManager.queryPurchases("inapp"), new RestoredTokensMapper(paymentApi)),
                    new RestoreTokensConsumer(deferred, billingManager));

            // Callers get the deferred's promise, so they see the consume outcome rather than the
            // raw purchase query.
            Promise<List<String>, Exception> promise = deferred.getPromise();
            WeakReferenceDelegate weakContext = WeakDelegateKt.weakDelegate(context);
            KProperty weakContextProperty = DELEGATED_PROPERTIES[0];

            KovenantUiApi.alwaysUi(
                    KovenantUiApi.failUi(
                            KovenantUiApi.successUi(promise, new RestoreSuccessToast(weakContext, weakContextProperty)),
                            new RestoreFailureToast(weakContext, weakContextProperty)),
                    new BillingDisconnectCallback(billingManager));

            return promise;
        }

        // Maps a billing response code to the result code this screen finishes with
        private int mapResultCode(int responseCode) {
            // 0 gives -1 and 1 gives 0, the values of Activity.RESULT_OK and RESULT_CANCELED; 6
            // gives 4; any other code, such as 7, gives 5.
            switch (responseCode) {
                case 0: return -1;
                case 1: return 0;
                case 6: return 4;
                default: return 5;
            }
        }
    }
}
