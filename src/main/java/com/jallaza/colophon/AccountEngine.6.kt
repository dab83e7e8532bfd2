package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * One account's engine, backed by a handle to a native object.
 */
open class AccountEngine: Disposable, AutoCloseable, AccountEngineInterface
{

    constructor(handle: Long) {
        this.handle = handle
        // Registering with the cleaner ties freeing the native object to this Kotlin object
        // becoming unreachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle));
    }

    /**
     * Cleanable used to free the native object once no calls are running on it.
     */
    val cleanable: UniffiCleaner.Cleanable?;

    /**
     * Count of active operations on this object. This starts at 1 to indicate the "live" reference
     * from the Kotlin object itself.
     */
    private val callCounter = AtomicLong(1)

    val handle: Long;

    /**
     * Runs [block] with a cloned native handle while holding a call count, so the native
     * object can't be freed during the call, then checks the call status for an [AccountException].
     */
    private inline fun <R> callWithHandle(block: (handle: Long, status: UniffiRustCallStatus) -> R): R {
        while (true) {
            val count = callCounter.get()
            // A count of 0 means the live reference is gone and no calls are running, so the
            // handle may already be freed.
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            // Incrementing past Long.MAX_VALUE would wrap negative, so this leaves the loop and
            // throws below instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            // The increment only succeeds if no other thread changed the count since it was read;
            // otherwise the loop rereads and retries. For example, an idle object goes from 1 to 2
            // for the call and back to 1 afterwards.
            if (callCounter.compareAndSet(count, 1L + count)) {
                try {
                    // The block gets a cloned handle rather than the stored one.
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = block(clonedHandle, status)
                    // The status is checked only after the block returns. An error status throws
                    // through AccountException.ErrorHandler, and the lifted result is never
                    // returned.
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    return result
                } finally {
                    // Decrementing in finally releases the count even when the call or status
                    // check throws. Reaching 0 here means the live reference was dropped during
                    // this call, so the native object is freed now, after the call, not while it
                    // was running.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Whether this object has been destroyed.
     */
    private val wasDestroyed = AtomicBoolean(false)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    override fun `finishSwiftCopyWrite`(`plan`: SwiftCopyPlan, `write`: AccountCopyWrite, `signatures`: List<Signature>): Written {
        // Arguments are lowered inside callWithHandle, after the count is taken, and the raw
        // return value is lifted only once the status check has passed.
        return FfiConverterTypeWritten.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_finish_swift_copy_write(
        handle,
        FfiConverterTypeSwiftCopyPlan.lower(`plan`),FfiConverterTypeAccountCopyWrite.lower(`write`),FfiConverterSequenceTypeSignature.lower(`signatures`),_status)
}
        )
    }

    
    override fun `finishUnlockEpochs`(`answers`: List<EpochAnswer>): Changes {
        return FfiConverterTypeChanges.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_finish_unlock_epochs(
        handle,
        FfiConverterSequenceTypeEpochAnswer.lower(`answers`),_status)
}
        )
    }

    
    override fun `finishUnlockSlot`(`slot`: kotlin.ULong, `secrets`: List<UnlockSecret>): Changes {
        return FfiConverterTypeChanges.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_finish_unlock_slot(
        handle,
        FfiConverterULong.lower(`slot`),FfiConverterSequenceTypeUnlockSecret.lower(`secrets`),_status)
}
        )
    }

    
    override fun `forkCandidates`(): List<ForkCandidate> {
        return FfiConverterSequenceTypeForkCandidate.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_fork_candidates(
        handle,_status)
}
        )
    }

    
    override fun `headDigest`(): kotlin.String {
        return FfiConverterString.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_head_digest(
        handle,_status)
}
        )
    }

    
    override fun `headSeq`(): kotlin.ULong {
        return FfiConverterULong.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_head_seq(
        handle,_status)
}
        )
    }

    
    override fun `historyJson`(`namespace`: kotlin.String, `epoch`: kotlin.ULong, `seq`: kotlin.ULong): kotlin.String {
        return FfiConverterString.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_history_json(
        handle,
        FfiConverterString.lower(`namespace`),FfiConverterULong.lower(`epoch`),FfiConverterULong.lower(`seq`),_status)
}
        )
    }

    
    override fun `homes`(): List<Home> {
        return FfiConverterSequenceTypeHome.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_homes(
        handle,_status)
}
        )
    }

    
    override fun `id`(): kotlin.String {
        return FfiConverterString.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_id(
        handle,_status)
}
        )
    }

    
    override fun `identity`(): AccountIdentity {
        return FfiConverterTypeAccountIdentity.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_identity(
        handle,_status)
}
        )
    }

    
    override fun `isLocked`(): kotlin.Boolean {
        return FfiConverterBoolean.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_is_locked(
        handle,_status)
}
        )
    }

    
    override fun `isUnlocked`(): kotlin.Boolean {
        return FfiConverterBoolean.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_is_unlocked(
        handle,_status)
}
        )
    }

    
    override fun `latestEpoch`(`namespace`: kotlin.String): kotlin.ULong {
        return FfiConverterULong.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_latest_epoch(
        handle,
        FfiConverterString.lower(`namespace`),_status)
}
        )
    }

    
    override fun `ledgerJson`(): kotlin.String {
        return FfiConverterString.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_ledger_json(
        handle,_status)
}
        )
    }

    
    override fun `liveHeads`(): List<LiveHead> {
        return FfiConverterSequenceTypeLiveHead.lift(
    callWithHandle { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_live_heads(
        handle,_status)
}
        )
    }

    
}
