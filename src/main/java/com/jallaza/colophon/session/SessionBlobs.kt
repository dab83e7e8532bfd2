/*
 * Adds blob operations to ColophonSession: uploading, reading, prefetching, availability queries
 * and reference commands. An upload hashes its input once, asks the engine for an existing
 * manifest under that digest, and otherwise streams chunks through a blob writer into storage
 * while rehashing, then records the result as a domain command. A read resolves the manifest
 * first, fetches from homes when the engine reports the blob missing, then joins chunks by index
 * and checks size and SHA-256. Most entry points call restore() and require a ready phase, and
 * long steps compare `context` with a captured epoch so a destination change throws
 * DestinationChanged.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountBlobWriter
import com.jallaza.colophon.AccountException
import com.jallaza.colophon.BlobAvailability
import com.jallaza.colophon.BlobState
import com.jallaza.colophon.Home
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every chunk handed on by forEachChunk is exactly this size except the last, which may be
 * shorter.
 */
private const val CHUNK = 64 * 1024

/** Puts an in-memory blob. */
suspend fun ColophonSession.putBlob(
    data: ByteArray,
    namespace: String,
    mediaType: String,
    reference: String,
    required: Boolean = false,
): ColophonBlob = putBlob({ data.inputStream() }, namespace, mediaType, reference, required)

/** Puts a blob from a file, streamed; it is never read fully into memory. */
suspend fun ColophonSession.putBlob(
    file: File,
    namespace: String,
    mediaType: String,
    reference: String,
    required: Boolean = false,
): ColophonBlob = putBlob({ file.inputStream() }, namespace, mediaType, reference, required)

/**
 * The input is a factory because the bytes are read twice, once to hash and once to push, and each
 * pass opens its own stream.
 */
private suspend fun ColophonSession.putBlob(
    input: () -> InputStream,
    namespace: String,
    mediaType: String,
    reference: String,
    required: Boolean,
): ColophonBlob {
    restore()
    if (phase != SessionPhase.Ready && phase != SessionPhase.Refreshing) throw SessionError.NotReady()
    val epoch = context
    // The digest of this first pass names the blob, so an identical upload can reuse what is
    // already stored.
    val (digestHex, hashedSize) = withContext(Dispatchers.IO) {
        val digest = MessageDigest.getInstance("SHA-256")
        var size = 0L
        forEachChunk(input) { c -> digest.update(c); size += c.size }
        digest.digest().hex() to size
    }
    if (context != epoch) throw SessionError.DestinationChanged()

    // An AccountException here means no manifest is readable, and the upload goes ahead as new; an
    // unparsable manifest has the same effect.
    val existing = worker.inGate {
        val engine = worker.requireEngine()
        try {
            parseManifest(engine.run { it.blobManifestJson(namespace, digestHex) })
        } catch (e: AccountException) {
            null
        }
    }
    val size: Long
    val storedMediaType: String
    val manifest: String?
    if (existing != null) {
        size = existing.size
        storedMediaType = existing.mediaType
        manifest = null
    } else {
        val writer = worker.inGate {
            val engine = worker.requireEngine()
            engine.run {
                // Fresh key bytes for the new blob, wiped once beginBlob has returned.
                val key = ByteArray(32)
                SecureRandom().nextBytes(key)
                try {
                    it.beginBlob(namespace, mediaType, key)
                } finally {
                    key.fill(0)
                }
            }
        }
        // Each pushed chunk is written to storage at once, so memory holds one chunk at a time;
        // `use` closes the writer on every path.
        manifest = writer.use { w ->
            withContext(Dispatchers.IO) {
                val digest = MessageDigest.getInstance("SHA-256")
                var pushed = 0L
                forEachChunk(input) { chunk ->
                    digest.update(chunk)
                    pushed += chunk.size
                    val staged = w.push(chunk)
                    worker.storage().write(listOf(MediumWrite(staged.path, staged.bytes)))
                }
                // If the source changed between the two passes, this throws before finish(); for
                // example, 10 bytes appended to the file make pushed equal hashedSize + 10.
                if (digest.digest().hex() != digestHex || pushed != hashedSize) {
                    throw BlobException.DigestMismatch()
                }
                w.finish()
            }
        }
        size = hashedSize
        storedMediaType = mediaType
    }
    if (context != epoch) throw SessionError.DestinationChanged()
    val value = LinkedHashMap<String, Any?>()
    value["reference"] = reference
    value["required"] = required
    val type: String
    // A newly written blob is published with its manifest embedded as raw JSON; a reused one is
    // only referenced by digest and retained.
    if (manifest != null) {
        value["manifest"] = RawJson(manifest)
        type = "colophon.blobPublish"
    } else {
        value["digest"] = digestHex
        value["retain"] = true
        type = "colophon.blobReference"
    }
    val receipt = perform(DomainCommand(namespace, type, Json.write(value, false)), observedRevision)
    return ColophonBlob(namespace, digestHex, size, storedMediaType, receipt)
}

