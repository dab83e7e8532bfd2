package com.jallaza.colophon

/**
 * Every method guards its native call with callCounter. The counter is raised before the handle is
 * used and lowered in a finally block, so cleanup can only run once no call is in flight.
 */
open class AccountEngine(
    `handle`: Long,
    private val cleanable: UniffiCleaner.Cleanable?,
) : Disposable, AutoCloseable, AccountEngineInterface {

    // Calls in flight; when it drops to zero the native object is cleaned.
    private val callCounter: java.util.concurrent.atomic.AtomicLong = java.util.concurrent.atomic.AtomicLong(1L)

    override fun liveVerdicts(): List<LiveVerdict> {
        // The loop only repeats when the compare-and-set loses a race; every other path returns or
        // throws.
        while (true) {
            val count = callCounter.get()
            // Zero means the object was already released. The method throws before obtaining a
            // handle, so a destroyed object is never passed to native code.
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            // Long.MAX_VALUE is the ceiling because count + 1 would wrap to a negative value.
            // Breaking out leads to the overflow exception instead of corrupting the counter.
            if (count == Long.MAX_VALUE) {
                break
            }
            // The increment only succeeds if no other thread changed the counter since it was
            // read. On failure the loop reads it again, so a concurrent destroy that set it to
            // zero is still caught.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    // The handle is obtained inside the try, so the counter is still lowered if
                    // obtaining it throws.
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_live_verdicts(
                        handle,
                        status,
                    )
                    // An error status becomes an exception through AccountException.ErrorHandler
                    // before any result is returned. When that happens, the raw result is never
                    // lifted.
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    // The decrement runs even when the native call or the status check throws.
                    // Each successful increment is matched by exactly one decrement. If this call
                    // was the last holder, it frees the native object here, after its own use has
                    // finished.
                    if (callCounter.decrementAndGet() == 0L) {
                        // A null cleanable means nothing is freed when the counter reaches zero.
                        cleanable?.clean()
                    }
                }
                // Lifting happens after the finally block has released the counter. It works on
                // the returned value and does not use the handle.
                return FfiConverterSequenceTypeLiveVerdict.lift(value)
            }
        }
        // This is reached only through the MAX_VALUE break. The destroyed case throws inside the
        // loop.
        throw IllegalStateException("$this call counter would overflow")
    }

    override fun load(): Changes {
        while (true) {
            val count = callCounter.get()
            // The same guard as in liveVerdicts. It is repeated in every method so that no native
            // call starts on a released object.
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // For example, with the counter at rest at 1, two concurrent calls raise it to 3. Both
            // finishing bring it back to 1, so calls alone never trigger cleanup.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_load(
                        handle,
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    // This drops to zero only when the count that was in place before the call has
                    // already been removed.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeChanges.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    override fun lock(): Changes {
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
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_lock(
                        handle,
                        status,
                    )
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

    override fun me(): Standing {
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
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_me(
                        handle,
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeStanding.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    override fun members(): List<AccountMember> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // The native result is held in value so that lifting can take place outside the
                // try/finally.
                val value = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_members(
                        handle,
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterSequenceTypeAccountMember.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    override fun missingCovered(): List<String> {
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
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    // The returned sequence is lifted as a list of strings. An empty native
                    // sequence gives an empty list.
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_missing_covered(
                        handle,
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterSequenceString.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    override fun notices(`now`: ULong, `shownTransitions`: List<String>, `localKeys`: List<String>): Notices {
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
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    // now is lowered as an unsigned 64-bit value, and both string lists are
                    // lowered in order. An empty list is passed as an empty sequence, not skipped.
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_notices(
                        handle,
                        FfiConverterULong.lower(`now`),
                        FfiConverterSequenceString.lower(`shownTransitions`),
                        FfiConverterSequenceString.lower(`localKeys`),
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeNotices.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Every argument is lowered before the native call, and the returned bytes are lifted into a
     * new ByteArray.
     */
    override fun openBlobChunk(`namespace`: String, `digest`: String, `chunkIndex`: ULong, `ciphertext`: ByteArray): ByteArray {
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
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_open_blob_chunk(
                        handle,
                        FfiConverterString.lower(`namespace`),
                        FfiConverterString.lower(`digest`),
                        FfiConverterULong.lower(`chunkIndex`),
                        FfiConverterByteArray.lower(`ciphertext`),
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterByteArray.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    override fun openInfo(): OpenInfo {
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
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_open_info(
                        handle,
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                // The lifted OpenInfo is built from the value returned while the counter was held.
                return FfiConverterTypeOpenInfo.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    override fun operationAtJson(`namespace`: String, `path`: String): String {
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
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    // Both strings are lowered before the call, and the result is lifted as a
                    // String only after the status check passes.
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_operation_at_json(
                        handle,
                        FfiConverterString.lower(`namespace`),
                        FfiConverterString.lower(`path`),
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    override fun owedShares(): List<Owed> {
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
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_owed_shares(
                        handle,
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                // The element count of the returned list follows the native sequence; nothing is
                // filtered on this side.
                return FfiConverterSequenceTypeOwed.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    override fun pending(): List<Pending> {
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
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_pending(
                        handle,
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterSequenceTypePending.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    override fun policy(): Policy {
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
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_policy(
                        handle,
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypePolicy.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    override fun proposalsJson(`namespace`: String): String {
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
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    // The namespace string is the only argument besides the handle.
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_proposals_json(
                        handle,
                        FfiConverterString.lower(`namespace`),
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * There is no result to lift here. The method returns after the finally block, so the counter
     * is released on both success and failure.
     */
    override fun providePrf(`action`: AccountAction, `results`: List<PrfAnswer>) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // The try is not used as an expression because the native call returns nothing.
                try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_provide_prf(
                        handle,
                        FfiConverterTypeAccountAction.lower(`action`),
                        FfiConverterSequenceTypePrfAnswer.lower(`results`),
                        status,
                    )
                    // A failure here surfaces as the thrown exception. With no return value, that
                    // is the only signal of an error.
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                // Returning here also ends the retry loop.
                return
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * namespace, name and argsJson are lowered in that order. Reordering them here would mismatch
     * the native parameter order.
     */
    override fun queryJson(`namespace`: String, `name`: String, `argsJson`: String): String {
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
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_query_json(
                        handle,
                        FfiConverterString.lower(`namespace`),
                        FfiConverterString.lower(`name`),
                        FfiConverterString.lower(`argsJson`),
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

}
