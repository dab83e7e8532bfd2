/*
 * Adapts a RecordMedium to the HostSource interface by forwarding both reads unchanged to the
 * wrapped medium.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.HostSource

/** Presents a [RecordMedium] as a [HostSource]. */
public class MediumSource(private val medium: RecordMedium) : HostSource {
  override fun read(path: String): ByteArray = medium.read(path)

  @Throws(StorageException.InvalidPath::class, StorageException.Unavailable::class)
  override fun readBlob(path: String): ByteArray = medium.readBlob(path)
}
