package org.jallaza.colophon

// Intentionally empty signal handler.
internal suspend fun startSyncLoopStep2(@Suppress("UNUSED_PARAMETER") signal: Unit) {
}
