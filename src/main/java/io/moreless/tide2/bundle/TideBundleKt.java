/*
 * Gives typed read and write helpers for Android Bundle entries that carry scenes, records,
 * reports, stats, account request bodies, login fields and transition settings. Each getter and
 * setter pair shares one literal key, so a value is only found again by a method that uses the
 * identical string. Every method first passes the Bundle to Intrinsics.checkParameterIsNotNull, so
 * a null Bundle throws before any read or write. Most getters return null, false or zero for a
 * missing key. getRegisterEmail and every request-body getter throw instead, and their setters
 * reject a null value.
 */
package io.moreless.tide2.bundle;

import android.os.Bundle;

import io.moreless.tide2.auth.body.BindEmailReqBody;
import io.moreless.tide2.auth.body.BindPhoneReqBody;
import io.moreless.tide2.auth.body.CfmVerifyCodeReqBody;
import io.moreless.tide2.auth.body.RegisterEmailReqBody;
import io.moreless.tide2.auth.body.RegisterPhoneReqBody;
import io.moreless.tide2.auth.body.ResetPswByEmailReqBody;
import io.moreless.tide2.guide.OptimizationGuide;
import io.moreless.tide2.model.BreathRecord;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.DateStat;
import io.moreless.tide2.model.Reminder;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.model.SessionMode;
import io.moreless.tide2.model.SleepRecord;
import io.moreless.tide2.model.SleepReport;
import io.moreless.tide2.model.TransitionConfig;
import io.moreless.tide2.model.UpdateAlert;
import io.moreless.tide2.model.User;
import io.moreless.tide2.model.stat.StatSummary;

import java.io.Serializable;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * All members are static and keep no state. The Bundle passed as the first argument is the only
 * storage, so two Bundles never share values.
 */
public final class TideBundleKt {

    /**
     * Returns null when tide.scene is missing. The cast happens here, so a non-Scene object stored
     * under that key makes this call fail with a ClassCastException.
     */
    public static final Scene getScene(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (Scene) $receiver.getParcelable("tide.scene");
    }

    /**
     * A null value is stored as a null mapping under the key. The getter reads it back as null,
     * the same result as a missing key.
     */
    public static final void setScene(Bundle $receiver, Scene value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putParcelable("tide.scene", value);
    }

    public static final String getSceneId(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getString("tide.sceneId");
    }

    /**
     * tide.sceneId is a separate key from tide.scene. Setting the Scene does not set its id, so
     * code reading the id needs this setter called too.
     */
    public static final void setSceneId(Bundle $receiver, String value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putString("tide.sceneId", value);
    }

    /**
     * DailyPic is read as a Parcelable under tide.dailyPic, and a missing entry returns null
     * rather than throwing.
     */
    public static final DailyPic getDailyPic(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (DailyPic) $receiver.getParcelable("tide.dailyPic");
    }

    public static final void setDailyPic(Bundle $receiver, DailyPic value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putParcelable("tide.dailyPic", value);
    }

    /**
     * Reminder is read as a Parcelable under tide.reminder and comes back null when nothing was
     * put.
     */
    public static final Reminder getReminder(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (Reminder) $receiver.getParcelable("tide.reminder");
    }

    public static final void setReminder(Bundle $receiver, Reminder value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putParcelable("tide.reminder", value);
    }

    /**
     * Reads tide.user as a Parcelable; null means no User was put, which callers must handle.
     */
    public static final User getUser(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (User) $receiver.getParcelable("tide.user");
    }

    /**
     * Accepts null, which leaves a null mapping under tide.user that reads back as null.
     */
    public static final void setUser(Bundle $receiver, User value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putParcelable("tide.user", value);
    }

    /**
     * Cookies travel as a single String under tide.cookies. This class does not split or check it,
     * and an unset key reads as null.
     */
    public static final String getCookies(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getString("tide.cookies");
    }

    public static final void setCookies(Bundle $receiver, String value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putString("tide.cookies", value);
    }

    /**
     * Any String may be stored as the login type. No value is checked here, and a missing key
     * reads as null.
     */
    public static final String getLoginType(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getString("tide.account.loginType");
    }

