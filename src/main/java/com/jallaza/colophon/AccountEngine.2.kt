package com.jallaza.colophon

import util.ToStringBuilders
import java.util.concurrent.atomic.AtomicLong

/**
 * Wraps a native object reached through a handle. Every method below uses the same guard: raise
 * callCounter, make one native call, lower it again, and clean the native side once the count
 * reaches zero.
 */
open class AccountEngine : Disposable, AutoCloseable, AccountEngineInterface
{

    // Counts calls in flight; the native object is cleaned once this drops to zero.
    private val callCounter: AtomicLong

    // May be null, in which case a count reaching zero releases nothing here.
    private val cleanable: UniffiCleaner.Cleanable?;

    // The pattern is commented here once and repeated unchanged in every method below. Throws
    // IllegalStateException if the object is already destroyed or the counter is full.
    override fun `beginCall`(`key`: ByteArray, `links`: List<ByteString>, `audience`: String, `purpose`: String, `argsJson`: String, `target`: CallTarget, `entropy`: ByteArray): AccountAction {
        // The loop only repeats when another thread changed callCounter between the read and the
        // compareAndSet.
        while (true) {
            val count = callCounter.get()
            // Zero is final. Incrementing from zero would make a call on a native object that has
            // already been cleaned.
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.build(" object has already been destroyed", this))
            }
            // count + 1 would wrap to Long.MIN_VALUE, so this breaks out to the overflow exception
            // instead of incrementing.
            if (count == Long.MAX_VALUE) {
                break
            }
            // Increments only if the value is still the one checked above. For example, a read of
            // 3 becomes 4. If another thread moved it first, the loop rereads and repeats the zero
            // and overflow checks.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val returned = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_call(handle,
                        FfiConverterByteArray.lower(`key`),
                        FfiConverterSequenceTypeByteString.lower(`links`),
                        FfiConverterString.lower(`audience`),
                        FfiConverterString.lower(`purpose`),
                        FfiConverterString.lower(`argsJson`),
                        FfiConverterTypeCallTarget.lower(`target`),
                        FfiConverterByteArray.lower(`entropy`), status
                    )
                    // A failure reported in status becomes an exception here, mapped through
                    // AccountException.ErrorHandler. The finally block below still runs.
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    returned
                } finally {
                    // Runs on success and on failure, so every increment is undone exactly once.
                    // If this call was the last holder, it performs the clean itself.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                // Lifting happens after the counter is released, so a failure while lifting cannot
                // leave the count raised.
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        // Reached only through the break at Long.MAX_VALUE. No native call has been made by this
        // point.
        throw IllegalStateException(ToStringBuilders.build(" call counter would overflow", this))
    }

    // Same guard as beginCall. It returns an AccountLiveWrite rather than an AccountAction.
    override fun `beginLiveWrite`(`namespace`: String, `kind`: String, `payloadJson`: String, `entropy`: ByteArray): AccountLiveWrite {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.build(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // The counter is already raised here, so the finally must lower it even if a
                // lower() call throws.
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val returned = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_live_write(handle,
                        FfiConverterString.lower(`namespace`),
                        FfiConverterString.lower(`kind`),
                        FfiConverterString.lower(`payloadJson`),
                        FfiConverterByteArray.lower(`entropy`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    returned
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountLiveWrite.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.build(" call counter would overflow", this))
    }

    // Same guard as beginCall. start and end are passed through with no range or ordering check on
    // this side.
    override fun `beginLink`(`prior`: List<ByteString>, `toSigning`: ByteArray, `termsJson`: String, `start`: Long, `end`: Long): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.build(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // Lowering of all five arguments happens inside the try, so a conversion error
                // still reaches the finally.
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val returned = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_link(handle,
                        FfiConverterSequenceTypeByteString.lower(`prior`),
                        FfiConverterByteArray.lower(`toSigning`),
                        FfiConverterString.lower(`termsJson`),
                        FfiConverterLong.lower(`start`),
                        FfiConverterLong.lower(`end`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    returned
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.build(" call counter would overflow", this))
    }

    // Same guard as beginCall, taking the same arguments as beginLiveWrite but returning an
    // AccountAction.
    override fun `beginPropose`(`namespace`: String, `kind`: String, `payloadJson`: String, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.build(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val returned = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_propose(handle,
                        FfiConverterString.lower(`namespace`),
                        FfiConverterString.lower(`kind`),
                        FfiConverterString.lower(`payloadJson`),
                        FfiConverterByteArray.lower(`entropy`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    returned
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.build(" call counter would overflow", this))
    }

    // Same guard as beginCall. An empty signers list is passed through as is.
    override fun `beginEndSessions`(`member`: String, `signers`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.build(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val returned = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_end_sessions(handle,
                        FfiConverterString.lower(`member`),
                        FfiConverterSequenceString.lower(`signers`),
                        FfiConverterByteArray.lower(`entropy`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    returned
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.build(" call counter would overflow", this))
    }

    // Same guard as beginCall. entropy is the only argument besides the handle.
    override fun `beginEndMySessions`(`entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.build(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val returned = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_end_my_sessions(handle,
                        FfiConverterByteArray.lower(`entropy`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    returned
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.build(" call counter would overflow", this))
    }

    // Same guard as beginCall. rule and pairing are converted by their own FfiConverter types
    // before the native call.
    override fun `beginGrantTransition`(`changeJson`: String, `signers`: List<String>, `rule`: RuleKind, `pairing`: AccountPairing, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.build(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val returned = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_grant_transition(handle,
                        FfiConverterString.lower(`changeJson`),
                        FfiConverterSequenceString.lower(`signers`),
                        FfiConverterTypeRuleKind.lower(`rule`),
                        FfiConverterTypeAccountPairing.lower(`pairing`),
                        FfiConverterByteArray.lower(`entropy`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    returned
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.build(" call counter would overflow", this))
    }

    // Same guard as beginCall. batchJson is passed through as a string with no parsing on this
    // side.
    override fun `beginImport`(`namespace`: String, `batchJson`: String, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.build(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val returned = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_import(handle,
                        FfiConverterString.lower(`namespace`),
                        FfiConverterString.lower(`batchJson`),
                        FfiConverterByteArray.lower(`entropy`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    returned
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.build(" call counter would overflow", this))
    }

    // Same guard as beginCall. The three lists are lowered in parameter order, and any of them may
    // be empty.
    override fun `beginKeyring`(`addControllers`: List<ControllerSpec>, `addSlotsJson`: List<String>, `policyJson`: String, `signers`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.build(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val returned = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_keyring(handle,
                        FfiConverterSequenceTypeControllerSpec.lower(`addControllers`),
                        FfiConverterSequenceString.lower(`addSlotsJson`),
                        FfiConverterString.lower(`policyJson`),
                        FfiConverterSequenceString.lower(`signers`),
                        FfiConverterByteArray.lower(`entropy`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    returned
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.build(" call counter would overflow", this))
    }

    // Same guard as beginCall. namespaces and signers are lowered as two separate string
    // sequences.
    override fun `beginRekey`(`namespaces`: List<String>, `signers`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(ToStringBuilders.build(" object has already been destroyed", this))
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val result = try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    val returned = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_rekey(handle,
                        FfiConverterSequenceString.lower(`namespaces`),
                        FfiConverterSequenceString.lower(`signers`),
                        FfiConverterByteArray.lower(`entropy`), status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    returned
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                return FfiConverterTypeAccountAction.lift(result)
            }
        }
        throw IllegalStateException(ToStringBuilders.build(" call counter would overflow", this))
    }

}
