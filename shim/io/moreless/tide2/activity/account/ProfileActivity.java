package io.moreless.tide2.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** TEMPORARY integration shim (part "account"): the profile screen. Removed when all parts merge. */
public class ProfileActivity extends Activity {
  public static final Companion Companion = new Companion();

  public static final class Companion {
    public final void launch(Context context) {
      context.startActivity(new Intent(context, ProfileActivity.class));
    }
  }
}
