package com.jallaza.colophon

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/** Records created passkeys by their normalised credential identifier together with the creation
 *  instant, and coordinates the wait that a sign-in runs before its passkey request when that
 *  request names one of these pending credentials. Only identifier metadata is held, never
 *  credential bytes. */
class CreatedPasskeys(
    private val timing: PasskeyReadyWait,
    private val pending: MutableMap<String, Pending> = HashMap(),
    private val now: () -> Long = { System.nanoTime() / 1_000_000 },
    private val sleep: suspend (Long) -> Unit = { millis -> delay(millis) },
    private val bound: suspend (Long, suspend () -> Unit) -> Unit = { millis, block ->
        withTimeoutOrNull(millis) { block() }
    },
) {
    private suspend fun pause(millis: Long) {
        if (millis > 0) sleep(millis)
    }

    /** Per-registration record: the creation instant for expiry, and the sign-in wait in flight
     *  (if any) that is coordinating on this creation. */
    class Pending(
        val createdAt: Long,
    ) {
        /** The wait currently coordinating on this pending credential; `null` when none is. */
        var wait: CompletableDeferred<Boolean>? = null
    }

    private fun prune() {
        // Entries are kept for the longest wait plus a margin. For example, with a 5000 ms
        // timeout, a 2000 ms fallback and the 60000 ms margin, entries older than 65000 ms are
        // dropped, but only when no wait holds them.
        val cutoff = now() - (maxOf(timing.timeoutMillis, timing.fallbackMillis) + PENDING_MARGIN_MILLIS)
        val iterator = pending.values.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.wait == null && entry.createdAt < cutoff) iterator.remove()
        }
    }

    private suspend fun poll(probe: suspend () -> Boolean) {
        // A zero timeout skips both polling and the fallback pause.
        if (timing.timeoutMillis == 0L) return
        val deadlineMillis = now() + timing.timeoutMillis
        bound(timing.timeoutMillis) {
            while (true) {
                val ready = try {
                    probe()
                } catch (cancelled: CancellationException) {
                    throw cancelled
                } catch (_: Exception) {
                    // A failing probe ends polling; the remaining fallback pause runs instead.
                    break
                }
                if (ready) return@bound
                val remaining = deadlineMillis - now()
                if (remaining <= 0) return@bound
                sleep(minOf(timing.pollIntervalMillis, remaining))
            }
            // This is reached only through a failing probe, and the pause is capped by the time
            // left before the deadline.
            pause(minOf(timing.fallbackMillis, maxOf(0L, deadlineMillis - now())))
        }
    }

    // Drops everything from the first '=' so that "abc==" and "abc" map to the same key. A string
    // without '=' is kept whole.
    private fun normal(s: String) = s.substringBefore('=')

    /** Run before issuing sign-in's passkey request. Only when an allowed credential identifier is
     *  still pending does a wait run: [probe] is polled until it reports ready or the timeout
     *  elapses, or, without a probe, the fallback pause elapses. If another call is already waiting
     *  on the same pending credential, this call joins that wait instead of starting its own. */
    suspend fun beforeGet(requestJson: String, probe: (suspend () -> Boolean)?) {
        val participating = runCatching {
            keyObject(requestJson.toByteArray())
                .array("allowCredentials")
                .mapNotNull { (it as? KeyJson.Obj)?.string("id")?.let(::normal) }
        }.getOrNull() ?: emptyList() // not a readable JSON request -> no participating identifiers
        while (true) {
            val mine = CompletableDeferred<Boolean>()
            val blocking = synchronized(pending) {
                prune()
                val ours = participating.mapNotNull { pending[it] }
                if (ours.isEmpty()) {
                    // No participating identifier is pending: nothing to wait for.
                    return
                }
                val inFlight = ours.firstNotNullOfOrNull { it.wait }
                if (inFlight == null) {
                    // All of our pending entries share one deferred, so a concurrent call on any
                    // of them joins this wait.
                    for (entry in ours) entry.wait = mine
                }
                inFlight
            }
            if (blocking != null) {
                if (blocking.await()) return // the joined wait completed
                continue // the joined wait failed: coordinate again
            }
            try {
                if (probe != null) poll(probe) else pause(timing.fallbackMillis)
            } catch (cancelled: Throwable) {
                synchronized(pending) {
                    for (entry in pending.values) if (entry.wait === mine) entry.wait = null
                }
                mine.complete(false)
                throw cancelled
            }
            synchronized(pending) {
                // Removing the entries means later sign-ins for these credentials do not wait
                // again.
                pending.entries.removeAll { it.value.wait === mine } // waited for, no longer pending
            }
            mine.complete(true)
            return
        }
    }

    /** Record a completed creation by its normalised raw identifier and creation instant. Only
     *  metadata is stored; an unreadable result is ignored. Beyond [MAX_PENDING] entries the
     *  oldest ones nobody is waiting on are dropped. */
    fun created(registrationResponseJson: String) {
        val rawId = try {
            keyObject(registrationResponseJson.toByteArray()).string("rawId")
        } catch (_: Throwable) {
            null
        } ?: return
        synchronized(pending) {
            pending[normal(rawId)] = Pending(createdAt = now())
            prune()
            // Entries under a wait are never evicted, so the map can stay above MAX_PENDING when
            // all of them are waited on.
            while (pending.size > MAX_PENDING) {
                val oldest = pending.entries
                    .filter { it.value.wait == null }
                    .minByOrNull { it.value.createdAt }
                    ?: break
                pending.remove(oldest.key)
            }
        }
    }

    companion object {
        const val PENDING_MARGIN_MILLIS = 60_000L
        const val MAX_PENDING = 16
        /** A map that instances can share within the process, keyed by normalised identifier. */
        val processWide: MutableMap<String, Pending> = HashMap()
    }
}
