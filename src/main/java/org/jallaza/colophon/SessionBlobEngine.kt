package org.jallaza.colophon

import com.jallaza.colophon.Access
import com.jallaza.colophon.AccessException
import com.jallaza.colophon.BlobReadOutcome
import com.jallaza.colophon.NativeBlobWriter
import java.io.File
import kotlinx.coroutines.sync.withLock

/** Blob chunks, manifests and the local chunk index of a [SessionWorker]. */
internal class SessionBlobEngine(private val worker: SessionWorker) {

    /** The catalogue: one row of a `blobs` query. */
    data class Row(
        val digest: String,
        val references: Int,
        val required: Boolean,
    )

    /**
     * Relative paths of the chunks this client has written or fetched, loaded from and
     * appended to [indexFile]. Only indexed chunks are ever collected.
     */
    private var index: Set<String>? = null

    /** Digests of required blobs already found complete; cleared by [collect]. */
    private val completeRequired = LinkedHashSet<String>()

    /** Every blob of a namespace with its reference count, following pagination. */
    private fun page(namespace: String, requiredOnly: Boolean): List<Row> {
        val rows = mutableListOf<Row>()
        var after: String? = null
        do {
            val query = buildString {
                append("{\"limit\":500")
                if (requiredOnly) append(",\"required\":true")
                after?.let { append(",\"after\":").append(jsonString(it)) }
                append('}')
            }
            val response = try {
                worker.core.query(namespace, "blobs", query.toByteArray(Charsets.UTF_8))
            } catch (exception: AccessException) {
                throw BlobException.Inaccessible(exception.denial.detail)
            }
            val body = JsonParser(response.decodeToString()).parseValue() as Json.Obj
            body.array("blobs").forEach { item ->
                val entry = item as Json.Obj
                // Rows without a digest are skipped.
                val digest = entry.string("digest") ?: return@forEach
                rows += Row(
                    digest = digest,
                    references = (entry.fields["references"] as? Json.Number)?.raw?.toIntOrNull() ?: 0,
                    required = entry.bool("required") ?: false,
                )
            }
            // Pages of up to 500 rows are requested until a reply carries no "next" cursor.
            after = body.string("next")
        } while (after != null)
        return rows
    }

    /** One blob's query reply: its manifest when published, its reference count and whether it is required. */
    private fun query(namespace: String, digest: String): Triple<BlobManifestInfo?, Int, Boolean> {
        val response = try {
            val query = "{\"digest\":${jsonString(digest)}}".toByteArray(Charsets.UTF_8)
            worker.core.query(namespace, "blob", query)
        } catch (exception: AccessException) {
            throw BlobException.Inaccessible(exception.denial.detail)
        }
        val body = JsonParser(response.decodeToString()).parseValue() as? Json.Obj
            ?: throw BlobException.Invalid("Unreadable blob manifest")
        val references = (body.fields["references"] as? Json.Number)?.raw?.toIntOrNull() ?: 0
        val required = body.bool("required") ?: false
        val manifest = body.fields["manifest"] as? Json.Obj
            ?: return Triple(null, references, required)
        val descriptor = manifest.fields["descriptor"] as? Json.Obj
            ?: throw BlobException.Invalid("Unreadable blob manifest")
        val chunks = manifest.array("chunks").map {
            (it as Json.Obj).string("path") ?: throw BlobException.Invalid("Unreadable chunk")
        }
        val info = BlobManifestInfo(
            digest = descriptor.string("digest") ?: digest,
            size = (descriptor.fields["size"] as? Json.Number)?.raw?.toLongOrNull()
                ?: throw BlobException.Invalid("Unreadable size"),
            mediaType = descriptor.string("mediaType") ?: "",
            chunks = chunks,
        )
        return Triple(info, references, required)
    }

