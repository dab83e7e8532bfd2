/*
 * Wraps a native account engine, reached through an opaque Long handle, in a Kotlin class whose
 * instance methods each forward one call to a UniffiLib function. Every forwarding path follows
 * the same order: raise callCounter with a compare-and-set loop, clone the handle, lower the
 * arguments with FfiConverter objects, call the native function with a fresh UniffiRustCallStatus,
 * check that status, lower the counter again, then lift the raw result into a Kotlin type. The
 * counter starts at 1 for the instance's own reference, which destroy or close gives up once.
 * Whichever release brings the count to zero runs the registered cleanable, and that frees the
 * native object through UniffiCleanAction. The methods use three equivalent forms of this order:
 * an inline loop, callWithHandle and callWithHandleChecked. The companion's open builds new
 * instances from native state.
 */
package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Implements AccountEngineInterface by forwarding to native functions. It also implements
 * Disposable and AutoCloseable, so callers can release the native object early with destroy or
 * close instead of waiting for the cleaner. Instances are either backed by a real handle or built
 * with NoHandle and backed by none. Each method here is a thin bridge; the engine's behaviour
 * lives on the native side, and this class only adds reference counting, argument lowering, error
 * checking and result lifting around each call.
 */
open class AccountEngine: Disposable, AutoCloseable, AccountEngineInterface {

    /**
     * Wraps an existing native handle. The withHandle argument only selects this overload and is
     * never read.
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Registers a UniffiCleanAction for this instance with the shared UniffiLib.CLEANER. The
        // action holds only the Long handle value, not the engine. Calling cleanable.clean() later
        // is what frees the native object.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Creates an instance that is not connected to a Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A zero handle marks an instance with no native object behind it. uniffiCloneHandle
        // throws InternalException for such an instance, so every forwarded method fails after
        // counting in, and UniffiCleanAction skips a zero handle.
        this.handle = 0L
        // No cleanable is registered here. The cleanable?.clean() calls in destroy and in every
        // call path therefore do nothing for this instance.
        this.cleanable = null
    }

    /**
     * Flipped once, by the first destroy or close, so the instance's own reference is dropped from
     * callCounter only once. It does not block new calls; only a counter of zero does that. It is
     * also what uniffiIsDestroyed reports, so that property can be true while a running call still
     * holds the native object alive.
     */
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Counts the instance's own reference plus each call in progress. It starts at 1, and zero
     * means the native object has been freed or is being freed. Example: a fresh engine is at 1; a
     * running call raises it to 2; destroy during that call lowers it to 1; the call's finally
     * block lowers it to 0 and runs cleanable.clean(). A call arriving after that reads 0 and
     * throws.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    /**
     * Handle from the constructor, or 0 for the NoHandle form. Native methods receive a clone of
     * it from uniffiCloneHandle, never this value directly; only UniffiCleanAction uses it,
     * through the copy captured at registration.
     */
    private val handle: Long
    /**
     * Registration returned by the cleaner, and null only in the NoHandle form. It is invoked by
     * whichever path lowers callCounter to zero: destroy or the finally block of a call.
     */
    private val cleanable: UniffiCleaner.Cleanable?

