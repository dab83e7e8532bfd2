/*
 * Wraps a native source object held by a numeric handle, and lets Kotlin read its slots, members,
 * epochs, problems and library, and run the begin/finish unlock steps. Every method goes through
 * callWithHandle, which converts the arguments to their native form, calls the matching native
 * function and converts the result back. Native errors are raised as AccountException through its
 * error handler. The shared callCounter keeps the native object alive while calls are in flight,
 * so destroy and a concurrent call can overlap without freeing it early. The native object is
 * released either by close/destroy or by the cleaner once the wrapper becomes unreachable.
 */
package com.jallaza.colophon

open class SwiftSource: Disposable, AutoCloseable, SwiftSourceInterface
{

    // Registers a cleanup action, so the native object is freed even if close is never called;
    // withHandle only selects this overload.
    @Suppress("UNUSED_PARAMETER")
    /** @suppress */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /** @suppress */
    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    /** @suppress */
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        // Asks the native side for another handle to the same object, and that handle is what each
        // method passes to its native call.
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_colophon_ffi_fn_clone_swiftsource(handle, status)
        }
    }

    // Use a handle, and a `callCounter` which is incremented every
    // time the handle is locked.
    /** @suppress */
    val handle: Long
    /** @suppress */
    val cleanable: UniffiCleaner.Cleanable?
    private val wasDestroyed = java.util.concurrent.atomic.AtomicBoolean(false)
    // Starts at 1 for the owner's reference, and each in-flight call adds 1. For example, with one
    // call running the count is 2, destroy drops it to 1, and the call's finally block brings it
    // to 0 and runs the cleaner.
    private val callCounter = java.util.concurrent.atomic.AtomicLong(1)

    // Becomes true as soon as destroy runs, even while calls are still in flight and the native
    // object is not yet freed.
    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    // Holds only the handle and not the wrapper, because a reference to the wrapper would keep it
    // reachable and the cleaner would never fire.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            uniffiRustCall() { status ->
                UniffiLib.uniffi_colophon_ffi_fn_free_swiftsource(handle, status)
            }
        }
    }


    // Delegates to destroy, so a `use` block releases the native object when it exits.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // A Cleanable runs its action at most once, whether it is triggered here, by the
                // last call or by garbage collection.
                cleanable?.clean()
            }
        }
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // A count of 0 means the owner's reference and every call have already finished, so
            // the handle may be freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh clone from uniffiCloneHandle, not this.handle itself.
            return block(uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Its namespace, slot and principal arguments match those later passed to finishOpenShare, and
    // the native result is converted back into an UnlockInput.
    override fun `beginOpenShare`(`namespace`: String, `slot`: ULong, `principal`: String): UnlockInput {
        return FfiConverterTypeUnlockInput.lift(
            callWithHandle {
                uniffiRustCallWithError(AccountException.ErrorHandler) { _status ->
                    UniffiLib.uniffi_colophon_ffi_fn_method_swiftsource_begin_open_share(
                        it, FfiConverterString.lower(`namespace`), FfiConverterULong.lower(`slot`), FfiConverterString.lower(`principal`),_status)
                }
            }
        )
    }
    
    // Returns the UnlockInput sequence the native side produces for this slot, and finishOpenSlot
    // takes a list of secrets for the same slot.
    override fun `beginOpenSlot`(`slot`: ULong): List<UnlockInput> {
        return FfiConverterSequenceTypeUnlockInput.lift(callWithHandle {
            uniffiRustCallWithError(AccountException.ErrorHandler) { _status ->
                UniffiLib.uniffi_colophon_ffi_fn_method_swiftsource_begin_open_slot(
                    it, FfiConverterULong.lower(`slot`),_status)
            }
        })
    }
    
    override fun `epochs`(): List<SwiftEpoch> {
        return FfiConverterSequenceTypeSwiftEpoch.lift(callWithHandle {
            uniffiRustCallWithError(AccountException.ErrorHandler) { _status ->
                UniffiLib.uniffi_colophon_ffi_fn_method_swiftsource_epochs(
                    it,_status)
            }
        })
    }
    
    // Returns nothing, so success or failure is reported only by whether an AccountException is
    // thrown.
    override fun `finishOpenShare`(`namespace`: String, `slot`: ULong, `principal`: String, `secret`: UnlockSecret) {
        callWithHandle {
            uniffiRustCallWithError(AccountException.ErrorHandler) { _status ->
                UniffiLib.uniffi_colophon_ffi_fn_method_swiftsource_finish_open_share(
                    it, FfiConverterString.lower(`namespace`), FfiConverterULong.lower(`slot`), FfiConverterString.lower(`principal`), FfiConverterTypeUnlockSecret.lower(`secret`),_status)
            }
        }
    }
    
    override fun `finishOpenSlot`(`slot`: ULong, `secrets`: List<UnlockSecret>) {
        callWithHandle {
            uniffiRustCallWithError(AccountException.ErrorHandler) { _status ->
                UniffiLib.uniffi_colophon_ffi_fn_method_swiftsource_finish_open_slot(
                    it, FfiConverterULong.lower(`slot`), FfiConverterSequenceTypeUnlockSecret.lower(`secrets`),_status)
            }
        }
    }
    
    override fun `library`(): String {
        return FfiConverterString.lift(
            callWithHandle {
                uniffiRustCallWithError(AccountException.ErrorHandler) { _status ->
                    UniffiLib.uniffi_colophon_ffi_fn_method_swiftsource_library(
                        it,_status)
                }
            }
        )
    }
    
    override fun `members`(): List<SwiftMemberInfo> {
        return FfiConverterSequenceTypeSwiftMemberInfo.lift(callWithHandle {
            uniffiRustCallWithError(AccountException.ErrorHandler) { _status ->
                UniffiLib.uniffi_colophon_ffi_fn_method_swiftsource_members(
                    it,_status)
            }
        })
    }
    
    // The native unsigned 64-bit value is converted into a ULong, keeping its full range.
    override fun `openNamespaceKeys`(): ULong {
        return FfiConverterULong.lift(
            callWithHandle {
                uniffiRustCallWithError(AccountException.ErrorHandler) { _status ->
                    UniffiLib.uniffi_colophon_ffi_fn_method_swiftsource_open_namespace_keys(
                        it,_status)
                }
            }
        )
    }
    
    override fun `problems`(): List<String> {
        return FfiConverterSequenceString.lift(callWithHandle {
            uniffiRustCallWithError(AccountException.ErrorHandler) { _status ->
                UniffiLib.uniffi_colophon_ffi_fn_method_swiftsource_problems(
                    it,_status)
            }
        })
    }
    
    override fun `slots`(): List<SwiftSlotInfo> {
        return FfiConverterSequenceTypeSwiftSlotInfo.lift(callWithHandle {
            uniffiRustCallWithError(AccountException.ErrorHandler) { _status ->
                UniffiLib.uniffi_colophon_ffi_fn_method_swiftsource_slots(
                    it,_status)
            }
        })
    }
    
    /** @suppress */
    companion object {
        // Builds a source from the given raw library entries.
        fun `read`(`entries`: List<ByteString>): SwiftSource {
            // Hands the converted entries to the native constructor and wraps the returned handle
            // in a new SwiftSource, which the caller owns and should close.
            return FfiConverterTypeSwiftSource.lift(
            uniffiRustCallWithError(AccountException.ErrorHandler) { _status ->
                UniffiLib.uniffi_colophon_ffi_fn_constructor_swiftsource_read(
                FfiConverterSequenceTypeByteString.lower(`entries`),_status)
            }
            )
        }
        
    }
}
