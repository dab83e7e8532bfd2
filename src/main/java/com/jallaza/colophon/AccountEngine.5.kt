package com.jallaza.colophon

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

interface AccountEngineInterface {
    fun controllers(): List<`Controller`>

    @Throws(AccountException::class)
    fun exchangeAbort(`home`: kotlin.String): `Report`

    @Throws(AccountException::class)
    fun exchangeAnswer(
        `home`: kotlin.String,
        `fetchNumber`: kotlin.ULong,
        `answer`: `HttpAnswer`,
    ): `Report`

    @Throws(AccountException::class)
    fun exchangeBeginCall(
        `home`: kotlin.String,
        `capId`: kotlin.ULong,
        `key`: kotlin.ByteArray,
        `entropy`: kotlin.ByteArray,
    ): `AccountAction`

    @Throws(AccountException::class)
    fun exchangeHomes(): List<`Home`>

    @Throws(AccountException::class)
    fun exchangeNext(`home`: kotlin.String): `ExchangeStep`

    @Throws(AccountException::class)
    fun exchangeProvideCall(
        `home`: kotlin.String,
        `fetchNumber`: kotlin.ULong,
        `call`: kotlin.ByteArray,
    )

    @Throws(AccountException::class)
    fun exchangeSetBearer(
        `home`: kotlin.String,
        `token`: kotlin.String,
    )

    @Throws(AccountException::class)
    fun exchangeWantBlob(
        `home`: kotlin.String,
        `namespace`: kotlin.String,
        `digest`: kotlin.String,
    ): kotlin.ULong

    @Throws(AccountException::class)
    fun finish(
        `action`: `AccountAction`,
        `signatures`: List<`Signature`>,
    ): `Written`

    @Throws(AccountException::class)
    fun finishLiveWrite(
        `live`: `AccountLiveWrite`,
        `signature`: `Signature`,
    ): `LiveWritten`

    @Throws(AccountException::class)
    fun finishMove(
        `step`: `AccountMove`,
        `signatures`: List<`Signature`>,
    ): `MoveResult`

    @Throws(AccountException::class)
    fun finishSwiftCopy(`plan`: `SwiftCopyPlan`): `SwiftCopyResult`
}

/**
 * Wraps a native object reached through pointer. Call close or destroy, or use it inside use { },
 * to give up the owner's reference. Methods are safe to call concurrently with destroy because of
 * the call counter.
 */
