/*
 * Declares the engine operations a session drives: opening or creating library state, merging
 * stored records, writing commands and blobs, changing keys and identity, and taking snapshots.
 * Two top-level helpers compare denial maps and namespace views by content rather than by
 * reference. A session can use them to tell whether a state has really changed.
 */
package org.jallaza.colophon

import com.jallaza.colophon.AccessRequest
import com.jallaza.colophon.BlobReadOutcome
import com.jallaza.colophon.ControllerProvider
import com.jallaza.colophon.Denial
import com.jallaza.colophon.GrantOptions
import com.jallaza.colophon.KeyProvider
import com.jallaza.colophon.NamespaceView
import com.jallaza.colophon.NativeBlobWriter
import com.jallaza.colophon.OperationView

/**
 * The library state a session works on: the engine's records, members, namespaces and writes.
 */
internal interface SessionCore {
    fun merge(records: Map<String, ByteArray>)
    fun mergeObserved(records: Map<String, ByteArray>, versions: Map<String, String>)
    fun approve(request: ByteArray, options: GrantOptions?)
    fun liveGeneration(path: String, bytes: ByteArray): ULong
    fun importRequest(data: ByteArray): AccessRequest
    fun updateVersions(versions: Map<String, String>, store: RecordStore)
    fun request(configuration: SessionConfiguration, keys: KeyProvider): AccessRequest
    fun restoreFromKit(configuration: SessionConfiguration, kits: List<ControllerProvider>)
    fun revoke(id: String)
    fun close()
    fun query(namespace: String, name: String, arguments: ByteArray): ByteArray
    fun openBlobChunk(namespace: String, digest: String, index: Int, ciphertext: ByteArray): BlobReadOutcome
    fun recordsAt(paths: Collection<String>): Map<String, ByteArray>
    fun records(): Map<String, ByteArray>

    /** The paths of the write are added to [written] before it is committed. */
    fun write(command: DomainCommand, written: MutableList<String>): OperationView
    /**
     * Same as the other write, but without a list that collects the written paths.
     */
    fun write(command: DomainCommand): OperationView
    fun beginBlob(namespace: String, mediaType: String): NativeBlobWriter
    fun changeKeyring(keyring: ByteArray, secondary: ByteArray?, signers: List<ControllerProvider>)
    fun beginIdentityChange()
    fun finishIdentityChange(discard: Boolean)
    fun open(records: Map<String, ByteArray>, keys: KeyProvider)
    fun create(configuration: SessionConfiguration)
    fun refreshSource(store: RecordStore, pending: Map<String, ByteArray>)
    fun setOwnerController(ownerController: ControllerProvider?)
    fun setReadScope(namespaces: List<String>)
    fun openStorage(
        store: RecordStore,
        paths: Set<String>,
        versions: Map<String, String>,
        pending: Map<String, ByteArray>,
        keys: KeyProvider,
        namespaces: List<String>,
        cache: CheckpointCache,
        label: String?,
    )
    fun saveCheckpoint()
    fun snapshot(namespaces: List<String>, requests: Map<String, ByteArray>): CoreSnapshot
}

/**
 * The size check together with each left id being found in right makes the two key sets equal. For
 * example, {a} against {b} has equal sizes, but right[a] is null, and the `== true` turns that
 * null into false. Only reason and detail are compared for each denial.
 */
fun denialsEqual(left: Map<String, Denial>, right: Map<String, Denial>): Boolean =
    left.size == right.size && left.all { (id, denial) ->
        right[id]?.let { other -> denial.reason == other.reason && denial.detail == other.detail } == true
    }

/**
 * The identity check also covers both sides being null, and one null side gives false. State is
 * compared element by element. Admitted members are compared as ordered id lists, so the same ids
 * in a different order count as unequal. Other view fields are not compared.
 */
fun viewsEqual(left: NamespaceView?, right: NamespaceView?): Boolean =
    left === right || (
        left != null &&
            right != null &&
            left.namespace == right.namespace &&
            left.state.contentEquals(right.state) &&
            left.admitted.map { it.id } == right.admitted.map { it.id }
    )
