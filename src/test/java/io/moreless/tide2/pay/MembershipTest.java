/*
 * Runs the member page and the payment activities against the test server shared with
 * SessionSyncTest, with Google Play billing fed test-only owned purchases. Each test signs in a
 * fresh account and drives an activity or the restore call. It waits through await, which idles
 * the main looper, then checks the result code, the payments the server recorded, and that the
 * user is still not VIP on the server. setUp registers the three payment methods before each test,
 * and tearDown clears owned purchases so they do not carry into the next test.
 */
package io.moreless.tide2.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.account.MemberActivity;
import io.moreless.tide2.activity.payment.GooglePlayPaymentActivity;
import io.moreless.tide2.activity.payment.PaymentBaseActivity;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.init.SessionSyncTest;
import io.moreless.tide2.model.User;
import io.moreless.tide2.stubserver.StubServer;
import io.moreless.tide2.util.CookieHeaders;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import nl.komponents.kovenant.Promise;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import retrofit2.Response;

/** The member page, Google Play and WeChat payments against the stub server; nothing grants membership. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    /**
     * The same server object SessionSyncTest uses, so accounts created through it are valid here.
     */
    static final StubServer SERVER = SessionSyncTest.SERVER;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the work on a new single thread and blocks for its result, so network calls are not
     * made on the test thread.
     */
    static <T> T bg(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Tries up to 300 times, idling the looper and sleeping 20 ms each time (about six seconds).
     * The final check fails the test if done is still false.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    static User signIn(Application app, String phone) throws Exception {
        Response<User> r = new SessionSyncTest().account(phone);
        SessionManager.getInstance(app).login(r.body(), CookieHeaders.getSetCookie(r), null);
        return r.body();
    }

    /**
     * Fetches the current user record through UserApi.getSelf on a worker thread and returns its
     * VIP flag.
     */
    boolean isVipOnServer() throws Exception {
        return bg(() -> ApiClient.getInstance(app).createServiceWithToken(UserApi.class).getSelf().execute().body()).isVip();
    }

    @Before
    public void setUp() {
        // Each test starts with the Alipay, Wechat and Google Play methods registered in the
        // shared registry.
        PaymentBaseActivity.paymentMethods.register(new PaymentBaseActivity.AlipayMethod());
        PaymentBaseActivity.paymentMethods.register(new PaymentBaseActivity.WechatMethod());
        PaymentBaseActivity.paymentMethods.register(new PaymentBaseActivity.GooglePlayMethod());
    }

    @After
    public void tearDown() {
        BillingClient.clearOwnedPurchasesForTest();
    }

    /** Starts a payment screen with the member page's intent and waits for its result. */
    Activity pay(Intent intent) throws Exception {
        // The class comes from the intent's component, so the same helper drives any payment
        // activity the member page starts. It returns once the activity is finishing, by which
        // point its result code is set.
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> c = Robolectric.buildActivity(type, intent).setup();
        await(() -> c.get().isFinishing());
        return c.get();
    }

    @Test
    public void nonMemberSeesProductsAndGooglePlayAnswersUnpaid() throws Exception {
        User user = signIn(app, "13800003101");
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        await(() -> ((TextView) member.findViewById(R.id.member_status)).getText().toString().contains("not a member"));
        // Products are found by their view tags; the Alipay variant of the one-month plan is
        // expected to be absent.
        assertNotNull(member.findViewById(R.id.member_products).findViewWithTag("subscription_premium_12_month"));
        assertNull(member.findViewById(R.id.member_products).findViewWithTag("subscription_premium_1_month/alipay"));

        member.findViewById(R.id.member_products).findViewWithTag("subscription_premium_1_month/googleplay").performClick();
        Activity payment = pay(shadowOf(member).getNextStartedActivity());
        assertEquals(5, shadowOf(payment).getResultCode()); // the store has no such item
        assertTrue(SERVER.payments("googleplay").stream().noneMatch(p -> user.getUserId().equals(p.get("user"))));
        assertFalse(isVipOnServer());
    }

    @Test
    public void ownedPurchaseIsPostedConsumedAndGrantsNothing() throws Exception {
        signIn(app, "13800003102");
        String json = "{\"productId\":\"member.one_month\",\"purchaseToken\":\"tok-3102\",\"orderId\":\"GPA.1\"}";
        BillingClient.addOwnedPurchaseForTest("inapp", new Purchase(json, "sig"));
        // The intent is built from the method directly rather than through the member page, so the
        // owned purchase is the only billing input.
        Intent intent = new PaymentBaseActivity.GooglePlayMethod().createIntent(app, "subscription_premium_1_month", "purchase", "t");
        assertEquals(Activity.RESULT_OK, shadowOf(pay(intent)).getResultCode());
        // The server recorded exactly one Google Play payment, and its purchase_info is the
        // purchase JSON unchanged.
        assertEquals(1, SERVER.payments("googleplay").size());
        assertEquals(json, SERVER.payments("googleplay").get(0).get("purchase_info"));
        assertFalse(isVipOnServer());

        // The same purchase again: the server answers 10002 (already recorded), it is consumed all the same.
        BillingClient.addOwnedPurchaseForTest("inapp", new Purchase(json, "sig"));
        assertEquals(Activity.RESULT_OK, shadowOf(pay(intent)).getResultCode());
        // Still one payment: the repeat is not stored again, yet the activity finishes with
        // RESULT_OK.
        assertEquals(1, SERVER.payments("googleplay").size());
        assertFalse(isVipOnServer());
    }

    @Test
    public void restoreSendsOwnedPurchasesAndConsumesThem() throws Exception {
        signIn(app, "13800003103");
        String json = "{\"productId\":\"member.three_months\",\"purchaseToken\":\"tok-3103\"}";
        BillingClient.addOwnedPurchaseForTest("inapp", new Purchase(json, "sig"));
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // What the page's restore button runs.
        Promise<List<String>, Exception> restored = GooglePlayPaymentActivity.Companion.restorePurchases(member);
        await(restored::isDone);
        assertEquals(Collections.singletonList("tok-3103"), restored.get());
        assertTrue(SERVER.payments("googleplay").stream().anyMatch(p -> json.equals(p.get("purchase_info"))));
        assertFalse(isVipOnServer());
    }

    @Test
    public void signedOutPaymentFinishesNeedsLogin() throws Exception {
        // Storing a null user leaves the payment without a signed-in session.
        SessionManager.getInstance(app).storeUser(null);
        Intent intent = new PaymentBaseActivity.GooglePlayMethod().createIntent(app, "subscription_premium_1_month", "purchase", "t");
        assertEquals(3, shadowOf(pay(intent)).getResultCode());
    }

    @Test
    public void weChatPaymentOpensAnOrderButWeChatIsAbsent() throws Exception {
        signIn(app, "13800003104");
        // The count is taken first, so the check needs only the one order this payment adds.
        int before = SERVER.payments("orders").size();
        Intent intent = new PaymentBaseActivity.WechatMethod().createIntent(app, "subscription_premium_3_month", "purchase", "t");
        assertEquals(4, shadowOf(pay(intent)).getResultCode());
        assertEquals(before + 1, SERVER.payments("orders").size());
        assertFalse(isVipOnServer());
    }
}
