package org.jallaza.colophon

import com.jallaza.colophon.AccessException
import com.jallaza.colophon.JsonOutcome
import com.jallaza.colophon.NativeEngine
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// This excerpt is part 7 of 9 of the ColophonSession class. It holds the query and
// readBlob operations. The members below are declared in other parts and are used here:
//   val hasUsableContent: Boolean
//   suspend fun restore()
class ColophonSession {
    companion object {
        /**
         * A single-thread view of IO shared by every session through the companion, so work
         * dispatched here from any session runs one task at a time.
         */
        internal val sessionDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)
    }
    private val worker = SessionWorker()
    private val dispatcher: CoroutineDispatcher = sessionDispatcher

    @Volatile
    private var activeEngine: NativeEngine? = null

    @Volatile
    private var context: UUID? = null

    private val _phase = MutableStateFlow<SessionPhase>(SessionPhase.Closed)

    private val namespaceRevisions = MutableStateFlow<Map<String, ULong>>(emptyMap())

    // ---- Core operations ---------------------------------------------------

    /**
     * Runs one query against the active engine, or against the worker's core when no engine is
     * active, while holding the worker's mutex.
     *
     * The context and the namespace revision are recorded before the query; if either changed, or
     * the content is no longer usable, when it returns, the result is rejected as stale.
     */
    @Throws(
        SessionException.NotReady::class,
        SessionException.StaleRevision::class,
    )
    suspend fun query(
        namespace: String,
        name: String,
        arguments: ByteArray,
    ): ByteArray {
        restore()
        if (!hasUsableContent) {
            throw SessionException.NotReady()
        }
        // Both values are captured before the query so the check after it can detect a change made
        // while the query ran.
        val generation = context
        val revision = namespaceRevisions.value[namespace]
        return withContext(dispatcher) {
            worker.mutex.withLock {
                val engine = activeEngine
                if (engine == null) {
                    worker.core.query(namespace, name, arguments)
                } else {
                    when (val outcome = engine.query(namespace, name, arguments, EngineLibrary.now())) {
                        is JsonOutcome.Success -> outcome.value
                        is JsonOutcome.Failure -> throw AccessException(outcome.denial)
                    }
                }
            }
        }.also {
            if (
                generation != context ||
                revision != namespaceRevisions.value[namespace] ||
                !hasUsableContent
            ) {
                throw SessionException.StaleRevision
            }
        }
    }

    /**
     * Streams one blob chunk by chunk to [consume].
     *
     * Requires a Ready or Refreshing phase.  The manifest size must not exceed [limit], a context
     * change stops before the next chunk is delivered, and the final digest and total size must
     * match the manifest.
     */
    @Throws(
        BlobException.TooLarge::class,
        BlobException.DigestMismatch::class,
        SessionException.NotReady::class,
        SessionException.DestinationChanged::class,
        IOException::class,
        NoSuchAlgorithmException::class,
    )
    suspend fun readBlob(
        namespace: String,
        digest: String,
        limit: Long,
        consume: suspend (ByteArray) -> Unit,
    ) {
        restore()
        if (_phase.value != SessionPhase.Ready && _phase.value != SessionPhase.Refreshing) {
            throw SessionException.NotReady()
        }
        val generation = context
        val manifest = withContext(dispatcher) {
            worker.blobs.manifest(namespace, digest)
        }
        // The limit is checked against the manifest's declared size before any chunk is fetched;
        // the real size is checked at the end.
        if (manifest.size > limit) throw BlobException.TooLarge()
        val validator = BlobHash()
        val chunkCount = manifest.chunks.size
        var chunk = 0
        while (chunk < chunkCount) {
            // Fetching a chunk runs on the unrestricted IO pool so it does not hold the one
            // session thread; only opening the chunk goes through dispatcher.
            withContext(Dispatchers.IO) {
                worker.blobs.ensureChunk(manifest.chunks[chunk])
            }
            val bytes = withContext(dispatcher) {
                worker.blobs.openChunk(namespace, manifest, chunk)
            }
            // Checked after the chunk is opened and before it is hashed or handed out, so no chunk
            // is delivered once the context has changed.
            if (generation != context) throw SessionException.DestinationChanged
            validator.update(bytes)
            consume(bytes)
            chunk += 1
        }
        // Runs only after every chunk has reached consume, so on a mismatch the caller has already
        // received the bytes and must drop them.
        if (validator.finish() != manifest.digest || validator.size != manifest.size) {
            throw BlobException.DigestMismatch()
        }
    }
}