open class AccountEngine :
    Disposable,
    AutoCloseable,
    AccountEngineInterface
{

    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this)
    }

    /**
     * Instantiates an object with no connected Rust object; any attempt to
     * actually use it will fail.
     */
    constructor(noPointer: NoPointer) {
        // No native object is attached here, but a cleanable is still registered, so destroy and
        // close behave the same as for a real instance.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this)
    }

    protected val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // The counter starts at 1 for the owner's own reference, which destroy releases. Each call in
    // progress adds one more. The native object is released only when the count reaches 0, so a
    // destroy that races a running call defers the release until that call returns.
    private val callCounter = AtomicLong(1)

    // Only the first call gets past the compare-and-set, so repeated destroy or close calls drop
    // the owner's reference exactly once.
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

    @kotlin.Throws(Throwable::class)
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // A count of 0 means destroy has run and the last call has finished, so the handle may
            // already be released and must not be used.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Incrementing past Long.MAX_VALUE would wrap to a negative count and break the zero
            // check, so such calls are refused instead.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a fresh handle from the clone function, not the stored pointer
            // itself. It is obtained only after the count is raised.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable?.clean()
            }
        }
    }

    // An instance built with NoPointer has a null pointer, so this throws NullPointerException.
    // Every method goes through here, so each one fails on such an instance. The trailing !! also
    // throws if the clone call returns null.
    fun uniffiCloneHandle(): Long {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_clone_accountengine(pointer!!, status)
        }!!
    }

    override fun controllers(): List<`Controller`> {
        return callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_method_accountengine_controllers(
        it, status)
    // The status is checked before result is returned, so the lift below runs only when the call
    // succeeded.
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        // Lifting happens after callWithPointer has returned and the count has been lowered, so
        // converting the result does not hold the object alive.
        FfiConverterSequenceTypeController.lift(it)
    }
    }
    

    @Throws(AccountException::class)override fun exchangeAbort(`home`: kotlin.String): `Report`{
            return callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_method_accountengine_exchange_abort(
            it,
            FfiConverterString.lower(`home`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeReport.lift(it)
    }
    }
    
    
    @Throws(AccountException::class)override fun exchangeAnswer(`home`: kotlin.String, `fetchNumber`: kotlin.ULong, `answer`: `HttpAnswer`): `Report`{
            return callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_method_accountengine_exchange_answer(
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
    
    
    @Throws(AccountException::class)override fun exchangeBeginCall(`home`: kotlin.String, `capId`: kotlin.ULong, `key`: kotlin.ByteArray, `entropy`: kotlin.ByteArray): `AccountAction`{
            return callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_method_accountengine_exchange_begin_call(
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
    
    
    @Throws(AccountException::class)override fun exchangeHomes(): List<`Home`>{
            return callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_method_accountengine_exchange_homes(
            it,
            status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterSequenceTypeHome.lift(it)
    }
    }
    
    
    @Throws(AccountException::class)override fun exchangeNext(`home`: kotlin.String): `ExchangeStep`{
            return callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_method_accountengine_exchange_next(
            it,
            FfiConverterString.lower(`home`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeExchangeStep.lift(it)
    }
    }
    
    
    @Throws(AccountException::class)override fun exchangeProvideCall(`home`: kotlin.String, `fetchNumber`: kotlin.ULong, `call`: kotlin.ByteArray) {
    callWithPointer {
    val status = UniffiRustCallStatus()
    // This call returns nothing, so only the status is checked and there is nothing to lift.
    UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_method_accountengine_exchange_provide_call(
            it,
            FfiConverterString.lower(`home`),
            FfiConverterULong.lower(`fetchNumber`),
            FfiConverterByteArray.lower(`call`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    }
    }
    
    
    @Throws(AccountException::class)override fun exchangeSetBearer(`home`: kotlin.String, `token`: kotlin.String) {
    callWithPointer {
    val status = UniffiRustCallStatus()
    UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_method_accountengine_exchange_set_bearer(
            it,
            FfiConverterString.lower(`home`),
            FfiConverterString.lower(`token`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    }
    }
    
    
    @Throws(AccountException::class)override fun exchangeWantBlob(`home`: kotlin.String, `namespace`: kotlin.String, `digest`: kotlin.String): kotlin.ULong{
            return callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_method_accountengine_exchange_want_blob(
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
    
    
    @Throws(AccountException::class)override fun finish(`action`: `AccountAction`, `signatures`: List<`Signature`>): `Written`{
            return callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_method_accountengine_finish(
            it,
            FfiConverterTypeAccountAction.lower(`action`),
            FfiConverterSequenceTypeSignature.lower(`signatures`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeWritten.lift(it)
    }
    }
    
    
    @Throws(AccountException::class)override fun finishLiveWrite(`live`: `AccountLiveWrite`, `signature`: `Signature`): `LiveWritten`{
            return callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_method_accountengine_finish_live_write(
            it,
            FfiConverterTypeAccountLiveWrite.lower(`live`),
            FfiConverterTypeSignature.lower(`signature`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeLiveWritten.lift(it)
    }
    }
    
    
    @Throws(AccountException::class)override fun finishMove(`step`: `AccountMove`, `signatures`: List<`Signature`>): `MoveResult`{
            return callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_method_accountengine_finish_move(
            it,
            FfiConverterTypeAccountMove.lower(`step`),
            FfiConverterSequenceTypeSignature.lower(`signatures`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeMoveResult.lift(it)
    }
    }
    
    
    @Throws(AccountException::class)override fun finishSwiftCopy(`plan`: `SwiftCopyPlan`): `SwiftCopyResult`{
            return callWithPointer {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.INSTANCE.uniffi_colophon_ffi_fn_method_accountengine_finish_swift_copy(
            it,
            FfiConverterTypeSwiftCopyPlan.lower(`plan`),status)
    uniffiCheckCallStatus(AccountException.ErrorHandler, status)
    result
    }.let {
        FfiConverterTypeSwiftCopyResult.lift(it)
    }
    }
    

    
    // The companion is empty, but it gives callers a place to attach extension members.
    companion object
    
}