    public static final void setLoginType(Bundle $receiver, String value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putString("tide.account.loginType", value);
    }

    /**
     * A stored value of -1, or any other negative number including a Date before the epoch, reads
     * as null. For example, 0 gives new Date(0) but -5 gives null.
     */
    public static final Date getDateTimestamp(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        long timestamp = $receiver.getLong("tide.date_timestamp", -1);
        if (timestamp < 0) return null;
        return new Date(timestamp);
    }

    /**
     * Null is written as -1 instead of removing the key. After setDateTimestamp(null) the key
     * exists, yet getDateTimestamp still returns null.
     */
    public static final void setDateTimestamp(Bundle $receiver, Date value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putLong("tide.date_timestamp", value != null ? value.getTime() : -1);
    }

    /**
     * A missing key reads as false, so an unset quick-launch flag and an explicit false look the
     * same to callers.
     */
    public static final boolean getQuickLaunch(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getBoolean("tide.quick_launch");
    }

    public static final void setQuickLaunch(Bundle $receiver, boolean value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putBoolean("tide.quick_launch", value);
    }

    /**
     * The instanceof test returns null, instead of throwing a ClassCastException, for a missing
     * key or for a Serializable of another type stored under the same key.
     */
    public static final SessionMode getQuickLaunchType(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Serializable serializable = $receiver.getSerializable("tide.quick_launch_type");
        return (SessionMode) (!(serializable instanceof SessionMode) ? null : serializable);
    }

    public static final void setQuickLaunchType(Bundle $receiver, SessionMode value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putSerializable("tide.quick_launch_type", (Serializable) value);
    }

    /**
     * tide.quick_start is independent of tide.quick_launch. Writing one flag leaves the other at
     * its previous value, or false.
     */
    public static final boolean getQuickStart(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getBoolean("tide.quick_start");
    }

    public static final void setQuickStart(Bundle $receiver, boolean value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putBoolean("tide.quick_start", value);
    }

    /**
     * Sleep type is a free String, and a missing key reads as null.
     */
    public static final String getSleepType(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getString("tide.sleep_type");
    }

    public static final void setSleepType(Bundle $receiver, String value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putString("tide.sleep_type", value);
    }

    /**
     * Sleep record, sleep report and breath record each have their own key, so one Bundle can
     * carry all three at once. Each reads null when absent.
     */
    public static final SleepRecord getSleepRecord(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (SleepRecord) $receiver.getParcelable("tide.sleep_record");
    }

    public static final void setSleepRecord(Bundle $receiver, SleepRecord value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putParcelable("tide.sleep_record", value);
    }

    public static final SleepReport getSleepReport(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (SleepReport) $receiver.getParcelable("tide.sleep_report");
    }

    public static final void setSleepReport(Bundle $receiver, SleepReport value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putParcelable("tide.sleep_report", value);
    }

    public static final BreathRecord getBreathRecord(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (BreathRecord) $receiver.getParcelable("tide.breath_record");
    }

    public static final void setBreathRecord(Bundle $receiver, BreathRecord value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putParcelable("tide.breath_record", value);
    }

    /**
     * Required entry: unlike the nullable getters, a null read is passed to Intrinsics.throwNpe() before
     * returning. Set this key before reading it.
     */
    public static final RegisterPhoneReqBody getRegisterPhoneReqBody(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        RegisterPhoneReqBody registerPhoneReqBody = (RegisterPhoneReqBody) $receiver.getParcelable("tide.login.registerPhoneReqBody");
        if (registerPhoneReqBody == null) {
            Intrinsics.throwNpe();
        }
        return registerPhoneReqBody;
    }

    /**
     * Non-null value only: value goes through Intrinsics.l, as the receiver does.
     */
    public static final void setRegisterPhoneReqBody(Bundle $receiver, RegisterPhoneReqBody value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // A null value throws here before putParcelable runs, so this setter never writes a null
        // mapping that the required getter would then reject.
        Intrinsics.checkParameterIsNotNull(value, "value");
        $receiver.putParcelable("tide.login.registerPhoneReqBody", value);
    }

