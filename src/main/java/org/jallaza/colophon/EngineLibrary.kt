/*
 * Keeps a native record engine and a membership library in step, with a key provider that signs
 * writes and answers key-agreement requests. Records merged into the engine are also passed to the
 * membership library, filtered to paths starting with "authority/", and most changes end with
 * ready(), which runs the engine's unlock handshake. The companion open() reads the authority
 * records, gets the library id and checks it against the expected one. It then gets a checkpoint
 * key, either newly prepared or recovered from a cached checkpoint, builds a length-prefixed
 * inventory of paths and versions, and opens the engine. Native handles created along the way are
 * destroyed in finally blocks, and failures while releasing them are ignored.
 */
package org.jallaza.colophon

import com.jallaza.colophon.BindingException
import com.jallaza.colophon.BlobReadOutcome
import com.jallaza.colophon.BlobWriteOutcome
import com.jallaza.colophon.ColophonLibrary
import com.jallaza.colophon.ControllerProvider
import com.jallaza.colophon.EngineRecordSource
import com.jallaza.colophon.GrantOptions
import com.jallaza.colophon.JsonOutcome
import com.jallaza.colophon.KeyProvider
import com.jallaza.colophon.Member
import com.jallaza.colophon.NativeBlobWriter
import com.jallaza.colophon.NativeCheckpointOpening
import com.jallaza.colophon.NativeCheckpointPreparation
import com.jallaza.colophon.NativeEngine
import com.jallaza.colophon.NativeLibrary
import com.jallaza.colophon.OperationOutcome
import com.jallaza.colophon.OperationView
import com.jallaza.colophon.Outcome
import com.jallaza.colophon.PreparedAction
import com.jallaza.colophon.PublicKeys
import com.jallaza.colophon.UnlockResult
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Owns both the engine and the authority library: close() closes the authority first, then the
 * engine.
 */
