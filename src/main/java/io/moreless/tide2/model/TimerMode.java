/*
 * Lists three timer kinds and keeps a single process-wide current mode in a static field, read and
 * written through the companion. checkAvailable lets a timer of a given mode start when nothing is
 * set or that same mode is already set. Otherwise it shows a short toast naming the running mode
 * and refuses.
 */
package io.moreless.tide2.model;

import android.content.Context;
import android.widget.Toast;

import io.moreless.tide2.R;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 当前运行模式
 *
 */
public enum TimerMode {
  FOCUS,
  SLEEP,
  BREATH;

  /**
   * A null value lets any mode start; checkAvailable only reads this field, so setting and
   * clearing it is left to callers of setCurrent.
   */
  private static TimerMode current;
  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    private Companion() {
    }

    /**
     * 获取当前模式
     */
    public final TimerMode getCurrent() {
      return TimerMode.current;
    }

    /**
     * 设置当前模式
     */
    public final void setCurrent(TimerMode current) {
      TimerMode.current = current;
    }

    /**
     * 是否可以开始计时器
     */
    public final boolean checkAvailable(Context context, TimerMode mode) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(mode, "mode");

      TimerMode current = getCurrent();

      // This check must come before the switch, because switching on a null enum throws
      // NullPointerException.
      if (current == null) {
        return true;
      }

      if (current == mode) {
        return true;
      }

      int msg;
      switch (current) {
        case FOCUS:
          msg = R.string.message_toast_error_focus_running;
          break;
        case SLEEP:
          msg = R.string.message_toast_error_sleep_running;
          break;
        case BREATH:
          msg = R.string.message_toast_error_breath_running;
          break;
        // Cannot be reached with the three constants above.
        default:
          throw new NoWhenBranchMatchedException();
      }
      // Toast has to be shown from a thread with a Looper, normally the main thread.
      Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
      return false;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
