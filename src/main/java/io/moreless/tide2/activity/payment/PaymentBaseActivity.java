package io.moreless.tide2.activity.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.moreless.tide2.activity.BaseActivity;
import io.moreless.tide2.event.PaymentEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the screens that pay for one product with one payment method. The screen is started with
 * the product id, the payment type ("purchase" or "subscription") and a request tag; it ends through
 * finishWithResult, which sets the activity result and posts a PaymentEvent with the same code.
 * Result codes: -1 OK, 0 cancelled, 1 WeChat failure, 2 invalid arguments, 3 no user, 4 billing
 * (target) error, 5 other.
 */
public abstract class PaymentBaseActivity extends BaseActivity {
    public static final String EXTRA_PRODUCT_ID = "product_id";
    public static final String EXTRA_PAYMENT_TYPE = "payment_type";
    public static final String EXTRA_REQUEST_TAG = "request_tag";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_TRANSACTION_ID = "transaction_id";

    /** The payment methods the app offers, registered at start (AppInitializer). */
    public static final PaymentMethods paymentMethods = new PaymentMethods();

    private boolean resultSent;

    public final String getProductId() {
        return getIntent().getStringExtra(EXTRA_PRODUCT_ID);
    }

    public final String getPaymentType() {
        String type = getIntent().getStringExtra(EXTRA_PAYMENT_TYPE);
        return type != null ? type : "purchase";
    }

    public final String getRequestTag() {
        return getIntent().getStringExtra(EXTRA_REQUEST_TAG);
    }

    /** Sets the result, tells the subscribers (PurchaseModule, MemberActivity) and finishes; only the first call counts. */
    public final void finishWithResult(int resultCode, String transactionId) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_CODE, resultCode);
        data.putExtra(EXTRA_TRANSACTION_ID, transactionId);
        data.putExtra(EXTRA_REQUEST_TAG, getRequestTag());
        setResult(resultCode, data);
        EventBus.getDefault().post(new PaymentEvent(resultCode, getRequestTag(), transactionId));
        finish();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    /** A failure that already knows the result code the screen finishes with. */
    public static class PaymentException extends Exception {
        private final int resultCode;

        public PaymentException(int resultCode, String message) {
            super(message);
            this.resultCode = resultCode;
        }

        public final int getResultCode() {
            return resultCode;
        }
    }

    /** One way to pay: its name, the screen that pays with it, and whether it can be used here. */
    public abstract static class PaymentMethod {
        private final String name;
        private final Class<? extends Activity> activityClass;

        protected PaymentMethod(String name, Class<? extends Activity> activityClass) {
            this.name = name;
            this.activityClass = activityClass;
        }

        public final String getName() {
            return name;
        }

        public boolean isAvailable(Context context) {
            return activityClass != null;
        }

        public final Intent createIntent(Context context, String productId, String paymentType, String requestTag) {
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_PRODUCT_ID, productId)
                    .putExtra(EXTRA_PAYMENT_TYPE, paymentType)
                    .putExtra(EXTRA_REQUEST_TAG, requestTag);
        }
    }

    /** Alipay: its SDK is not part of the app, so no screen pays with it and it is never offered. */
    public static final class AlipayMethod extends PaymentMethod {
        public AlipayMethod() {
            super("alipay", null);
        }
    }

    public static final class WechatMethod extends PaymentMethod {
        public WechatMethod() {
            super("wechat", WeChatPaymentActivity.class);
        }
    }

    public static final class GooglePlayMethod extends PaymentMethod {
        public GooglePlayMethod() {
            super("googleplay", GooglePlayPaymentActivity.class);
        }
    }

    /** Registry of the payment methods, in the order they were registered; a name registers once. */
    public static final class PaymentMethods {
        private final List<PaymentMethod> methods = new ArrayList<>();

        public synchronized void register(PaymentMethod method) {
            if (find(method.getName()) == null) {
                methods.add(method);
            }
        }

        public synchronized PaymentMethod find(String name) {
            for (PaymentMethod method : methods) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
            return null;
        }

        public synchronized List<PaymentMethod> available(Context context) {
            List<PaymentMethod> result = new ArrayList<>();
            for (PaymentMethod method : methods) {
                if (method.isAvailable(context)) {
                    result.add(method);
                }
            }
            return Collections.unmodifiableList(result);
        }
    }
}
