/*
 * Runs each task at once on the thread that calls execute.
 */
package io.moreless.tide2.blur

import java.util.concurrent.Executor

internal object DirectExecutor : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