    /**
     * Throws through Intrinsics.throwNpe() when the key is missing or holds null, so
     * setResetPswByEmailReqBody must run on the same Bundle before this is read.
     */
    public static final ResetPswByEmailReqBody getResetPswByEmailReqBody(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        ResetPswByEmailReqBody resetPswByEmailReqBody = (ResetPswByEmailReqBody) $receiver.getParcelable("tide.account.resetPswByEmailReqBody");
        if (resetPswByEmailReqBody == null) {
            Intrinsics.throwNpe();
        }
        return resetPswByEmailReqBody;
    }

    /**
     * A null value throws at the check, leaving the Bundle exactly as it was.
     */
    public static final void setResetPswByEmailReqBody(Bundle $receiver, ResetPswByEmailReqBody value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(value, "value");
        $receiver.putParcelable("tide.account.resetPswByEmailReqBody", value);
    }

    /**
     * The getter name drops the Cfm prefix of the type. The key is tide.account.verifyCodeReqBody,
     * and a missing entry throws instead of returning null.
     */
    public static final CfmVerifyCodeReqBody getVerifyCodeReqBody(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        CfmVerifyCodeReqBody verifyCodeReqBody = (CfmVerifyCodeReqBody) $receiver.getParcelable("tide.account.verifyCodeReqBody");
        if (verifyCodeReqBody == null) {
            Intrinsics.throwNpe();
        }
        return verifyCodeReqBody;
    }

    public static final void setVerifyCodeReqBody(Bundle $receiver, CfmVerifyCodeReqBody value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(value, "value");
        $receiver.putParcelable("tide.account.verifyCodeReqBody", value);
    }

    /**
     * Required String: a null read goes to Intrinsics.throwNpe(). The key is tide.register.email, outside the
     * tide.account group.
     */
    public static final String getRegisterEmail(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        String registerEmail = $receiver.getString("tide.register.email");
        if (registerEmail == null) {
            Intrinsics.throwNpe();
        }
        return registerEmail;
    }

    /**
     * Rejects null, so a value written through this method is never null when getRegisterEmail
     * reads it.
     */
    public static final void setRegisterEmail(Bundle $receiver, String value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(value, "value");
        $receiver.putString("tide.register.email", value);
    }

    /**
     * A missing key reads as 0, so 0 cannot be told apart from a profile type that was never set.
     */
    public static final int getProfileType(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getInt("tide.account.profileType");
    }

    public static final void setProfileType(Bundle $receiver, int value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putInt("tide.account.profileType", value);
    }

    /**
     * Username and password are plain Strings under tide.account keys. Unlike getRegisterEmail,
     * they return null when unset rather than throwing.
     */
    public static final String getUsername(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getString("tide.account.username");
    }

    public static final void setUsername(Bundle $receiver, String value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putString("tide.account.username", value);
    }

    public static final String getPassword(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getString("tide.account.password");
    }

    /**
     * Null is accepted and stored as a null mapping; only the Bundle itself is checked.
     */
    public static final void setPassword(Bundle $receiver, String value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putString("tide.account.password", value);
    }

    /**
     * The last part of this key starts with a capital B, unlike
     * tide.account.resetPswByEmailReqBody. Bundle keys are case-sensitive, so the getter and
     * setter must keep the exact same spelling.
     */
    public static final BindPhoneReqBody getBindPhoneReqBody(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        BindPhoneReqBody bindPhoneReqBody = (BindPhoneReqBody) $receiver.getParcelable("tide.account.BindPhoneReqBody");
        if (bindPhoneReqBody == null) {
            Intrinsics.throwNpe();
        }
        return bindPhoneReqBody;
    }

    public static final void setBindPhoneReqBody(Bundle $receiver, BindPhoneReqBody value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(value, "value");
        $receiver.putParcelable("tide.account.BindPhoneReqBody", value);
    }

    /**
     * Follows the same required pattern as the bind-phone body: a missing
     * tide.account.BindEmailReqBody entry throws rather than returning null.
     */
    public static final BindEmailReqBody getBindEmailReqBody(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        BindEmailReqBody bindEmailReqBody = (BindEmailReqBody) $receiver.getParcelable("tide.account.BindEmailReqBody");
        if (bindEmailReqBody == null) {
            Intrinsics.throwNpe();
        }
        return bindEmailReqBody;
    }