/** Syncs once as soon as any namespace has required blobs still to fetch. */
suspend fun ColophonSession.downloadRequiredBlobs() {
    restore()
    // Skipping here is silent rather than an error, and the Refreshing phase is skipped too.
    if (phase != SessionPhase.Ready || !homesConfigured) return
    for (namespace in worker.configuration.namespaces) {
        // A failing or non-list engine answer counts as nothing to fetch; the first namespace with
        // pending fetches triggers a single sync for all of them.
        val status = try {
            worker.requireEngine().run { it.requiredBlobFetches(namespace) } as List<*>
        } catch (e: Exception) {
            emptyList<Any?>()
        }
        if (status.isNotEmpty()) {
            syncNow()
            return
        }
    }
}

private inline fun forEachChunk(input: () -> InputStream, body: (ByteArray) -> Unit) {
    input().use { stream ->
        val buffer = ByteArray(CHUNK)
        // The inner loop fills the whole buffer before calling body, so a stream that returns
        // short reads still gives full chunks. For 150 KiB the chunks are 64, 64 and 22 KiB; for
        // exactly 128 KiB a third pass reads 0 bytes and stops without calling body; empty input
        // never calls body.
        while (true) {
            var filled = 0
            while (filled < buffer.size) {
                val read = stream.read(buffer, filled, buffer.size - filled)
                if (read < 0) break
                filled += read
            }
            if (filled == 0) break
            // The buffer is reused, so each call gets its own copy.
            body(buffer.copyOf(filled))
            if (filled < buffer.size) break
        }
    }
}

/**
 * Two lowercase hex digits per byte; digests are compared as strings, so the case must match the
 * manifest's.
 */
private fun ByteArray.hex(): String = buildString { for (b in this@hex) append("%02x".format(b)) }

/** Reads and parses a blob's published manifest. */
private suspend fun ColophonSession.manifest(namespace: String, digest: String): BlobManifestInfo {
    val engine = worker.requireEngine()
    val raw = engine.run { it.blobManifestJson(namespace, digest) }
    return parseManifest(raw) ?: throw BlobException.Unpublished()
}

/**
 * Returns null unless the reply has ok true, a value object, a digest, a size and a chunks list;
 * the media type falls back to application/octet-stream, and only the chunk count of the list is
 * kept.
 */
fun parseManifest(text: String): BlobManifestInfo? {
    val root = Json.obj(text) ?: return null
    if (root["ok"] != true) return null
    var section = root.obj("value") ?: return null
    // The manifest may be nested under "manifest" or be the value itself; the descriptor likewise.
    section = section.obj("manifest") ?: section
    val descriptor = section.obj("descriptor") ?: section
    val digest = descriptor.string("digest") ?: return null
    val size = descriptor.long("size") ?: return null
    val chunks = (section.list("chunks") ?: return null).size
    val mediaType = descriptor.string("mediaType") ?: "application/octet-stream"
    return BlobManifestInfo(digest, size, mediaType, chunks)
}

/** Fetches missing blob bytes without reading them into UI memory. */
suspend fun ColophonSession.prefetchBlob(namespace: String, digest: String) {
    restore()
    if (phase != SessionPhase.Ready && phase != SessionPhase.Refreshing) throw SessionError.NotReady()

    // Fetching runs even if the blob is already held; fetch then syncs and checks that it is
    // complete.
    fetch(namespace, digest)
}

/** Loads a blob's bytes, digest-verified against the manifest and bounded by [maxSize]
 *  before anything is fetched. */
