/*
 * Builds a login screen from a configured list of login service types. The first three available
 * types fill three buttons, and the rest are offered in an action-sheet dialog. Both paths call
 * handleLoginTask, which runs the type's asynchronous login and handles the result on the UI
 * thread: it starts an activity for a result, runs a deferred action, or logs in directly through
 * SessionManager. Results from a started activity come back through onActivityResult under
 * REQUEST_LOGIN, with the user and cookies in the intent extras. A successful login on either path
 * shows a toast, posts a ScenePauseEvent and finishes the host activity.
 */
package io.moreless.tide2.fragment.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.moreless.tide2.R
import io.moreless.tide2.activity.faq.TermsOfServicesActivity
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.fragment.dialog.ActionSheetDialogFragment
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.model.ServiceType
import io.moreless.tide2.event.ScenePauseEvent
import io.moreless.tide2.task.login.LoginTask
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.util.showToast
import io.moreless.tide2.toolbar.setBackIcon
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import io.moreless.tide2.view.TideButton
import kotlinx.android.synthetic.main.fragment_login_entries.*
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import org.greenrobot.eventbus.EventBus

class LoginEntriesFragment : TideFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login_entries, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bannerToolbar.setBackIcon(context)
        bannerToolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        // Names that ServiceType.find cannot resolve are dropped, then unavailable types are
        // filtered out, so the order of the configured array decides which types get buttons.
        val types = resources.getStringArray(R.array.conf_login_types)
                .mapNotNull { ServiceType.Companion.find(it) }
                .filter { it.availability(context!!) }
        // Index of the first type not shown on a button
        var moreIdx = 0

        arrayOf<TideButton>(loginPrimary, loginSecondary, loginTertiary)
                .forEachIndexed { idx, button ->
                    if (idx < types.size) {
                        val type = types[idx]
                        val colors = type.colors

                        button.setVisibilityIf(true)
                        button.text = getString(type.title)
                        button.setTextColor(ContextCompat.getColorStateList(context!!, colors.text)!!)
                        button.buttonBackgroundColor = ContextCompat
                                .getColorStateList(context!!, colors.background)

                        button.setOnClickListener { handleLoginTask(type.task(context!!, type)) }
                        // After the loop moreIdx equals the smaller of types.size and 3. For
                        // example, five types give moreIdx 3, so the sheet lists types 3 and 4.
                        // Two types give moreIdx 2 and an empty sheet.
                        moreIdx = idx + 1
                    } else {
                        button.setVisibilityIf(false)
                    }
                }

        // The sub-list is taken when the button is clicked; with three or fewer types it is empty,
        // but the sheet still opens.
        loginMoreOptions.setOnClickListener { openMoreOptions(types.subList(moreIdx, types.size)) }

        labelPolicy.setOnClickListener { TermsOfServicesActivity.start(context!!) }
    }

    override fun onStart() {
        super.onStart()
        // Hides the progress indicator each time the fragment starts, including after returning
        // from a started login activity.
        progressBar.setVisibilityIf(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            val sceneActivity = activity ?: return
            // The extras, user and cookies are all asserted non-null, so an OK result without them
            // throws. The service type passed here is null, while the direct path passes
            // task.type.
            val bundle = data!!.extras!!
            SessionManager.getInstance(sceneActivity).login(
                    TideBundleKt.getUser(bundle)!!,
                    TideBundleKt.getCookies(bundle)!!,
                    null
            )
            sceneActivity.showToast(R.string.toast_login_success)
            EventBus.getDefault().post(ScenePauseEvent())
            sceneActivity.finish()
        }
        // Runs for every request and result code, cancellations included; the safe call covers a
        // progressBar lookup that returns null.
        progressBar?.setVisibilityIf(false)
    }

    fun handleLoginTask(task: LoginTask) {
        val sceneContext = context ?: return
        // The activity is read through weakDelegate, and the callbacks below treat it as possibly
        // null and skip their work when it is.
        val weakActivity by weakDelegate(activity)
        task.login(sceneContext)
                .successUi {
                    when (it) {
                        is LoginTask.LoginResult.StartActivityResult
                        -> startActivityForResult(it.intent, REQUEST_LOGIN)

                        is LoginTask.LoginResult.ActionResult
                        -> executeAfterFragmentResumed(false) { f -> it.action(f) }

                        is LoginTask.LoginResult.LoginSuccess -> {
                            val activity = weakActivity ?: return@successUi
                            SessionManager.getInstance(activity).login(
                                    it.user,
                                    it.cookies,
                                    task.type
                            )
                            activity.showToast(R.string.toast_login_success)
                            EventBus.getDefault().post(ScenePauseEvent())
                            activity.finish()
                        }

                        is LoginTask.LoginResult.UnbindSuccess, is LoginTask.LoginResult.ExtrasResult -> {
                        }
                    }
                }
                .failUi {
                    // The failure toast is shown only when the activity can still be reached.
                    weakActivity?.apply { showToast(R.string.toast_login_failed) }
                }
    }

    /**
     * Only the type names go into the arguments bundle; the dialog resolves them back to
     * ServiceType values itself.
     */
    private fun openMoreOptions(list: List<ServiceType>) = executeAfterFragmentResumed(false) { f ->
        val bundle = Bundle().apply {
            putStringArray(ARG_MORE_TYPES, list.map { it.type }.toTypedArray())
        }
        MoreOptionsFragment().apply {
            arguments = bundle
            // The target fragment is how the dialog reaches handleLoginTask on this screen.
            setTargetFragment(f, 0)
            show(f.fragmentManager, "more_login_options")
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to pick out results from login activities started by
         * handleLoginTask.
         */
        const val REQUEST_LOGIN = 201
        const val ARG_MORE_TYPES = "tide.login.moreTypes"
    }

    class MoreOptionsFragment : ActionSheetDialogFragment() {

        override fun getTitle() = getString(R.string.label_more)

        override fun getActions(): List<ActionSheetItem> {
            // Names that ServiceType.find does not resolve produce no action item.
            val types = arguments!!.getStringArray(ARG_MORE_TYPES)!!
            return types.mapNotNull {
                val type = ServiceType.Companion.find(it)
                type?.run {
                    ActionSheetItem(icon, getString(title)) {
                        // The sheet dismisses only when its target is a LoginEntriesFragment;
                        // otherwise the tap starts nothing and the sheet stays open.
                        val target = (targetFragment as? LoginEntriesFragment)
                                ?.apply { handleLoginTask(type.task(this@MoreOptionsFragment.context!!, type)) }
                        if (target != null) {
                            dismiss()
                        }
                    }
                }
            }
        }
    }
}
