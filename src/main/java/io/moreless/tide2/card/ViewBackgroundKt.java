/*
 * Connects views and timer state to displayed values. The two background functions need the view's
 * background to be absent or a SceneGradientDrawable, which they create, replace or toggle; any
 * other drawable makes the cast throw ClassCastException. timerDurationLabel turns a mode's
 * configured length into a whole-minute clock text. phaseLabel names the current phase from the
 * scene or the break kind.
 */
package io.moreless.tide2.card;

import android.content.Context;
import android.view.View;

import io.moreless.tide.timer.TimerPresenter;
import io.moreless.tide.session.FocusConfig;
import io.moreless.tide2.drawable.SceneGradientDrawable;
import io.moreless.tide2.model.AppLabel;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.R;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class ViewBackgroundKt {
    /**
     * start only applies when a drawable is first created. When the scene id changes, the new
     * drawable copies the old one's enabled state; the same id leaves the current drawable
     * untouched and ignores start.
     */
    public static final void setBackgroundScene(View $this$setBackgroundScene, Scene scene, boolean start) {
        Intrinsics.checkParameterIsNotNull($this$setBackgroundScene, "$receiver");
        Intrinsics.checkParameterIsNotNull(scene, "scene");
        SceneGradientDrawable background = (SceneGradientDrawable) $this$setBackgroundScene.getBackground();
        if (background == null) {
            SceneGradientDrawable drawable = new SceneGradientDrawable(scene);
            drawable.setEnabled(start);
            $this$setBackgroundScene.setBackground(drawable);
        } else if (!Intrinsics.areEqual(background.getSceneId(), scene.getId())) {
            SceneGradientDrawable drawable2 = new SceneGradientDrawable(scene);
            drawable2.setEnabled(background.isEnabled());
            $this$setBackgroundScene.setBackground(drawable2);
        }
    }

    /**
     * Does nothing when the view has no background, so setBackgroundScene must run first for this
     * to have any effect.
     */
    public static final void setBackgroundActive(View $this$setBackgroundActive, boolean active) {
        Intrinsics.checkParameterIsNotNull($this$setBackgroundActive, "$receiver");
        SceneGradientDrawable sceneDrawable = (SceneGradientDrawable) $this$setBackgroundActive.getBackground();
        if (sceneDrawable != null) {
            sceneDrawable.setEnabled(active);
        }
    }

    /**
     * Milliseconds are truncated to whole minutes and printed with at least two digits and a fixed
     * seconds part. For example, 300000 ms gives "05:00", 1530000 ms (25.5 min) gives "25:00", and
     * 120 minutes gives "120:00". Locale.ENGLISH keeps the digits ASCII whatever the device
     * locale.
     */
    public static final String timerDurationLabel(TimerPresenter.TimerMode $this$timerDurationLabel, FocusConfig config) {
        Intrinsics.checkParameterIsNotNull($this$timerDurationLabel, "$receiver");
        Intrinsics.checkParameterIsNotNull(config, "config");
        switch ($this$timerDurationLabel) {
            case FOCUS:
                int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(config.getDuration());
                StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                Locale locale = Locale.ENGLISH;
                Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
                Object[] objArr = {Integer.valueOf(minutes)};
                String format = String.format(locale, "%02d:00", Arrays.copyOf(objArr, objArr.length));
                Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(locale, format, *args)");
                return format;
            case SHORT_BREAK:
                int minutes2 = (int) TimeUnit.MILLISECONDS.toMinutes(config.getShortBreakDuration());
                StringCompanionObject stringCompanionObject2 = StringCompanionObject.INSTANCE;
                Locale locale2 = Locale.ENGLISH;
                Intrinsics.checkExpressionValueIsNotNull(locale2, "Locale.ENGLISH");
                Object[] objArr2 = {Integer.valueOf(minutes2)};
                String format2 = String.format(locale2, "%02d:00", Arrays.copyOf(objArr2, objArr2.length));
                Intrinsics.checkExpressionValueIsNotNull(format2, "java.lang.String.format(locale, format, *args)");
                return format2;
            case LONG_BREAK:
                int minutes3 = (int) TimeUnit.MILLISECONDS.toMinutes(config.getLongBreakDuration());
                StringCompanionObject stringCompanionObject3 = StringCompanionObject.INSTANCE;
                Locale locale3 = Locale.ENGLISH;
                Intrinsics.checkExpressionValueIsNotNull(locale3, "Locale.ENGLISH");
                Object[] objArr3 = {Integer.valueOf(minutes3)};
                String format3 = String.format(locale3, "%02d:00", Arrays.copyOf(objArr3, objArr3.length));
                Intrinsics.checkExpressionValueIsNotNull(format3, "java.lang.String.format(locale, format, *args)");
                return format3;
            // Only reached for a mode outside the three handled cases.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * In FOCUS mode, a missing scene or app label yields null; a break is named short or long.
     */
    public static final String phaseLabel(Context $this$phaseLabel, TimerPresenter.TimerMode mode, Scene scene) {
        Intrinsics.checkParameterIsNotNull($this$phaseLabel, "$receiver");
        if (mode == TimerPresenter.TimerMode.FOCUS) {
            AppLabel resolveLabel = scene == null ? null : scene.getName();
            if (resolveLabel == null) {
                return null;
            }
            return resolveLabel.resolveLabel($this$phaseLabel);
        }
        // Any non-FOCUS mode other than LONG_BREAK, a null mode included, gets the short-break
        // title.
        return $this$phaseLabel.getString(mode == TimerPresenter.TimerMode.LONG_BREAK
                ? R.string.preference_title_focus_long_break : R.string.preference_title_focus_short_break);
    }
}
