package io.moreless.tide2.preference.profile

import android.content.Context
import android.support.v7.preference.PreferenceDialogFragmentCompat
import android.support.v7.preference.PreferenceViewHolder
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView
import io.moreless.tide2.R
import io.moreless.tide2.fragment.account2.PhotoPickerDialogFragment
import io.moreless.tide2.preference.BaseDialogPreference

/**
 * The profile's avatar row: the user's avatar image in the widget area. ProfileFragment sets the
 * URL from the signed-in user; an empty URL shows no image. A tap offers to take a photo or pick one
 * (PhotoPickerDialogFragment); ProfileFragment, the dialog's target, uploads what comes back.
 */
class AvatarPreference(context: Context, attrs: AttributeSet?) : BaseDialogPreference(context, attrs) {

    private var avatarUrl: String? = null

    init {
        widgetLayoutResource = R.layout.preference_widget_avatar
    }

    fun setAvatarUrl(url: String?) {
        if (url == avatarUrl) return
        avatarUrl = url
        notifyChanged()
    }

    override fun createDialogFragment(): PreferenceDialogFragmentCompat = PhotoPickerDialogFragment()

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(R.id.avatarImage) as? SimpleDraweeView)?.setImageURI(avatarUrl?.takeIf { it.isNotEmpty() })
    }
}
