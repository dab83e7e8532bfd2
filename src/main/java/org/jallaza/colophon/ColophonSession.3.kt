package org.jallaza.colophon

import com.jallaza.colophon.AccessRequest
import com.jallaza.colophon.GrantOptions
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext
import org.jallaza.colophon.SessionException.NotReady
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.NoSuchAlgorithmException

/**
 * Coordinates a [SessionWorker]: runs its commands on a dispatcher, tracks the
 * session state and drives background sync.
 */
class ColophonSession(
    private val worker: SessionWorker,
    private val identity: SigningIdentityProvider,
    private val relay: RelayConfiguration? = null,
    private val moderation: ModerationConfiguration? = null,
) {
    // --- sync loop -----------------------------------------------------------

    private fun startSyncLoop() {
        val relay = relay ?: return
        // At most one loop runs, and only for an automatic relay.
        if (!relay.automatic || syncJob != null) return
        syncJob = scope.launch {
            var failures = 0
            while (isActive) {
                // NotReady ends the loop for good. A failed sync only lengthens the next wait.
                val success = try { syncNow() } catch (_: NotReady) { break }
                if (success) failures = 0 else failures += 1
                // Unauthorized waits five minutes; otherwise exponential backoff
                // with jitter, capped at one minute.
                val delayMillis: Long = if (_syncState.value == SyncState.Unauthorized) {
                    300_000L
                } else {
                    // With failures = 0 or 1 the base is 1000 ms, doubling per further failure (3
                    // gives 4000 ms) until failures = 7, where 64000 ms is capped to 60000 ms.
                    // Jitter then keeps 50–100% of that base.
                    val backoff = minOf(60_000.0, 2.0.pow(maxOf(failures - 1, 0)) * 1000.0)
                    ((Math.random() * 0.5 + 0.5) * backoff).toLong()
                }
                val wake = scope.launch(Dispatchers.IO) {
                    delay(delayMillis)
                }
                // Resume on whichever comes first: the wake timer or a sync kick.
                select<Unit> {
                    wake.onJoin { }
                    syncKick.onReceive { }
                }
                // A sync kick can win the select while the timer is still pending. Cancelling it
                // stops idle timers from piling up on the IO dispatcher.
                if (wake.isActive) {
                    wake.cancel()
                }
            }
        }
    }

    // --- refresh and watch --------------------------------------------------

    private fun startWatching() {
        if (watchHandle != null) return
        try {
            watchHandle = worker.watch { launchRefresh() }
        } catch (e: Exception) {
            if (e is CancellationException || e is NotReady) throw e
            _lastError.value = e.message
        }
    }

    /** Approves [request] with [options]; the result is applied only if the context is unchanged. */
    suspend fun approve(request: AccessRequest, options: GrantOptions) {
        restore()
        val expected = context
        withContext(dispatcher) {
            try {
                val snapshot = worker.approve(request.record, options)
                // A context change during the command means the snapshot belongs to an older
                // session, so it is dropped.
                if (expected == context) apply(snapshot)
            } catch (e: Exception) {
                // Cancellation and NotReady pass through untouched and are not recorded as command
                // errors.
                if (e is CancellationException || e is NotReady) throw e
                if (expected == context) handleCommandError(e)
                throw e
            }
        }
    }

    /**
     * Returns the availability of a blob, preferring the state of a tracked
     * download for the same digest.
     */
    suspend fun blobAvailability(namespace: String, digest: String): BlobAvailability {
        restore()
        // A tracked download's state is returned even when the session is not ready.
        _blobDownloads.value[digest]?.let { return it }
        if (_phase.value != SessionPhase.Ready && _phase.value != SessionPhase.Refreshing) {
            return BlobAvailability.Inaccessible("The library is not ready")
        }
        return withContext(dispatcher) {
            try {
                worker.blobs.availability(namespace, digest)
            } catch (e: BlobException) {
                BlobAvailability.Inaccessible(e.message ?: "inaccessible")
            } catch (e: StorageException) {
                BlobAvailability.Inaccessible(e.message ?: "inaccessible")
            }
        }
    }

    @Throws(
        IOException::class,
        NoSuchAlgorithmException::class,
        BlobException.DigestMismatch::class,
        BlobException.TooLarge::class,
        SessionException.DestinationChanged::class,
        SessionException.NotReady::class,
    )
    suspend fun blobBytes(namespace: String, digest: String, size: Long): ByteArray {
        val output = ByteArrayOutputStream()
        // Chunks are appended in arrival order, so the whole blob is held in memory.
        readBlob(namespace, digest, size) { chunk -> output.write(chunk) }
        return output.toByteArray()
    }

}
