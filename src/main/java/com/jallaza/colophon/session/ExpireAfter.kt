package com.jallaza.colophon.session

import kotlinx.coroutines.delay

// Waits for the given delay, then refreshes the session; a session that is
// not ready yet is left as it is.
internal suspend fun expireAfter(session: ColophonSession, delayMs: Long) {
    delay(delayMs)
    // Only NotReady is swallowed; any other refresh failure propagates.
    try { session.refresh() } catch (e: SessionError.NotReady) {}
}
