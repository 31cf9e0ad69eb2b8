/*
 * Defines the contract each sign-in path implements and the outcomes it can report. A task holds
 * only its type string. login, logout and unbind each return a Promise over a LoginResult, whose
 * subtype tells the caller what to do next: start an Intent, run an action on a Fragment, read
 * extras, or take the User from a finished login or unbind. LoginSuccess and UnbindSuccess are
 * Parcelable, and their Creators read fields back in the order writeToParcel wrote them.
 */
package io.moreless.tide2.task.login;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import io.moreless.tide2.model.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.Promise;

/**
 * Base for each sign-in path, keyed by type. Each of login, logout and unbind returns an Promise
 * over LoginResult or Exception, and subclasses pass failures into it rather than throwing.
 */
public abstract class LoginTask {
    public static final Companion Companion = new Companion(null);
    /**
     * Set once in the constructor and read through getType; for example, PhoneRegisterTask
     * compares it to choose a registration form.
     */
    private final String type;

    public LoginTask(String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.type = type;
    }

    public final String getType() {
        return type;
    }

    /**
     * Has no members and exists only as the static Companion field, which is built through the
     * marker constructor because the no-argument one is private.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static abstract class LoginResult {
        /**
         * Private, so each nested result reaches it through the marker overload below, which is
         * why they all call super(null).
         */
        private LoginResult() {
        }

        public /* synthetic */ LoginResult(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final class ExtrasResult extends LoginResult {
            /**
             * Never null after construction; the no-argument constructor fills it with the
             * empty-string default.
             */
            private final String extras;

            public ExtrasResult(String extras) {
                super(null);
                Intrinsics.checkParameterIsNotNull(extras, "extras");
                this.extras = extras;
            }

            /**
             * Default-argument form where bit 1 of mask means extras was omitted, so it is
             * replaced by "" before the null check. For example, mask 1 with extras null gives "",
             * while mask 0 keeps the passed value and fails the check if it is null.
             */
            public ExtrasResult(String extras, int mask, DefaultConstructorMarker defaultConstructorMarker) {
                this((mask & 1) != 0 ? "" : extras);
            }

            /**
             * Passes mask 1, so extras becomes the empty string.
             */
            public ExtrasResult() {
                this(null, 1, null);
            }
        }

        public static final class ActionResult extends LoginResult {
            /**
             * Run by the caller with its Fragment. The result carries no data, only what to do next.
             */
            private final Function1<Fragment, Unit> action;

            public ActionResult(Function1<? super Fragment, Unit> action) {
                super(null);
                Intrinsics.checkParameterIsNotNull(action, "action");
                this.action = (Function1<Fragment, Unit>) action;
            }

            public final Function1<Fragment, Unit> getAction() {
                return action;
            }
        }

        public static final class StartActivityResult extends LoginResult {
            /**
             * The result only carries the Intent; starting it is left to whoever handles the
             * result.
             */
            private final Intent intent;

            public StartActivityResult(Intent intent) {
                super(null);
                Intrinsics.checkParameterIsNotNull(intent, "intent");
                this.intent = intent;
            }

            public final Intent getIntent() {
                return intent;
            }
        }

        /**
         * Outcome of a finished unbind; equality, hash code and parcel content all depend only on
         * the User.
         */
        public static final class UnbindSuccess extends LoginResult implements Parcelable {
            public static final Parcelable.Creator CREATOR = new Creator();
            private final User user;

            public UnbindSuccess(User user) {
                super(null);
                Intrinsics.checkParameterIsNotNull(user, "user");
                this.user = user;
            }

            public final User getUser() {
                return user;
            }

            @Override
            public int describeContents() {
                // Returns 0, declaring no special contents such as file descriptors.
                return 0;
            }

            @Override
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof UnbindSuccess) {
                        UnbindSuccess other = (UnbindSuccess) o;
                        // areEqual checks for null before delegating to User.equals, so equality
                        // follows User's own definition.
                        if (Intrinsics.areEqual(this.user, other.user)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                User user = this.user;
                // Agrees with equals because both use only user, so equal results always give
                // equal hashes.
                return user != null ? user.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "UnbindSuccess(user=" + this.user + ")";
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                // Only the User is written, and Creator reads it back with User.CREATOR, so both
                // sides must stay in step.
                this.user.writeToParcel(parcel, 0);
            }

            public static final class Creator implements Parcelable.Creator {
                @Override
                public final Object createFromParcel(Parcel in) {
                    Intrinsics.checkParameterIsNotNull(in, "in");
                    // Reads exactly what writeToParcel wrote, which is one User through
                    // User.CREATOR.
                    return new UnbindSuccess((User) User.CREATOR.createFromParcel(in));
                }

                @Override
                public final Object[] newArray(int size) {
                    // Returns a typed array so the parcel machinery can fill it with UnbindSuccess
                    // instances.
                    return new UnbindSuccess[size];
                }
            }
        }

        /**
         * Outcome of a completed sign-in, pairing the User with a cookie string.
         */
        public static final class LoginSuccess extends LoginResult implements Parcelable {
            public static final Parcelable.Creator CREATOR = new Creator();
            private final String cookies;
            private final User user;

            public LoginSuccess(User user, String cookies) {
                super(null);
                Intrinsics.checkParameterIsNotNull(user, "user");
                Intrinsics.checkParameterIsNotNull(cookies, "cookies");
                this.user = user;
                this.cookies = cookies;
            }

            public final User getUser() {
                return user;
            }

            public final String getCookies() {
                return cookies;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof LoginSuccess) {
                        LoginSuccess other = (LoginSuccess) o;
                        // Equal only when both user and cookies match; areEqual handles nulls
                        // before calling equals.
                        if (Intrinsics.areEqual(this.user, other.user) && Intrinsics.areEqual((Object) this.cookies, (Object) other.cookies)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                User user = this.user;
                // Combines the two hashes with 31: if user hashes to 2 and cookies to 5, the
                // result is 2*31+5 = 67. A null field counts as 0.
                int result = (user != null ? user.hashCode() : 0) * 31;
                String cookies = this.cookies;
                return result + (cookies != null ? cookies.hashCode() : 0);
            }

            @Override
            public String toString() {
                return "LoginSuccess(user=" + this.user + ", cookies=" + this.cookies + ")";
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                // The write order is User then cookies. createFromParcel must read in the same
                // order, or readString would consume the User's bytes.
                this.user.writeToParcel(parcel, 0);
                parcel.writeString(this.cookies);
            }

            public static final class Creator implements Parcelable.Creator {
                @Override
                public final Object createFromParcel(Parcel in) {
                    Intrinsics.checkParameterIsNotNull(in, "in");
                    // Java evaluates arguments left to right, so the User is read before
                    // readString, matching the write order.
                    return new LoginSuccess((User) User.CREATOR.createFromParcel(in), in.readString());
                }

                @Override
                public final Object[] newArray(int size) {
                    return new LoginSuccess[size];
                }
            }
        }
    }

    /**
     * Some tasks resolve the returned promise at once, with a StartActivityResult or an
     * ActionResult, so the caller must act on the result for anything to happen.
     */
    public abstract Promise<LoginResult, Exception> login(Context context);

    public abstract Promise<LoginResult, Exception> logout(Context context);

    /**
     * Only BindLoginTask does work here; PhoneRegisterTask, SimpleAuthTask and SimpleLoginTask
     * return a promise failed with UnsupportedOperationException.
     */
    public abstract Promise<LoginResult, Exception> unbind(Context context);
}