suspend fun ColophonSession.blobData(namespace: String, digest: String, maxSize: Long = 16L * 1024 * 1024): ByteArray {
    restore()
    if (phase != SessionPhase.Ready && phase != SessionPhase.Refreshing) throw SessionError.NotReady()
    val epoch = context
    val manifest = manifest(namespace, digest)
    // The limit is checked against the manifest before any network work; with the default 16 MiB,
    // a 20 MiB manifest fails here at once.
    if (manifest.size > maxSize) throw BlobException.TooLarge()

    // Not held locally: pull from homes, then read.
    if (workerAvailability(namespace, digest) is BlobAvailabilityState.Missing) fetch(namespace, digest)

    val engine = worker.requireEngine()
    val out = ByteArrayOutputStream(manifest.size.toInt())
    val digest2 = MessageDigest.getInstance("SHA-256")
    // Engine errors map to BlobException kinds, and the epoch is checked after every chunk so no
    // data from a changed destination is returned.
    for (index in 0 until manifest.chunks) {
        val bytes = try {
            engine.run { it.blobChunk(namespace, digest, index.toULong()) }
        } catch (e: AccountException.Unavailable) { throw BlobException.Missing(e.detail)
        } catch (e: AccountException.Denied) { throw BlobException.Inaccessible(e.detail)
        } catch (e: AccountException.Malformed) { throw BlobException.Invalid(e.detail)
        } catch (e: AccountException.BadSignature) { throw BlobException.Invalid(e.detail) }
        if (context != epoch) throw SessionError.DestinationChanged()
        digest2.update(bytes)
        out.write(bytes)
    }
    // Both the total length and the SHA-256 must match the manifest.
    if (out.size().toLong() != manifest.size || digest2.digest().hex() != manifest.digest) {
        throw BlobException.DigestMismatch()
    }
    return out.toByteArray()
}

private suspend fun ColophonSession.fetch(namespace: String, digest: String) {
    val manifest = manifest(namespace, digest)
    // While this entry exists, blobAvailability reports it in place of the engine's state; it is
    // keyed by digest alone and removed in finally on success or failure.
    facade { blobDownloads[digest] = BlobAvailabilityState.Downloading(0, manifest.chunks) }
    try {
        if (!homesConfigured) throw BlobException.Missing("No home is configured to fetch it from.")
        val engine = worker.requireEngine()
        val homes = engine.run { it.exchangeHomes() }
        // The blob is wanted from every home, then a single sync runs; anything short of Available
        // afterwards throws Missing.
        for (home in homes) engine.run { it.exchangeWantBlob(home.id, namespace, digest) }
        syncNow()
        if (workerAvailability(namespace, digest) != BlobAvailabilityState.Available)
            throw BlobException.Missing("No home holds every chunk yet.")
    } finally {
        facade { blobDownloads.remove(digest) }
    }
}

/** The running download's progress if there is one, else the engine's availability. */
suspend fun ColophonSession.blobAvailability(namespace: String, digest: String): BlobAvailabilityState {
    restore()
    // A running download is reported even when the session is not ready.
    facade { blobDownloads[digest] }?.let { return it }
    if (phase != SessionPhase.Ready && phase != SessionPhase.Refreshing)
        return BlobAvailabilityState.Inaccessible("The library is not ready")
    return try {
        workerAvailability(namespace, digest)
    } catch (e: Exception) {
        BlobAvailabilityState.Inaccessible(e.message ?: "not readable")
    }
}

private suspend fun ColophonSession.workerAvailability(namespace: String, digest: String): BlobAvailabilityState {
    val engine = worker.requireEngine()
    // Any failure to read the manifest is reported as Unpublished rather than thrown.
    val manifest = try { manifest(namespace, digest) } catch (e: Exception) {
        return BlobAvailabilityState.Unpublished
    }
    val availability = engine.run { it.blobAvailability(namespace, digest) }
    return when (availability.state) {
        BlobState.COMPLETE -> BlobAvailabilityState.Available
        // A partial blob takes its counts from the engine, while a missing one uses zero out of
        // the manifest's chunk count.
        BlobState.PARTIAL -> BlobAvailabilityState.Missing(
            availability.present.toInt(), availability.total.toInt()
        )
        BlobState.MISSING -> BlobAvailabilityState.Missing(0, manifest.chunks)
        BlobState.INACCESSIBLE -> BlobAvailabilityState.Inaccessible(availability.detail ?: "not readable")
    }
}

/** Writes a blob reference as a domain command against the observed revision. */
suspend fun ColophonSession.setBlobReference(
    blob: ColophonBlob,
    reference: String,
    retain: Boolean,
    required: Boolean? = null,
): WriteReceipt {
    val value = LinkedHashMap<String, Any?>()
    value["digest"] = blob.digest
    value["reference"] = reference
    value["retain"] = retain
    // With required left null the key is omitted from the command value.
    if (required != null) value["required"] = required
    return perform(DomainCommand(blob.namespace, "colophon.blobReference", Json.write(value)), observedRevision)
}
