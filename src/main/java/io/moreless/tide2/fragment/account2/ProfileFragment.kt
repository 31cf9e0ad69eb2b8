/*
 * Shows the signed-in user's profile as preferences and lets the user change the nickname and
 * avatar. bindProfile copies a User into the avatar, nickname, gender and birthday preferences. It
 * runs on start and again whenever a ProfileChangeEvent arrives through EventBus. A picked image
 * returns through onActivityResult and goes through a background chain: fetch an upload token,
 * push the bytes to Qiniu storage, then send the stored key and hash to the server. On success the
 * returned user is saved in SessionManager and broadcast as a ProfileChangeEvent, which rebinds
 * this screen.
 */
package io.moreless.tide2.fragment.account2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.preference.Preference
import android.widget.ProgressBar
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import io.moreless.tide2.R
import io.moreless.tide2.activity.ModifyProfileActivity
import io.moreless.tide2.api.ApiClient
import io.moreless.tide2.api.UserApi
import io.moreless.tide2.error.HttpCodeException
import io.moreless.tide2.fragment.BaseTidePreferenceFragment
import io.moreless.tide2.init.AppConfig
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.model.User
import io.moreless.tide2.auth.body.UpdateAvatarReqBody
import io.moreless.tide2.event.ProfileChangeEvent
import io.moreless.tide2.preference.profile.AvatarPreference
import io.moreless.tide2.preference.profile.BirthdayPreference
import io.moreless.tide2.preference.profile.GenderPreference
import io.moreless.tide2.network.CallExtensionsKt.execute
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.util.showToast
import io.moreless.tide2.toolbar.setBackIcon
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import nl.komponents.kovenant.task
import nl.komponents.kovenant.then
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.wellatra.pickncrop.library.MediaPickerActivity

class ProfileFragment : BaseTidePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_profile, rootKey)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setToolbarTitle(preferenceScreen?.title)
        toolbar.setBackIcon(context)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(context!!, R.color.filter_black_arrow))
        addProgressBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if a subscriber registers twice, so the check keeps a repeated onCreate
        // safe; onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private val nicknamePrefKey = "nicknamePref"
    private val avatarPrefKey = "avatarPref"
    private lateinit var progressBar: ProgressBar

    override fun onStart() {
        super.onStart()
        // With no stored user nothing is bound, and the preferences keep their XML defaults.
        SessionManager.getInstance(context!!).user?.let {
            bindProfile(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request code 101 is handled; cancelled picks and other
        // codes are ignored.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val media = MediaPickerActivity.getMediaUris(data)

            // Only the first picked media item is uploaded.
            uploadAvatar(media.first())
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        if (preference.key == nicknamePrefKey) {
            ModifyProfileActivity.launcher.startNicknameModify(this.activity!!)
            return true
        }

        // Returning false lets every other preference fall through to the default click handling.
        return false
    }

    /**
     * With no thread mode given, this runs on the posting thread; uploadAvatar posts from
     * successUi, which is the UI thread.
     */
    @Subscribe
    fun onProfileChange(event: ProfileChangeEvent) {
        bindProfile(event.user)
    }

    /**
     * The casts require preferences_profile to declare these keys with these preference types; a
     * mismatch throws ClassCastException.
     */
    private fun bindProfile(user: User) {
        (findPreference(avatarPrefKey) as AvatarPreference).setAvatarUrl(user.avatar)
        findPreference(nicknamePrefKey).summary = user.nickname

        (findPreference("genderPref") as GenderPreference).user = user
        (findPreference("birthdayPref") as BirthdayPreference).user = user
    }

    /**
     * The bar is added only when the fragment's root view is a ConstraintLayout; otherwise the
     * lateinit progressBar stays unset, and reading it would throw.
     */
    private fun addProgressBar() {
        view?.let { it as? ConstraintLayout }?.let {
            val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            // Attach to the parent (id 0)
            lp.leftToLeft = 0
            // Constraining all four edges to the parent centres the bar.
            lp.topToTop = 0
            lp.rightToRight = 0
            lp.bottomToBottom = 0

            progressBar = ProgressBar(context)
            // The bar starts hidden.
            progressBar.setVisibilityIf(false)

            it.addView(progressBar, lp)
        }
    }

    private fun uploadAvatar(uri: Uri) {
        // A weak reference keeps the background chain from holding the fragment alive. When the
        // reference or its context is gone, each step throws InterruptedException, which ends in
        // failUi.
        val weakPref by weakDelegate(this)
        task {
            weakPref?.context?.let { context ->
                execute(ApiClient.getInstance(context).createServiceWithToken(UserApi::class.java)
                        .getAvatarUploadToken())
            } ?: throw InterruptedException()
        }.then {
            // The whole image is read into memory and sent with the blocking syncPut on the worker
            // thread. A null key leaves naming to the storage service, and the true option turns
            // on the CRC check.
            weakPref?.context?.let { context ->
                val result = UploadManager(AppConfig.INSTANCE.uploadConfiguration()).syncPut(context.contentResolver.openInputStream(uri).use { stream -> stream!!.readBytes() }, null,
                        it.token,
                        UploadOptions(null, null, true, null, null))

                // A failed upload becomes an HttpCodeException carrying the storage status code. A
                // successful response is JSON whose key and hash fields go to updateAvatar.
                return@then when (result.isOK) {
                    true -> result.response
                    false -> throw HttpCodeException(result.statusCode)
                }
            } ?: throw InterruptedException()
        }.then { data ->
            weakPref?.context?.let { context ->
                execute(ApiClient.getInstance(context).createServiceWithToken(UserApi::class.java)
                        .updateAvatar(UpdateAvatarReqBody(data.getString("key"), data.getString("hash"))))
            } ?: throw InterruptedException()
        }.successUi {
            // The user is stored before the event is posted, so listeners that read SessionManager
            // see the new avatar.
            weakPref?.context?.let { context ->
                SessionManager.getInstance(context).storeUser(it)
                context.showToast(R.string.toast_update_avatar_success)
                EventBus.getDefault().post(ProfileChangeEvent(it))
            }
        }.failUi {
            // The failure is logged even when the fragment is gone; the toast needs a live
            // context.
            TideLog.INSTANCE.warn("Tide", null, it)
            weakPref?.context?.run {
                showToast(R.string.toast_update_avatar_failed)
            }
        }
    }

    companion object
}
