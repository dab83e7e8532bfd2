package org.jallaza.colophon

import com.jallaza.colophon.ControllerProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class ColophonSession private constructor(private val worker: SessionWorker) {
    private val dispatcher: CoroutineDispatcher = worker.dispatcher
    private val _phase = MutableStateFlow<SessionPhase>(SessionPhase.Ready)
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private var watchHandle: AutoCloseable? = null
    private var expiryJob: Job? = null
    @Volatile private var context = UUID.randomUUID()

    /**
     * Changes the keyring on the session dispatcher. The resulting snapshot is applied, and a
     * failure is reported, only while the session context is still the one seen at the start.
     */
    suspend fun changeKeyring(
        keyring: ByteArray,
        newSeed: ByteArray,
        signers: List<ControllerProvider>,
    ) {
        restore()
        val lease = context
        try {
            withContext(dispatcher) {
                // When the context has been replaced while the worker ran, the snapshot is dropped
                // rather than applied over newer state.
                worker.changeKeyring(keyring, newSeed, signers).also { if (context == lease) apply(it) }
            }
        } catch (error: Exception) {
            // Cancellation and failures from a replaced context are rethrown without being
            // reported; only a failure for the current context reaches handleCommandError.
            if (error !is CancellationException && context == lease) handleCommandError(error)
            throw error
        }
    }

    /**
     * Writes the blob into a new file under [destination] (by default `blob-files` in the private
     * home) and returns it. The data goes to a partial file first, which is synced and then renamed.
     */
    @Throws(
        IOException::class,
        NoSuchAlgorithmException::class,
        BlobException.DigestMismatch::class,
        BlobException.TooLarge::class,
        SessionException.DestinationChanged::class,
        SessionException.NotReady::class,
        StorageException.Unavailable::class,
    )
    suspend fun blobFile(owner: String, blobId: String, destination: File?): File {
        val directory = destination ?: File(worker.configuration.privateHome, "blob-files")
        if (!directory.exists() && !directory.mkdirs()) {
            throw StorageException.Unavailable("Cannot create " + directory.path)
        }
        val partial = File(directory, ".partial-" + UUID.randomUUID())
        // The random suffix keeps repeated exports of the same blobId from colliding or
        // overwriting each other.
        val target = File(directory, blobId + "-" + UUID.randomUUID())
        try {
            FileOutputStream(partial).use { stream ->
                readBlob(owner, blobId) { chunk -> stream.write(chunk) }
                // The data is synced before the rename, so a file published under the target name
                // has its bytes on disk.
                stream.fd.sync()
            }
            if (!partial.renameTo(target)) {
                throw StorageException.Unavailable("Cannot publish " + target.path)
            }
        } finally {
            // After a successful rename the partial no longer exists, so this only removes
            // leftovers of a failed write.
            if (partial.exists()) partial.delete()
        }
        return target
    }

    /** Stops sync and watching, cancels the session scope and closes the worker core. */
    @Throws(Exception::class)
    fun close() {
        val onActor = Thread.currentThread().name.contains("colophon-session")
        stopSync(); watchHandle?.close(); watchHandle = null; expiryJob?.cancel(); expiryJob = null
        scope.cancel(); worker.markClosed()
        // Off the actor thread, closing runs on a fresh scope because the session scope was
        // already cancelled above.
        if (onActor) worker.closeCoreNow()
        else CoroutineScope(SupervisorJob() + dispatcher).launch { worker.closeCoreSuspended() }
    }

    @Throws(SessionException.NotReady::class)
    suspend fun collectBlobGarbage(graceMillis: Long, evictReplicated: Boolean, discardSoleCopy: Boolean) = run {
        restore()
        // restore() runs first, so the phase check sees its result.
        if (_phase.value != SessionPhase.Ready && _phase.value != SessionPhase.Refreshing) {
            throw SessionException.NotReady()
        }
        withContext(dispatcher) { worker.blobs.collect(graceMillis, evictReplicated, discardSoleCopy) }
    }
}
