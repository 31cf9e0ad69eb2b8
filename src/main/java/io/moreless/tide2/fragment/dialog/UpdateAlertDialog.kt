/*
 * Shows an update prompt built from an UpdateAlert that newInstance stores in the arguments.
 * onCreateDialog reads the alert's force flag to make the dialog non-cancelable. onViewCreated
 * uses the same flag to hide the negative button and to pick fallback texts when there is no
 * localized content. The positive button opens the content URL if there is one, otherwise the
 * app's store page, otherwise a website.
 */
package io.moreless.tide2.fragment.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.app.DialogFragment
import android.support.v7.widget.AppCompatImageButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import io.moreless.tide2.R
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.fragment.PermissionFragment
import io.moreless.tide2.model.UpdateAlert
import io.moreless.tide2.util.canResolveIntent
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.util.ActivityHelper
import io.moreless.tide2.view.TideButton
import io.moreless.tide2.view.TideTextView

class UpdateAlertDialog : PermissionFragment() {
    companion object {
        /**
         * The alert is carried in the arguments bundle. Both onCreateDialog and onViewCreated
         * require it and throw through !! if it is missing.
         */
        fun newInstance(alert: UpdateAlert) = UpdateAlertDialog().apply {
            arguments = Bundle().apply {
                TideBundleKt.setUpdateAlert(this, alert)
            }
        }
    }

    init {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Tide_Dialog_NoFrame)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_update_alert, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val alert = TideBundleKt.getUpdateAlert(arguments!!)!!
        val ctx = context!!
        // content can be null. The title, the message and the positive button's target each fall
        // back separately below.
        val content = alert.getLocalizedContent(ctx)

        view.findViewById<Button>(R.id.alertNegative)!!
            .setOnClickListener {
                dismiss()
            }

        view.findViewById<AppCompatImageButton>(R.id.alertClose)!!
            .setOnClickListener {
                dismiss()
            }

        view.findViewById<TideButton>(R.id.alertPositive)!!
            .setOnClickListener {
                // A content URL takes priority over the store. It goes through
                // startActivitySafely, while the store intent is first checked with
                // canResolveIntent.
                val url = content?.url
                if (url != null) {
                    val b = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    ActivityHelper.startActivitySafely(ctx, b)
                    return@setOnClickListener
                }

                val marketUri = Uri.parse("market://details?id=${ctx.packageName}")
                val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
                if (ctx.canResolveIntent(marketIntent)) {
                    startActivity(marketIntent)
                } else {
                    val uri = Uri.parse("https://website.example/")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    ActivityHelper.startActivitySafely(ctx, intent)
                }
            }

        view.findViewById<Button>(R.id.alertNegative)!!
            .apply {
                // Forced alerts hide the negative button. The close button keeps calling dismiss
                // in every case.
                setVisibilityIf(!alert.force)
            }

        // Localized content supplies both texts. Otherwise the force flag picks one of two pairs
        // of string resources.
        if (content != null) {
            view.findViewById<TideTextView>(R.id.alertTitle)!!
                .apply {
                    text = content.title
                }

            view.findViewById<TideTextView>(R.id.alertMessage)!!
                .apply {
                    text = content.subtitle
                }
        } else {
            if (alert.force) {
                view.findViewById<TideTextView>(R.id.alertTitle)!!
                    .apply {
                        setText(R.string.title_dialog_update_alert_force)
                    }

                view.findViewById<TideTextView>(R.id.alertMessage)!!
                    .apply {
                        setText(R.string.message_dialog_update_alert_force)
                    }
            } else {
                view.findViewById<TideTextView>(R.id.alertTitle)!!
                    .apply {
                        setText(R.string.title_dialog_update_alert)
                    }

                view.findViewById<TideTextView>(R.id.alertMessage)!!
                    .apply {
                        setText(R.string.message_dialog_update_alert)
                    }
            }
        }
    }

    @CallSuper
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alert = TideBundleKt.getUpdateAlert(arguments!!)!!
        // A forced alert cannot be cancelled by back or by an outside touch, so only the close
        // button dismisses it.
        isCancelable = !alert.force
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener(DimShowListener)
        }
    }

    /**
     * The listener holds no state, so one shared object serves every instance. It applies a 0.8
     * dim once the shown dialog's window exists.
     */
    private object DimShowListener : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            (di as Dialog).window?.apply {
                setDimAmount(0.8F)
            }
        }
    }
}
