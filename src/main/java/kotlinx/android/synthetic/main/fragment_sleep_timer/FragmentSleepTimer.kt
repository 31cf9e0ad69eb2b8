// The views of layout fragment_sleep_timer, as the kotlinx.android.synthetic compiler plugin (which Maven
// lacks) gives them to a fragment: looked up in its view by id.
package kotlinx.android.synthetic.main.fragment_sleep_timer

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import io.moreless.tide2.R
import io.moreless.tide2.view.BezierCircleView

/**
 * Each getter here calls findViewById on the fragment's view on every read and keeps nothing.
 * view!! throws while the fragment has no view, before its view is created or after it is
 * destroyed. The trailing !! throws when the layout has no view with that id.
 */
val Fragment.sleepToolbar: Toolbar
    get() = view!!.findViewById<Toolbar>(R.id.sleepToolbar)!!

val Fragment.sleepModePager: ViewPager
    get() = view!!.findViewById<ViewPager>(R.id.sleepModePager)!!

val Fragment.sleepModeIndicator: LinearLayout
    get() = view!!.findViewById<LinearLayout>(R.id.sleepModeIndicator)!!

val Fragment.sleepBezier: BezierCircleView
    get() = view!!.findViewById<BezierCircleView>(R.id.sleepBezier)!!

/**
 * This is typed only as View, so the view at this id may be of any class. The read still throws if
 * the id is absent.
 */
val Fragment.sleepClockContainer: View
    get() = view!!.findViewById<View>(R.id.sleepClockContainer)!!

val Fragment.alarmGreeting: TextView
    get() = view!!.findViewById<TextView>(R.id.alarmGreeting)!!

val Fragment.sleepClock: TextView
    get() = view!!.findViewById<TextView>(R.id.sleepClock)!!

val Fragment.sleepClockAmPm: TextView
    get() = view!!.findViewById<TextView>(R.id.sleepClockAmPm)!!

val Fragment.alarmClock: TextView
    get() = view!!.findViewById<TextView>(R.id.alarmClock)!!

val Fragment.alarmClockAmPm: TextView
    get() = view!!.findViewById<TextView>(R.id.alarmClockAmPm)!!

val Fragment.alarmDescription: TextView
    get() = view!!.findViewById<TextView>(R.id.alarmDescription)!!

val Fragment.sleepSceneName: TextView
    get() = view!!.findViewById<TextView>(R.id.sleepSceneName)!!

/**
 * Every read searches the view tree again. A caller that uses one view many times in a single pass
 * can hold it in a local.
 */
val Fragment.sleepBegin: ImageButton
    get() = view!!.findViewById<ImageButton>(R.id.sleepBegin)!!

val Fragment.sleepEndProgress: ProgressBar
    get() = view!!.findViewById<ProgressBar>(R.id.sleepEndProgress)!!

val Fragment.sleepEnd: View
    get() = view!!.findViewById<View>(R.id.sleepEnd)!!

val Fragment.sleepWake: TextView
    get() = view!!.findViewById<TextView>(R.id.sleepWake)!!

val Fragment.sleepSnooze: View
    get() = view!!.findViewById<View>(R.id.sleepSnooze)!!

/**
 * The market views are found through the same lookup as the timer views and follow the same rule:
 * the read throws unless the view is in fragment_sleep_timer.
 */
val Fragment.marketCoordinatorLayout: View
    get() = view!!.findViewById<View>(R.id.marketCoordinatorLayout)!!

val Fragment.marketContent: View
    get() = view!!.findViewById<View>(R.id.marketContent)!!

val Fragment.marketDragIndicator: View
    get() = view!!.findViewById<View>(R.id.marketDragIndicator)!!

val Fragment.marketClicker: View
    get() = view!!.findViewById<View>(R.id.marketClicker)!!

/**
 * Reading this after the view is destroyed throws rather than returning null. Code that runs after
 * asynchronous work can use sleepTimerLayout, which returns null instead.
 */
val Fragment.snackBarContainer: View
    get() = view!!.findViewById<View>(R.id.snackBarContainer)!!

/**
 * Null once the view is gone (the fragment reads it after asynchronous work too).
 */
val Fragment.sleepTimerLayout: ViewGroup?
    get() = view?.findViewById<ViewGroup>(R.id.sleepTimerLayout)
