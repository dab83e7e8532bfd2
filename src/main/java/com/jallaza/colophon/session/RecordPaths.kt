/*
 * Sorts record paths by prefix and checks a path's shape, throwing InvalidPath at the first broken
 * rule.
 */
package com.jallaza.colophon.session

object RecordPaths {
  const val MAXIMUM_BYTES: Int = 41943040

  fun isBlob(path: String): Boolean = path.startsWith("blobs/")

  fun isReplaceable(path: String): Boolean =
    path.startsWith("state/") || path.startsWith("heads/")

  fun validate(path: String) {
    val octets = path.toByteArray(Charsets.UTF_8)
    // Limits count UTF-8 bytes, so 200 three-byte characters (600 bytes) fail.
    if (octets.isEmpty() || octets.size > 512) throw StorageException.InvalidPath(path)
    if (octets.any { it == 0.toByte() || it == '\\'.code.toByte() }) {
      throw StorageException.InvalidPath(path)
    }
    if (octets.first() == '/'.code.toByte() || octets.last() == '/'.code.toByte()) {
      throw StorageException.InvalidPath(path)
    }
    for (segment in path.split('/')) {
      // An empty segment here means a doubled slash, as in "a//b".
      if (segment.isEmpty()) throw StorageException.InvalidPath(path)
      val segmentOctets = segment.toByteArray(Charsets.UTF_8)
      if (segmentOctets.size > 255) throw StorageException.InvalidPath(path)
      // This also rejects "." and ".." segments, such as in "state/../x".
      if (segment.startsWith(".")) throw StorageException.InvalidPath(path)
    }
  }
}