    public static final void setBindEmailReqBody(Bundle $receiver, BindEmailReqBody value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(value, "value");
        $receiver.putParcelable("tide.account.BindEmailReqBody", value);
    }

    /**
     * tide.account.RegisterEmailReqBody is a different key from tide.register.email, so the
     * request body and the plain email string are stored and read separately.
     */
    public static final RegisterEmailReqBody getRegisterEmailReqBody(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        RegisterEmailReqBody registerEmailReqBody = (RegisterEmailReqBody) $receiver.getParcelable("tide.account.RegisterEmailReqBody");
        if (registerEmailReqBody == null) {
            Intrinsics.throwNpe();
        }
        return registerEmailReqBody;
    }

    public static final void setRegisterEmailReqBody(Bundle $receiver, RegisterEmailReqBody value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(value, "value");
        $receiver.putParcelable("tide.account.RegisterEmailReqBody", value);
    }

    /**
     * A missing request tag reads as null, and the String is stored as given.
     */
    public static final String getRequestTag(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getString("tide.requestTag");
    }

    public static final void setRequestTag(Bundle $receiver, String value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putString("tide.requestTag", value);
    }

    /**
     * Returns 0.0f when tide.blurFactor is missing, so an unset factor and an explicit zero read
     * the same.
     */
    public static final float getBlurFactor(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getFloat("tide.blurFactor");
    }

    public static final void setBlurFactor(Bundle $receiver, float value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putFloat("tide.blurFactor", value);
    }

    /**
     * tide.transitionBlurFactor is kept apart from tide.blurFactor. Setting one leaves the other
     * unchanged, and each reads 0.0f when unset.
     */
    public static final float getTransitionBlurFactor(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getFloat("tide.transitionBlurFactor");
    }

    public static final void setTransitionBlurFactor(Bundle $receiver, float value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putFloat("tide.transitionBlurFactor", value);
    }

    /**
     * The key sits under tide.task, and a missing value reads as false.
     */
    public static final boolean getNavigateUp(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getBoolean("tide.task.navigateUp");
    }

    public static final void setNavigateUp(Bundle $receiver, boolean value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putBoolean("tide.task.navigateUp", value);
    }

    /**
     * Date stat and stat summary use separate keys and each reads null when absent, so a Bundle
     * may carry either or both.
     */
    public static final DateStat getDateStat(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (DateStat) $receiver.getParcelable("tide.dateStat");
    }

    public static final void setDateStat(Bundle $receiver, DateStat value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putParcelable("tide.dateStat", value);
    }

    public static final StatSummary getStatSummary(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (StatSummary) $receiver.getParcelable("tide.statSummary");
    }

    public static final void setStatSummary(Bundle $receiver, StatSummary value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putParcelable("tide.statSummary", value);
    }

    public static final void setBlurTransition(Bundle $receiver, boolean blur) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putBoolean("tide.blurTransition", blur);
    }

    /**
     * Transition config, optimisation guide and update alert share the tide.fragment prefix but
     * use distinct keys. Each getter returns null when its key is missing.
     */
    public static final TransitionConfig getTransitionConfig(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (TransitionConfig) $receiver.getParcelable("tide.fragment.transitionConfig");
    }

    public static final void setTransitionConfig(Bundle $receiver, TransitionConfig value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putParcelable("tide.fragment.transitionConfig", value);
    }

    /**
     * Reads null when no guide was put, so callers handle a missing guide themselves.
     */
    public static final OptimizationGuide getOptimizationGuide(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (OptimizationGuide) $receiver.getParcelable("tide.fragment.optimizationGuide");
    }

    public static final void setOptimizationGuide(Bundle $receiver, OptimizationGuide value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putParcelable("tide.fragment.optimizationGuide", value);
    }

    /**
     * An UpdateAlert is read from tide.fragment.updateAlert, and the result is null when the key
     * is missing.
     */
    public static final UpdateAlert getUpdateAlert(Bundle $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return (UpdateAlert) $receiver.getParcelable("tide.fragment.updateAlert");
    }

    public static final void setUpdateAlert(Bundle $receiver, UpdateAlert value) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.putParcelable("tide.fragment.updateAlert", value);
    }
}
