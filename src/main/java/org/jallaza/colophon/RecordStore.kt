package org.jallaza.colophon

/**
 * The records of one library: append-only records and replaceable `state/` records, each under a
 * [RecordPath].
 */
interface RecordStore {
    fun paths(): Set<String>

    /** Control and op records, and the records of [namespaces]; no history. */
    fun paths(namespaces: List<String>): Set<String> =
        paths().filterTo(mutableSetOf()) { !it.startsWith("history/") && RecordPath.listingIncludes(it, namespaces) }

    /** As [paths] with [namespaces], history included. */
    fun syncPaths(namespaces: List<String>): Set<String> =
        paths().filterTo(mutableSetOf()) { RecordPath.listingIncludes(it, namespaces) }

    fun read(): Map<String, ByteArray>

    /** Absent paths are left out. */
    fun read(paths: Collection<String>): Map<String, ByteArray>

    fun versions(paths: Set<String>): Map<String, String>

    /** A store that does not track its changes has one token, and [changes] answers null for it. */
    fun changeToken(): String = ""

    /** The paths changed since [previous], or null when the store cannot tell. */
    fun changes(previous: String): RecordDelta? = null

    fun watch(onChange: () -> Unit): AutoCloseable

    fun append(records: Map<String, ByteArray>)

    /** Replaces a `state/` record only while it still holds [expected] (null: absent). */
    fun replaceLive(path: String, expected: ByteArray?, bytes: ByteArray): Boolean
}
