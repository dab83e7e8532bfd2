package com.jallaza.colophon.session

import com.jallaza.colophon.AccessKind
import com.jallaza.colophon.AccountMemberKind

/**
 * An access request: its id, label, kind, terms and record. [termsJson] is the
 * request's own data.
 */
data class AccessRequest(
    /** The request id. */
    val id: String,
    /** The requester's display label. */
    val label: String,
    val kind: AccountMemberKind,
    /** The request's data ([SessionWorker.requestedServices] reads it). */
    val termsJson: String,
    /** The request's record bytes. */
    val record: ByteArray,
) {
    /** The records it asks for, as namespace and access pairs; access defaults to read. */
    private val records: List<Pair<String, String>>
        get() {
            // Unparseable terms, a missing records list, non-object entries and entries without a
            // namespace all give no records rather than an error.
            val terms = Json.obj(termsJson) ?: return emptyList()
            val array = list(terms, "records") ?: return emptyList()
            return array.mapNotNull { entry ->
                val record = entry as? Map<*, *> ?: return@mapNotNull null
                val namespace = string(record, "namespace") ?: return@mapNotNull null
                Pair(namespace, string(record, "access") ?: "read")
            }
        }

    /** The access it asks for: read, plus write if any record asks for it. */
    val access: Set<AccessKind>
        get() =
            if (records.any { it.second == "write" }) {
                setOf(AccessKind.READ, AccessKind.WRITE)
            } else {
                // Also the result when no records are listed.
                setOf(AccessKind.READ)
            }

    /** The record namespaces it asks for. */
    val namespaces: List<String>
        get() = records.map { it.first }

    /** The services it asks for. */
    val services: List<ServiceTerms>
        get() = SessionWorker.requestedServices(termsJson)

    /**
     * Compares record by content, since a data class would compare the array by reference.
     */
    override fun equals(other: Any?): Boolean =
        other is AccessRequest && other.id == id && other.record.contentEquals(record)

    /**
     * Only id is hashed, which stays consistent with equals because equal requests always share an
     * id.
     */
    override fun hashCode(): Int = id.hashCode()

    /**
     * Prints record's bytes rather than the array reference.
     */
    override fun toString(): String =
        "AccessRequest(id=$id, label=$label, kind=$kind, termsJson=$termsJson, record=${record.contentToString()})"
}
