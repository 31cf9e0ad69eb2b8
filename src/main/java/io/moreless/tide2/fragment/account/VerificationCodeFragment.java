/*
 * Runs a verification code screen for five flows: phone login, phone registration, password reset
 * by email, phone binding and email binding. The flow is chosen by the profile type that a
 * Launcher method stores in the fragment arguments, next to that flow's request data.
 * onActivityCreated reads the type once, fills the subtitle, and wires both the submit button and
 * the code view's input-done callback to the matching submit method. It then starts a 60-second
 * countdown that gates a resend label. Each submit method sends the typed code through UserApi
 * with Kovenant UI callbacks: success stores the user and finishes the activity or opens a
 * password screen, failure shows a toast, and an always step re-enables submit. The timer and a
 * per-fragment view cache are both dropped in onDestroyView.
 */
package io.moreless.tide2.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.model.User;
import io.moreless.tide2.auth.body.BindEmailReqBody;
import io.moreless.tide2.auth.body.BindPhoneReqBody;
import io.moreless.tide2.auth.body.CfmBindEmailReqBody;
import io.moreless.tide2.auth.body.CfmResetPswCodeEmailReqBody;
import io.moreless.tide2.auth.body.CfmVerifyCodeReqBody;
import io.moreless.tide2.auth.body.RegisterPhoneReqBody;
import io.moreless.tide2.auth.body.ResetPswByEmailCodeReqBody;
import io.moreless.tide2.auth.body.ResetPswByEmailReqBody;
import io.moreless.tide2.auth.body.PhoneVerifyCodeReqBody;
import io.moreless.tide2.event.ScenePauseEvent;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.error.ApiException;
import io.moreless.tide2.fragment.DeferredFragment;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.fragment.account2.BindEmailSetPswFragment;
import io.moreless.tide2.fragment.account2.FindPswSetPswFragment;
import io.moreless.tide2.fragment.login.BindPhoneSetPswFragment;
import io.moreless.tide2.fragment.register.RegisterSetPswFragment;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.KeyboardUtils;
import io.moreless.tide2.util.CookieHeaders;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.network.ResponseUtilsKt;
import io.moreless.tide2.toolbar.ToolbarKt;
import io.moreless.tide2.view.AccountTitleView;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.VerificationView;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * One fragment and one layout serve all five flows; they differ only in which argument reader,
 * resend helper and submit method the profile type selects.
 */