    // Frees the native object behind the handle; a zero handle is skipped.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        // Frees the native object for the captured handle and reports a failed free through the
        // null error handler.
        override fun run() {
            if (handle == 0L) {
                return
            }
            // A fresh status record collects any failure from the native free function.
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_free_accountengine(handle, status)
            // Checked with UniffiNullRustCallStatusErrorHandler rather than an AccountException
            // handler, because a free has no account-level error to report.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    /**
     * Asks the native library for another handle to the same object and returns it. Each
     * forwarding method passes this clone as the first native argument. Callers run it only after
     * raising callCounter, so the count cannot reach zero and free the object while the clone is
     * being made.
     */
    fun uniffiCloneHandle(): Long {
        if (this.handle == 0L) {
            // The NoHandle form has nothing to clone. Callers run this inside their try block, so
            // their finally block still lowers callCounter after this throw, and a failed call
            // leaves the count as it was.
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_colophon_ffi_fn_clone_accountengine(this.handle, status)
        // A failed clone is turned into an exception here, before any argument is lowered or any
        // method call is made with the clone.
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    /**
     * Drops the instance's own reference, at most once, because of the compareAndSet on
     * wasDestroyed. If no call is running, the count goes from 1 to 0 and the native object is
     * freed now. Otherwise, the last running call frees it when its finally block reaches zero.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement corresponds to the initial call counter value set at the start
            // of the class.
            if (this.callCounter.decrementAndGet() == 0L) {
                // This was the last reference to this object
                this.cleanable?.clean()
            }
        }
    }

    /**
     * Synchronized on the instance, but the real guard against a double release is wasDestroyed
     * inside destroy. A second close therefore does nothing. This lets the engine work with
     * Kotlin's use block and with try-with-resources.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Whether this object has been destroyed.
     */
    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    /**
     * Lowers namespace, calls the native access function and lifts an optional AccountDenial,
     * which is null when the optional converter decodes an absent value. Its body is the counting
     * pattern that the inline-loop methods below repeat: read the counter, reject 0 and
     * Long.MAX_VALUE, compare-and-set to count + 1, clone and call inside try, lower the count in
     * finally, then lift.
     */
    @Throws(AccountException::class) override fun `access`(`namespace`: kotlin.String): AccountDenial? {
        // Count this call so the handle stays alive until it returns.
        while (true) {
            // Only a snapshot: another thread may change the counter before the compare-and-set
            // below, which is why the whole check sits in a loop.
            val count = callCounter.get()
            // Zero means destroy has released the last reference and the native object is freed or
            // being freed, so no clone may be taken.
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            // At Long.MAX_VALUE, count + 1 would wrap to Long.MIN_VALUE and break the zero test.
            // Breaking out leads to the overflow exception instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            // Succeeds only if no other thread changed the counter since the read. Example: two
            // threads both read 3; one sets 4 and proceeds, the other fails, loops, reads 4 and
            // sets 5.
            if (callCounter.compareAndSet(count, count + 1L)) {
                // The try block produces the raw native value; lifting waits until after finally,
                // outside the counted section.
                val value = try {
                    // Cloned after counting in, so the object is alive. The clone, not the stored
                    // handle, goes to the native method.
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    // Arguments are lowered inside the try, so an exception from a converter still
                    // reaches finally and lowers the count.
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_access(clonedHandle,
                        FfiConverterString.lower(`namespace`),
                        status)
                    // Turns a failed status into an AccountException through its ErrorHandler
                    // before the raw result is used.
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    // Runs on success and on failure. If destroy happened during this call, this
                    // decrement is the one that reaches zero and frees the native object.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                // Lifting runs after the counter has been lowered, so converting the result never
                // delays freeing the native object.
                return FfiConverterOptionalTypeAccountDenial.lift(value)
            }
        }
        // Reached only through the Long.MAX_VALUE break; a successful compare-and-set always
        // returns or throws from inside the loop.
        throw IllegalStateException("$this call counter would overflow")
    }
    
    /**
     * Lowers ticks as a signed Long, calls the native advance and lifts the returned buffer into
     * Changes. Native failures surface as AccountException from the status check. Negative or zero
     * ticks are passed through unchanged, since nothing here checks the range.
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
    
    /**
     * Lowers the Store list with the sequence converter and lifts the native reply as Changes. An
     * empty list is still sent, and nothing on this side short-circuits it.
     */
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
    
    /**
     * Same counting loop as applyLive, but sends a list of ListedPath. The two differ only in
     * converter and native function, and both lift Changes.
     */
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
     * Lowers five arguments in declaration order: controller spec, add mode, signer strings, rule
     * kind and entropy bytes. The native reply is lifted into an AccountAction. Lowering happens
     * after the handle is cloned, so a converter that throws still lets finally restore
     * callCounter.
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
    
    /**
     * Sends a single signer string, a SlotPlan and entropy bytes, in that order, and lifts an
     * AccountAction.
     */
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
     * signerHexKey and unlockHexKey are nullable and go through FfiConverterOptionalByteArray, so
     * null is sent as an absent value rather than rejected here. entrySigners is a list of
     * strings, where beginAddSlot takes one signer; the SlotPlan and entropy are lowered as there.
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
     * Lowers raw request bytes, termsJson, the signer list, an AccountPairing and entropy, in that
     * order, and lifts an AccountAction. termsJson is sent as a plain string; nothing on this side
     * parses or validates it.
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
     * Lifts an AccountBlobWriter rather than an AccountAction. namespace and mediaType are lowered
     * as strings, followed by the entropy bytes.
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
     * Sends the entry bytes and predRecoverableSince as a signed Long, and lifts the native reply
     * as Changes.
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
     * Lowers the PairingTransferKey, the AccountPairing and the SealedSeed, each with its own type
     * converter, and lifts Changes. SealedSeed is the same type transferSeed returns.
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

    /**
     * Same counting loop as the methods above, with the local names result and returned. Seven
     * arguments are lowered: links through the ByteString sequence converter and target through
     * FfiConverterTypeCallTarget, with the rest as strings or bytes. Lifts an AccountAction.
     */
    override fun `beginCall`(`key`: ByteArray, `links`: List<ByteString>, `audience`: String, `purpose`: String, `argsJson`: String, `target`: CallTarget, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Lowers namespace, kind, payloadJson and entropy and lifts an AccountLiveWrite, which is the
     * type finishLiveWrite takes back together with one Signature.
     */
    override fun `beginLiveWrite`(`namespace`: String, `kind`: String, `payloadJson`: String, `entropy`: ByteArray): AccountLiveWrite {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * start and end are plain Longs lowered as given; their order is not checked on this side.
     * prior goes through the ByteString sequence converter and toSigning as raw bytes; no entropy
     * is passed.
     */
    override fun `beginLink`(`prior`: List<ByteString>, `toSigning`: ByteArray, `termsJson`: String, `start`: Long, `end`: Long): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Same four arguments, in the same order, as beginLiveWrite, but the native result is lifted
     * as an AccountAction instead of an AccountLiveWrite.
     */
    override fun `beginPropose`(`namespace`: String, `kind`: String, `payloadJson`: String, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Sends one member string, a signer list and entropy, and lifts an AccountAction.
     */
    override fun `beginEndSessions`(`member`: String, `signers`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Takes only entropy besides the cloned handle, and lifts an AccountAction.
     */
    override fun `beginEndMySessions`(`entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Lowers changeJson, signers, rule kind, pairing and entropy in that order. The JSON stays an
     * opaque string on this side.
     */
    override fun `beginGrantTransition`(`changeJson`: String, `signers`: List<String>, `rule`: RuleKind, `pairing`: AccountPairing, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Passes namespace and batchJson as strings, followed by entropy, and lifts an AccountAction.
     */
    override fun `beginImport`(`namespace`: String, `batchJson`: String, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Has two list arguments of different element types: ControllerSpec values go through their
     * sequence converter, while addSlotsJson is a list of plain strings. policyJson, signers and
     * entropy follow, and the result is an AccountAction.
     */
    override fun `beginKeyring`(`addControllers`: List<ControllerSpec>, `addSlotsJson`: List<String>, `policyJson`: String, `signers`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Both namespaces and signers are string lists lowered by FfiConverterSequenceString, followed
     * by entropy; lifts an AccountAction.
     */
    override fun `beginRekey`(`namespaces`: List<String>, `signers`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Lowers three string lists (remove, keep and signers), a rule kind, a Boolean confirm and
     * entropy. The status is checked with AccountException passed as the handler argument, and the
     * raw value is returned from the try only after that check.
     */
    @Throws(AccountException::class)override fun beginRemoveController(`remove`: List<String>, `keep`: List<String>, `signers`: List<String>, `rule`: RuleKind, `confirm`: Boolean, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * years is lowered as a signed Long with no range check here. member, the signer list and
     * entropy complete the argument list for the native renew function.
     */
    @Throws(AccountException::class)override fun beginRenew(`member`: String, `years`: Long, `signers`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Takes the same arguments as beginRenew minus years: member, signers and entropy. Lifts an
     * AccountAction.
     */
    @Throws(AccountException::class)override fun beginRenewShares(`member`: String, `signers`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Lowers namespace, the strict Boolean, proposals as a string list and entropy, then lifts an
     * AccountAction.
     */
    @Throws(AccountException::class)override fun beginResolution(`namespace`: String, `strict`: Boolean, `proposals`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * anchorIndex and keptIndex are unsigned ULong values lowered by FfiConverterULong, each
     * followed by its digest string. signers, rule kind and entropy come after them, seven
     * arguments in all.
     */
    @Throws(AccountException::class)override fun beginResolve(`anchorIndex`: ULong, `anchorDigest`: String, `keptIndex`: ULong, `keptDigest`: String, `signers`: List<String>, `rule`: RuleKind, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * keep is a RevokeKeep lowered by its own converter. member, signers and entropy are lowered
     * as in the other begin methods, and the result is an AccountAction.
     */
    @Throws(AccountException::class)override fun beginRevoke(`member`: String, `keep`: RevokeKeep, `signers`: List<String>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Takes a list of SlotPlan values, where beginAddSlot takes one, plus a signer string and a
     * Boolean confirm, and lifts an AccountAction.
     */
    @Throws(AccountException::class)override fun beginRotateVault(`signer`: String, `confirm`: Boolean, `plans`: List<SlotPlan>, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Lowers three strings (key, transition and signer), then entropy, and lifts an AccountAction.
     */
    @Throws(AccountException::class)override fun beginSuspend(`key`: String, `transition`: String, `signer`: String, `entropy`: ByteArray): AccountAction {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Lifts an AccountMove rather than an AccountAction. finishMove is the method here that
     * accepts an AccountMove together with signatures.
     */
    @Throws(AccountException::class)override fun beginSwiftCopierShares(`member`: String, `signers`: List<String>, `entropy`: ByteArray): AccountMove {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Lowers a SwiftCopyPlan and a CopyItem with entropy and lifts an AccountCopyWrite, the type
     * finishSwiftCopyWrite accepts along with the same kind of plan.
     */
    @Throws(AccountException::class)override fun beginSwiftCopyWrite(`plan`: SwiftCopyPlan, `item`: CopyItem, `entropy`: ByteArray): AccountCopyWrite {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Takes no entropy. currentEpoch is a signed Long and earlierAttempts a list of
     * AuthorityObjects lowered by their sequence converter. Lifts an AccountMove.
     */
    @Throws(AccountException::class)override fun beginSwiftFreeze(`signers`: List<String>, `currentEpoch`: Long, `earlierAttempts`: List<AuthorityObjects>): AccountMove {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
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
        throw IllegalStateException("$this call counter would overflow")
    }

        /**
         * From here the call goes through callWithHandle. The lambda receives the cloned handle as
         * it, creates the status, calls the native function and checks the status inside also, so
         * the raw value leaves the lambda only after the check passes. validFromMs, validUntilMs
         * and nonce are lowered as signed Longs, and lifting happens after callWithHandle has
         * lowered the count.
         */
        @Throws(AccountException::class)override fun `beginSwiftMigration`(`copy`: SwiftCopyResult, `members`: List<MigratedMemberInput>, `validFromMs`: kotlin.Long, `validUntilMs`: kotlin.Long, `nonce`: kotlin.Long, `signers`: List<kotlin.String>): AccountMove {
            return FfiConverterTypeAccountMove.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_swift_migration(it,
        FfiConverterTypeSwiftCopyResult.lower(`copy`),
        FfiConverterSequenceTypeMigratedMemberInput.lower(`members`),
        FfiConverterLong.lower(`validFromMs`),
        FfiConverterLong.lower(`validUntilMs`),
        FfiConverterLong.lower(`nonce`),
        FfiConverterSequenceString.lower(`signers`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
        /**
         * transition is a Long here, while beginVeto takes it as a String. Both lower signers as a
         * string list; this one takes no entropy and lifts an AccountMove.
         */
        @Throws(AccountException::class)override fun `beginSwiftVeto`(`transition`: kotlin.Long, `signers`: List<kotlin.String>): AccountMove {
            return FfiConverterTypeAccountMove.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_swift_veto(it, 
        FfiConverterLong.lower(`transition`),
        FfiConverterSequenceString.lower(`signers`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    /**
     * Takes the arguments of beginGrantTransition without the pairing: changeJson, signers, rule
     * kind and entropy.
     */
    @Throws(AccountException::class)override fun `beginTransition`(`changeJson`: kotlin.String, `signers`: List<kotlin.String>, `rule`: RuleKind, `entropy`: kotlin.ByteArray): AccountAction {
            return FfiConverterTypeAccountAction.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_transition(it, 
        FfiConverterString.lower(`changeJson`),
        FfiConverterSequenceString.lower(`signers`),
        FfiConverterTypeRuleKind.lower(`rule`),
        FfiConverterByteArray.lower(`entropy`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    /**
     * Takes nothing beyond the handle and lifts a list of EpochAgreement. finishUnlockEpochs is
     * the method that takes a list of EpochAnswer.
     */
    @Throws(AccountException::class)override fun `beginUnlockEpochs`(): List<EpochAgreement> {
            return FfiConverterSequenceTypeEpochAgreement.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_unlock_epochs(it,uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
        })
    }
    
    /**
     * atMs is unsigned and lowered through FfiConverterULong; returns a list of UnlockInput from
     * the native side.
     */
    @Throws(AccountException::class)override fun `beginUnlockSlot`(`atMs`: kotlin.ULong): List<UnlockInput> {
            return FfiConverterSequenceTypeUnlockInput.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_unlock_slot(it,
        FfiConverterULong.lower(`atMs`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
        })
    }
    
    /**
     * Passes transition as a String, the signer list and entropy, and lifts an AccountAction.
     */
    @Throws(AccountException::class)override fun `beginVeto`(`transition`: kotlin.String, `signers`: List<kotlin.String>, `entropy`: kotlin.ByteArray): AccountAction {
            return FfiConverterTypeAccountAction.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_veto(it, 
        FfiConverterString.lower(`transition`),
        FfiConverterSequenceString.lower(`signers`),
        FfiConverterByteArray.lower(`entropy`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    /**
     * Has the same argument list as beginPropose, routed through callWithHandle instead of the
     * inline loop; lifts an AccountAction.
     */
    @Throws(AccountException::class)override fun `beginWrite`(`namespace`: kotlin.String, `kind`: kotlin.String, `payloadJson`: kotlin.String, `entropy`: kotlin.ByteArray): AccountAction {
            return FfiConverterTypeAccountAction.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_write(it, 
        FfiConverterString.lower(`namespace`),
        FfiConverterString.lower(`kind`),
        FfiConverterString.lower(`payloadJson`),
        FfiConverterByteArray.lower(`entropy`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    /**
     * Adds prevId, a signed Long lowered just before entropy, to beginWrite's arguments.
     */
    @Throws(AccountException::class)override fun `beginWriteClaimed`(`namespace`: kotlin.String, `kind`: kotlin.String, `payloadJson`: kotlin.String, `prevId`: kotlin.Long, `entropy`: kotlin.ByteArray): AccountAction {
            return FfiConverterTypeAccountAction.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_begin_write_claimed(it, 
        FfiConverterString.lower(`namespace`),
        FfiConverterString.lower(`kind`),
        FfiConverterString.lower(`payloadJson`),
        FfiConverterLong.lower(`prevId`),
        FfiConverterByteArray.lower(`entropy`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    /**
     * Sends namespace and digest as strings and lifts a BlobAvailability.
     */
    @Throws(AccountException::class)override fun `blobAvailability`(`namespace`: kotlin.String, `digest`: kotlin.String): BlobAvailability {
            return FfiConverterTypeBlobAvailability.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_blob_availability(it, 
        FfiConverterString.lower(`namespace`),
        FfiConverterString.lower(`digest`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    /**
     * index is an unsigned ULong. The native reply is lifted by FfiConverterByteArray into a fresh
     * Kotlin byte array.
     */
    @Throws(AccountException::class)override fun `blobChunk`(`namespace`: kotlin.String, `digest`: kotlin.String, `index`: kotlin.ULong): kotlin.ByteArray {
            return FfiConverterByteArray.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_blob_chunk(it, 
        FfiConverterString.lower(`namespace`),
        FfiConverterString.lower(`digest`),
        FfiConverterULong.lower(`index`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    /**
     * Sends namespace and digest and returns the native string as is; this side does not parse the
     * JSON.
     */
    @Throws(AccountException::class)override fun `blobManifestJson`(`namespace`: kotlin.String, `digest`: kotlin.String): kotlin.String {
            return FfiConverterString.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_blob_manifest_json(it, 
        FfiConverterString.lower(`namespace`),
        FfiConverterString.lower(`digest`),uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
            })
        }
    
    /**
     * Takes no arguments and lifts a list of strings.
     */
    @Throws(AccountException::class)override fun `budgetScopeUnavailable`(): List<kotlin.String> {
            return FfiConverterSequenceString.lift(callWithHandle {
    val uniffi_status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_budget_scope_unavailable(it,uniffi_status)
        .also { uniffiCheckCallStatus(AccountException.ErrorHandler, uniffi_status) }
        })
    }

    /**
     * Runs the native call and the status check inside the block, so an AccountException thrown
     * there still passes through callWithHandle's finally and releases the call reference.
     */
    override fun controllers(): List<`Controller`> {
        return callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_controllers(
        it, status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        // Lifting happens after callWithHandle has returned and the count has been lowered, so
        // converting the result does not hold the object alive.
        FfiConverterSequenceTypeController.lift(it)
    }
    }
    

    /**
     * Lowers home and lifts a Report.
     */
    @Throws(AccountException::class)override fun exchangeAbort(`home`: kotlin.String): `Report`{
            return callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_exchange_abort(
            it,
            FfiConverterString.lower(`home`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeReport.lift(it)
    }
    }
    
    
    /**
     * fetchNumber is an unsigned ULong, and answer is lowered by FfiConverterTypeHttpAnswer. Lifts
     * a Report, as exchangeAbort does.
     */
    @Throws(AccountException::class)override fun exchangeAnswer(`home`: kotlin.String, `fetchNumber`: kotlin.ULong, `answer`: `HttpAnswer`): `Report`{
            return callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_exchange_answer(
            it,
            FfiConverterString.lower(`home`),
            FfiConverterULong.lower(`fetchNumber`),
            FfiConverterTypeHttpAnswer.lower(`answer`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeReport.lift(it)
    }
    }
    
    
    /**
     * Lowers home, an unsigned capId, key bytes and entropy, and lifts an AccountAction.
     */
    @Throws(AccountException::class)override fun exchangeBeginCall(`home`: kotlin.String, `capId`: kotlin.ULong, `key`: kotlin.ByteArray, `entropy`: kotlin.ByteArray): `AccountAction`{
            return callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_exchange_begin_call(
            it,
            FfiConverterString.lower(`home`),
            FfiConverterULong.lower(`capId`),
            FfiConverterByteArray.lower(`key`),
            FfiConverterByteArray.lower(`entropy`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeAccountAction.lift(it)
    }
    }
    
    
    /**
     * Takes no arguments and lifts a list of Home. homes() returns the same type through a
     * different native function.
     */
    @Throws(AccountException::class)override fun exchangeHomes(): List<`Home`>{
            return callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_exchange_homes(
            it,
            status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterSequenceTypeHome.lift(it)
    }
    }
    
    
    /**
     * Lowers home and lifts the native reply as an ExchangeStep.
     */
    @Throws(AccountException::class)override fun exchangeNext(`home`: kotlin.String): `ExchangeStep`{
            return callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_exchange_next(
            it,
            FfiConverterString.lower(`home`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeExchangeStep.lift(it)
    }
    }
    
    
    /**
     * Returns nothing, so there is no lifting step; the block ends with the status check, which is
     * where a failure surfaces. fetchNumber is unsigned and call is raw bytes.
     */
    @Throws(AccountException::class)override fun exchangeProvideCall(`home`: kotlin.String, `fetchNumber`: kotlin.ULong, `call`: kotlin.ByteArray) {
    callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_exchange_provide_call(
            it,
            FfiConverterString.lower(`home`),
            FfiConverterULong.lower(`fetchNumber`),
            FfiConverterByteArray.lower(`call`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    }
    }
    
    
    /**
     * Like exchangeProvideCall, has no result: it lowers home and token as strings, and only the
     * status check can report failure.
     */
    @Throws(AccountException::class)override fun exchangeSetBearer(`home`: kotlin.String, `token`: kotlin.String) {
    callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_exchange_set_bearer(
            it,
            FfiConverterString.lower(`home`),
            FfiConverterString.lower(`token`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    }
    }
    
    
    /**
     * Lowers three strings and returns the native unsigned value lifted by FfiConverterULong.
     */
    @Throws(AccountException::class)override fun exchangeWantBlob(`home`: kotlin.String, `namespace`: kotlin.String, `digest`: kotlin.String): kotlin.ULong{
            return callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_exchange_want_blob(
            it,
            FfiConverterString.lower(`home`),
            FfiConverterString.lower(`namespace`),
            FfiConverterString.lower(`digest`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterULong.lift(it)
    }
    }
    
    
    /**
     * Lowers an AccountAction back to the native side, together with a list of Signature, and
     * lifts a Written.
     */
    @Throws(AccountException::class)override fun finish(`action`: `AccountAction`, `signatures`: List<`Signature`>): `Written`{
            return callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_finish(
            it,
            FfiConverterTypeAccountAction.lower(`action`),
            FfiConverterSequenceTypeSignature.lower(`signatures`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeWritten.lift(it)
    }
    }
    
    
    /**
     * Takes a single Signature rather than a list, along with the AccountLiveWrite, and lifts a
     * LiveWritten.
     */
    @Throws(AccountException::class)override fun finishLiveWrite(`live`: `AccountLiveWrite`, `signature`: `Signature`): `LiveWritten`{
            return callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_finish_live_write(
            it,
            FfiConverterTypeAccountLiveWrite.lower(`live`),
            FfiConverterTypeSignature.lower(`signature`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeLiveWritten.lift(it)
    }
    }
    
    
    /**
     * Lowers the AccountMove and a list of Signature and lifts a MoveResult.
     */
    @Throws(AccountException::class)override fun finishMove(`step`: `AccountMove`, `signatures`: List<`Signature`>): `MoveResult`{
            return callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_finish_move(
            it,
            FfiConverterTypeAccountMove.lower(`step`),
            FfiConverterSequenceTypeSignature.lower(`signatures`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeMoveResult.lift(it)
    }
    }
    
    
    /**
     * Lowers a SwiftCopyPlan and lifts a SwiftCopyResult, the type beginSwiftMigration takes as
     * copy.
     */
    @Throws(AccountException::class)override fun finishSwiftCopy(`plan`: `SwiftCopyPlan`): `SwiftCopyResult`{
            return callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_finish_swift_copy(
            it,
            FfiConverterTypeSwiftCopyPlan.lower(`plan`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeSwiftCopyResult.lift(it)
    }
    }

    /**
     * Goes through callWithHandleChecked: the lambda receives the cloned handle and a status
     * record and only makes the native call. The helper checks the status after the lambda returns
     * and before the count is lowered, and lifting to Written runs outside it.
     */
    override fun `finishSwiftCopyWrite`(`plan`: SwiftCopyPlan, `write`: AccountCopyWrite, `signatures`: List<Signature>): Written {
        return FfiConverterTypeWritten.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_finish_swift_copy_write(
        handle,
        FfiConverterTypeSwiftCopyPlan.lower(`plan`),FfiConverterTypeAccountCopyWrite.lower(`write`),FfiConverterSequenceTypeSignature.lower(`signatures`),_status)
}
        )
    }

    
    /**
     * Lowers a list of EpochAnswer and lifts Changes; the status is checked by
     * callWithHandleChecked, not in the lambda.
     */
    override fun `finishUnlockEpochs`(`answers`: List<EpochAnswer>): Changes {
        return FfiConverterTypeChanges.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_finish_unlock_epochs(
        handle,
        FfiConverterSequenceTypeEpochAnswer.lower(`answers`),_status)
}
        )
    }

    
    /**
     * slot is an unsigned ULong, secrets a list of UnlockSecret. Lifts Changes.
     */
    override fun `finishUnlockSlot`(`slot`: kotlin.ULong, `secrets`: List<UnlockSecret>): Changes {
        return FfiConverterTypeChanges.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_finish_unlock_slot(
        handle,
        FfiConverterULong.lower(`slot`),FfiConverterSequenceTypeUnlockSecret.lower(`secrets`),_status)
}
        )
    }

    
    /**
     * Takes no arguments and lifts a list of ForkCandidate.
     */
    override fun `forkCandidates`(): List<ForkCandidate> {
        return FfiConverterSequenceTypeForkCandidate.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_fork_candidates(
        handle,_status)
}
        )
    }

    
    /**
     * Returns the native string unchanged after lifting.
     */
    override fun `headDigest`(): kotlin.String {
        return FfiConverterString.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_head_digest(
        handle,_status)
}
        )
    }

    
    /**
     * Lifts an unsigned ULong from the native reply.
     */
    override fun `headSeq`(): kotlin.ULong {
        return FfiConverterULong.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_head_seq(
        handle,_status)
}
        )
    }

    
    /**
     * Lowers namespace plus two unsigned ULong values, epoch and seq, and returns the native
     * string.
     */
    override fun `historyJson`(`namespace`: kotlin.String, `epoch`: kotlin.ULong, `seq`: kotlin.ULong): kotlin.String {
        return FfiConverterString.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_history_json(
        handle,
        FfiConverterString.lower(`namespace`),FfiConverterULong.lower(`epoch`),FfiConverterULong.lower(`seq`),_status)
}
        )
    }

    
    /**
     * Takes no arguments and lifts a list of Home; exchangeHomes reaches the same type through
     * another native function.
     */
    override fun `homes`(): List<Home> {
        return FfiConverterSequenceTypeHome.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_homes(
        handle,_status)
}
        )
    }

    
    /**
     * Lifts the native string.
     */
    override fun `id`(): kotlin.String {
        return FfiConverterString.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_id(
        handle,_status)
}
        )
    }

    
    /**
     * Lifts an AccountIdentity, the same type the companion's open takes as input.
     */
    override fun `identity`(): AccountIdentity {
        return FfiConverterTypeAccountIdentity.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_identity(
        handle,_status)
}
        )
    }

    
    /**
     * Lifts a Boolean from the native is_locked function.
     */
    override fun `isLocked`(): kotlin.Boolean {
        return FfiConverterBoolean.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_is_locked(
        handle,_status)
}
        )
    }

    
    /**
     * Calls its own native function rather than negating isLocked, so the two values come from
     * separate calls and each holds its own call reference.
     */
    override fun `isUnlocked`(): kotlin.Boolean {
        return FfiConverterBoolean.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_is_unlocked(
        handle,_status)
}
        )
    }

    
    /**
     * Lowers namespace and lifts an unsigned ULong.
     */
    override fun `latestEpoch`(`namespace`: kotlin.String): kotlin.ULong {
        return FfiConverterULong.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_latest_epoch(
        handle,
        FfiConverterString.lower(`namespace`),_status)
}
        )
    }

    
    /**
     * Returns the native string after lifting; nothing on this side parses it.
     */
    override fun `ledgerJson`(): kotlin.String {
        return FfiConverterString.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_ledger_json(
        handle,_status)
}
        )
    }

    
    /**
     * Takes no arguments and lifts a list of LiveHead.
     */
    override fun `liveHeads`(): List<LiveHead> {
        return FfiConverterSequenceTypeLiveHead.lift(
    callWithHandleChecked { handle, _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_live_heads(
        handle,_status)
}
        )
    }

    /**
     * Back to the inline counting loop. Takes no arguments and lifts a list of LiveVerdict after
     * the count is lowered.
     */
    override fun liveVerdicts(): List<LiveVerdict> {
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
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_live_verdicts(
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
                return FfiConverterSequenceTypeLiveVerdict.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Takes no arguments and lifts Changes from the native load function; a native error arrives
     * as AccountException from the status check.
     */
    override fun load(): Changes {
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
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_load(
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

    /**
     * Takes no arguments and lifts Changes. isLocked and isUnlocked report state through separate
     * calls, and this method does not consult them.
     */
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

    /**
     * Takes no arguments and lifts a Standing.
     */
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

    /**
     * Takes no arguments and lifts a list of AccountMember.
     */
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

    /**
     * Takes no arguments and lifts a list of strings.
     */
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

    /**
     * now is an unsigned ULong, followed by two string lists, shownTransitions and localKeys, in
     * that order; lifts Notices.
     */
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
     * Lowers namespace, digest, an unsigned chunkIndex and the ciphertext bytes, and lifts the
     * returned bytes into a new array.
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

    /**
     * Takes no arguments and lifts an OpenInfo.
     */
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
                return FfiConverterTypeOpenInfo.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Lowers namespace and path and returns the native string.
     */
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

    /**
     * Takes no arguments and lifts a list of Owed.
     */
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
                return FfiConverterSequenceTypeOwed.lift(value)
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Takes no arguments and lifts a list of Pending.
     */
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

    /**
     * Takes no arguments and lifts a Policy.
     */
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

    /**
     * Lowers namespace and returns the native string.
     */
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
     * Returns nothing, so the try has no value and nothing is lifted. It lowers the AccountAction
     * and a list of PrfAnswer.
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
                try {
                    val handle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_provide_prf(
                        handle,
                        FfiConverterTypeAccountAction.lower(`action`),
                        FfiConverterSequenceTypePrfAnswer.lower(`results`),
                        status,
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
                // Leaves the loop after a successful compare-and-set and call. Without it, the
                // loop would count in and call the native function again.
                return
            }
        }
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Lowers namespace, name and argsJson as strings and returns the native string.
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

    /**
     * Wraps uniffiRustCallWithError(AccountException) inside callWithHandle. That helper supplies
     * the status as _status, so no explicit uniffiCheckCallStatus appears here. Lifts the bytes
     * after the count is lowered.
     */
    override fun `readBlob`(`namespace`: String, `digest`: String): ByteArray
    {
            return FfiConverterByteArray.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_read_blob(
        it, FfiConverterString.lower(`namespace`),FfiConverterString.lower(`digest`),_status)
}
    })
    }
    

    

    

    /**
     * The parameter is written with backticks because object is a Kotlin keyword. Lifts a list of
     * strings.
     */
    @Throws(AccountException::class)override fun `receiptedBy`(`object`: String): List<String>
    {
            return FfiConverterSequenceString.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_receipted_by(
        it, FfiConverterString.lower(`object`),_status)
}
    })
    }
    

    

    

    /**
     * Takes no arguments and lifts a list of Written, the same type finish returns for one action.
     */
    @Throws(AccountException::class)override fun `recordDue`(): List<Written>
    {
            return FfiConverterSequenceTypeWritten.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_record_due(
        it,_status)
}
    })
    }
    

    

    

    /**
     * Lifts an optional RecordVerdict, so a missing value comes back as null; verdictOf returns
     * the same type.
     */
    @Throws(AccountException::class)override fun `recordVerdict`(`path`: String): RecordVerdict?
    {
            return FfiConverterOptionalTypeRecordVerdict.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_record_verdict(
        it, FfiConverterString.lower(`path`),_status)
}
    })
    }
    

    

    

    /**
     * Lowers a ListedPath list, the same element type applyPaths and open take, and lifts Changes.
     */
    @Throws(AccountException::class)override fun `refresh`(`listing`: List<ListedPath>): Changes
    {
            return FfiConverterTypeChanges.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_refresh(
        it, FfiConverterSequenceTypeListedPath.lower(`listing`),_status)
}
    })
    }
    

    

    

    /**
     * Takes no arguments and lifts a list of strings.
     */
    @Throws(AccountException::class)override fun `rejudged`(): List<String>
    {
            return FfiConverterSequenceString.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_rejudged(
        it,_status)
}
    })
    }
    

    

    

    /**
     * Takes no arguments and lifts a list of RemovalFollowUp.
     */
    @Throws(AccountException::class)override fun `removalFollowUp`(): List<RemovalFollowUp>
    {
            return FfiConverterSequenceTypeRemovalFollowUp.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_removal_follow_up(
        it,_status)
}
    })
    }
    

    

    

    /**
     * Lowers namespace and lifts a list of strings.
     */
    @Throws(AccountException::class)override fun `requiredBlobFetches`(`namespace`: String): List<String>
    {
            return FfiConverterSequenceString.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_required_blob_fetches(
        it, FfiConverterString.lower(`namespace`),_status)
}
    })
    }
    

    

    

    /**
     * Lowers namespace and lifts an unsigned ULong.
     */
    @Throws(AccountException::class)override fun `revision`(`namespace`: String): ULong
    {
            return FfiConverterULong.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_revision(
        it, FfiConverterString.lower(`namespace`),_status)
}
    })
    }
    

    

    

    /**
     * Takes no arguments and lifts a list of NamespaceRevision.
     */
    @Throws(AccountException::class)override fun `revisions`(): List<NamespaceRevision>
    {
            return FfiConverterSequenceTypeNamespaceRevision.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_revisions(
        it,_status)
}
    })
    }
    

    

    

    /**
     * Lowers nonceSeed bytes and lifts a SavedState, the same type open takes as saved.
     */
    @Throws(AccountException::class)override fun `save`(`nonceSeed`: ByteArray): SavedState
    {
            return FfiConverterTypeSavedState.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_save(
        it, FfiConverterByteArray.lower(`nonceSeed`),_status)
}
    })
    }
    

    

    

    /**
     * Lowers a namespace list and lifts Changes.
     */
    @Throws(AccountException::class)override fun `setReadScope`(`namespaces`: List<String>): Changes
    {
            return FfiConverterTypeChanges.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_set_read_scope(
        it, FfiConverterSequenceString.lower(`namespaces`),_status)
}
    })
    }
    

    

    

    /**
     * Takes no arguments and lifts a list of SlotInfo.
     */
    @Throws(AccountException::class)override fun `slots`(): List<SlotInfo>
    {
            return FfiConverterSequenceTypeSlotInfo.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_slots(
        it,_status)
}
    })
    }
    

    

    

    /**
     * Takes no arguments and lifts a list of SourceFault.
     */
    @Throws(AccountException::class)override fun `sourceFaults`(): List<SourceFault>
    {
            return FfiConverterSequenceTypeSourceFault.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_source_faults(
        it,_status)
}
    })
    }
    

    

    

    /**
     * Takes no arguments and lifts a list of StaleLive.
     */
    @Throws(AccountException::class)override fun `staleLive`(): List<StaleLive>
    {
            return FfiConverterSequenceTypeStaleLive.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_stale_live(
        it,_status)
}
    })
    }
    

    

    

    /**
     * Takes no arguments and lifts EngineStats.
     */
    @Throws(AccountException::class)override fun `stats`(): EngineStats
    {
            return FfiConverterTypeEngineStats.lift(callWithHandle {
    uniffiRustCallWithError(AccountException) { _status ->
    UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_stats(
        it,_status)
}
    })
    }

    /**
     * Uses the inline loop with this-qualified fields. Its error messages name the class by
     * simpleName instead of calling toString, as the earlier loops do.
     */
    override fun `status`(): Status {
        // Take a call reference so the handle can't be freed while the call runs.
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
                    // This local status record shadows the method name only inside the try block.
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.uniffi_colophon_ffi_fn_method_accountengine_status(
                        clonedHandle, status
                    )
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        this.cleanable?.clean()
                    }
                }
                return FfiConverterTypeStatus.lift(value)
            }
        }
        throw IllegalStateException("${this::class.simpleName} call counter would overflow")
    }

    /**
     * Lowers the available list and a SignerNeed and lifts a list of strings. No signer is chosen
     * on this side.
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

    /**
     * Lowers library and lifts a SwiftCopyDestination.
     */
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

    /**
     * Takes no arguments and lifts a SwiftPredecessor.
     */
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

    /**
     * Takes no arguments and lifts a SwiftSuccession.
     */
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

    /**
     * Takes no arguments and returns the native string.
     */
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

    /**
     * Lowers the pairing and entropy and lifts a SealedSeed, the type acceptSeedTransfer takes.
     */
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
     * Lowers a path string and raw bytes and lifts an optional RecordVerdict, which is null when
     * the converter decodes an absent value.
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

    /**
     * batch is an unsigned ULong; lifts a VerifyProgress.
     */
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

    /**
     * Lowers a string list and lifts a string list.
     */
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

    /**
     * Lowers namespace and returns the native string.
     */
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

    /**
     * Has the same return type as access and also takes a namespace, but calls a different native
     * function.
     */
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

    /**
     * Runs [block] with a cloned handle while holding a call reference, so the native
     * object stays alive; the release that brings the count to zero cleans it up.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Counts in with a do-while: both checks run on each pass, and a failed compare-and-set
        // rereads the counter and checks again.
        do {
            val c = this.callCounter.get()
            // check throws IllegalStateException, the same exception the inline loops throw for a
            // destroyed object.
            check(c != 0L) {
                "${this::class.simpleName} object has already been destroyed"
            }
            // Refusing at Long.MAX_VALUE keeps c + 1 from wrapping to a negative count.
            check(c != Long.MAX_VALUE) { 
                "${this::class.simpleName} call counter would overflow"
            }
        } while (!this.callCounter.compareAndSet(c, c + 1))

        try {
            // Clones the handle only after counting in. The block must check the status itself,
            // since nothing here does.
            return block(uniffiCloneHandle())
        } finally {
            // Runs after the block returns or throws. If destroy ran meanwhile, this decrement is
            // the one that frees the native object.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable?.clean()
            }
        }
    }

    /**
     * Runs [block] with a cloned native handle while holding a call count, so the native
     * object can't be freed during the call, then checks the call status for an [AccountException].
     */
    private inline fun <R> callWithHandleChecked(block: (handle: Long, status: UniffiRustCallStatus) -> R): R {
        // Uses the same loop and checks as the inline forms, but lets the block only make the
        // native call.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("$this object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            // 1L + count equals count + 1L; the comparison target is still the snapshot read
            // above.
            if (callCounter.compareAndSet(count, 1L + count)) {
                try {
                    val clonedHandle = uniffiCloneHandle()
                    val status = UniffiRustCallStatus()
                    // The block receives the same status record that is checked next.
                    val result = block(clonedHandle, status)
                    // The status check runs here, after the block returns and before finally
                    // lowers the count. If the block throws before the native call, the status is
                    // never checked.
                    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
                    return result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
            }
        }
        // Reached only after the Long.MAX_VALUE break.
        throw IllegalStateException("$this call counter would overflow")
    }

    /**
     * Holds the only builder shown here. It creates no counter of its own, since there is no
     * instance until the handle is lifted.
     */
    public companion object {
        /**
         * Lowers nine arguments in order, including a ListedPath list, an AccountIdentity, a
         * string list, an unsigned limit, a SavedState, key bytes and flags as a Long. It then
         * asks the native constructor for a new handle.
         */
        public fun `open`(`source`: HostSource, `listing`: List<ListedPath>, `identity`: AccountIdentity, `account`: kotlin.String, `namespaces`: List<kotlin.String>, `limit`: kotlin.ULong, `saved`: SavedState, `key`: kotlin.ByteArray, `flags`: kotlin.Long): AccountEngine {
            val status = UniffiRustCallStatus()
            val engineHandle = UniffiLib.uniffi_colophon_ffi_fn_constructor_accountengine_open(FfiConverterTypeHostSource.lower(`source`),FfiConverterSequenceTypeListedPath.lower(`listing`),FfiConverterTypeAccountIdentity.lower(`identity`),FfiConverterString.lower(`account`),FfiConverterSequenceString.lower(`namespaces`),FfiConverterULong.lower(`limit`),FfiConverterTypeSavedState.lower(`saved`),FfiConverterByteArray.lower(`key`),FfiConverterLong.lower(`flags`),status)
            // Checks the status before lifting, so a failed open throws AccountException and no
            // engine is created around an unusable handle.
            uniffiCheckCallStatus(AccountException.ErrorHandler, status)
            // Passes the new handle to FfiConverterTypeAccountEngine.lift, which produces the
            // AccountEngine returned to the caller.
            return FfiConverterTypeAccountEngine.lift(engineHandle)
        }
        
    }

}
