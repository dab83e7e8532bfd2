package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicLong

class AccountEngine(
    handle: Long
) : Disposable, AutoCloseable, AccountEngineInterface {

    private val handle: Long = handle

    /**
     * Registers the free action with the cleaner, so the handle is also freed if this object
     * becomes unreachable without destroy(). The action holds only the handle value, not this
     * object.
     */
    private val cleanable: UniffiCleaner.Cleanable? = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))

    // Starts at one for the reference held by this object; each running call adds one.
    private val callCounter: AtomicLong = AtomicLong(1L)

    /**
     * After this, every method throws IllegalStateException once no running call holds a
     * reference.
     */
    override fun destroy() {
        // Drop the reference taken at construction; the handle is freed once no call holds it.
        if (this.callCounter.decrementAndGet() == 0L) {
            this.cleanable?.clean()
        }
    }

    /**
     * Delegates to destroy(), so use {} releases the handle when the block exits, even if it
     * throws.
     */
    override fun close() {
        destroy()
    }

    fun uniffiCloneHandle(): Long {
        // A zero handle owns no native object, so there is nothing to clone.
        if (this.handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        // The clone goes through the generic null error handler, so a failure here is not mapped
        // to AccountException.
        val clonedHandle = UniffiLib.uniffi_colophon_ffi_fn_clone_accountengine(this.handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    override fun `status`(): Status {
        // Take a call reference so the handle can't be freed while the call runs.
        while (true) {
            val count = this.callCounter.get()
            // A zero count means destroy() already dropped the last reference and the handle may
            // be freed, so no call may start.
            if (count == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Stops the increment from wrapping to a negative count. The loop breaks out to the
            // overflow exception below instead of retrying.
            if (count == Long.MAX_VALUE) {
                break
            }
            // The compare-and-set fails if another thread changed the count since it was read, for
            // example a concurrent call or destroy(). The loop then rereads it rather than adding
            // one to a stale value, so a zero count is never revived.
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    // The native method is given a fresh clone of the handle, never this.handle
                    // itself, while the call reference keeps this.handle from being freed.
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_status(
                        clonedHandle, status
                    )
                    // Throws the mapped AccountException before the raw result is used, so an
                    // error status never reaches the lift below.
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    // Release this call's reference even when the native call or its status check
                    // threw. If destroy() ran during the call, the last call to finish is the one
                    // that frees the handle. For example, with two calls running the count is 3;
                    // destroy() makes it 2, the first call out makes it 1, and the second makes it
                    // 0 and runs clean().
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable?.clean()
                    }
                }
                // Lifting runs after the call reference is released. It works only on the returned
                // value, not on the handle.
                return FfiConverterTypeStatus.lift(value)
            }
        }
        // Reached only when the count is already at Long.MAX_VALUE.
        throw IllegalStateException("${this::class.simpleName} call counter would overflow")
    }

    /**
     * Same call-reference protocol as status(). Both lists cross the boundary lowered and lifted
     * through FfiConverterSequenceString.
     */
    override fun `suggestSigners`(`available`: List<kotlin.String>, `need`: SignerNeed): List<kotlin.String> {
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_suggest_signers(
                        clonedHandle, FfiConverterSequenceString.lower(`available`), FfiConverterTypeSignerNeed.lower(`need`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable?.clean()
                    }
                }
                return FfiConverterSequenceString.lift(value)
            }
        }
        throw IllegalStateException("${this::class.simpleName} call counter would overflow")
    }

    override fun `swiftCopyDestination`(`library`: kotlin.String): SwiftCopyDestination {
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_swift_copy_destination(
                        clonedHandle, FfiConverterString.lower(`library`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable?.clean()
                    }
                }
                return FfiConverterTypeSwiftCopyDestination.lift(value)
            }
        }
        throw IllegalStateException("${this::class.simpleName} call counter would overflow")
    }

    override fun `swiftPredecessor`(): SwiftPredecessor {
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_swift_predecessor(
                        clonedHandle, status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable?.clean()
                    }
                }
                return FfiConverterTypeSwiftPredecessor.lift(value)
            }
        }
        throw IllegalStateException("${this::class.simpleName} call counter would overflow")
    }

    override fun `swiftSuccession`(): SwiftSuccession {
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_swift_succession(
                        clonedHandle, status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable?.clean()
                    }
                }
                return FfiConverterTypeSwiftSuccession.lift(value)
            }
        }
        throw IllegalStateException("${this::class.simpleName} call counter would overflow")
    }

    override fun `toolsJson`(): kotlin.String {
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_tools_json(
                        clonedHandle, status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable?.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${this::class.simpleName} call counter would overflow")
    }

    override fun `transferSeed`(`pairing`: AccountPairing, `entropy`: kotlin.ByteArray): SealedSeed {
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_transfer_seed(
                        clonedHandle, FfiConverterTypeAccountPairing.lower(`pairing`), FfiConverterByteArray.lower(`entropy`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable?.clean()
                    }
                }
                return FfiConverterTypeSealedSeed.lift(value)
            }
        }
        throw IllegalStateException("${this::class.simpleName} call counter would overflow")
    }

    /**
     * Same protocol as status(). A null result comes from the optional converter, not from an
     * error, since errors throw first.
     */
    override fun `verdictOf`(`path`: kotlin.String, `bytes`: kotlin.ByteArray): RecordVerdict? {
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_verdict_of(
                        clonedHandle, FfiConverterString.lower(`path`), FfiConverterByteArray.lower(`bytes`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable?.clean()
                    }
                }
                return FfiConverterOptionalTypeRecordVerdict.lift(value)
            }
        }
        throw IllegalStateException("${this::class.simpleName} call counter would overflow")
    }

    override fun `verifyBatch`(`batch`: kotlin.ULong): VerifyProgress {
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_verify_batch(
                        clonedHandle, FfiConverterULong.lower(`batch`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable?.clean()
                    }
                }
                return FfiConverterTypeVerifyProgress.lift(value)
            }
        }
        throw IllegalStateException("${this::class.simpleName} call counter would overflow")
    }

    override fun `versionPaths`(`listing`: List<kotlin.String>): List<kotlin.String> {
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_version_paths(
                        clonedHandle, FfiConverterSequenceString.lower(`listing`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable?.clean()
                    }
                }
                return FfiConverterSequenceString.lift(value)
            }
        }
        throw IllegalStateException("${this::class.simpleName} call counter would overflow")
    }

    override fun `viewJson`(`namespace`: kotlin.String): kotlin.String {
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_view_json(
                        clonedHandle, FfiConverterString.lower(`namespace`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable?.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${this::class.simpleName} call counter would overflow")
    }

    override fun `writeDenial`(`namespace`: kotlin.String): AccountDenial? {
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_write_denial(
                        clonedHandle, FfiConverterString.lower(`namespace`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable?.clean()
                    }
                }
                return FfiConverterOptionalTypeAccountDenial.lift(value)
            }
        }
        throw IllegalStateException("${this::class.simpleName} call counter would overflow")
    }

    public companion object {
        /**
         * Every argument is lowered in declaration order before the single native constructor
         * call.
         */
        public fun `open`(`source`: HostSource, `listing`: List<ListedPath>, `identity`: AccountIdentity, `account`: kotlin.String, `namespaces`: List<kotlin.String>, `limit`: kotlin.ULong, `saved`: SavedState, `key`: kotlin.ByteArray, `flags`: kotlin.Long): AccountEngine {
            val status = UniffiRustCallStatus()
            val engineHandle = UniffiLib.uniffi_colophon_ffi_fn_constructor_accountengine_open(FfiConverterTypeHostSource.lower(`source`),FfiConverterSequenceTypeListedPath.lower(`listing`),FfiConverterTypeAccountIdentity.lower(`identity`),FfiConverterString.lower(`account`),FfiConverterSequenceString.lower(`namespaces`),FfiConverterULong.lower(`limit`),FfiConverterTypeSavedState.lower(`saved`),FfiConverterByteArray.lower(`key`),FfiConverterLong.lower(`flags`),status)
            // On an error status this throws before any AccountEngine wraps the handle.
            uniffiCheckCallStatus(AccountException.ErrorHandler, status)
            // The returned engine starts with a call count of one and its own cleaner
            // registration.
            return FfiConverterTypeAccountEngine.lift(engineHandle)
        }
        
    }

    // Frees the native object once the cleaner runs; a zero handle owns nothing.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * A nonzero handle is passed to the native free exactly once per run. Errors are reported
         * through the generic null error handler.
         */
        override fun run() {
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_free_accountengine(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

}
