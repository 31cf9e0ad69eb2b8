package io.moreless.tide2.activity;

// TEMPORARY shim (sleepB): the real ServiceActivity is shared and excluded here; the lead joins the real one.
public abstract class ServiceActivity<S> extends BaseActivity {
    public final S getService() {
        return null;
    }

    public void setIntentHandled(boolean handled) {
    }
}
