package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Kotlin wrapper over one native account engine, reached through a Long handle. Every method runs
 * the same guarded call: count the call, pass a clone of the handle, check the status, release the
 * count, then lift the result.
 */
open class AccountEngine: Disposable, AutoCloseable, AccountEngineInterface {

    /**
     * Takes ownership of the handle and registers the native free with the cleaner, so the native
     * object is released even if this wrapper is simply dropped.
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The action is a nested class, not an inner one, so it keeps only the Long and never the
        // wrapper. If it referenced the wrapper, the wrapper would stay reachable forever and
        // would never be cleaned.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Creates an instance that is not connected to a Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A zero handle with no cleanable means nothing is ever freed: the guarded calls skip
        // clean() because the cleanable is null.
        this.handle = 0L
        this.cleanable = null
    }

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * The count starts at 1 rather than 0. That first unit is not owned by any method call, so
     * calls alone can never bring the count to zero. For example, two concurrent calls raise it
     * from 1 to 3, and it falls back to 1 when both return.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    private val handle: Long
    private val cleanable: UniffiCleaner.Cleanable?

    // Frees the native object behind the handle; a zero handle is skipped.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        // Skipping a zero handle matches the no-handle constructor, which stores 0L.
        override fun run() {
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_free_accountengine(handle, status)
            // If the native free reports a failure, the check surfaces it as an exception from
            // run().
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    /**
     * A null return is lifted from an empty optional.
     */
    @Throws(AccountException::class) override fun `access`(`namespace`: kotlin.String): AccountDenial? {
        // Count this call so the handle stays alive until it returns.
        while (true) {
            // This is a lock-free retry loop. A fresh value is read on each pass because other
            // threads may change the count between the read and the compareAndSet.
            val count = callCounter.get()
            // A count of zero means the native object has already been freed, so no call may
            // start.
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            // Adding one here would wrap to Long.MIN_VALUE, so the loop stops and the call fails
            // instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            // If another thread moved the count first, the swap fails and the loop retries with
            // the new value. The count is only raised from a value already checked to be nonzero.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    // The native method receives a clone of the handle, not the stored handle
                    // itself.
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_access(clonedHandle,
                        FfiConverterString.lower(`namespace`),
                        status)
                    // A failure status is turned into AccountException here, before the result is
                    // used. The finally block below still releases the count.
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    // The count is released on both success and failure. If it reaches zero here,
                    // the object lost its first unit while this call was running. This call then
                    // does the free, so the native object is never freed while a call is in
                    // progress. For example, with a count of 2 during a call, removing the first
                    // unit leaves 1, and this decrement then takes it to 0.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                // Lifting happens after the count is released. From here on it works only on the
                // returned value, not on the handle.
                return FfiConverterOptionalTypeAccountDenial.lift(value)
            }
        }
        // This is reached only through the Long.MAX_VALUE break. No native call has been made at
        // this point.
        throw IllegalStateException("$this call counter would overflow")
    }
    
    /**
     * The ticks value is passed through the Long converter unchanged in type. Any limits on its
     * range are enforced natively and reported as AccountException.
     */
    @Throws(AccountException::class) override fun `advance`(`ticks`: kotlin.Long): Changes {
        // Count this call so the handle stays alive until it returns.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_advance(clonedHandle,
                        FfiConverterLong.lower(`ticks`),
                        status)
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeChanges.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }
    
    @Throws(AccountException::class) override fun `applyLive`(`candidates`: List<Store>): Changes {
        // Count this call so the handle stays alive until it returns.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_apply_live(clonedHandle,
                        FfiConverterSequenceTypeStore.lower(`candidates`),
                        status)
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeChanges.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }
    
    @Throws(AccountException::class) override fun `applyPaths`(`paths`: List<ListedPath>): Changes {
        // Count this call so the handle stays alive until it returns.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_apply_paths(clonedHandle,
                        FfiConverterSequenceTypeListedPath.lower(`paths`),
                        status)
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeChanges.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }
    
    /**
     * All five arguments are lowered before the native call, in declaration order, and then passed
     * together.
     */
    @Throws(AccountException::class) override fun `beginAddController`(`controller`: ControllerSpec, `mode`: AddMode, `signers`: List<kotlin.String>, `rule`: RuleKind, `entropy`: kotlin.ByteArray): AccountAction {
        // Count this call so the handle stays alive until it returns.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_add_controller(clonedHandle,
                        FfiConverterTypeControllerSpec.lower(`controller`),
                        FfiConverterTypeAddMode.lower(`mode`),
                        FfiConverterSequenceString.lower(`signers`),
                        FfiConverterTypeRuleKind.lower(`rule`),
                        FfiConverterByteArray.lower(`entropy`),
                        status)
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }
    
    @Throws(AccountException::class) override fun `beginAddSlot`(`signer`: kotlin.String, `plan`: SlotPlan, `entropy`: kotlin.ByteArray): AccountAction {
        // Count this call so the handle stays alive until it returns.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_add_slot(clonedHandle,
                        FfiConverterString.lower(`signer`),
                        FfiConverterTypeSlotPlan.lower(`plan`),
                        FfiConverterByteArray.lower(`entropy`),
                        status)
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }
    
    /**
     * The two key arrays are optional. A null key is lowered as an absent value, not as an empty
     * array.
     */
    @Throws(AccountException::class) override fun `beginAddSlotWithSigners`(`entrySigners`: List<kotlin.String>, `plan`: SlotPlan, `signerHexKey`: kotlin.ByteArray?, `unlockHexKey`: kotlin.ByteArray?, `entropy`: kotlin.ByteArray): AccountAction {
        // Count this call so the handle stays alive until it returns.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_add_slot_with_signers(clonedHandle,
                        FfiConverterSequenceString.lower(`entrySigners`),
                        FfiConverterTypeSlotPlan.lower(`plan`),
                        FfiConverterOptionalByteArray.lower(`signerHexKey`),
                        FfiConverterOptionalByteArray.lower(`unlockHexKey`),
                        FfiConverterByteArray.lower(`entropy`),
                        status)
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }
    
    /**
     * The request and entropy are raw bytes, while the terms are passed as a String.
     */
    @Throws(AccountException::class) override fun `beginApprove`(`request`: kotlin.ByteArray, `termsJson`: kotlin.String, `signers`: List<kotlin.String>, `pairing`: AccountPairing, `entropy`: kotlin.ByteArray): AccountAction {
        // Count this call so the handle stays alive until it returns.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_approve(clonedHandle,
                        FfiConverterByteArray.lower(`request`),
                        FfiConverterString.lower(`termsJson`),
                        FfiConverterSequenceString.lower(`signers`),
                        FfiConverterTypeAccountPairing.lower(`pairing`),
                        FfiConverterByteArray.lower(`entropy`),
                        status)
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }
    
    /**
     * The returned writer is lifted from the native result after this engine's count has been
     * released.
     */
    @Throws(AccountException::class) override fun `beginBlob`(`namespace`: kotlin.String, `mediaType`: kotlin.String, `entropy`: kotlin.ByteArray): AccountBlobWriter {
        // Count this call so the handle stays alive until it returns.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_blob(clonedHandle,
                        FfiConverterString.lower(`namespace`),
                        FfiConverterString.lower(`mediaType`),
                        FfiConverterByteArray.lower(`entropy`),
                        status)
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountBlobWriter.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }
    
    /**
     * predRecoverableSince is lowered with the same Long converter as advance().
     */
    @Throws(AccountException::class) override fun `acceptPredecessorEntry`(`entry`: kotlin.ByteArray, `predRecoverableSince`: kotlin.Long): Changes {
        // Count this call so the handle stays alive until it returns.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_accept_predecessor_entry(clonedHandle,
                        FfiConverterByteArray.lower(`entry`),
                        FfiConverterLong.lower(`predRecoverableSince`),
                        status)
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeChanges.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }
    
    /**
     * The key, pairing and sealed seed are each lowered by their own type converter before the
     * native call.
     */
    @Throws(AccountException::class) override fun `acceptSeedTransfer`(`key`: PairingTransferKey, `pairing`: AccountPairing, `sealed`: SealedSeed): Changes {
        // Count this call so the handle stays alive until it returns.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_accept_seed_transfer(clonedHandle,
                        FfiConverterTypePairingTransferKey.lower(`key`),
                        FfiConverterTypeAccountPairing.lower(`pairing`),
                        FfiConverterTypeSealedSeed.lower(`sealed`),
                        status)
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeChanges.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }
}
