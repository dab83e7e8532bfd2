package org.jallaza.colophon

import com.jallaza.colophon.ControllerProvider
import com.jallaza.colophon.KeyProvider
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

public class ColophonSession internal constructor(
    handlers: SessionHandlers,
) {
    private val worker = SessionWorker(handlers)
    /**
     * A single-thread view of Default, so session work run here never overlaps and phase and
     * context change in order.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1)
    private val scope: CoroutineScope = CoroutineScope(
        Job() +
            CoroutineExceptionHandler { _: CoroutineContext, _: Throwable -> } +
            dispatcher,
    )
    /**
     * Conflated: kicks sent before the sync loop takes one collapse into a single pending kick,
     * and trySend never suspends.
     */
    private val syncKick = Channel<Unit>(Channel.CONFLATED)
    private val cacheLock = Any()
    private val caches = mutableMapOf<UUID, CacheCoherenceCallback>()

    private val restoreMutex = Mutex()
    private var restoreDeferred: Deferred<Unit>? = null

    @Volatile
    private var context: UUID = UUID.randomUUID()

    private val _phase = MutableStateFlow<SessionPhase>(SessionPhase.NotStarted)

    // Registers a cache callback and returns the id it is stored under.
    internal fun registerCache(callback: CacheCoherenceCallback): UUID {
        val id = UUID.randomUUID()
        // The lock guards the plain map against concurrent registration.
        synchronized(cacheLock) { caches[id] = callback }
        return id
    }

    public suspend fun refresh() {
        restore()
        // Taken before the worker call. If rejoin replaces context meanwhile, the snapshot is
        // stale and is dropped without touching phase.
        val lease = context
        withContext(dispatcher) {
            if (_phase.value == SessionPhase.Ready) _phase.value = SessionPhase.Refreshing
            try {
                val snapshot = worker.refresh()
                if (lease != context) return@withContext
                apply(snapshot)
                startWatching()
            } catch (e: CancellationException) {
                throw e
            } catch (e: SessionException.NotReady) {
                // Re-throw unmapped.
                throw e
            } catch (e: Exception) {
                if (lease != context) return@withContext
                fail(e)
            }
        }
    }

    // Rejoin with a key provider the caller has already acquired.
    public suspend fun rejoin(provider: KeyProvider) {
        restore()
        withContext(dispatcher) {
            val generation = worker.connectionGeneration
            val snapshot = try {
                worker.rejoin(provider)
            } catch (e: CancellationException) {
                throw e
            } catch (e: SessionException.NotReady) {
                throw e
            } catch (e: Exception) {
                // A changed connection generation means the failed rejoin reset the connection, so
                // older leases are voided.
                if (worker.connectionGeneration != generation) invalidateContext()
                // A pending publication surfaces as `StorageException.Unavailable`.
                val publicError = (e as? PendingPublication)
                    ?.let { StorageException.Unavailable(it.reason) }
                    ?: e
                handleCommandError(publicError)
                throw publicError
            }
            // Voids leases held by refresh or restore calls still running, so they cannot
            // overwrite this snapshot.
            invalidateContext()
            apply(snapshot)
            startWatching()
            startSyncLoop()
        }
    }

    // Kicks the background sync loop.
    public fun requestSync() {
        syncKick.trySend(Unit)
    }

    // Restores the session once; later calls await the same restore.
    public suspend fun restore() {
        // The mutex makes concurrent first callers share one Deferred. It is never cleared, so an
        // exception it ended with is rethrown by every later call.
        val task = restoreMutex.withLock {
            restoreDeferred ?: scope.async {
                // Capture context lease before the restore call.
                val lease = context
                startWatching()
                try {
                    val snapshot = worker.restore()
                    if (lease == context) apply(snapshot)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: SessionException.NotReady) {
                    // Re-throw unmapped.
                    throw e
                } catch (e: Exception) {
                    if (lease == context) fail(e)
                }
                startSyncLoop()
            }.also { restoreDeferred = it }
        }
        task.await()
    }

    // Restore from device kit.
    public suspend fun restoreFromKit(providers: List<ControllerProvider>) {
        restore()
        val lease = context
        try {
            withContext(dispatcher) {
                val snapshot = worker.restoreFromKit(providers)
                if (lease != context) return@withContext
                apply(snapshot)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A stale failure is passed through without being recorded as a command error.
            if (lease != context) throw e
            handleCommandError(e)
            throw e
        }
    }

    public suspend fun retry() {
        refresh()
    }

}
