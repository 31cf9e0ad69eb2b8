package io.moreless.tide2;

import android.app.Application;
import android.content.SharedPreferences;

/** TEMPORARY integration shim: the real TideApplication is in src/main/java. Removed when all parts merge. */
public final class TideApplication extends Application {
  public static final Companion Companion = new Companion();

  public static final class Companion {
    public final boolean isAppTerminated(SharedPreferences preferences) {
      return false;
    }
  }
}
