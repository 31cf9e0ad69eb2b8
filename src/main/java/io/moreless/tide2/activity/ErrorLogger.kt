/*
 * Callback that logs any exception it receives as a warning.
 */
package io.moreless.tide2.activity

import io.moreless.tide2.init.TideLog

object ErrorLogger: (Exception) -> Unit {
    override fun invoke(it: Exception) {
        TideLog.warn(error = it)
    }

}
