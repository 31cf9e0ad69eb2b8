/*
 * Completion callback for the phone-login code request, run after success or failure alike. It
 * posts a SceneEmptyEvent on the default EventBus and re-enables the login fragment's submit
 * button.
 */
package io.moreless.tide2.fragment.login;

import io.moreless.tide2.R;
import io.moreless.tide2.event.SceneEmptyEvent;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.TideButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;

final class LoginPhoneFinishHandler extends Lambda implements Function0 {
    final WeakReferenceDelegate weakFragment;
    final KProperty property;

    public void onLoginFinished() {
        EventBus eventBus = EventBus.getDefault();
        // The event is posted even when the fragment is gone; only the button step depends on the
        // fragment.
        eventBus.post(new SceneEmptyEvent());
        LoginPhoneFragment fragment = (LoginPhoneFragment) this.weakFragment.getValue((Object) null, this.property);
        if (fragment != null) {
            // Pairs with doLogin, which disabled this button before sending the request.
            TideButton submitButton = (TideButton) fragment.findCachedView(R.id.submitBtn);
            if (submitButton != null) {
                submitButton.setEnabled(true);
            }
        }
    }

    @Override
    public Object invoke() {
        this.onLoginFinished();
        return Unit.INSTANCE;
    }

    LoginPhoneFinishHandler(WeakReferenceDelegate weakFragment, KProperty property) {
        super(0);
        this.weakFragment = weakFragment;
        this.property = property;
    }
}
