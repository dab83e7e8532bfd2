/*
 * Runs the block, then sets the state to null; an exception skips the clearing.
 */
package app.library.ui

import androidx.compose.runtime.MutableState

internal suspend fun clearAfterRunCoroutine(block: suspend () -> Unit, state: MutableState<Any?>) {
    block()
    state.value = null
}
