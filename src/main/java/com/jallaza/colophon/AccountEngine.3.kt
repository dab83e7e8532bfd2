package com.jallaza.colophon

import text.ToStringBuilders

/**
 * Counted handle to the Rust `AccountEngine`. Every call raises the count while it runs, so the
 * handle is cleaned only once the last running call has ended. Once the count has dropped to
 * zero, any further call throws.
 */
open class AccountEngine: Disposable, AutoCloseable, AccountEngineInterface {

    /**
     * When this is null the count can still reach zero, but nothing is released; the handle still
     * rejects every later call.
     */
    protected val cleanable: UniffiCleaner.Cleanable?

    private val callCounter = java.util.concurrent.atomic.AtomicLong(1)

    /**
     * Holds the handle for the length of the native call. Every argument is lowered into FFI form,
     * and the returned value is lifted into an AccountAction. A native error comes back as
     * AccountException, and the held count is given back on every path, whether the call returns
     * or throws.
     */
    @Throws(AccountException::class)override fun beginRemoveController(`remove`: List<String>, `keep`: List<String>, `signers`: List<String>, `rule`: RuleKind, `confirm`: Boolean, `entropy`: ByteArray): AccountAction {
        // The loop ends in one of three ways: a return after a successful increment, a throw on a
        // destroyed handle, or a break to the overflow throw below.
        while (true) {
            // callCounter starts at 1, and each call adds one and later takes it back. Zero can
            // therefore only appear once that first unit has been released by something other than
            // a call, and from then on the handle must not be used.
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.messageFor(" object has already been destroyed", this))
            }
            // Adding one here would wrap to Long.MIN_VALUE, which the zero check could never
            // catch, so the loop stops and reports overflow instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            // The count is only raised from the value just read. If another thread moved it in
            // between, the loop reads it again, so a count that has reached zero is never raised
            // back to one.
            if (callCounter.compareAndSet(count, count + 1L)) {
                // Everything that can throw sits inside this try, including taking the handle
                // clone, so the matching decrement in finally always runs.
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_remove_controller(handle,
                        FfiConverterSequenceString.lower(`remove`),
                        FfiConverterSequenceString.lower(`keep`),
                        FfiConverterSequenceString.lower(`signers`),
                        FfiConverterTypeRuleKind.lower(`rule`),
                        FfiConverterBoolean.lower(`confirm`),
                        FfiConverterByteArray.lower(`entropy`), status)
                    // This check runs before the try is left, so a failed call still drops its
                    // count in finally before AccountException propagates.
                    uniffiCheckCallStatus(AccountException, status)
                    value
                } finally {
                    // Zero here means the first unit was released while this call was in flight.
                    // The last call to finish performs the cleanup, not whatever released that
                    // unit.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                // Lifting happens after the count has been given back. It works only on the
                // returned value and does not touch this handle.
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        // This is only reached through the break on Long.MAX_VALUE, and the count is left
        // unchanged.
        throw IllegalStateException(ToStringBuilders.messageFor(" call counter would overflow", this))
    }

