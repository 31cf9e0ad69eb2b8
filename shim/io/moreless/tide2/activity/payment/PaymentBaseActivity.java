package io.moreless.tide2.activity.payment;

import android.app.Activity;

/** SHIM (pay part owns the real one): only what AppInitializer calls. */
public abstract class PaymentBaseActivity extends Activity {
    public static final PaymentMethods paymentMethods = new PaymentMethods();

    public static final class PaymentMethods {
        public final void register(Object method) {
        }
    }

    public static final class AlipayMethod {
    }

    public static final class WechatMethod {
    }

    public static final class GooglePlayMethod {
    }
}
