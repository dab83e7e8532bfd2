/*
 * Wraps a native engine handle so Kotlin code can read records, merge, commit and stream blobs.
 * Each instance method goes through callWithHandle, which raises a shared call counter and clones
 * the handle for one native call. The call lowers Kotlin arguments with the FfiConverter objects,
 * checks the returned status with BindingException.ErrorHandler and lifts the result back into
 * Kotlin types. The counter starts at 1 for ownership, each call in flight adds one, and destroy
 * removes the ownership count once; when it reaches zero, UniffiCleanAction frees the native
 * object. Instances come from openInventory or the handle constructor, and once the object has
 * been freed, further calls throw IllegalStateException.
 */
package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * A library's engine over a record source: reads, merges, commits and blob access.
 */
open class NativeEngine :
    Disposable,
    AutoCloseable,
    NativeEngineInterface
{
    // Takes over a native handle, such as the one openInventory lifts, and registers
    // UniffiCleanAction with UniffiLib.CLEANER so that the free can later run through the stored
    // cleanable.
    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The returned Cleanable is kept so that destroy and callWithHandle can trigger the free
        // themselves; they invoke clean only when a decrement brings the counter to zero.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any attempt to actually use an
     * object constructed this way will fail as there is no connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A zero handle marks the fake object: uniffiCloneHandle rejects it before any native
        // call, and UniffiCleanAction skips freeing it.
        this.handle = 0
        // With no cleanable, destroy and the end of a call only update the counter and never free
        // anything.
        this.cleanable = null
    }

    // This raw handle is not passed to the engine's native methods itself; each call gets a fresh
    // clone from uniffiCloneHandle instead.
    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Counts the owner reference plus the calls in flight. For example, a fresh object holds 1, a
    // running call raises it to 2 and it then falls back to 1. If destroy runs during that call,
    // the count goes from 2 to 1, and the call's finally block takes it to 0 and cleans.
    private val callCounter = AtomicLong(1L)

    // Reports only whether destroy has run; a call already in flight may still be using the handle
    // while this reads true.
    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    // Dropping the owner count here frees the native object at once if no call is running, and
    // otherwise leaves the free to the last running call. For example, with no calls in flight the
    // counter goes from 1 to 0 and clean runs immediately.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Synchronized serializes close calls on this instance, but it is the compare-and-set in
    // destroy that makes a second close or destroy do nothing.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Every engine method runs through this. The counter is raised before the handle is touched
    // and lowered in finally, so even when block or uniffiCloneHandle throws, the count returns to
    // its earlier value.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // A zero count means the owner reference was dropped and the native object may already
            // be freed, so no new call may start.
            if (c == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE keeps c + 1 from wrapping around to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("$this call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a clone of the handle, not the stored one. On a NoHandle object
            // the clone step throws InternalException, and the finally block still undoes the
            // increment.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // This branch is reached when destroy ran while this call was in flight, so the
                // last call to finish performs the free.
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // The action captured only the handle value, so this check works without any reference
            // to the engine object.
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            val status = UniffiRustCallStatus()
            // The free uses UniffiNullRustCallStatusErrorHandler, the same handler used for
            // cloning, not the BindingException handler that the engine methods use.
            UniffiLib.uniffi_colophon_ffi_fn_free_nativeengine(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    // Asks the native side for a second handle to the same engine for a single call; the zero
    // check stops fake objects before anything crosses the boundary.
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.uniffi_colophon_ffi_fn_clone_nativeengine(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return cloned
    }

    // Both strings are lowered as given, and the result is lifted with
    // FfiConverterOptionalTypeDenial, so the caller receives either null or a Denial.
    override fun `access`(namespace: String, now: String): Denial? {
        return FfiConverterOptionalTypeDenial.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_access(
                it, FfiConverterString.lower(namespace), FfiConverterString.lower(now), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    // options may be null, and FfiConverterOptionalTypeGrantOptions lowers the absent case. The
    // caller supplies now and entropy, and this wrapper passes them through unchanged.
    override fun `beginApprove`(request: ByteArray, options: GrantOptions?, now: String, entropy: ByteArray): PreparedAction {
        return FfiConverterTypePreparedAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_begin_approve(
                it, FfiConverterByteArray.lower(request), FfiConverterOptionalTypeGrantOptions.lower(options), FfiConverterString.lower(now), FfiConverterByteArray.lower(entropy), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    // Unlike beginApprove, beginRevoke and beginWrite, which return PreparedAction, this returns a
    // BlobWriteOutcome lifted by its own converter.
    override fun `beginBlob`(namespace: String, mediaType: String, now: String, entropy: ByteArray): BlobWriteOutcome {
        return FfiConverterTypeBlobWriteOutcome.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_begin_blob(
                it, FfiConverterString.lower(namespace), FfiConverterString.lower(mediaType), FfiConverterString.lower(now), FfiConverterByteArray.lower(entropy), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `beginRevoke`(memberId: String, now: String, entropy: ByteArray): PreparedAction {
        return FfiConverterTypePreparedAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_begin_revoke(
                it, FfiConverterString.lower(memberId), FfiConverterString.lower(now), FfiConverterByteArray.lower(entropy), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    // Takes nothing beyond the handle and lifts the result as a list of AgreementStep;
    // finishUnlockMany is the method here that takes a list of UnlockResult back.
    override fun `beginUnlock`(): List<AgreementStep> {
        return FfiConverterSequenceTypeAgreementStep.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_begin_unlock(
                it, _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `beginWrite`(namespace: String, kind: String, payload: ByteArray, now: String, entropy: ByteArray): PreparedAction {
        return FfiConverterTypePreparedAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_begin_write(
                it, FfiConverterString.lower(namespace), FfiConverterString.lower(kind), FfiConverterByteArray.lower(payload), FfiConverterString.lower(now), FfiConverterByteArray.lower(entropy), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `checkpoint`(entropy: ByteArray): ByteArray {
        return FfiConverterByteArray.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_checkpoint(
                it, FfiConverterByteArray.lower(entropy), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    // signatures is lowered as a sequence of byte arrays in list order, alongside the HostAction;
    // the result is the same ChangeSummary type that merge and mergeObserved return.
    override fun `commit`(action: HostAction, signatures: List<ByteArray>): ChangeSummary {
        return FfiConverterTypeChangeSummary.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_commit(
                it, FfiConverterTypeHostAction.lower(action), FfiConverterSequenceByteArray.lower(signatures), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    // Returns Unit, so the status check is the only outcome the caller can observe.
    override fun `finishUnlockMany`(results: List<UnlockResult>) {
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_finish_unlock_many(
                it, FfiConverterSequenceTypeUnlockResult.lower(results), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
        }
    }

    override fun `id`(): String {
        return FfiConverterString.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_id(
                it, _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `ledger`(): List<LedgerEntry> {
        return FfiConverterSequenceTypeLedgerEntry.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_ledger(
                it, _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    // FfiConverterULong lifts the result into an unsigned Kotlin ULong, so large values are not
    // read back as negative Longs.
    override fun `liveGeneration`(path: String, bytes: ByteArray, now: String): ULong {
        return FfiConverterULong.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_live_generation(
                it, FfiConverterString.lower(path), FfiConverterByteArray.lower(bytes), FfiConverterString.lower(now), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `me`(): Member {
        return FfiConverterTypeMember.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_me(
                it, _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `members`(): List<Member> {
        return FfiConverterSequenceTypeMember.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_members(
                it, _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    // records maps path strings to bytes; mergeObserved lowers a second map of version strings
    // alongside the same record map.
    override fun `merge`(records: Map<String, ByteArray>): ChangeSummary {
        return FfiConverterTypeChangeSummary.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_merge(
                it, FfiConverterMapStringByteArray.lower(records), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `mergeObserved`(records: Map<String, ByteArray>, versions: Map<String, String>): ChangeSummary {
        return FfiConverterTypeChangeSummary.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_merge_observed(
                it, FfiConverterMapStringByteArray.lower(records), FfiConverterMapStringString.lower(versions), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    // The chunk is identified by namespace, digest and index together, with index lowered as an
    // unsigned 32-bit value by FfiConverterUInt.
    override fun `openBlobChunk`(namespace: String, digest: String, index: UInt, ciphertext: ByteArray, now: String): BlobReadOutcome {
        return FfiConverterTypeBlobReadOutcome.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_open_blob_chunk(
                it, FfiConverterString.lower(namespace), FfiConverterString.lower(digest), FfiConverterUInt.lower(index), FfiConverterByteArray.lower(ciphertext), FfiConverterString.lower(now), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `operationAt`(path: String, namespace: String, now: String): OperationOutcome {
        return FfiConverterTypeOperationOutcome.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_operation_at(
                it, FfiConverterString.lower(path), FfiConverterString.lower(namespace), FfiConverterString.lower(now), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `query`(namespace: String, name: String, arguments: ByteArray, now: String): JsonOutcome {
        return FfiConverterTypeJsonOutcome.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_query(
                it, FfiConverterString.lower(namespace), FfiConverterString.lower(name), FfiConverterByteArray.lower(arguments), FfiConverterString.lower(now), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    // Returns the full record map, while recordsAt asks only for the listed paths.
    override fun `records`(): Map<String, ByteArray> {
        return FfiConverterMapStringByteArray.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_records(
                it, _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `recordsAt`(paths: List<String>): Map<String, ByteArray> {
        return FfiConverterMapStringByteArray.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_records_at(
                it, FfiConverterSequenceString.lower(paths), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `revision`(): ULong {
        return FfiConverterULong.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_revision(
                it, _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `revisions`(): Map<String, ULong> {
        return FfiConverterMapStringULong.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_revisions(
                it, _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    // Hands an EngineRecordSource to the already open engine; openInventory also takes a source
    // when it creates the engine.
    override fun `setSource`(source: EngineRecordSource) {
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_set_source(
                it, FfiConverterTypeEngineRecordSource.lower(source), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
        }
    }

    override fun `updateVersions`(versions: Map<String, String>) {
        callWithHandle {
            val _status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_update_versions(
                it, FfiConverterMapStringString.lower(versions), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
        }
    }

    // limit is lowered as an unsigned 32-bit count, and the unsigned 64-bit result is lifted as a
    // ULong.
    override fun `verifyBatch`(limit: UInt): ULong {
        return FfiConverterULong.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_verify_batch(
                it, FfiConverterUInt.lower(limit), _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    override fun `work`(): EngineWork {
        return FfiConverterTypeEngineWork.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativeengine_work(
                it, _status)
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }

    // Holds openInventory, the only factory in this class that creates a native engine.
    companion object {
        /**
         * Opens the engine of library `libraryId` over `source`, with the paths and versions
         * listed in `inventory` and the checkpoint sealed with `key`.
         */
        fun `openInventory`(source: EngineRecordSource, inventory: ByteArray, member: PublicKeys, libraryId: String, namespaces: List<String>, key: NativeCheckpointKey): NativeEngine {
            // Uses uniffiRustCallWithError instead of callWithHandle because no engine exists yet.
            // The returned handle is lifted into a new NativeEngine whose call counter starts at
            // 1.
            return FfiConverterTypeNativeEngine.lift(
                uniffiRustCallWithError(BindingException.ErrorHandler) { _status ->
                    UniffiLib.uniffi_colophon_ffi_fn_constructor_nativeengine_open_inventory(
                        FfiConverterTypeEngineRecordSource.lower(source), FfiConverterByteArray.lower(inventory), FfiConverterTypePublicKeys.lower(member), FfiConverterString.lower(libraryId), FfiConverterSequenceString.lower(namespaces), FfiConverterTypeNativeCheckpointKey.lower(key), _status)
                }
            )
        }
    }
}
