package io.moreless.tide2.fragment.sleep

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import io.moreless.tide2.R
import io.moreless.tide2.binding.WakeTaskSleepPreferenceItemBinding
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.util.addFragment
import io.moreless.tide2.wakeup.SleepWakeTask
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set

/**
 * The wake-task list of the sleep settings: one row per SleepWakeTask. Tapping a row makes it the
 * task (AppPreferences.SleepPreferences.wakeTask); the row's buttons try the task out and open its
 * settings (SleepWakeTask.configureFragment).
 */
class SleepWakeTasksFragment : TideFragment() {
    private val rows = ArrayList<WakeTaskSleepPreferenceItemBinding>()

    /** The row actions that the item binding calls. */
    interface TaskActions {
        fun onTaskClick(task: SleepWakeTask?)

        fun onTaskPreview(task: SleepWakeTask?)

        fun onTaskConfigure(task: SleepWakeTask?)
    }

    private val actions = object : TaskActions {
        override fun onTaskClick(task: SleepWakeTask?) {
            task ?: return
            preferences[AppPreferences.SleepPreferences.INSTANCE.wakeTask] = task
            refreshTasks()
        }

        override fun onTaskPreview(task: SleepWakeTask?) {
            // The task runs over the list on the activity's back stack; it pops itself off when it ends.
            val fragment = task?.createFragment(Bundle()) ?: return
            addFragment(fragment)
        }

        override fun onTaskConfigure(task: SleepWakeTask?) {
            task?.configureFragment(this@SleepWakeTasksFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sleep_wake_tasks, container, false)
        val list = view.findViewById<LinearLayout>(R.id.wakeTasksList)
        rows.clear()
        for (task in SleepWakeTask.values()) {
            val row = WakeTaskSleepPreferenceItemBinding.inflate(inflater, list, true)
            row.setItem(actions)
            row.setPreference(task)
            rows.add(row)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshTasks()
    }

    /** Checks the stored task's row and binds every row again (a task's summary may have changed). */
    fun refreshTasks() {
        val current: SleepWakeTask = preferences[AppPreferences.SleepPreferences.INSTANCE.wakeTask]
        for (row in rows) {
            row.setChecked(row === rows[current.ordinal])
            row.invalidateAll()
            row.executePendingBindings()
        }
    }
}
