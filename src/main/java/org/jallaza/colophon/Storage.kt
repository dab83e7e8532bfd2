/*
 * Defines the largest blob chunk size and a random UUID source.
 */
package org.jallaza.colophon

import java.util.UUID

/**
 * Equals 65,552 bytes.
 */
const val MAX_BLOB_CHUNK_BYTES = 64 * 1_024 + 16

internal fun newId(): UUID = UUID.randomUUID()
