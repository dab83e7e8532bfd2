package com.jallaza.colophon.session

import kotlinx.coroutines.CoroutineScope

/** Waits for the next sync signal. */
internal suspend fun CoroutineScope.syncLoopStep(s: ColophonSession) {
    // Each step consumes one signal and suspends while none is pending.
    s.syncSignal.receive()
}