    /**
     * Stages one blob from [input], reading it twice: once to hash and measure it, and once
     * to write its chunks through the core. Nothing is written when a manifest with the same
     * digest and size is already published.
     */
    suspend fun stage(namespace: String, mediaType: String, input: BlobInput): StagedBlob {
        return worker.mutex.withLock {
            if (worker.refreshLocked().phase != SessionPhase.Ready) throw SessionException.NotReady()
            val configuration = worker.configuration
            if (namespace !in configuration.namespaces || Access.WRITE !in configuration.access) {
                throw SessionException.InvalidCommand
            }
            val store = store()
            // One pass hashes and measures the input before a writer is begun.
            val digest = BlobHash()
            input.forEachChunk { digest.update(it) }
            val cleartextDigest = digest.finish()
            val cleartextSize = digest.size
            // 250 MiB
            if (cleartextSize > 262_144_000L) throw BlobException.TooLarge()
            query(namespace, cleartextDigest).first?.let { manifest ->
                if (manifest.size == cleartextSize) return@withLock StagedBlob(null, cleartextDigest, cleartextSize, manifest.mediaType)
            }
            val writer = try {
                worker.core.beginBlob(namespace, mediaType)
            } catch (exception: AccessException) {
                throw BlobException.Inaccessible(exception.denial.detail)
            }
            val chunkDigest = BlobHash()
            val indexDelta = ArrayList<String>()
            writer.use {
                input.forEachChunk { bytes -> writeStagedChunk(chunkDigest, writer, store, indexDelta, bytes) }
                // Indexed before the digest check and before finish, so chunks of a blob that
                // fails either step are still collectable.
                indexBlobs(indexDelta)
                // A second read that differs from the first pass fails here, after its chunks were
                // written and indexed, so they stay behind for collect to remove.
                if (chunkDigest.finish() != cleartextDigest || chunkDigest.size != cleartextSize) throw BlobException.DigestMismatch()
                val descriptorGraph = writer.finish()
                // The limit is checked after all chunks are written and indexed, so a rejected
                // graph leaves its chunks for collect.
                if (descriptorGraph.size > 1_044_480) throw BlobException.TooLarge()
                StagedBlob(descriptorGraph, cleartextDigest, cleartextSize, mediaType)
            }
        }
    }

    companion object {
        /** One chunk of [stage]: hashed, written through [writer] and appended to [store], then indexed. */
        @JvmStatic
        fun writeStagedChunk(
            chunkDigest: BlobHash,
            writer: NativeBlobWriter,
            store: BlobStore,
            indexDelta: ArrayList<String>,
            bytes: ByteArray,
        ): Boolean {
            chunkDigest.update(bytes)
            val write = writer.push(bytes)
            store.appendBlob(write.path, write.bytes)
            // Read back what was appended, so a damaged append is never indexed.
            val verified = store.readBlob(write.path)
            if (!verified.contentEquals(write.bytes)) throw SessionException.PublicationUncertain
            return indexDelta.add(write.path)
        }
    }

    fun store(): BlobStore = worker.storage() as? BlobStore
        ?: throw BlobException.Inaccessible("This storage location keeps no blobs")

    private val indexFile: File
        get() = File(worker.configuration.privateHome, "blob-index.log")

    private fun loadIndex(): Set<String> {
        // After the first load the cache is authoritative and the file is not read again.
        index?.let { return it }
        val set = LinkedHashSet<String>()
        if (indexFile.exists()) {
            // Reads at most 64 MiB of index; lines that fail path validation are dropped rather
            // than failing the load.
            val text = AtomicFile.read(indexFile, 64 * 1024 * 1024).decodeToString()
            // A cut-short last line is dropped from the file too, so the next append starts a line
            // of its own.
            val complete = text.lastIndexOf('\n') + 1
            if (complete < text.length) AtomicFile.write(text.substring(0, complete).toByteArray(Charsets.UTF_8), indexFile)
            text.split('\n')
                .filter { runCatching { BlobPath.validate(it) }.isSuccess }
                .forEach { set.add(it) }
        }
        index = set
        return set
    }

    @Synchronized
    private fun indexBlobs(relativePaths: List<String>) {
        // Works on a copy, so the cached index changes only after the append to the file
        // succeeded.
        val set = loadIndex().toMutableSet()
        // Paths already indexed are not appended again.
        val fresh = relativePaths.filterNot(set::contains)
        if (fresh.isEmpty()) return
        AtomicFile.append(fresh.joinToString("", transform = { "$it\n" }).toByteArray(Charsets.UTF_8), indexFile)
        set.addAll(fresh)
        index = set
    }

