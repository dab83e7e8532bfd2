/*
 * Delegates restoring to the given session's runRestore, called from inside a coroutine scope.
 */
package com.jallaza.colophon.session

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.restoreSession(s: ColophonSession) {
    s.runRestore()
}
