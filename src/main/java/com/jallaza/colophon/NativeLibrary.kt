/*
 * Wraps a Rust-side library object held as a Long handle and exposes its operations as Kotlin
 * methods. Every operation runs through callWithHandle, which raises a shared call counter and
 * passes a freshly cloned handle to a block. That block lowers the Kotlin arguments, calls the
 * matching UniffiLib function and checks the call status; the raw result is then lifted back into
 * Kotlin types. The counter starts at 1 for the object itself, and destroy or close removes that
 * 1. Whichever decrement brings the counter to zero triggers the registered cleaner, which frees
 * the handle. Instances come from the companion's open, or from the NoHandle constructor for fakes
 * that carry handle 0.
 */
package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Implements both Disposable and AutoCloseable, so it can be released through destroy or through
 * close, for example in a Kotlin use block. Both paths end in the same one-time decrement of the
 * call counter.
 */
open class NativeLibrary :
    Disposable,
    AutoCloseable,
    NativeLibraryInterface
{

    // Registers a clean action for the handle straight away. From here on this object frees the
    // handle through cleanable, which runs once the call counter drops to zero.
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable =
            UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     * This constructor can be used to instantiate a fake object. Any attempt to actually use an
     * object constructed this way will fail as there is no connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Zero marks a fake object. UniffiCleanAction skips freeing it, and uniffiCloneHandle
        // throws on it, so any FFI method called on such an object fails before it reaches Rust.
        this.handle = 0
        // No cleaner is registered here, so destroy and callWithHandle find cleanable null and do
        // nothing when the count reaches zero.
        this.cleanable = null
    }

    // The raw handle is kept for the object's lifetime. FFI methods never pass it directly; they
    // pass a clone obtained through uniffiCloneHandle inside callWithHandle.
    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the reference held by the object itself, and each in-flight call adds one.
    // The value reaches 0 only after destroy has removed that initial 1 and every call has
    // finished. Zero is terminal, because callWithHandle refuses to increment from it.
    private val callCounter = AtomicLong(1L)

    // Captures only the numeric handle, not the NativeLibrary, so the action registered with the
    // cleaner holds no reference back to the object it cleans up after.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            // Each free gets a fresh status. It is checked with
            // UniffiNullRustCallStatusErrorHandler, not the BindingException handler that the
            // public methods use.
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_free_nativelibrary(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    /**
     * Returns a fresh clone of the native handle, owned by a single call.
     */
    fun uniffiCloneHandle(): Long {
        // A zero handle means the object came from the NoHandle constructor and has no Rust object
        // to clone. Throwing here is what makes every FFI method on a fake fail.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        // Each FFI method receives its own clone, so the Rust call works on a handle separate from
        // the one the cleaner will later free.
        val e = UniffiLib.uniffi_colophon_ffi_fn_clone_nativelibrary(
                handle,
                status)
        // The status is checked before the clone is returned, so a failed clone throws instead of
        // handing back an unusable value.
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return e
    }

    override fun destroy() {
        // The compare-and-set lets only the first destroy or close proceed. Repeated or concurrent
        // calls see true and return without touching the counter, so the initial 1 is removed at
        // most once.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (callCounter.decrementAndGet() == 0L) {
                // Reaching 0 here means no call is in flight. If calls are still running, the last
                // one to finish reaches 0 in callWithHandle and cleans instead. Example: with one
                // call running the counter is 2; destroy makes it 1, and that call's finally makes
                // it 0 and runs clean.
                cleanable?.clean()
            }
        }
    }

    // Synchronized on the instance. Calling close more than once does no harm, because destroy's
    // flag already blocks a second decrement.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    
    // Same shape as every FFI method below. callWithHandle passes the cloned handle as it, and the
    // arguments are lowered inside the block after the counter is raised. The status is then
    // checked with BindingException.ErrorHandler, so a failed Rust call raises an error before the
    // result is returned. A null extra is encoded by the optional converter rather than rejected.
    override fun beginAddController(controller: kotlin.ByteArray, extra: kotlin.ByteArray?, signers: List<kotlin.String>, now: kotlin.String): HostAction {
        // The lift runs after callWithHandle has returned and released its count, so it works only
        // on the returned value and not on the handle.
        return FfiConverterTypeHostAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_add_controller(
                it,
                FfiConverterByteArray.lower(controller),FfiConverterOptionalByteArray.lower(extra),FfiConverterSequenceString.lower(signers),FfiConverterString.lower(now),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // Unlike beginAddController, the slot argument is required and goes through the non-optional
     // byte-array converter.
     override fun beginAddPasskey(controller: kotlin.ByteArray, slot: kotlin.ByteArray, signers: List<kotlin.String>, now: kotlin.String): HostAction {
        return FfiConverterTypeHostAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_add_passkey(
                it,
                FfiConverterByteArray.lower(controller),FfiConverterByteArray.lower(slot),FfiConverterSequenceString.lower(signers),FfiConverterString.lower(now),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // A null options value is passed through FfiConverterOptionalTypeGrantOptions. The result is
     // a PreparedAction, not a HostAction.
     override fun beginApprove(request: kotlin.ByteArray, options: GrantOptions?, now: kotlin.String, entropy: kotlin.ByteArray): PreparedAction {
        return FfiConverterTypePreparedAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_approve(
                it,
                FfiConverterByteArray.lower(request),FfiConverterOptionalTypeGrantOptions.lower(options),FfiConverterString.lower(now),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // All four arguments are required. Timestamps are passed as strings here and throughout, and
     // converted with FfiConverterString.
     override fun beginBlob(namespace: kotlin.String, mediaType: kotlin.String, now: kotlin.String, entropy: kotlin.ByteArray): BlobWriteOutcome {
        return FfiConverterTypeBlobWriteOutcome.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_blob(
                it,
                FfiConverterString.lower(namespace),FfiConverterString.lower(mediaType),FfiConverterString.lower(now),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // The result type is PreparedCall, distinct from the PreparedAction returned by the other
     // begin methods that take entropy.
     override fun beginCall(tool: kotlin.String, input: kotlin.ByteArray, now: kotlin.String, entropy: kotlin.ByteArray): PreparedCall {
        return FfiConverterTypePreparedCall.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_call(
                it,
                FfiConverterString.lower(tool),FfiConverterByteArray.lower(input),FfiConverterString.lower(now),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // Returns a CombinedSlotAction, the same type that finishCombinedSlot takes back together
     // with the collected secrets. A null secret is allowed through the optional converter.
     override fun beginCombinedSlot(parts: List<CombinedSlotPart>, label: kotlin.String, secret: kotlin.ByteArray?, entropy: kotlin.ByteArray): CombinedSlotAction {
        return FfiConverterTypeCombinedSlotAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_combined_slot(
                it,
                FfiConverterSequenceTypeCombinedSlotPart.lower(parts),FfiConverterString.lower(label),FfiConverterOptionalByteArray.lower(secret),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // Same argument order as beginBlob and beginWrite: namespace first, then now and entropy
     // last.
     override fun beginImport(namespace: kotlin.String, batch: kotlin.ByteArray, now: kotlin.String, entropy: kotlin.ByteArray): PreparedAction {
        return FfiConverterTypePreparedAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_import(
                it,
                FfiConverterString.lower(namespace),FfiConverterByteArray.lower(batch),FfiConverterString.lower(now),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // Returns a HostAction, the type accepted by commit, finishAuthority, writtenOperation and
     // writtenOperationJson.
     override fun beginImportGrant(request: kotlin.ByteArray, grant: kotlin.ByteArray, signers: List<kotlin.String>, now: kotlin.String, entropy: kotlin.ByteArray): HostAction {
        return FfiConverterTypeHostAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_import_grant(
                it,
                FfiConverterByteArray.lower(request),FfiConverterByteArray.lower(grant),FfiConverterSequenceString.lower(signers),FfiConverterString.lower(now),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // Like beginAddController but also takes entropy. A null extra is encoded as an absent
     // optional.
     override fun beginKeyring(keyring: kotlin.ByteArray, extra: kotlin.ByteArray?, signers: List<kotlin.String>, now: kotlin.String, entropy: kotlin.ByteArray): HostAction {
        return FfiConverterTypeHostAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_keyring(
                it,
                FfiConverterByteArray.lower(keyring),FfiConverterOptionalByteArray.lower(extra),FfiConverterSequenceString.lower(signers),FfiConverterString.lower(now),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // The version is an unsigned Kotlin UInt and is lowered with FfiConverterUInt.
     override fun beginLayout(version: kotlin.UInt, now: kotlin.String): PreparedAction {
        return FfiConverterTypePreparedAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_layout(
                it,
                FfiConverterUInt.lower(version),FfiConverterString.lower(now),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // The returned PrfAction is the type that finishPrfSlot takes back along with a
     // WebauthnResult.
     override fun beginPrfSlot(descriptor: kotlin.ByteArray, entropy: kotlin.ByteArray): PrfAction {
        return FfiConverterTypePrfAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_prf_slot(
                it,
                FfiConverterByteArray.lower(descriptor),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // Same parameters and converters as beginAddController, but it calls a different Rust
     // function.
     override fun beginRecoveryAdd(controller: kotlin.ByteArray, extra: kotlin.ByteArray?, signers: List<kotlin.String>, now: kotlin.String): HostAction {
        return FfiConverterTypeHostAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_recovery_add(
                it,
                FfiConverterByteArray.lower(controller),FfiConverterOptionalByteArray.lower(extra),FfiConverterSequenceString.lower(signers),FfiConverterString.lower(now),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // An empty namespaces list is lowered as an empty sequence; the Kotlin side performs no
     // length check.
     override fun beginRekey(namespaces: List<kotlin.String>, now: kotlin.String, entropy: kotlin.ByteArray): PreparedAction {
        return FfiConverterTypePreparedAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_rekey(
                it,
                FfiConverterSequenceString.lower(namespaces),FfiConverterString.lower(now),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // Takes two lists: slots as a sequence of byte arrays and signers as a sequence of strings,
     // each with its own sequence converter.
     override fun beginRemoveController(id: kotlin.String, newSeed: kotlin.ByteArray, slots: List<kotlin.ByteArray>, signers: List<kotlin.String>, now: kotlin.String, entropy: kotlin.ByteArray): HostAction {
        return FfiConverterTypeHostAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_remove_controller(
                it,
                FfiConverterString.lower(id),FfiConverterByteArray.lower(newSeed),FfiConverterSequenceByteArray.lower(slots),FfiConverterSequenceString.lower(signers),FfiConverterString.lower(now),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // Identifies the member to revoke by a string id rather than by bytes.
     override fun beginRevoke(memberId: kotlin.String, now: kotlin.String, entropy: kotlin.ByteArray): PreparedAction {
        return FfiConverterTypePreparedAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_revoke(
                it,
                FfiConverterString.lower(memberId),FfiConverterString.lower(now),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // Takes no arguments besides the handle. Each AgreementStep in the returned list is the type
     // that finishUnlock accepts.
     override fun beginUnlock()
        : List<AgreementStep> {
            return FfiConverterSequenceTypeAgreementStep.lift(callWithHandle {
        val _status = UniffiRustCallStatus()
        val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_unlock(
                it,_status)
        uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
        result
}
    )
    }
    
     // Each returned SlotOption is the type that finishUnlockSlot accepts along with its secrets.
     override fun beginUnlockSlots()
        : List<SlotOption> {
            return FfiConverterSequenceTypeSlotOption.lift(callWithHandle {
        val _status = UniffiRustCallStatus()
        val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_unlock_slots(
                it,_status)
        uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
        result
}
    )
    }
    
     // The payload bytes are passed as given; any checks on kind or payload happen on the Rust
     // side, not here.
     override fun beginWrite(namespace: kotlin.String, kind: kotlin.String, payload: kotlin.ByteArray, now: kotlin.String, entropy: kotlin.ByteArray): PreparedAction {
        return FfiConverterTypePreparedAction.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_begin_write(
                it,
                FfiConverterString.lower(namespace),FfiConverterString.lower(kind),FfiConverterByteArray.lower(payload),FfiConverterString.lower(now),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // Returns raw bytes lifted with FfiConverterByteArray rather than a structured record.
     override fun buildSealedSlot(controller: kotlin.ByteArray, label: kotlin.String, extra: kotlin.ByteArray?, entropy: kotlin.ByteArray): kotlin.ByteArray {
        return FfiConverterByteArray.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_build_sealed_slot(
                it,
                FfiConverterByteArray.lower(controller),FfiConverterString.lower(label),FfiConverterOptionalByteArray.lower(extra),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // The name is backticked so it can be used as a Kotlin identifier. It takes a HostAction, the
     // type returned by the begin methods that involve signers, together with signature bytes.
     override fun `commit`(action: HostAction, signatures: List<kotlin.ByteArray>): ChangeSummary {
        return FfiConverterTypeChangeSummary.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_commit(
                it,
                FfiConverterTypeHostAction.lower(action),FfiConverterSequenceByteArray.lower(signatures),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
    
     // Both the argument and each entry of the result are plain byte arrays.
     override fun eligibleSigners(action: kotlin.ByteArray): List<kotlin.ByteArray> {
        return FfiConverterSequenceByteArray.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_eligible_signers(
                it,
                FfiConverterByteArray.lower(action),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // Pairs with prepareAuthority, whose HostAction result is what this method takes, along with
     // a list of SignatureResult values.
     override fun finishAuthority(action: HostAction, results: List<SignatureResult>): ChangeSummary {
        return FfiConverterTypeChangeSummary.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_finish_authority(
                it,
                FfiConverterTypeHostAction.lower(action),FfiConverterSequenceTypeSignatureResult.lower(results),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // Completes the flow started by beginCombinedSlot and returns raw bytes.
     override fun finishCombinedSlot(action: CombinedSlotAction, secrets: List<SlotSecret>): kotlin.ByteArray {
        return FfiConverterByteArray.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_finish_combined_slot(
                it,
                FfiConverterTypeCombinedSlotAction.lower(action),FfiConverterSequenceTypeSlotSecret.lower(secrets),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // The local is named value because the parameter result would otherwise be shadowed inside
     // the block.
     override fun finishPrfSlot(action: PrfAction, result: WebauthnResult, label: kotlin.String, extra: kotlin.ByteArray?, entropy: kotlin.ByteArray): kotlin.ByteArray {
        return FfiConverterByteArray.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_finish_prf_slot(
                it,
                FfiConverterTypePrfAction.lower(action),FfiConverterTypeWebauthnResult.lower(result),FfiConverterString.lower(label),FfiConverterOptionalByteArray.lower(extra),FfiConverterByteArray.lower(entropy),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            value
        })
    }
    
     // Takes one AgreementStep from beginUnlock plus the shared bytes, and returns a
     // ChangeSummary.
     override fun finishUnlock(step: AgreementStep, shared: kotlin.ByteArray): ChangeSummary {
        return FfiConverterTypeChangeSummary.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_finish_unlock(
                it,
                FfiConverterTypeAgreementStep.lower(step),FfiConverterByteArray.lower(shared),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
     // Takes one SlotOption from beginUnlockSlots plus the secrets, and returns a ChangeSummary.
     override fun finishUnlockSlot(option: SlotOption, secrets: List<SlotSecret>): ChangeSummary {
        return FfiConverterTypeChangeSummary.lift(callWithHandle {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_finish_unlock_slot(
                it,
                FfiConverterTypeSlotOption.lower(option),FfiConverterSequenceTypeSlotSecret.lower(secrets),_status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            result
        })
    }
    
    
    /**
     * Whether this handle has been explicitly destroyed.
     */
    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    // Expression-bodied form of the same pattern: the block's last expression is the raw result
    // that is lifted.
    override fun `id`(): kotlin.String =
        FfiConverterString.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_id(
        it, _status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    override fun `keyring`(): kotlin.ByteArray =
        FfiConverterByteArray.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_keyring(
        it, _status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    override fun `ledger`(): List<LedgerEntry> =
        FfiConverterSequenceTypeLedgerEntry.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_ledger(
        it, _status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    // The unsigned 64-bit result is lifted with FfiConverterULong, so values above Long.MAX_VALUE
    // keep their unsigned meaning on the Kotlin side.
    override fun `liveGeneration`(path: kotlin.String, bytes: kotlin.ByteArray, now: kotlin.String): kotlin.ULong =
        FfiConverterULong.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_live_generation(
        it, FfiConverterString.lower(path),FfiConverterByteArray.lower(bytes),FfiConverterString.lower(now),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    override fun `me`(): Member =
        FfiConverterTypeMember.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_me(
        it, _status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    override fun `members`(): List<Member> =
        FfiConverterSequenceTypeMember.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_members(
        it, _status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    // Lowers the whole map of records in one call. The ChangeSummary returned describes the result
    // of the merge as reported by Rust.
    override fun `merge`(records: Map<String, kotlin.ByteArray>): ChangeSummary =
        FfiConverterTypeChangeSummary.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_merge(
        it, FfiConverterMapStringByteArray.lower(records),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    // Unlike readBlobChunk, the caller supplies the ciphertext for the chunk at index directly,
    // instead of a BlobSource.
    override fun `openBlobChunk`(namespace: kotlin.String, digest: kotlin.String, index: kotlin.UInt, ciphertext: kotlin.ByteArray, now: kotlin.String): BlobReadOutcome =
        FfiConverterTypeBlobReadOutcome.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_open_blob_chunk(
        it, FfiConverterString.lower(namespace),FfiConverterString.lower(digest),FfiConverterUInt.lower(index),FfiConverterByteArray.lower(ciphertext),FfiConverterString.lower(now),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    override fun `prepareAuthority`(action: kotlin.ByteArray, by: kotlin.String, signers: List<kotlin.String>, now: kotlin.String): HostAction =
        FfiConverterTypeHostAction.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_prepare_authority(
        it, FfiConverterByteArray.lower(action),FfiConverterString.lower(by),FfiConverterSequenceString.lower(signers),FfiConverterString.lower(now),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    override fun `query`(namespace: kotlin.String, name: kotlin.String, arguments: kotlin.ByteArray, now: kotlin.String): JsonOutcome =
        FfiConverterTypeJsonOutcome.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_query(
        it, FfiConverterString.lower(namespace),FfiConverterString.lower(name),FfiConverterByteArray.lower(arguments),FfiConverterString.lower(now),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    // Takes a BlobSource in place of ciphertext, lowered with FfiConverterTypeBlobSource; it
    // returns the same BlobReadOutcome type as openBlobChunk.
    override fun `readBlobChunk`(namespace: kotlin.String, digest: kotlin.String, index: kotlin.UInt, now: kotlin.String, source: BlobSource): BlobReadOutcome =
        FfiConverterTypeBlobReadOutcome.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_read_blob_chunk(
        it, FfiConverterString.lower(namespace),FfiConverterString.lower(digest),FfiConverterUInt.lower(index),FfiConverterString.lower(now),FfiConverterTypeBlobSource.lower(source),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    // Lowers the KeyProvider argument with FfiConverterTypeKeyProvider.
    override fun `readyWith`(keys: KeyProvider): ChangeSummary =
        FfiConverterTypeChangeSummary.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_ready_with(
        it, FfiConverterTypeKeyProvider.lower(keys),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    // Returns all records as a map, in the same map format that open and merge accept.
    override fun `records`(): Map<String, kotlin.ByteArray> =
        FfiConverterMapStringByteArray.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_records(
        it, _status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    // Same result format as records, restricted to the given paths.
    override fun `recordsAt`(paths: List<kotlin.String>): Map<String, kotlin.ByteArray> =
        FfiConverterMapStringByteArray.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_records_at(
        it, FfiConverterSequenceString.lower(paths),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    // Returns the revision as an unsigned ULong, like liveGeneration.
    override fun `revision`(): kotlin.ULong =
        FfiConverterULong.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_revision(
        it, _status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    // Returns Unit. callWithHandle still counts the call and checks the status, so a failure
    // surfaces as an exception.
    override fun `selectController`(id: kotlin.String) {
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_select_controller(
        it, FfiConverterString.lower(id),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
        }
    }
    
    // Like selectController, returns nothing and reports failure only through the status check.
    override fun `setReadScope`(namespaces: List<kotlin.String>) {
        callWithHandle {
    val _status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_set_read_scope(
        it, FfiConverterSequenceString.lower(namespaces),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
        }
    }
    
    // The timestamp is passed as a string and each returned entry is lifted into a Tool.
    override fun `tools`(now: kotlin.String): List<Tool> =
        FfiConverterSequenceTypeTool.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_tools(
        it, FfiConverterString.lower(now),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    

    // Returns a ViewOutcome for a single namespace.
    override fun `view`(namespace: kotlin.String, now: kotlin.String): ViewOutcome =
        FfiConverterTypeViewOutcome.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_view(
        it, FfiConverterString.lower(namespace),FfiConverterString.lower(now),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    // Takes the same inputs as writtenOperationJson but lifts the result into a typed
    // OperationOutcome instead of a JsonOutcome.
    override fun `writtenOperation`(action: HostAction, namespace: kotlin.String, now: kotlin.String): OperationOutcome =
        FfiConverterTypeOperationOutcome.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_written_operation(
        it, FfiConverterTypeHostAction.lower(action),FfiConverterString.lower(namespace),FfiConverterString.lower(now),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    
    // JSON counterpart of writtenOperation, calling a separate Rust function.
    override fun `writtenOperationJson`(action: HostAction, namespace: kotlin.String, now: kotlin.String): JsonOutcome =
        FfiConverterTypeJsonOutcome.lift(callWithHandle {
    val _status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_nativelibrary_written_operation_json(
        it, FfiConverterTypeHostAction.lower(action),FfiConverterString.lower(namespace),FfiConverterString.lower(now),_status)
    uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
    result
    })
    

    /**
     * @suppress
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Reads the current count. The loop retries whenever another thread changes the count
            // before the compare-and-set below.
            val c = this.callCounter.get()
            // Zero means destroy has removed the initial 1 and no call remains, so the handle may
            // already be freed. Incrementing from 0 would bring a cleaned object back into use.
            if (c == 0L) {
                throw IllegalStateException("${this} object has already been destroyed")
            }
            // Stops at Long.MAX_VALUE so that c + 1 cannot wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The clone is taken only after the increment, so the count cannot reach 0 and trigger
            // cleaning between the check and the clone. If uniffiCloneHandle throws, as it does on
            // a NoHandle object, the finally block still restores the count.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reaching 0 here means destroy ran while this call was in flight, so this call
                // carries out the cleanup that destroy deferred.
                cleanable?.clean()
            }
        }
    }

    // Holds the only constructor path that creates a live Rust object from Kotlin data.
    companion object {
        /**
         * Opens a library over `records` with the public keys `me`.
         */
        fun `open`(records: Map<String, kotlin.ByteArray>, me: PublicKeys): NativeLibrary {
            // No handle exists yet, so this calls the FFI function directly instead of going
            // through callWithHandle.
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_colophon_ffi_fn_constructor_nativelibrary_open(
                FfiConverterMapStringByteArray.lower(records),
                FfiConverterTypePublicKeys.lower(me),
                _status
            )
            uniffiCheckCallStatus(BindingException.ErrorHandler, _status)
            // Lifted only after the status check passes, so a failed open throws without producing
            // a NativeLibrary.
            return FfiConverterTypeNativeLibrary.lift(result)
        }

    }

}