public final class VerificationCodeFragment extends TideFragment {
    /**
     * Property references handed to WeakReferenceDelegate.getValue, one per method whose callbacks
     * look the fragment up later: index 0 submitBindEmail, 1 submitBindEmailCode, 2
     * submitBindPhoneCode, 3 submitBindPhone, 4 submitFindPswMailCode, 5 submitLogin, 6
     * submitRegisterCode and 7 observe. A new method written the same way needs its own entry
     * here.
     */
    static final KProperty[] delegates = {Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(VerificationCodeFragment.class), "weakFragment", "<v#0>")),
            Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(VerificationCodeFragment.class), "weakFragment", "<v#1>")),
            Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(VerificationCodeFragment.class), "weakFragment", "<v#2>")),
            Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(VerificationCodeFragment.class), "weakFragment", "<v#3>")),
            Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(VerificationCodeFragment.class), "weakFragment", "<v#4>")),
            Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(VerificationCodeFragment.class), "weakFragment", "<v#5>")),
            Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(VerificationCodeFragment.class), "weakFragment", "<v#6>")),
            Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(VerificationCodeFragment.class), "weakFragment", "<v#7>"))};
    /**
     * The entry point other screens use to open this fragment; each of its methods fixes the
     * profile type, and with it the flow.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * Created in startCountDown and restarted by the resend label. onDestroyView cancels it so its
     * callbacks stop touching views that no longer exist.
     */
    private CountDownTimer countDownTimer;
    /**
     * Maps view id to view for findCachedView. It is created lazily and emptied in onDestroyView,
     * because the cached views belong to a hierarchy that is then discarded.
     */
    private HashMap viewCache;

    /**
     * Read register request body from bundle args.
     */
    private RegisterPhoneReqBody readRequestBody() {
        // Every argument reader here throws when no arguments bundle is attached; each Launcher
        // method always attaches one.
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new NullPointerException();
        }
        // Only the registration flow (profile type stateIdle) stores this body, so only that
        // flow's code reads it: the subtitle, the resend handler and submitRegisterCode.
        return TideBundleKt.getRegisterPhoneReqBody(arguments);
    }

    /**
     * Read verify code request body from bundle args.
     */
    private CfmVerifyCodeReqBody readRequestArgs() {
        // Used only by the login and phone-binding flows, whose Launcher methods store a
        // CfmVerifyCodeReqBody. Both submitLogin and submitBindPhoneCode set the typed code on the
        // body this returns.
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new NullPointerException();
        }
        return TideBundleKt.getVerifyCodeReqBody(arguments);
    }

    /**
     * Returns the profile type Launcher stored. onActivityCreated and the resend handler both
     * branch on it: stateSending is login, stateIdle registration, stateVerified password reset by
     * email, stateSent phone binding and stateFailed email binding.
     */
    private int readVerifyType() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new NullPointerException();
        }
        return TideBundleKt.getProfileType(arguments);
    }

    /**
     * Returns the email address stored by launchFindPswByMail or launchBindEmail. The two email
     * flows use it for the subtitle, the request bodies and resending.
     */
    private String readAccount() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new NullPointerException();
        }
        return TideBundleKt.getRegisterEmail(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container, because the fragment manager adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_verification_code, container, false);
    }

    /**
     * Runs after onCreateView and onViewCreated, so every findCachedView call here finds the
     * inflated layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        ToolbarKt.setBackIcon(toolbar, getContext());
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // getActivity may be null if the click arrives while the fragment is detached, so
                // back is pressed only when an activity is present.
                FragmentActivity activity = VerificationCodeFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        // Each branch sets the subtitle from that flow's own argument data. It also points the
        // submit button and the code view's input-done callback at the same action, so finishing
        // the input and tapping submit behave alike.
        int verifyType = readVerifyType();
        // stateSending is the value launchLogin stores, so this branch is phone login.
        if (verifyType == VerifyStatus.INSTANCE.getStateSending()) {
            // The phone label is the nation code run through format_nation_num, a space, then the
            // number. For example, with a format that prefixes a plus sign, nation code 1 and
            // number 5550100 give "+1 5550100", which is then placed into the phone wording.
            String format2 = String.format(getString(R.string.format_nation_num), readRequestArgs().getNationCode());
            String account = format2 + " " + readRequestArgs().getPhoneNumber();
            AccountTitleView titleView = (AccountTitleView) findCachedView(R.id.titleView);
            titleView.setSubTitle(String.format(getResources().getString(R.string.label_wording_send_massage_phone), account));
            ((VerificationView) findCachedView(R.id.verificationView)).setOnInputDoneClick(new LoginDone());
            ((TideButton) findCachedView(R.id.submitBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    submitLogin();
                }
            });
        } else if (verifyType == VerifyStatus.INSTANCE.getStateIdle()) {
            // Same subtitle as the login branch, but read from the RegisterPhoneReqBody, since
            // registration stores no CfmVerifyCodeReqBody.
            String format2 = String.format(getString(R.string.format_nation_num), readRequestBody().getNationCode());
            String account = format2 + " " + readRequestBody().getPhoneNumber();
            AccountTitleView titleView = (AccountTitleView) findCachedView(R.id.titleView);
            titleView.setSubTitle(String.format(getResources().getString(R.string.label_wording_send_massage_phone), account));
            ((VerificationView) findCachedView(R.id.verificationView)).setOnInputDoneClick(new RegisterDone());

            ((TideButton) findCachedView(R.id.submitBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    submitRegisterCode();
                }
            });
        } else if (verifyType == VerifyStatus.INSTANCE.getStateVerified()) {
            ((AccountTitleView) findCachedView(R.id.titleView)).setSubTitle(String.format(getResources().getString(R.string.label_wording_send_massage_email), readAccount()));

            ((VerificationView) findCachedView(R.id.verificationView)).setOnInputDoneClick(new FindPswMailDone());

            ((TideButton) findCachedView(R.id.submitBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    submitFindPswMailCode();
                }
            });
        } else if (verifyType == VerifyStatus.INSTANCE.getStateSent()) {
            // Phone binding builds the same phone subtitle as login from the stored
            // CfmVerifyCodeReqBody. Submitting goes through checkBindPhoneType, which picks one of
            // two confirm paths.
            String format2 = String.format(getString(R.string.format_nation_num), readRequestArgs().getNationCode());
            String account = format2 + " " + readRequestArgs().getPhoneNumber();
            AccountTitleView titleView = (AccountTitleView) findCachedView(R.id.titleView);
            titleView.setSubTitle(String.format(getResources().getString(R.string.label_wording_send_massage_phone), account));
            ((VerificationView) findCachedView(R.id.verificationView)).setOnInputDoneClick(new BindPhoneDone());

            ((TideButton) findCachedView(R.id.submitBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    checkBindPhoneType();
                }
            });
        } else if (verifyType == VerifyStatus.INSTANCE.getStateFailed()) {
            ((AccountTitleView) findCachedView(R.id.titleView)).setSubTitle(String.format(getResources().getString(R.string.label_wording_send_massage_email), readAccount()));
            ((VerificationView) findCachedView(R.id.verificationView)).setOnInputDoneClick(new BindEmailDone());

            ((TideButton) findCachedView(R.id.submitBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    checkBindEmailType();
                }
            });
        } else {
            // Reached for any profile type other than the five above, so setup stops here and the
            // countdown never starts.
            throw new RuntimeException("Fix me. No such type for VerificationCodeFragment.");
        }
        // Starts only after a branch matched; the resend listener set up inside it branches on the
        // same profile type.
        startCountDown();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before onActivityCreated, so the code field has focus before any input or submit
        // listener is attached.
        super.onViewCreated(view, savedInstanceState);
        ((VerificationView) findCachedView(R.id.verificationView)).requestInputFocus();
    }

    /**
     * Sets up the resend label and the 60-second timer. The label starts unclickable and the timer
     * runs at once, so a new code can be requested only after onFinish makes the label clickable
     * again.
     */
    private final void startCountDown() {

        ((TextView) findCachedView(R.id.countDownTv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The label is made unclickable and grey before anything else, so a second tap
                // cannot send another request while the timer restarts.
                TextView textView = (TextView) findCachedView(R.id.countDownTv);
                textView.setClickable(false);
                TextView textView2 = (TextView) findCachedView(R.id.countDownTv);
                Context context = getContext();
                // Throws when the fragment has no context, rather than skipping the colour change.
                if (context == null) {
                    throw new NullPointerException();
                }

                textView2.setTextColor(ContextCompat.getColor(context, R.color.tide_quaternary_text_dark));
                // Restarts the same timer instance: onTick rewrites the label each second and
                // onFinish re-enables it after another 60 s.
                CountDownTimer timer = countDownTimer;
                if (timer != null) {
                    timer.start();
                }

                // Request a new code the same way the current verify type sent the first one.
                int verifyType = readVerifyType();
                if (verifyType == VerifyStatus.INSTANCE.getStateSending()) {
                    // Login resends to the phone and nation code from the stored
                    // CfmVerifyCodeReqBody.
                    sendLoginCode(readRequestArgs().getPhoneNumber(), readRequestArgs().getNationCode());
                } else if (verifyType == VerifyStatus.INSTANCE.getStateIdle()) {
                    String phone = readRequestBody().getPhoneNumber();
                    String nationCode = readRequestBody().getNationCode();
                    // Unlike the subtitle code in onActivityCreated, a missing nation code here
                    // throws before any request is sent.
                    if (nationCode == null) {
                        throw new NullPointerException();
                    }

                    sendRegisterCode(phone, nationCode);
                } else if (verifyType == VerifyStatus.INSTANCE.getStateVerified()) {
                    // Password reset resends to the stored address alone.
                    sendFindPswMailCode(readAccount());
                } else if (verifyType == VerifyStatus.INSTANCE.getStateSent()) {
                    // Phone binding resends to the same stored phone and nation code as login, but
                    // through the token service.
                    sendBindPhoneCode(readRequestArgs().getPhoneNumber(), readRequestArgs().getNationCode());
                } else if (verifyType == VerifyStatus.INSTANCE.getStateFailed()) {
                    // resendEmailVerification takes no arguments, so the email-binding resend does
                    // not read the stored address.
                    sendBindEmailCode();
                }
            }
        });

        TextView textView = (TextView) findCachedView(R.id.countDownTv);
        // Starting state of the resend label: not clickable until the first countdown ends.
        textView.setClickable(false);
        // Counts down 60000 ms in 1000 ms steps.
        this.countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onFinish() {
                // Restores the prompt text and black colour and makes the label clickable: the
                // reverse of what the resend click does.
                TextView textView = (TextView) VerificationCodeFragment.this.findCachedView(R.id.countDownTv);
                textView.setText(VerificationCodeFragment.this.getResources().getString(R.string.label_get_verification_code));
                TextView textView1 = (TextView) VerificationCodeFragment.this.findCachedView(R.id.countDownTv);
                textView1.setClickable(true);
                TextView textView2 = (TextView) VerificationCodeFragment.this.findCachedView(R.id.countDownTv);
                Context context = VerificationCodeFragment.this.getContext();
                if (context == null) {
                    throw new NullPointerException();
                }

                textView2.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // findCachedView returns null once the view is gone, so this is only safe while
                // the timer is cancelled in onDestroyView.
                TextView textView = (TextView) VerificationCodeFragment.this.findCachedView(R.id.countDownTv);
                String format = VerificationCodeFragment.this.getResources().getString(R.string.label_countdown_get_verification_code);
                // Shows whole seconds by integer division; for example, 45300 ms remaining gives
                // 45.
                textView.setText(String.format(format, millisUntilFinished / 1000));
            }
        };
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled so neither onTick nor onFinish runs after this method; both call methods on
        // findCachedView results, which are null once getView returns null.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Hides the keyboard that the focused code field may have opened.
        View view = getView();
        if (view != null) {
            KeyboardUtils.hideKeyboard$default(view, 0, 1, null);
        }
        // Clears cached views so a recreated hierarchy is looked up afresh rather than served
        // views from the old one.
        clearViewCache();
    }

    /**
     * Picks the phone-binding path from the session user. When a password is already set, the code
     * binds the phone in one request. Otherwise the code is only confirmed, and the user goes on
     * to the set-password screen. A null user takes the second path.
     */
    private final void checkBindPhoneType() {
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        User user = SessionManager.Companion.getInstance(context).getUser();
        if (user != null && user.isPwdSet()) {
            submitBindPhone();
        } else {
            submitBindPhoneCode();
        }
    }

    /**
     * Same rule as checkBindPhoneType, applied to email: a null user or one without a password
     * goes to submitBindEmailCode.
     */
    private final void checkBindEmailType() {
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        User user = SessionManager.Companion.getInstance(context).getUser();
        if (user != null && user.isPwdSet()) {
            submitBindEmail();
        } else {
            submitBindEmailCode();
        }
    }

    /**
     * Binds the email in one request with the typed code, for users who already have a password.
     * Success stores the returned user, shows a toast and finishes the activity. Any failure shows
     * the code-error toast, and the always step re-enables submit in both cases.
     */
    private final void submitBindEmail() {
        // Callbacks fetch the fragment through this delegate with property 0 and skip their work
        // when it yields null. A reply that arrives after that point only returns Unit.
        final WeakReferenceDelegate weakRef = WeakDelegateKt.weakDelegate(this);
        final KProperty property = delegates[0];

        String text = ((VerificationView) findCachedView(R.id.verificationView)).getText();
        // An empty code is not sent; the else branch only shows a toast and leaves the button
        // enabled.
        if (text.length() != 0) {
            TideButton submitBtn = (TideButton) findCachedView(R.id.submitBtn);
            // Stays disabled until the always callback runs, which stops repeated submissions
            // while the request is pending.
            submitBtn.setEnabled(false);
            BindEmailReqBody request = new BindEmailReqBody(readAccount(), text, null, 4, null);
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }

            // Kovenant's successUi, failUi and alwaysUi run their callbacks on the UI thread. Like
            // every binding request in this class, it goes through createServiceWithToken.
            nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toPromise(((ApiClient) ApiClient.Companion.getInstance(context)).createServiceWithToken(UserApi.class).confirmEmailVerification(request)), new Function1<User, Unit>() {
                @Override
                public Unit invoke(User user) {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            // The user is stored before finish, so the session holds the updated
                            // user when the activity closes.
                            SessionManager.Companion.getInstance(activity).storeUser(user);
                            ContextUtilsKt.showToast(activity, R.string.toast_bind_email_success);
                            activity.finish();
                        }
                    }
                    return Unit.INSTANCE;
                }
            }), new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception it) {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            ContextUtilsKt.showToast(activity, R.string.toast_verify_code_error);
                        }
                    }
                    return Unit.INSTANCE;
                }
            }), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        // The button can be null if the view was destroyed before the reply, since
                        // findCachedView returns null without a root view.
                        TideButton button = (TideButton) fragment.findCachedView(R.id.submitBtn);
                        if (button != null) {
                            button.setEnabled(true);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        } else {
            Context it = this.getContext();
            if (it != null) {
                ContextUtilsKt.showToast(it, R.string.error_verify_code_null);
            }
        }
    }

    /**
     * For users without a password: checks the code with the server only. It then opens
     * BindEmailSetPswFragment with a BindEmailReqBody that carries the stored address and the same
     * code.
     */
    private final void submitBindEmailCode() {
        final WeakReferenceDelegate weakRef = WeakDelegateKt.weakDelegate(this);
        final KProperty property = delegates[1];

        final String text = ((VerificationView) findCachedView(R.id.verificationView)).getText();
        if (text.length() != 0) {
            TideButton submitBtn = (TideButton) findCachedView(R.id.submitBtn);
            submitBtn.setEnabled(false);
            CfmBindEmailReqBody request = new CfmBindEmailReqBody(readAccount(), text);
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }

            // toStatusPromise resolves with a status the success callback ignores; reaching
            // success is all that matters.
            nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toStatusPromise(((ApiClient) ApiClient.Companion.getInstance(context)).createServiceWithToken(UserApi.class).confirmEmailVerificationCode(request)), new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer status) {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        // Navigation is handed to executeAfterFragmentResumed, whose callback
                        // receives the fragment as it; the address is read from that fragment's
                        // arguments, not captured here.
                        fragment.executeAfterFragmentResumed(false, new Function1<TideFragment, Unit>() {
                            @Override
                            public Unit invoke(TideFragment it) {
                                Bundle bundle = it.getArguments();
                                if (bundle == null) {
                                    throw new NullPointerException();
                                }
                                String mail = TideBundleKt.getRegisterEmail(bundle);
                                BindEmailReqBody reqBody = new BindEmailReqBody(mail, text, null, 4, null);
                                BindEmailSetPswFragment.Companion.launch((Fragment) it, reqBody);
                                return Unit.INSTANCE;
                            }
                        });
                    }
                    return Unit.INSTANCE;
                }
            }), new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception it) {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            ContextUtilsKt.showToast(activity, R.string.toast_verify_code_error);
                        }
                    }
                    return Unit.INSTANCE;
                }
            }), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        TideButton button = (TideButton) fragment.findCachedView(R.id.submitBtn);
                        if (button != null) {
                            button.setEnabled(true);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        } else {
            Context it = this.getContext();
            if (it != null) {
                ContextUtilsKt.showToast(it, R.string.error_verify_code_null);
            }
        }
    }

    /**
     * Phone counterpart of submitBindEmailCode. It confirms the code, then opens
     * BindPhoneSetPswFragment with a BindPhoneReqBody built from the stored phone, nation code and
     * code.
     */
    private final void submitBindPhoneCode() {
        final WeakReferenceDelegate weakRef = WeakDelegateKt.weakDelegate(this);
        final KProperty property = delegates[2];

        String verificationCode = ((VerificationView) findCachedView(R.id.verificationView)).getText();
        if (verificationCode.length() != 0) {
            TideButton submitBtn = (TideButton) findCachedView(R.id.submitBtn);
            submitBtn.setEnabled(false);
            // Puts the typed code on the stored request body. The confirm request and the success
            // callback both read that body again through readRequestArgs and take the code from
            // it.
            readRequestArgs().setVerifyCode(verificationCode);
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }

            nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toStatusPromise(((ApiClient) ApiClient.Companion.getInstance(context)).createServiceWithToken(UserApi.class).confirmPhoneVerificationCode(readRequestArgs())), new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer status) {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        CfmVerifyCodeReqBody args = fragment.readRequestArgs();
                        // Built before executeAfterFragmentResumed, so the navigation callback
                        // only needs the finished body.
                        final BindPhoneReqBody reqBody = new BindPhoneReqBody(args.getPhoneNumber(), args.getNationCode(), args.getVerifyCode(), null, 8, null);
                        fragment.executeAfterFragmentResumed(false, new Function1<TideFragment, Unit>() {
                            @Override
                            public Unit invoke(TideFragment it) {
                                BindPhoneSetPswFragment.launcher.launch((Fragment) it, reqBody);
                                return Unit.INSTANCE;
                            }
                        });
                    }
                    return Unit.INSTANCE;
                }
            }), new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception it) {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            ContextUtilsKt.showToast(activity, R.string.toast_verify_code_error);
                        }
                    }
                    return Unit.INSTANCE;
                }
            }), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        TideButton button = (TideButton) fragment.findCachedView(R.id.submitBtn);
                        if (button != null) {
                            button.setEnabled(true);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        } else {
            Context it = this.getContext();
            if (it != null) {
                ContextUtilsKt.showToast(it, R.string.error_verify_code_null);
            }
        }
    }

    /**
     * Binds the phone in one request, for users who already have a password: the stored phone and
     * nation code plus the typed code. Success stores the returned user, shows a toast and
     * finishes the activity.
     */
    private final void submitBindPhone() {
        final WeakReferenceDelegate weakRef = WeakDelegateKt.weakDelegate(this);
        final KProperty property = delegates[3];

        String text = ((VerificationView) findCachedView(R.id.verificationView)).getText();
        if (text.length() != 0) {
            TideButton submitBtn = (TideButton) findCachedView(R.id.submitBtn);
            submitBtn.setEnabled(false);
            BindPhoneReqBody request = new BindPhoneReqBody(readRequestArgs().getPhoneNumber(), readRequestArgs().getNationCode(), text, null, 8, null);
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }

            nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toPromise(((ApiClient) ApiClient.Companion.getInstance(context)).createServiceWithToken(UserApi.class).confirmPhoneVerification(request)), new Function1<User, Unit>() {
                @Override
                public Unit invoke(User user) {
                    // Same delegate lookup as the other callbacks, using property 3.
                    if ((VerificationCodeFragment) weakRef.getValue(null, property) != null) {
                        FragmentActivity activity = ((VerificationCodeFragment) weakRef.getValue(null, property)).getActivity();
                        if (activity != null) {
                            SessionManager.Companion.getInstance(activity).storeUser(user);
                            ContextUtilsKt.showToast(activity, R.string.toast_bind_phone_success);
                            activity.finish();
                        }
                    }
                    return Unit.INSTANCE;
                }
            }), new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception it) {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            ContextUtilsKt.showToast(activity, R.string.toast_verify_code_error);
                        }
                    }
                    return Unit.INSTANCE;
                }
            }), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        TideButton button = (TideButton) fragment.findCachedView(R.id.submitBtn);
                        if (button != null) {
                            button.setEnabled(true);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        } else {
            Context it = this.getContext();
            if (it != null) {
                ContextUtilsKt.showToast(it, R.string.error_verify_code_null);
            }
        }
    }

    /**
     * Checks the password-reset code for the stored address without the session token. It then
     * opens FindPswSetPswFragment with a ResetPswByEmailReqBody holding the address and the code.
     */
    private final void submitFindPswMailCode() {
        final WeakReferenceDelegate weakRef = WeakDelegateKt.weakDelegate(this);
        final KProperty property = delegates[4];

        final String text = ((VerificationView) findCachedView(R.id.verificationView)).getText();
        if (text.length() != 0) {
            TideButton submitBtn = (TideButton) findCachedView(R.id.submitBtn);
            submitBtn.setEnabled(false);
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }

            // Uses createService rather than createServiceWithToken, as do the login and
            // registration requests.
            nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toStatusPromise(((ApiClient) ApiClient.Companion.getInstance(context)).createService(UserApi.class)
                    .confirmEmailResetPasswordCode(new CfmResetPswCodeEmailReqBody(readAccount(), text))), new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer status) {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        fragment.executeAfterFragmentResumed(false, new Function1<TideFragment, Unit>() {
                            @Override
                            public Unit invoke(TideFragment it) {
                                Bundle bundle = it.getArguments();
                                if (bundle == null) {
                                    throw new NullPointerException();
                                }
                                String mail = TideBundleKt.getRegisterEmail(bundle);
                                ResetPswByEmailReqBody reqBody = new ResetPswByEmailReqBody(mail, text, null, 4, null);
                                FindPswSetPswFragment.Companion.launch((Fragment) it, reqBody);
                                return Unit.INSTANCE;
                            }
                        });
                    }
                    return Unit.INSTANCE;
                }
            }), new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception it) {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            ContextUtilsKt.showToast(activity, R.string.toast_verify_code_error);
                        }
                    }
                    return Unit.INSTANCE;
                }
            }), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        TideButton button = (TideButton) fragment.findCachedView(R.id.submitBtn);
                        if (button != null) {
                            button.setEnabled(true);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        } else {
            Context it = this.getContext();
            if (it != null) {
                ContextUtilsKt.showToast(it, R.string.error_verify_code_null);
            }
        }
    }

    /**
     * Logs in with phone and code. toResponsePromise keeps the whole response so
     * ExtractBodyWithCookie can pull out the user and the Set-Cookie value. Success passes both to
     * SessionManager.login, posts a ScenePauseEvent and finishes the activity.
     */
    private final void submitLogin() {
        final WeakReferenceDelegate weakRef = WeakDelegateKt.weakDelegate(this);
        final KProperty property = delegates[5];

        String txtVerificationCode = ((VerificationView) findCachedView(R.id.verificationView)).getText();
        if (txtVerificationCode.length() != 0) {
            TideButton submitBtn = (TideButton) findCachedView(R.id.submitBtn);
            submitBtn.setEnabled(false);
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }

            UserApi userApi = ((ApiClient) ApiClient.Companion.getInstance(context)).createService(UserApi.class);
            // The code is set on the stored body before phoneLogin reads that body again.
            readRequestArgs().setVerifyCode(txtVerificationCode);
            // then applies ExtractBodyWithCookie to the raw response. An exception thrown there
            // fails the chain, so the fail callback handles it like a failed request.
            nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(KovenantApi.then(CallPromises.toResponsePromise(userApi.phoneLogin(readRequestArgs())), ExtractBodyWithCookie.INSTANCE), new Function1<Pair<User, String>, Unit>() {
                @Override
                public Unit invoke(Pair<User, String> result) {
                    User user = result.component1();
                    String cookie = result.component2();
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            SessionManager.login$default(SessionManager.Companion.getInstance(activity), user, cookie, null, 4, null);
                            ContextUtilsKt.showToast(activity, R.string.toast_login_success);
                            // Posted on the default EventBus after the session is saved and before
                            // the activity finishes.
                            EventBus.getDefault().post(new ScenePauseEvent());
                            activity.finish();
                        }
                    }
                    return Unit.INSTANCE;
                }
            }), new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception error) {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            // Error code 10001 means the verification code was rejected.
                            if (error instanceof ApiException && ((ApiException) error).getErrorCode() == 10001) {
                                ContextUtilsKt.showToast(activity, R.string.toast_verify_code_error);
                            } else {
                                // Every other failure lands here, including the
                                // NullPointerException from ExtractBodyWithCookie when no cookie
                                // came back.
                                ContextUtilsKt.showToast(activity, R.string.toast_login_failed);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            }), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        TideButton button = (TideButton) fragment.findCachedView(R.id.submitBtn);
                        if (button != null) {
                            button.setEnabled(true);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        } else {
            Context it = this.getContext();
            if (it != null) {
                ContextUtilsKt.showToast(it, R.string.error_verify_code_null);
            }
        }
    }

    /**
     * Confirms a registration code for the stored phone and nation code. It then opens
     * RegisterSetPswFragment with the stored RegisterPhoneReqBody, carrying the code.
     */
    private final void submitRegisterCode() {
        final WeakReferenceDelegate weakRef = WeakDelegateKt.weakDelegate(this);
        final KProperty property = delegates[6];

        final String text = ((VerificationView) findCachedView(R.id.verificationView)).getText();
        if (text.length() != 0) {
            TideButton submitBtn = (TideButton) findCachedView(R.id.submitBtn);
            submitBtn.setEnabled(false);
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }

            UserApi userApi = ((ApiClient) ApiClient.Companion.getInstance(context)).createService(UserApi.class);
            String phone = readRequestBody().getPhoneNumber();
            String nationCode = readRequestBody().getNationCode();
            // A null nation code throws here, after the button was disabled and before any
            // callback that would enable it is attached.
            if (nationCode == null) {
                throw new NullPointerException();
            }
            nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(CallPromises.toStatusPromise(userApi.confirmPhoneRegistrationCode(new CfmVerifyCodeReqBody(phone, nationCode, text))), new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer status) {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        fragment.executeAfterFragmentResumed(false, new Function1<TideFragment, Unit>() {
                            @Override
                            public Unit invoke(TideFragment it) {
                                // Reads the body from the fragment passed in and sets the code on
                                // it before RegisterSetPswFragment.start takes it.
                                RegisterPhoneReqBody reqBody = ((VerificationCodeFragment) it).readRequestBody();
                                reqBody.setVerifyCode(text);
                                RegisterSetPswFragment.companion.start((Fragment) it, reqBody);
                                return Unit.INSTANCE;
                            }
                        });
                    }
                    return Unit.INSTANCE;
                }
            }), new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception it) {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            ContextUtilsKt.showToast(activity, R.string.toast_verify_code_error);
                        }
                    }
                    return Unit.INSTANCE;
                }
            }), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                    if (fragment != null) {
                        TideButton button = (TideButton) fragment.findCachedView(R.id.submitBtn);
                        if (button != null) {
                            button.setEnabled(true);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        } else {
            Context it = this.getContext();
            if (it != null) {
                ContextUtilsKt.showToast(it, R.string.error_verify_code_null);
            }
        }
    }

    /**
     * Asks the registration endpoint for a new code for this phone without a token. observe turns
     * the outcome into a toast and nothing more.
     */
    private final void sendRegisterCode(String phone, String nationCode) {
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        observe(CallPromises.toPromise(((ApiClient) ApiClient.Companion.getInstance(context)).createService(UserApi.class).requestPhoneRegistration(new PhoneVerifyCodeReqBody(phone, nationCode))));
    }

    /**
     * Login resend, also without a token; observe ignores the status value except as success.
     */
    private final void sendLoginCode(String phone, String nationCode) {
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        observe(CallPromises.toStatusPromise(((ApiClient) ApiClient.Companion.getInstance(context)).createService(UserApi.class).requestPhoneLogin(new PhoneVerifyCodeReqBody(phone, nationCode))));
    }

    /**
     * Password-reset resend, keyed only by the email address.
     */
    private final void sendFindPswMailCode(String mail) {
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        observe(CallPromises.toStatusPromise(((ApiClient) ApiClient.Companion.getInstance(context)).createService(UserApi.class).requestEmailResetPassword(new ResetPswByEmailCodeReqBody(mail))));
    }

    /**
     * Phone-binding resend through the token service, with the same phone and nation code that
     * login would send.
     */
    private final void sendBindPhoneCode(String phone, String nationCode) {
        PhoneVerifyCodeReqBody reqBody = new PhoneVerifyCodeReqBody(phone, nationCode);
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        observe(CallPromises.toPromise(((ApiClient) ApiClient.Companion.getInstance(context)).createServiceWithToken(UserApi.class).requestPhoneVerification(reqBody)));
    }

    /**
     * Email-binding resend through the token service; the call takes no request body.
     */
    private final void sendBindEmailCode() {
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        observe(CallPromises.toStatusPromise(((ApiClient) ApiClient.Companion.getInstance(context)).createServiceWithToken(UserApi.class).resendEmailVerification()));
    }

    /**
     * Shows a toast telling whether sending the verification code succeeded.
     */
    private final <V, E extends Exception> Promise<V, E> observe(Promise<? extends V, ? extends E> promise) {
        // Captures the fragment with property 7, so the toast is skipped once the delegate yields
        // null or the fragment has no context.
        final WeakReferenceDelegate weakRef = WeakDelegateKt.weakDelegate(this);
        final KProperty property = delegates[7];
        // Success and failure are attached as two separate callbacks on the same promise. Neither
        // touches the countdown, which the resend click already restarted.
        nl.komponents.kovenant.ui.KovenantUiApi.successUi(promise, new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object it) {
                VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                if (fragment != null) {
                    Context context = fragment.getContext();
                    if (context != null) {
                        ContextUtilsKt.showToast(context, R.string.toast_verify_send_success);
                    }
                }
                return Unit.INSTANCE;
            }
        });
        nl.komponents.kovenant.ui.KovenantUiApi.failUi(promise, new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception it) {
                VerificationCodeFragment fragment = (VerificationCodeFragment) weakRef.getValue(null, property);
                if (fragment != null) {
                    Context context = fragment.getContext();
                    if (context != null) {
                        ContextUtilsKt.showToast(context, R.string.toast_verify_send_failed);
                    }
                }
                return Unit.INSTANCE;
            }
        });
        // Returns the same promise, its type parameters widened by the cast; the resend helpers do
        // not use it.
        return (Promise<V, E>) (Promise) promise;
    }

    @Override
    public View findCachedView(int id) {
        // Created on first use; clearViewCache empties the map but keeps it.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        // A miss, or a cached null, falls through to findViewById on the current root view.
        if (view == null) {
            View root = this.getView();
            // Without a root view (before onCreateView returns or after onDestroyView), it returns
            // null and caches nothing. Every caller above assumes the view exists.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result is stored too, but since a null entry reads as a miss, the next call
            // looks it up again.
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // Empties the map without removing it, so findCachedView refills it after the view is
        // recreated.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Each method builds a fresh arguments bundle with that flow's request data and profile type,
     * then adds this fragment from the given fragment under a fixed tag through
     * addFragmentOfClass.
     */
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Public constructor taking a marker argument, used by the static launcher field with
         * null; it only calls the private constructor.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Registration: stores the RegisterPhoneReqBody and stateIdle, which readRequestBody and
         * onActivityCreated expect.
         */
        public final void launchRegister(Fragment fragment, RegisterPhoneReqBody reqBody) {
            Bundle bundle = new Bundle();
            TideBundleKt.setRegisterPhoneReqBody(bundle, reqBody);
            TideBundleKt.setProfileType(bundle, VerifyStatus.INSTANCE.getStateIdle());
            FragmentNavigationKt.addFragmentOfClass(fragment, VerificationCodeFragment.class, "tide.register.VerificationCodeFragment", bundle, null);
        }

        /**
         * Login: stores the CfmVerifyCodeReqBody and stateSending.
         */
        public final void launchLogin(Fragment fragment, CfmVerifyCodeReqBody reqBody) {
            Bundle bundle = new Bundle();
            TideBundleKt.setVerifyCodeReqBody(bundle, reqBody);
            TideBundleKt.setProfileType(bundle, VerifyStatus.INSTANCE.getStateSending());
            FragmentNavigationKt.addFragmentOfClass(fragment, VerificationCodeFragment.class, "tide.login.VerificationCodeFragment", bundle, null);
        }

        /**
         * Password reset by email: stores the address and stateVerified.
         */
        public final void launchFindPswByMail(Fragment fragment, String mail) {
            Bundle bundle = new Bundle();
            TideBundleKt.setRegisterEmail(bundle, mail);
            TideBundleKt.setProfileType(bundle, VerifyStatus.INSTANCE.getStateVerified());
            FragmentNavigationKt.addFragmentOfClass(fragment, VerificationCodeFragment.class, "tide.findPsw.VerificationCodeFragment", bundle, null);
        }

        /**
         * Phone binding: stores the CfmVerifyCodeReqBody and stateSent, under the same tag that
         * launchFindPswByMail uses.
         */
        public final void launchBindPhone(Fragment fragment, CfmVerifyCodeReqBody reqBody) {
            Bundle bundle = new Bundle();
            TideBundleKt.setVerifyCodeReqBody(bundle, reqBody);
            TideBundleKt.setProfileType(bundle, VerifyStatus.INSTANCE.getStateSent());
            FragmentNavigationKt.addFragmentOfClass(fragment, VerificationCodeFragment.class, "tide.findPsw.VerificationCodeFragment", bundle, null);
        }

        /**
         * Email binding: stores the address and stateFailed, also under that shared tag.
         */
        public final void launchBindEmail(Fragment fragment, String mail) {
            Bundle bundle = new Bundle();
            TideBundleKt.setRegisterEmail(bundle, mail);
            TideBundleKt.setProfileType(bundle, VerifyStatus.INSTANCE.getStateFailed());
            FragmentNavigationKt.addFragmentOfClass(fragment, VerificationCodeFragment.class, "tide.findPsw.VerificationCodeFragment", bundle, null);
        }
    }

    /**
     * Turns the login response into the user and the cookie sent with it.
     */
    private static final class ExtractBodyWithCookie implements Function1<Response<User>, Pair<User, String>> {
        /**
         * Shared stateless instance passed to KovenantApi.then in submitLogin.
         */
        static final ExtractBodyWithCookie INSTANCE = new ExtractBodyWithCookie();

        @Override
        public Pair<User, String> invoke(Response<User> it) {
            // The body is used as returned; only the cookie is checked.
            User user = it.body();
            String cookie = CookieHeaders.getSetCookie(it);
            // A response without a Set-Cookie value throws, which fails the login promise and
            // shows the login-failed toast.
            if (cookie == null) {
                throw new NullPointerException();
            }
            return new Pair<>(user, cookie);
        }
    }

    /**
     * Input-done callback for registration; it does what the submit button does in that flow.
     */
    private final class RegisterDone implements Function0<Unit> {
        @Override
        public Unit invoke() {
            submitRegisterCode();
            return Unit.INSTANCE;
        }
    }

    /**
     * Input-done callback for login, the same action as the submit button.
     */
    private final class LoginDone implements Function0<Unit> {
        @Override
        public Unit invoke() {
            submitLogin();
            return Unit.INSTANCE;
        }
    }

    /**
     * Input-done callback for phone binding. It goes through checkBindPhoneType, so the password
     * check also applies when the code is finished by typing.
     */
    private final class BindPhoneDone implements Function0<Unit> {
        @Override
        public Unit invoke() {
            checkBindPhoneType();
            return Unit.INSTANCE;
        }
    }

    /**
     * Input-done callback for email binding; it too goes through the password check in
     * checkBindEmailType.
     */
    private final class BindEmailDone implements Function0<Unit> {
        @Override
        public Unit invoke() {
            checkBindEmailType();
            return Unit.INSTANCE;
        }
    }

    /**
     * Input-done callback for password reset by email, the same action as the submit button.
     */
    private final class FindPswMailDone implements Function0<Unit> {
        @Override
        public Unit invoke() {
            submitFindPswMailCode();
            return Unit.INSTANCE;
        }
    }
}