    /**
     * This is the same counted call as beginRemoveController. years is lowered as a Long as given,
     * and no range is checked on this side.
     */
    @Throws(AccountException::class)override fun beginRenew(`member`: String, `years`: Long, `signers`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.messageFor(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_renew(handle,
                        FfiConverterString.lower(`member`),
                        FfiConverterLong.lower(`years`),
                        FfiConverterSequenceString.lower(`signers`),
                        FfiConverterByteArray.lower(`entropy`), status)
                    uniffiCheckCallStatus(AccountException, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.messageFor(" call counter would overflow", this))
    }

    /**
     * This is the same counted call as beginRenew, without a years argument.
     */
    @Throws(AccountException::class)override fun beginRenewShares(`member`: String, `signers`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.messageFor(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_renew_shares(handle,
                        FfiConverterString.lower(`member`),
                        FfiConverterSequenceString.lower(`signers`),
                        FfiConverterByteArray.lower(`entropy`), status)
                    uniffiCheckCallStatus(AccountException, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.messageFor(" call counter would overflow", this))
    }

    /**
     * This is the same counted call as beginRemoveController, taking a namespace, a strict flag
     * and a list of proposals.
     */
    @Throws(AccountException::class)override fun beginResolution(`namespace`: String, `strict`: Boolean, `proposals`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.messageFor(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_resolution(handle,
                        FfiConverterString.lower(`namespace`),
                        FfiConverterBoolean.lower(`strict`),
                        FfiConverterSequenceString.lower(`proposals`),
                        FfiConverterByteArray.lower(`entropy`), status)
                    uniffiCheckCallStatus(AccountException, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.messageFor(" call counter would overflow", this))
    }

    /**
     * This is the same counted call. Both indexes are ULong and are lowered with
     * FfiConverterULong, not the Long converter used for years and currentEpoch.
     */
    @Throws(AccountException::class)override fun beginResolve(`anchorIndex`: ULong, `anchorDigest`: String, `keptIndex`: ULong, `keptDigest`: String, `signers`: List<String>, `rule`: RuleKind, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.messageFor(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_resolve(handle,
                        FfiConverterULong.lower(`anchorIndex`),
                        FfiConverterString.lower(`anchorDigest`),
                        FfiConverterULong.lower(`keptIndex`),
                        FfiConverterString.lower(`keptDigest`),
                        FfiConverterSequenceString.lower(`signers`),
                        FfiConverterTypeRuleKind.lower(`rule`),
                        FfiConverterByteArray.lower(`entropy`), status)
                    uniffiCheckCallStatus(AccountException, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.messageFor(" call counter would overflow", this))
    }

    /**
     * This is the same counted call. keep is a RevokeKeep value lowered through its own converter,
     * not a list as in beginRemoveController.
     */
    @Throws(AccountException::class)override fun beginRevoke(`member`: String, `keep`: RevokeKeep, `signers`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.messageFor(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_revoke(handle,
                        FfiConverterString.lower(`member`),
                        FfiConverterTypeRevokeKeep.lower(`keep`),
                        FfiConverterSequenceString.lower(`signers`),
                        FfiConverterByteArray.lower(`entropy`), status)
                    uniffiCheckCallStatus(AccountException, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.messageFor(" call counter would overflow", this))
    }

    /**
     * This is the same counted call. Each SlotPlan in plans is lowered by
     * FfiConverterSequenceTypeSlotPlan, so an error there happens inside the try and the count is
     * still given back.
     */
    @Throws(AccountException::class)override fun beginRotateVault(`signer`: String, `confirm`: Boolean, `plans`: List<SlotPlan>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.messageFor(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_rotate_vault(handle,
                        FfiConverterString.lower(`signer`),
                        FfiConverterBoolean.lower(`confirm`),
                        FfiConverterSequenceTypeSlotPlan.lower(`plans`),
                        FfiConverterByteArray.lower(`entropy`), status)
                    uniffiCheckCallStatus(AccountException, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.messageFor(" call counter would overflow", this))
    }

    /**
     * This is the same counted call, with a single signer in place of a signers list.
     */
    @Throws(AccountException::class)override fun beginSuspend(`key`: String, `transition`: String, `signer`: String, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.messageFor(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_suspend(handle,
                        FfiConverterString.lower(`key`),
                        FfiConverterString.lower(`transition`),
                        FfiConverterString.lower(`signer`),
                        FfiConverterByteArray.lower(`entropy`), status)
                    uniffiCheckCallStatus(AccountException, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.messageFor(" call counter would overflow", this))
    }

    /**
     * This is the same counted call, but the result is lifted as an AccountMove rather than an
     * AccountAction.
     */
    @Throws(AccountException::class)override fun beginSwiftCopierShares(`member`: String, `signers`: List<String>, `entropy`: ByteArray): AccountMove {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.messageFor(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_swift_copier_shares(handle,
                        FfiConverterString.lower(`member`),
                        FfiConverterSequenceString.lower(`signers`),
                        FfiConverterByteArray.lower(`entropy`), status)
                    uniffiCheckCallStatus(AccountException, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountMove.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.messageFor(" call counter would overflow", this))
    }

    /**
     * This is the same counted call, but the result is lifted as an AccountCopyWrite. plan and
     * item are lowered inside the try, so a failure while lowering still releases the count.
     */
    @Throws(AccountException::class)override fun beginSwiftCopyWrite(`plan`: SwiftCopyPlan, `item`: CopyItem, `entropy`: ByteArray): AccountCopyWrite {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.messageFor(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_swift_copy_write(handle,
                        FfiConverterTypeSwiftCopyPlan.lower(`plan`),
                        FfiConverterTypeCopyItem.lower(`item`),
                        FfiConverterByteArray.lower(`entropy`), status)
                    uniffiCheckCallStatus(AccountException, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountCopyWrite.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.messageFor(" call counter would overflow", this))
    }

    /**
     * This is the only call here that takes no entropy. earlierAttempts is lowered as a sequence
     * of AuthorityObjects, and the result is lifted as an AccountMove.
     */
    @Throws(AccountException::class)override fun beginSwiftFreeze(`signers`: List<String>, `currentEpoch`: Long, `earlierAttempts`: List<AuthorityObjects>): AccountMove {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.messageFor(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val value = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_swift_freeze(handle,
                        FfiConverterSequenceString.lower(`signers`),
                        FfiConverterLong.lower(`currentEpoch`),
                        FfiConverterSequenceTypeAuthorityObjects.lower(`earlierAttempts`), status)
                    uniffiCheckCallStatus(AccountException, status)
                    value
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountMove.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.messageFor(" call counter would overflow", this))
    }
}
