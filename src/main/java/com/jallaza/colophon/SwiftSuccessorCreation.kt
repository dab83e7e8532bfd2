package com.jallaza.colophon

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Handle to a Rust-side Swift successor creation. Every call keeps the Rust
 * object alive through a call counter; the handle is freed once [destroy]
 * has been called and no call is in flight, or by the cleaner.
 */
@Suppress("NAME_SHADOWING")
open class SwiftSuccessorCreation: Disposable, AutoCloseable, SwiftSuccessorCreationInterface
{

    /**
     * @suppress
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The action holds only the handle value, not this object, so registering it does not keep
        // this object reachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    internal constructor(noHandle: NoHandle) {
        // Handle 0 marks a fake object. Without a cleanable, destroy() only flips the flag and
        // lowers the counter.
        this.handle = 0L
        this.cleanable = null
    }

    /**
     * @suppress
     */
    val handle: Long
    /**
     * @suppress
     */
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the reference that destroy() gives up. It reaches 0 only once destroy() has
    // run and every call in flight has finished.
    private val callCounter: AtomicLong = AtomicLong(1L)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_free_swiftsuccessorcreation(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    /**
     * @suppress
     */
    fun uniffiCloneHandle(): Long {
        // NoHandle objects carry handle 0, and there is no Rust object to clone.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clone = UniffiLib.uniffi_colophon_ffi_fn_clone_swiftsuccessorcreation(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clone
    }

    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0.toLong()) {
                // If calls are still in flight, the counter stays above zero here. The free then
                // happens in the finally block of the last call to finish.
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        // destroy() is already guarded by compareAndSet, so calling close() again has no further
        // effect.
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy() has run and no call was in flight, so the Rust object may
            // already be freed. Raising the counter from zero here would use a freed handle.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops c + 1 from wrapping to a negative count, which would break the check for zero.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // Each call gets a fresh handle from uniffiCloneHandle(), not `handle` itself. On a
            // NoHandle object this throws after the counter was raised, and the finally block
            // still lowers it again.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Null for NoHandle objects, so nothing is freed for them. Otherwise this is the
                // free that destroy() put off.
                cleanable?.clean()
            }
        }
    }

    companion object {
        
        @Throws(AccountException::class)fun begin(source: SwiftSource, params: SwiftSuccessorParams, nowUnix: kotlin.Long, entropy: kotlin.ByteArray): SwiftSuccessorCreation {
            val status = UniffiRustCallStatus()
            val handle = UniffiLib.uniffi_colophon_ffi_fn_constructor_swiftsuccessorcreation_begin(FfiConverterTypeSwiftSource.lower(source),FfiConverterTypeSwiftSuccessorParams.lower(params),FfiConverterLong.lower(nowUnix),FfiConverterByteArray.lower(entropy),status)
            // The status is checked before lift, so a failed begin throws AccountException and
            // never wraps the returned handle.
            uniffiCheckCallStatus(AccountException.ErrorHandler, status)
            return FfiConverterTypeSwiftSuccessorCreation.lift(handle)
        }
        
    }

    
    @Throws(AccountException::class)override fun `ceremonies`(): List<SwiftCeremony> {
            // The result is lifted outside callWithHandle, after the call counter has already been
            // lowered again.
            return FfiConverterSequenceTypeSwiftCeremony.lift(
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_ceremonies(
                it, status)
            uniffiCheckCallStatus(AccountException.ErrorHandler, status)
            value
    }
    )
    }
    
    @Throws(AccountException::class)override fun `prfRequests`(): List<PrfRequest> {
            return FfiConverterSequenceTypePrfRequest.lift(
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_prf_requests(
                it, status)
            uniffiCheckCallStatus(AccountException.ErrorHandler, status)
            value
    }
    )
    }
    
    @Throws(AccountException::class)override fun `providePrf`(results: List<PrfAnswer>) {
            callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_provide_prf(
                it, FfiConverterSequenceTypePrfAnswer.lower(results),status)
            uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    }
        }
    
    @Throws(AccountException::class)override fun `provideSignatures`(signatures: List<Signature>): CreateStage {
            return FfiConverterTypeCreateStage.lift(
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_provide_signatures(
                it, FfiConverterSequenceTypeSignature.lower(signatures),status)
            uniffiCheckCallStatus(AccountException.ErrorHandler, status)
            value
    }
    )
    }
    
    /**
     * The current stage.
     */
    @Throws(AccountException::class)override fun `stage`(): CreateStage {
            return FfiConverterTypeCreateStage.lift(
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_stage(
                it, status)
            uniffiCheckCallStatus(AccountException.ErrorHandler, status)
            value
    }
    )
    }
    
    @Throws(AccountException::class)override fun `steps`(): List<AccountSigningStep> {
            return FfiConverterSequenceTypeAccountSigningStep.lift(
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_steps(
                it, status)
            uniffiCheckCallStatus(AccountException.ErrorHandler, status)
            value
    }
    )
    }
    
    /**
     * Take the finished result.
     */
    @Throws(AccountException::class)override fun `takeResult`(): Created {
            return FfiConverterTypeCreated.lift(
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_take_result(
                it, status)
            uniffiCheckCallStatus(AccountException.ErrorHandler, status)
            value
    }
    )
    }
    
    @Throws(AccountException::class)override fun `unpaired`(): List<String> {
            return FfiConverterSequenceString.lift(
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_colophon_ffi_fn_method_swiftsuccessorcreation_unpaired(
                it, status)
            uniffiCheckCallStatus(AccountException.ErrorHandler, status)
            value
    }
    )
    }
    
}
