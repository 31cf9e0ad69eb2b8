/*
 * Runs application startup in a fixed sequence: first every child Initializer in the order it was
 * added, then the login service table, then the payment method table. The constructor seeds the
 * child list with the analytics config step ahead of the analytics step. Subclasses can add steps
 * through addInitializer or override either protected register method. Both registration steps
 * pass singleton strategy objects to static registries owned by other classes, so the only state
 * this class keeps is its child list.
 */
package io.moreless.tide2;

import android.app.Application;

import io.moreless.tide2.activity.payment.PaymentBaseActivity;
import io.moreless.tide2.analytics.AnalyticsConfigInitializer;
import io.moreless.tide2.analytics.AnalyticsInitializer;
import io.moreless.tide2.model.ServiceType;

import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

public class AppInitializer implements Initializer {

    /**
     * Children run in insertion order; the list appends at the end, so that order is kept.
     */
    private final LinkedList<Initializer> initializers = new LinkedList<>();

    public AppInitializer() {
        // Added first, so on initialize it runs before AnalyticsInitializer; swapping these two
        // lines swaps their run order.
        addInitializer(new AnalyticsConfigInitializer());
        addInitializer(new AnalyticsInitializer());
    }

    @Override
    public void initialize(Application app) {
        // Throws at once on a null app, before any child or registry is touched.
        Intrinsics.checkParameterIsNotNull(app, "app");
        // Only children added before this call run. One added later is skipped unless initialize
        // is called again, and a second call repeats every step, including both registrations.
        for (Initializer child : initializers) {
            child.initialize(app);
        }
        // Registration follows the children, so a child that throws stops startup before any login
        // or payment entry is registered.
        registerLoginTypes(app);
        registerPayments(app);
    }

    /**
     * Appends to the end of the list; null is rejected, and the same instance added twice runs
     * twice.
     */
    public final void addInitializer(Initializer initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        initializers.add(initializer);
    }

    protected void registerLoginTypes(Application app) {
        Intrinsics.checkParameterIsNotNull(app, "app");
        // Each entry pairs a key, an icon, a label and a color pair with an availability check
        // that takes a Context and a task factory that takes a Context and a ServiceType. Nine
        // entries reach register, in the order written here.
        ServiceType.Companion.register(new ServiceType("wechat",
                R.drawable.ic_login_wechat,
                R.string.label_login_by_wechat,
                new ServiceType.Colors(R.color.W0, R.color.color_wechat_green),
                WeChatAvailability.INSTANCE,
                WeChatTaskFactory.INSTANCE
        ));

        ServiceType.Companion.register(new ServiceType("qq",
                R.drawable.ic_login_qq,
                R.string.label_login_by_qq,
                new ServiceType.Colors(R.color.W0, R.color.color_qq_blue),
                QQAvailability.INSTANCE,
                QQTaskFactory.INSTANCE
        ));

        ServiceType.Companion.register(new ServiceType("weibo",
                R.drawable.ic_login_weibo,
                R.string.label_login_by_weibo,
                new ServiceType.Colors(R.color.W0, R.color.TideRed),
                WeiboAvailability.INSTANCE,
                WeiboTaskFactory.INSTANCE
        ));

        // Mask 8 leaves the colors argument at its default value
        ServiceType.Companion.register(new ServiceType("google",
                R.drawable.ic_login_google,
                R.string.label_sign_in_with_google,
                null,
                GoogleAvailability.INSTANCE,
                GoogleTaskFactory.INSTANCE,
                8, null
        ));

        ServiceType.Companion.register(new ServiceType("facebook",
                R.drawable.ic_login_facebook,
                R.string.label_login_by_facebook,
                new ServiceType.Colors(R.color.color_facebook_blue, R.color.W0),
                FacebookAvailability.INSTANCE,
                FacebookTaskFactory.INSTANCE
        ));

        ServiceType.Companion.register(new ServiceType("phone",
                R.drawable.ic_login_lock,
                R.string.label_login_by_phone,
                new ServiceType.Colors(R.color.TideRed, R.color.W0),
                PhoneAvailability.INSTANCE,
                PhoneTaskFactory.INSTANCE
        ));

        // Uses the same default-colors form as the google entry.
        ServiceType.Companion.register(new ServiceType("username",
                R.drawable.ic_login_username,
                R.string.label_login_by_account,
                null,
                UsernameAvailability.INSTANCE,
                UsernameTaskFactory.INSTANCE,
                8, null
        ));

        ServiceType.Companion.register(new ServiceType("register_email",
                R.drawable.ic_login_email,
                R.string.label_register_by_email,
                null,
                RegisterEmailAvailability.INSTANCE,
                RegisterEmailTaskFactory.INSTANCE,
                8, null
        ));

        ServiceType.Companion.register(new ServiceType("register_phone",
                R.drawable.ic_login_username,
                R.string.label_register_by_phone,
                new ServiceType.Colors(R.color.TideRed, R.color.W0),
                RegisterPhoneAvailability.INSTANCE,
                RegisterPhoneTaskFactory.INSTANCE
        ));
    }

    /**
     * Adds three methods to the static registry on PaymentBaseActivity, in this order:
     * AlipayMethod, WechatMethod, GooglePlayMethod.
     */
    protected void registerPayments(Application app) {
        Intrinsics.checkParameterIsNotNull(app, "app");
        PaymentBaseActivity.paymentMethods.register(new PaymentBaseActivity.AlipayMethod());
        PaymentBaseActivity.paymentMethods.register(new PaymentBaseActivity.WechatMethod());
        PaymentBaseActivity.paymentMethods.register(new PaymentBaseActivity.GooglePlayMethod());
    }

}
