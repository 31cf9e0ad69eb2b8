/*
 * A preference row that opens a mail app with a prefilled feedback message. The constructor hides
 * the row when no activity can handle a mailto: SENDTO intent. A click goes through the static
 * companion, which builds the intent with a subject and a diagnostic body and then starts a
 * chooser.
 */
package io.moreless.tide2.preference;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

import io.moreless.tide2.R;
import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.User;

import kotlin.jvm.internal.Intrinsics;

public final class EmailFeedbackPreference extends Preference {

	public EmailFeedbackPreference(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
		// Visibility is decided once, at construction, so a mail app installed later only shows
		// the row after the preference is recreated.
		this.setVisible(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
				.resolveActivity(context.getPackageManager()) != null);
	}

	@Override
	protected void onClick() {
		EmailFeedbackPreference.companion.sendFeedbackEmail(this.getContext());
	}

	public static final class Companion {
		private Companion() {
		}

		public final void sendFeedbackEmail(@NonNull Context context) {
			Intrinsics.checkParameterIsNotNull(context, "context");
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
			intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_feedback_subject));
			intent.putExtra(Intent.EXTRA_TEXT, this.buildFeedbackBody(context));
			// Needed because the context may not be an Activity, and starting an activity from a
			// non-Activity context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(intent, null));
		}

		private String buildFeedbackBody(Context context) {
			User user = SessionManager.Companion.getInstance(context).getUser();
			// With no signed-in user the body line reads "User: null", because string
			// concatenation prints the null.
			String userId = user != null ? user.getUserId() : null;
			// trimIndent removes the blank first and last lines and the shared indent. The other
			// empty lines stay, leaving room above the diagnostics for the user's text.
			return kotlin.text.StringsKt.trimIndent("\n\n\n\n\n"
					+ "                Version: 2.3.5.1 (1064, "
					+ AppConfig.INSTANCE.getChannel() + ")\n"
					+ "                System: Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n"
					+ "                Device: " + Build.BRAND + ' ' + Build.MODEL + "\n"
					+ "                User: " + userId + "\n"
					+ "            ");
		}
	}

	public static final Companion companion = new Companion();
}
