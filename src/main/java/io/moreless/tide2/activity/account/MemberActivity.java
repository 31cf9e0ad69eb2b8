/*
 * Builds the product list at runtime. Each of the three products gets a title, then one buy button
 * for each method paymentMethods.available returns. Each button opens that method's payment screen
 * for result. The status line is drawn from the cached session user at once, then redrawn after a
 * fresh account fetch. This happens both on start when signed in and after every payment result. A
 * payment result becomes a toast through PaymentEvent.
 */
package io.moreless.tide2.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.BaseActivity;
import io.moreless.tide2.activity.payment.GooglePlayPaymentActivity;
import io.moreless.tide2.activity.payment.PaymentBaseActivity;
import io.moreless.tide2.event.PaymentEvent;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.User;
import io.moreless.tide2.util.ExpiryState;
import io.moreless.tide2.util.ExpiryStatus;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import nl.komponents.kovenant.ui.KovenantUiApi;

/**
 * The membership page: the account's membership state, the membership products with a button for
 * each payment method offered here, and restore purchases. Buying goes through the payment screens
 * (PaymentBaseActivity); membership itself only ever comes from the server's account.
 */
public final class MemberActivity extends BaseActivity {
    /**
     * Only results with this request code are handled in onActivityResult; others go only to
     * super.
     */
    private static final int REQUEST_PAYMENT = 1;
    /**
     * Passed as the payment type for every purchase started here.
     */
    private static final String PAYMENT_TYPE = "purchase";
    /** The membership products, as the payment screens and the server name them. */
    private static final String[] PRODUCT_IDS = {
            "subscription_premium_1_month", "subscription_premium_3_month", "subscription_premium_12_month"};
    /**
     * Index-aligned with PRODUCT_IDS: entry i titles product i, so the two arrays must change
     * together.
     */
    private static final int[] PRODUCT_TITLES = {
            R.string.label_member_product_1_month, R.string.label_member_product_3_month,
            R.string.label_member_product_12_month};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        bindProducts();
        findViewById(R.id.member_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore always goes through GooglePlayPaymentActivity, whichever payment methods
                // are listed.
                GooglePlayPaymentActivity.Companion.restorePurchases(MemberActivity.this);
            }
        });
        // The cached state shows first, so the line is filled while the fetch runs.
        bindStatus();
        if (SessionManager.getInstance(this).isLoggedIn()) {
            // The state shown is the server's: fetch the account again, then show it.
            KovenantUiApi.successUi(SessionManager.getInstance(this).fetchUser(), new Function1<User, Unit>() {
                @Override
                public Unit invoke(User user) {
                    // The fetch can finish after the user has left. successUi runs this on the
                    // main thread, and the isFinishing check skips rebinding a closing screen.
                    if (!isFinishing()) {
                        bindStatus();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    private void bindStatus() {
        User user = SessionManager.getInstance(this).getUser();
        int status;
        // Signed out when no user is cached. Member only when ExpiryStatus reports ACTIVATED. Any
        // other state shows as none.
        if (user == null) {
            status = R.string.label_member_status_signed_out;
        } else if (ExpiryStatus.getExpiryStatus(user) == ExpiryState.ACTIVATED) {
            status = R.string.label_member_status_member;
        } else {
            status = R.string.label_member_status_none;
        }
        ((TextView) findViewById(R.id.member_status)).setText(status);
    }

    private void bindProducts() {
        LinearLayout products = findViewById(R.id.member_products);
        List<PaymentBaseActivity.PaymentMethod> methods = PaymentBaseActivity.paymentMethods.available(this);
        for (int i = 0; i < PRODUCT_IDS.length; i++) {
            // Final so the click listener can capture it.
            final String productId = PRODUCT_IDS[i];
            TextView title = new TextView(this);
            title.setText(PRODUCT_TITLES[i]);
            title.setTag(productId);
            // setTextSize takes sp, while setPadding takes raw pixels.
            title.setTextSize(18);
            title.setPadding(0, 24, 0, 8);
            products.addView(title);
            for (final PaymentBaseActivity.PaymentMethod method : methods) {
                Button buy = new Button(this);
                buy.setText(getString(R.string.label_member_buy_with, getString(methodLabel(method.getName()))));
                // Each button's tag joins product and method, for example
                // subscription_premium_3_month/wechat for the second product's WeChat button.
                buy.setTag(productId + "/" + method.getName());
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(method.createIntent(MemberActivity.this, productId, PAYMENT_TYPE,
                                productId), REQUEST_PAYMENT);
                    }
                });
                products.addView(buy, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Any name other than wechat or alipay, including an unknown one, is labelled as Google Play.
     */
    private static int methodLabel(String name) {
        switch (name) {
            case "wechat":
                return R.string.label_payment_wechat;
            case "alipay":
                return R.string.label_payment_alipay;
            default:
                return R.string.label_payment_googleplay;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PAYMENT) {
            return;
        }
        // data is null when the payment screen finishes without a result intent. The tag and
        // transaction id then reach PaymentEvent as null.
        String tag = data != null ? data.getStringExtra(PaymentBaseActivity.EXTRA_REQUEST_TAG) : null;
        String transactionId = data != null ? data.getStringExtra(PaymentBaseActivity.EXTRA_TRANSACTION_ID) : null;
        Toast.makeText(this, new PaymentEvent(resultCode, tag, transactionId).getMessage(this), Toast.LENGTH_SHORT).show();
        // The account is fetched again whatever resultCode was, so a failed or cancelled payment
        // still refreshes the status.
        if (SessionManager.getInstance(this).isLoggedIn()) {
            KovenantUiApi.successUi(SessionManager.getInstance(this).fetchUser(), new Function1<User, Unit>() {
                @Override
                public Unit invoke(User user) {
                    if (!isFinishing()) {
                        bindStatus();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
