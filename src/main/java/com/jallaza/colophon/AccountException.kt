/*
 * Defines the errors for account operations as a sealed hierarchy, so a Kotlin when over an
 * AccountException can cover every variant. Every variant carries a code string and a detail
 * string, and a few add a reason or a signature check. Each variant overrides message with a
 * getter that formats those fields anew on each read. The companion object turns a returned error
 * buffer into one of these variants by delegating to FfiConverterTypeAccountError.
 */
package com.jallaza.colophon

@Suppress("UNUSED_PARAMETER")
sealed class AccountException: kotlin.Exception() {
    
    // Each variant is a nested class
    @Suppress("NAME_SHADOWING")
    class Malformed(
        val code: kotlin.String, 
        val detail: kotlin.String
        ) : AccountException() {
        /**
         * The message is computed on each access rather than stored; for example, code "a" and
         * detail "b" read as "code=a, detail=b".
         */
        override val message
            get() = "code=${ code }, detail=${ detail }"
    }
    class WrongObject(
        val code: kotlin.String, 
        val detail: kotlin.String
        ) : AccountException() {
        override val message
            get() = "code=${ code }, detail=${ detail }"
    }
    class Integrity(
        val code: kotlin.String, 
        val detail: kotlin.String
        ) : AccountException() {
        override val message
            get() = "code=${ code }, detail=${ detail }"
    }
    class NewerFormat(
        val code: kotlin.String, 
        val detail: kotlin.String
        ) : AccountException() {
        override val message
            get() = "code=${ code }, detail=${ detail }"
    }
    class Reentered(
        val code: kotlin.String, 
        val detail: kotlin.String
        ) : AccountException() {
        override val message
            get() = "code=${ code }, detail=${ detail }"
    }
    /**
     * Unlike Denied, this variant keeps its reason as a plain string, with no AccountDenialReason
     * value attached.
     */
    class Refused(
        val code: kotlin.String, 
        val reason: kotlin.String, 
        val detail: kotlin.String
        ) : AccountException() {
        override val message
            get() = "code=${ code }, reason=${ reason }, detail=${ detail }"
    }
    class Consumed(
        val code: kotlin.String, 
        val detail: kotlin.String
        ) : AccountException() {
        override val message
            get() = "code=${ code }, detail=${ detail }"
    }
    class Locked(
        val code: kotlin.String, 
        val detail: kotlin.String
        ) : AccountException() {
        override val message
            get() = "code=${ code }, detail=${ detail }"
    }
    /**
     * When check is null, the string template prints it literally, so the message reads "code=...,
     * check=null, detail=...".
     */
    class BadSignature(
        val code: kotlin.String, 
        /**
         * Which check failed, if known.
         */val check: SignatureCheck?, 
        val detail: kotlin.String
        ) : AccountException() {
        override val message
            get() = "code=${ code }, check=${ check }, detail=${ detail }"
    }
    class Host(
        val code: kotlin.String, 
        val detail: kotlin.String
        ) : AccountException() {
        override val message
            get() = "code=${ code }, detail=${ detail }"
    }
    class Bound(
        val code: kotlin.String, 
        val detail: kotlin.String
        ) : AccountException() {
        override val message
            get() = "code=${ code }, detail=${ detail }"
    }
    class Internal(
        val code: kotlin.String, 
        val detail: kotlin.String
        ) : AccountException() {
        override val message
            get() = "code=${ code }, detail=${ detail }"
    }
    class Unavailable(
        val code: kotlin.String, 
        val detail: kotlin.String
        ) : AccountException() {
        override val message
            get() = "code=${ code }, detail=${ detail }"
    }
    /**
     * This variant carries the same reason, reasonRaw and detail fields as AccountDenial, plus the
     * code; a null reasonRaw shows as "reasonRaw=null" in the message.
     */
    class Denied(
        val code: kotlin.String, 
        val reason: AccountDenialReason, 
        val reasonRaw: kotlin.String?, 
        val detail: kotlin.String
        ) : AccountException() {
        override val message
            get() = "code=${ code }, reason=${ reason }, reasonRaw=${ reasonRaw }, detail=${ detail }"
    }
    
    /**
     * Lifts an error buffer returned across the FFI boundary into an [AccountException].
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<AccountException> {
        /**
         * The variant is chosen entirely by FfiConverterTypeAccountError, and this handler adds no
         * logic of its own beyond that call.
         */
        override fun lift(error_buf: RustBuffer.ByValue): AccountException = FfiConverterTypeAccountError.lift(error_buf)
    }
}
