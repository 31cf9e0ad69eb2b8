/*
 * Shows a preference row with its own permission-request layout, where only the action view inside
 * the row responds to taps. Tapping that view runs the preference's normal click handling.
 */
package io.moreless.tide2.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;

import io.moreless.tide2.R;

public final class PermissionRequestPreference extends Preference {

    public PermissionRequestPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutResource(R.layout.preference_permission_request);
    }

    @SuppressLint("RestrictedApi")
    @Override public void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // A row that cannot be clicked and has no background gives no tap feedback, so the action
        // view is the only target.
        holder.itemView.setClickable(false);
        holder.itemView.setBackground(null);

        holder.findViewById(R.id.permissionRequestAction)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // performClick is a restricted support-library API, which is why the lint
                        // warning is suppressed. It runs the same click path as tapping a normal
                        // preference row.
                        performClick();
                    }
                });
    }
}
