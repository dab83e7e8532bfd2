/*
 * Keeps records in a lock-guarded map, versioning each path from a shared generation counter and
 * signalling changes through a hint flow. Initial files get version 0; put bumps the counter once
 * per call, while write checks the whole batch first, applies it all-or-nothing, then stamps every
 * listed path with one new version.
 */
package com.jallaza.colophon.session

import java.util.HashMap
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** In-memory [RecordMedium]. */
public class MemoryMedium(files: Map<String, ByteArray> = emptyMap()) : RecordMedium {
  private val lock = Any()
  private val files = HashMap(files)
  private val versions = HashMap<String, Long>()
  private var generation = 0L
  /**
   * With one buffered slot and DROP_OLDEST, tryEmit never suspends and bursts of changes collapse,
   * so collectors learn that something changed, not how often.
   */
  private val hints = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  init {
    files.keys.forEach { versions[it] = 0 }
  }

  /**
   * Delegation hides the MutableSharedFlow, so callers can neither emit nor cast back to it.
   */
  override fun changes(): Flow<Unit> = object : Flow<Unit> by hints {}

  /** Returns an independent medium containing the same current files. */
  public fun copy(): MemoryMedium = MemoryMedium(snapshot())

  override fun listing(): List<MediumEntry> = synchronized(lock) {
    files.keys
      .sorted()
      .map { MediumEntry(it, (versions[it] ?: 0L).toString()) }
  }

  /** Replaces or creates one file. */
  public fun put(path: String, bytes: ByteArray) {
    synchronized(lock) {
      files[path] = bytes
      versions[path] = ++generation
    }
    hints.tryEmit(Unit)
  }

  override fun read(path: String): ByteArray = synchronized(lock) {
    files[path] ?: throw StorageException.Unavailable("Missing record: $path")
  }

  override fun readBlob(path: String): ByteArray = synchronized(lock) {
    files[path] ?: ByteArray(0)
  }

  /** Returns a copy of the current path-to-bytes map. */
  public fun snapshot(): Map<String, ByteArray> = synchronized(lock) {
    HashMap(files)
  }

  override fun write(writes: List<MediumWrite>) {
    synchronized(lock) {
      // Every path and size is checked before anything changes.
      writes.forEach { RecordPaths.validate(it.path); if (it.bytes.size > RecordPaths.MAXIMUM_BYTES) throw StorageException.LimitExceeded() }
      val backup = ArrayList<Pair<String, ByteArray?>>()
      try {
        for (w in writes) {
          val old = files[w.path]
          // Identical bytes are skipped, so rewriting an unchanged non-replaceable path raises no
          // conflict.
          if (old != null && old.contentEquals(w.bytes)) continue
          if (old != null && !RecordPaths.isReplaceable(w.path)) throw StorageException.Conflict(w.path)
          backup.add(w.path to old)
          files[w.path] = w.bytes
        }
      } catch (t: Exception) {
        // Undo the writes already applied, newest first.
        for (b in backup.asReversed()) {
          val old = b.second
          if (old == null) files.remove(b.first) else files[b.first] = old
        }
        throw t
      }
      // Versions move only after every write succeeded; skipped identical writes still receive the
      // new version.
      generation++
      for (w in writes) versions[w.path] = generation
    }
    hints.tryEmit(Unit)
  }
}