    /**
     * Removes indexed chunks that may go: chunks of referenced blobs only when [confirmRelay]
     * is set, they belong to no required blob and the relay holds them; chunks of unreferenced
     * blobs when [allowRelayGone] is set or the relay holds them; chunks no manifest lists once
     * older than [retainMillis] and likewise allowed or held by the relay.
     *
     * Rewrites the index and reports how many chunks were removed, how many bytes were freed
     * and how many indexed chunks were kept.
     */
    suspend fun collect(
        retainMillis: Long,
        confirmRelay: Boolean,
        allowRelayGone: Boolean = false,
    ): BlobCollection = worker.mutex.withLock {
        val store = store()
        val referenced = mutableSetOf<String>()
        val localReferenced = mutableSetOf<String>()
        val referencedAnywhere = mutableSetOf<String>()
        for (namespace in worker.configuration.namespaces) for (row in page(namespace, false)) {
            // Blobs listed without a published manifest are skipped, so their chunks fall to the
            // retention rule below.
            val info = query(namespace, row.digest).first ?: continue
            if (row.references > 0 || row.required) referenced.addAll(info.chunks)
            else localReferenced.addAll(info.chunks)
            if (row.required) referencedAnywhere.addAll(info.chunks)
        }
        val index = loadIndex()
        val relay = worker.relay()
        val now = System.currentTimeMillis()
        val forget = mutableSetOf<String>()
        var kept = 0
        var freed = 0L
        for ((relativePath, modified) in store.blobPaths()) {
            // Only chunks this client wrote or fetched are candidates; any other file in the store
            // is never removed or counted as kept.
            if (relativePath !in index) continue
            val expired = when {
                // Referenced chunks go only on explicit confirmation, and never while any required
                // blob lists them; a missing relay counts as not holding them.
                relativePath in referenced ->
                    confirmRelay && relativePath !in referencedAnywhere && relay?.relayHolds(relativePath) == true
                relativePath in localReferenced ->
                    allowRelayGone || relay?.relayHolds(relativePath) == true
                else -> modified + retainMillis < now &&
                    (allowRelayGone || relay?.relayHolds(relativePath) == true)
            }
            if (expired) {
                // The size is read before removal; a chunk that cannot be read still goes but adds
                // 0 to the freed count.
                freed += runCatching { store.readBlob(relativePath).size.toLong() }.getOrDefault(0L)
                store.removeBlob(relativePath)
                forget.add(relativePath)
            } else kept++
        }
        if (forget.isNotEmpty()) synchronized(this) {
            // The file is rewritten only when something was removed, and then in sorted order.
            val retained = loadIndex() - forget
            // Rewrite the index without the removed paths.
            AtomicFile.write(retained.sorted().joinToString("", transform = { "$it\n" }).toByteArray(Charsets.UTF_8), indexFile)
            this.index = retained.toMutableSet()
        }
        // Removed bytes may leave a required blob incomplete again.
        completeRequired.clear()
        BlobCollection(forget.size, freed, kept)
    }

    /**
     * Fetches chunk [relativePath] from the relay unless the store already holds it, and
     * records it in the index.
     */
    fun ensureChunk(relativePath: String) {
        // A chunk already in the store returns here without being added to the index.
        if (store().hasBlob(relativePath)) return
        val relay = worker.relay()
            ?: throw BlobException.Missing("No relay is configured to fetch it.")
        val bytes = try {
            relay.fetchBlob(relativePath)
        } catch (cause: RelayException) {
            throw BlobException.Missing(cause.message ?: "The relay is unreachable.")
        }
            ?: throw BlobException.Missing("The relay does not hold it yet.")
        // Indexed so that a later collection may remove it.
        indexBlobs(listOf(relativePath))
    }

    /**
     * The required blobs of [namespace] this device does not fully hold.
     *
     * A blob found complete is not queried again until the next [collect].
     */
    fun incompleteRequired(namespace: String): List<BlobManifestInfo> {
        val store = store()
        val incomplete = mutableListOf<BlobManifestInfo>()
        for (row in page(namespace, requiredOnly = true)) {
            if (row.digest in completeRequired) continue
            val manifest = query(namespace, row.digest).first ?: continue
            // A manifest with no chunks counts as complete.
            if (manifest.chunks.all { path -> store.hasBlob(path) }) {
                completeRequired.add(row.digest)
            } else incomplete += manifest
        }
        return incomplete
    }

    fun availability(namespace: String, digest: String): BlobAvailability {
        val manifest = try {
            manifest(namespace, digest)
        } catch (_: BlobException.Unpublished) {
            return BlobAvailability.Unpublished
        }
        val store = store()
        val present = manifest.chunks.count { store.hasBlob(it) }
        // A manifest with no chunks reports Available.
        return if (present == manifest.chunks.size) BlobAvailability.Available else BlobAvailability.Missing(present, manifest.chunks.size)
    }

    /** The published manifest of [digest] in [namespace]. */
    fun manifest(namespace: String, digest: String): BlobManifestInfo {
        if (namespace !in worker.configuration.namespaces) throw SessionException.InvalidCommand
        return query(namespace, digest).first ?: throw BlobException.Unpublished()
    }

    /** Reads chunk [index] of [manifest] from the store and has the core open it. */
    fun openChunk(namespace: String, manifest: BlobManifestInfo, index: Int): ByteArray {
        // An index outside the manifest's chunk list throws before the core is called.
        val chunk = store().readBlob(manifest.chunks[index])
        return when (val outcome = worker.core.openBlobChunk(namespace, manifest.digest, index, chunk)) {
            is BlobReadOutcome.Available -> outcome.bytes
            is BlobReadOutcome.Missing -> throw BlobException.Unpublished()
            is BlobReadOutcome.Inaccessible -> throw BlobException.Inaccessible(outcome.detail)
            is BlobReadOutcome.Invalid -> throw BlobException.Invalid(outcome.detail)
        }
    }
}
