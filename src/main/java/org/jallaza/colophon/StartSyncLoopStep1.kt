package org.jallaza.colophon

// Intentionally empty signal handler.
internal suspend fun startSyncLoopStep1(@Suppress("UNUSED_PARAMETER") signal: Unit) {
}
