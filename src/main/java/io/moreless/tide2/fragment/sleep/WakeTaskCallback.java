package io.moreless.tide2.fragment.sleep;

import android.os.Bundle;

/**
 * What a wake-task fragment asks of its host: start the task (from the prepare screen), and tell
 * that the task was finished or cancelled. A false return leaves the task fragment to close itself.
 */
public interface WakeTaskCallback {
    boolean onWakeTaskFinished();

    boolean onWakeTaskCancelled();

    void startWakeTask(Bundle args);
}
