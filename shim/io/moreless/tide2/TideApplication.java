package io.moreless.tide2;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.Locale;

import io.moreless.tide2.init.DeviceInfo;
import io.moreless.tide2.util.LocaleHelper;

/** TEMPORARY integration shim: the real TideApplication is in src/main/java. Removed when all parts merge. */
public final class TideApplication extends Application {
  public static final Companion Companion = new Companion();

  public static final class Companion {
    public final boolean isAppTerminated(SharedPreferences preferences) {
      return false;
    }
  }

  /** As the real TideApplication.updateLocale (menu part: the settings' language change calls it). */
  public final void updateLocale() {
    Locale locale = DeviceInfo.INSTANCE.getPreferredLocale(this);
    if (locale != null) {
      LocaleHelper.setAppLocale(getResources(), locale);
      Locale.setDefault(locale);
    }
  }
}