internal class EngineLibrary(
    native: NativeEngine,
    private val keys: KeyProvider,
    private val authority: ColophonLibrary,
) : AutoCloseable {
    private val nativeEngine: NativeEngine = native
    val native: NativeEngine
        get() = nativeEngine
    val id: String
        get() = nativeEngine.id()
    val records: Map<String, ByteArray>
        get() = nativeEngine.records()
    val revision: ULong
        get() = nativeEngine.revision()

    /**
     * Points the engine's record source back at the store with no pending overlay, then records
     * the versions; unlike merge, it does not call ready().
     */
    fun acknowledge(versions: Map<String, String>, store: RecordStore) {
        refreshSource(store, emptyMap())
        nativeEngine.updateVersions(versions)
    }

    /**
     * A failure from the authority is returned unchanged and the engine is left alone; on success
     * the authority's full record set is merged into the engine and the unlock handshake runs
     * again.
     */
    fun approve(request: ByteArray, options: GrantOptions?): Outcome<Unit> =
        when (val outcome = authority.approve(request, options)) {
            is Outcome.Failure -> outcome
            is Outcome.Success -> {
                nativeEngine.merge(authority.records)
                ready()
                Outcome.Success(Unit)
            }
        }

    /**
     * Each call passes the current timestamp and 32 fresh random bytes to the engine.
     */
    fun beginBlob(namespace: String, mediaType: String): Outcome<NativeBlobWriter> =
        when (val outcome = nativeEngine.beginBlob(namespace, mediaType, now(), entropy())) {
            is BlobWriteOutcome.Ready -> Outcome.Success(outcome.writer)
            is BlobWriteOutcome.Failure -> Outcome.Failure(outcome.denial)
        }

    /**
     * There is no Outcome here: an exception from the authority propagates before anything is
     * merged into the engine.
     */
    fun changeKeyring(keyring: ByteArray, signature: ByteArray?, signers: List<ControllerProvider>) {
        authority.changeKeyring(keyring, signature, signers)
        nativeEngine.merge(authority.records)
        ready()
    }

    fun checkpoint(): ByteArray = nativeEngine.checkpoint(entropy())

    override fun close() {
        authority.close()
        nativeEngine.close()
    }

    fun me(): Member = nativeEngine.me()

    fun members(): List<Member> = nativeEngine.members()

    /**
     * For example, records {"authority/a", "ops/x"} all go to the engine, but the authority
     * receives only "authority/a".
     */
    fun merge(records: Map<String, ByteArray>) {
        nativeEngine.merge(records)
        authority.merge(records.filterKeys { it.startsWith("authority/") })
        ready()
    }

    fun mergeObserved(records: Map<String, ByteArray>, versions: Map<String, String>) {
        nativeEngine.mergeObserved(records, versions)
        authority.merge(records.filterKeys { it.startsWith("authority/") })
        ready()
    }

    fun openBlobChunk(
        namespace: String,
        digest: String,
        index: Int,
        ciphertext: ByteArray,
    ): BlobReadOutcome = nativeEngine.openBlobChunk(namespace, digest, index.toUInt(), ciphertext, now())

    fun query(namespace: String, name: String, arguments: ByteArray): Outcome<ByteArray> =
        when (val outcome = nativeEngine.query(namespace, name, arguments, now())) {
            is JsonOutcome.Failure -> Outcome.Failure(outcome.denial)
            is JsonOutcome.Success -> Outcome.Success(outcome.value)
        }

    /**
     * beginUnlock returns steps that each name a peer; the key provider computes agreement with
     * each peer, and all results are handed back in a single finishUnlockMany call.
     */
    fun ready() {
        nativeEngine.finishUnlockMany(
            nativeEngine.beginUnlock().map { step ->
                UnlockResult(step, keys.agree(step.peer))
            },
        )
    }

    fun recordsAt(paths: List<String>): Map<String, ByteArray> = nativeEngine.recordsAt(paths)

    /**
     * pending is copied so that later changes to the caller's map don't affect lookups; pending
     * records shadow the store, and a path found in neither throws InvalidData.
     */
    fun refreshSource(store: RecordStore, pending: Map<String, ByteArray>) {
        val snapshot = pending.toMap()
        nativeEngine.setSource(object : EngineRecordSource {
            override fun read(path: String): ByteArray = snapshot[path]
                ?: store.read(listOf(path))[path]
                ?: throw BindingException.InvalidData("Missing record: $path")
        })
    }

    /**
     * Throws before any work if no owner controller is configured.
     */
    fun restoreFromKit(configuration: SessionConfiguration, kits: List<ControllerProvider>) {
        val owner = configuration.ownerController
            ?: throw BindingException.KeyProvider("An owner controller provider is required")
        // This member's request record is read from the engine and passed along with the authority
        // records.
        val request = "requests/${me().id}.json"
        val records = authority.records + nativeEngine.recordsAt(listOf(request))
        val restored = ColophonLibrary.restoreFromKit(
            records,
            keys,
            owner,
            configuration.memberLabel,
            configuration.libraryNamespaces,
            kits,
        )
        // Only authority records from the restored library are merged back, and use closes that
        // library afterwards.
        restored.use { tool -> merge(tool.records.filterKeys { it.startsWith("authority/") }) }
    }

    /**
     * Opens a temporary library over the engine's full record set with the authority's owner
     * controller; use closes it on every path.
     */
    fun revoke(id: String): Outcome<Unit> =
        ColophonLibrary.open(nativeEngine.records(), keys, authority.ownerController).use { tool ->
            when (val outcome = tool.revoke(id)) {
                is Outcome.Failure -> outcome
                is Outcome.Success -> {
                    merge(tool.records.filterKeys { it.startsWith("authority/") })
                    Outcome.Success(Unit)
                }
            }
        }

    fun write(
        namespace: String,
        kind: String,
        payload: ByteArray,
        written: MutableList<String> = mutableListOf(),
    ): Outcome<OperationView> =
        when (val action = nativeEngine.beginWrite(namespace, kind, payload, now(), entropy())) {
            is PreparedAction.Failure -> Outcome.Failure(action.denial)
            is PreparedAction.Ready -> {
                val host = action.action
                try {
                    val paths = host.recordPaths()
                    // Paths are added before commit, so the caller's list still holds them if
                    // commit or the view lookup throws.
                    written.addAll(paths)
                    nativeEngine.commit(host, host.signWith(keys))
                    // The first "state/" path is preferred, otherwise the first "ops/" path; for
                    // ["ops/1", "state/n"] the view is read from "state/n", and if neither prefix
                    // is present, first throws NoSuchElementException.
                    val path = paths.firstOrNull { it.startsWith("state/") }
                        ?: paths.first { it.startsWith("ops/") }
                    when (val view = nativeEngine.operationAt(path, namespace, now())) {
                        is OperationOutcome.Failure -> Outcome.Failure(view.denial)
                        is OperationOutcome.Success -> Outcome.Success(view.value)
                    }
                } finally {
                    try {
                        // The prepared action is destroyed whether the write succeeded or threw.
                        host.destroy()
                    } catch (ignored: Throwable) {
                        // failures while releasing the native handle are ignored
                    }
                }
            }
        }

    companion object {
        /**
         * Shared by every entropy() call.
         */
        private val random = SecureRandom()

        @Throws(SessionException.DestinationChanged::class)
        fun open(
            store: RecordStore,
            paths: Set<String>,
            versions: Map<String, String>,
            pending: Map<String, ByteArray>,
            keys: KeyProvider,
            namespaces: List<String>,
            cache: CheckpointCache?,
            expectedId: String?,
            ownerController: ControllerProvider? = null,
        ): EngineLibrary {
            val publicKeys = PublicKeys(keys.signingPublicKey(), keys.agreementPublicKey())
            val authorityPaths = paths.filter { it.startsWith("authority/") }
            // Map plus lets the right side win, so a pending authority record replaces the stored
            // record at the same path.
            val records = store.read(authorityPaths) + pending.filterKeys {
                it.startsWith("authority/")
            }
            val nativeLibrary = NativeLibrary.open(records, publicKeys)
            // The native library is opened only to read the id and is destroyed right away.
            val id = try {
                nativeLibrary.id()
            } finally {
                try {
                    nativeLibrary.destroy()
                } catch (ignored: Throwable) {
                    // failures while releasing the native handle are ignored
                }
            }
            // A mismatch stops here, before any checkpoint key is created or opened.
            if (expectedId != null && expectedId != id) throw SessionException.DestinationChanged
            val checkpoint = cache?.load(id)
            // Without a cached checkpoint, a new key is prepared and its signing body is signed;
            // with one, the cached checkpoint is opened through key agreement with its peer.
            val key = if (checkpoint == null) {
                val preparation = NativeCheckpointPreparation(id, publicKeys, entropy())
                try {
                    preparation.finish(keys.sign(preparation.signingBody()))
                } finally {
                    try {
                        preparation.destroy()
                    } catch (ignored: Throwable) {
                        // failures while releasing the native handle are ignored
                    }
                }
            } else {
                val opening = NativeCheckpointOpening(checkpoint, id, publicKeys)
                try {
                    opening.finish(keys.agree(opening.agreementPeer()))
                } finally {
                    try {
                        opening.destroy()
                    } catch (ignored: Throwable) {
                        // failures while releasing the native handle are ignored
                    }
                }
            }
            // Same lookup order as refreshSource: pending first, then the store, else InvalidData.
            val snapshot = pending.toMap()
            val source = object : EngineRecordSource {
                override fun read(path: String): ByteArray = snapshot[path]
                    ?: store.read(listOf(path))[path]
                    ?: throw BindingException.InvalidData("Missing record: $path")
            }
            // paths + pending.keys is a set union, so a path in both is listed once; 180 bytes per
            // path only sizes the initial buffer.
            val inventory = ByteArrayOutputStream(paths.size * 180)
            (paths + pending.keys).forEach { path ->
                inventory.append(path)
                // Pending paths get an empty version, and so do paths with no entry in versions.
                inventory.append(if (pending.containsKey(path)) "" else versions[path].orEmpty())
            }
            // The checkpoint key is destroyed whether or not the engine opens.
            return try {
                val engine = NativeEngine.openInventory(source, inventory.toByteArray(), publicKeys, id, namespaces, key)
                var membership: ColophonLibrary? = null
                // If opening the membership library or running ready() throws, whatever was opened
                // is closed before the exception is rethrown.
                try {
                    membership = ColophonLibrary.open(records, keys, ownerController)
                    EngineLibrary(engine, keys, membership).also { it.ready() }
                } catch (exception: Exception) {
                    membership?.close()
                    engine.close()
                    throw exception
                }
            } finally {
                try {
                    key.destroy()
                } catch (ignored: Throwable) {
                    // failures while releasing the native handle are ignored
                }
            }
        }

        // Writes the string as UTF-8 bytes preceded by their length as four little-endian bytes.
        private fun ByteArrayOutputStream.append(value: String) {
            val bytes = value.toByteArray()
            // Shifts by 0, 8, 16 and 24 bits; a length of 300 (0x12C) is written as 0x2C, 0x01,
            // 0x00, 0x00.
            for (index in 0 until 4) write(bytes.size ushr (index * 8) and 0xFF)
            write(bytes)
        }

        /**
         * Instant.toString gives ISO-8601 in UTC; after truncation the fraction has three digits,
         * or none on a whole second.
         */
        fun now(): String = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()

        /**
         * 32 bytes from the shared SecureRandom, newly filled on each call.
         */
        fun entropy(): ByteArray = ByteArray(32).also(random::nextBytes)
    }
}
