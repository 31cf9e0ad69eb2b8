package io.moreless.tide2.fragment.dialog

import android.app.Dialog
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.app.DialogFragment
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.Window
import io.moreless.tide2.R
import io.moreless.tide2.fragment.PermissionFragment
import io.moreless.tide2.util.AnimatorCallbacks
import io.moreless.tide2.util.WindowKt
import io.moreless.tide2.util.getCurrentAnimator
import io.moreless.tide2.util.setCurrentAnimator
import io.moreless.tide2.view.TideCardView
import kotlin.math.hypot

/**
 * Full-screen frameless panel. Subclasses supply only the inner view via createPanelContent; back,
 * escape and a touch on the backdrop all close it through dismissWithReveal.
 */
abstract class PanelDialogFragment : PermissionFragment() {
    companion object {
        // Circular reveal of the panel is switched off
        private val revealEnabled = "false".toBoolean()

        /**
         * Returns the centre of the item's view in screen coordinates, or null when the toolbar
         * has no view with that id. A 48x48 view at (100, 40) gives (124, 64).
         */
        fun menuItemCenter(toolbar: Toolbar, item: MenuItem): Point? {
            val view = toolbar.findViewById<View>(item.itemId) ?: return null

            val location = IntArray(2)
            view.getLocationOnScreen(location)

            return Point(
                location[0] + (view.width / 2),
                location[1] + (view.height / 2)
            )
        }
    }

    init {
        setStyle(DialogFragment.STYLE_NO_FRAME,
            R.style.Theme_Tide_Dialog_NoFrame)
        // Default cancelling is off, so back and escape reach the key listener below and close the
        // panel through dismissWithReveal.
        isCancelable = false
    }

    protected val panelAnchor: Point?
        get() = arguments?.getParcelable("tide:dialog:panel:anchor")

    @CallSuper
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.setOnShowListener { di ->
                (di as Dialog).window?.let { sizeWindow(it) }
                // Both the down and up events are consumed, but dismissal runs only on ACTION_UP,
                // so one key press dismisses once.
                di.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK ||
                        keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        if (event.action == KeyEvent.ACTION_UP) {
                            dismissWithReveal()
                        }
                        true
                    } else {
                        false
                    }
                }
                revealIn()
            }
        }
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        // The size is set again on every start, not only when the dialog is first shown.
        dialog?.window?.let { sizeWindow(it) }
    }

    @CallSuper
    final override fun setStyle(style: Int, theme: Int) {
        super.setStyle(style, theme)
    }

    @CallSuper
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                    savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dialog_settings_panel_base,
            container, false)
        view.findViewById<TideCardView>(R.id.settingsPanelContent)!!.apply {
            addView(createPanelContent(inflater, this, savedInstanceState))
        }
        return view
    }

    abstract fun createPanelContent(inflater: LayoutInflater, container: ViewGroup,
                                    savedInstanceState: Bundle?): View

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning true consumes every event reaching the root view; only ACTION_DOWN triggers
        // dismissal.
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                dismissWithReveal()
            }
            true
        }
    }

    /**
     * If no reveal was started, dismiss directly. In both paths dismiss goes through
     * executeAfterFragmentResumed.
     */
    fun dismissWithReveal() {
        if (!tryRevealOut(endAction = {
            executeAfterFragmentResumed {
                dismiss()
            }
        })) {
            executeAfterFragmentResumed {
                dismiss()
            }
        }
    }

    /**
     * getRealSize includes the system bars, so the window covers the whole display; dimAmount 0
     * leaves the content behind undimmed.
     */
    private fun sizeWindow(window: Window) {
        WindowKt.enableCutoutLayout(window)
        WindowKt.enableEdgeToEdgeAuto(window)

        val realSize = Point()
        window.windowManager.defaultDisplay.getRealSize(realSize)

        window.attributes = window.attributes.apply {
            width = realSize.x
            height = realSize.y
            gravity = Gravity.FILL
            dimAmount = 0F
        }
    }

    private fun revealIn(): Boolean {
        // Returns false when reveal is off, there is no anchor or view, or the SDK is below
        // Lollipop. Returns true without starting anything if an animator is already set on the
        // view.
        if (!revealEnabled) return false
        val anchor = panelAnchor ?: return false
        val v = view ?: return false

        if (v.getCurrentAnimator() != null) {
            return true
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The view's diagonal is the farthest any anchor inside the view can be from a corner,
            // so the circle always covers the view; 1080x1920 gives about 2203.
            val r = hypot(v.width.toDouble(), v.height.toDouble()).toFloat()
            ViewAnimationUtils.createCircularReveal(v, anchor.x, anchor.y, 0F, r).apply {
                duration = 300L
                start()
                addListener(AnimatorCallbacks(
                    endAction = {
                        v.setCurrentAnimator(null)
                    }
                ))
            }.also {
                v.setCurrentAnimator(it)
            }
            true
        } else {
            false
        }
    }

    /**
     * A false return means endAction was not scheduled and the caller must finish on its own.
     * Below Lollipop, endAction runs at once and the result is true.
     */
    protected fun tryRevealOut(endAction: () -> Unit): Boolean {
        if (!revealEnabled) return false
        val anchor = panelAnchor ?: return false
        val v = view ?: return false

        if (v.getCurrentAnimator() != null) {
            return true
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val r = hypot(v.width.toDouble(), v.height.toDouble()).toFloat()
            ViewAnimationUtils.createCircularReveal(v, anchor.x, anchor.y, r, 0F).apply {
                duration = 300L
                // The end listener is attached before start so it is in place when the animation
                // ends.
                addListener(AnimatorCallbacks(
                    endAction = {
                        v.setCurrentAnimator(null)
                        endAction.invoke()
                    }
                ))
                start()
            }.also {
                v.setCurrentAnimator(it)
            }
            true
        } else {
            endAction.invoke()
            true
        }
    }

}
