package org.jallaza.colophon

import kotlinx.coroutines.delay

// Waits before the next sync pass. After a successful pass it briefly waits
// for remote changes and sleeps 15 seconds if none arrived quickly; after a
// failed pass it waits for the backoff.
internal suspend fun startSyncLoopWake(relay: RelaySync?, ok: Boolean, backoffMs: Long) {
    if (ok) {
        val before = System.nanoTime()
        // A failed wait counts as no changes.
        val hadWork = try { relay?.waitForRemoteChanges(25) == true } catch (e: Exception) { false }
        // A no-change return under 2 seconds would spin the loop, so it sleeps instead.
        if (!hadWork && (System.nanoTime() - before) < 2_000_000_000L) delay(15_000)
    } else {
        delay(backoffMs)
    }
}
