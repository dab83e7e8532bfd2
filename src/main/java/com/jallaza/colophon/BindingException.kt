/*
 * Groups the error categories a binding call can raise under one sealed exception: three carry no
 * data, while InvalidData and KeyProvider keep a detail string that appears in their message. The
 * companion object turns an error buffer into one of these through FfiConverterTypeBindingError.
 */
package com.jallaza.colophon

/** Binding error categories. */
sealed class BindingException: kotlin.Exception() {
    
    class WrongSession(
        
    ) : BindingException() {
        override val message
            get() = ""
    }
    
    class StaleAction(
        
    ) : BindingException() {
        override val message
            get() = ""
    }
    
    class Poisoned(
        
    ) : BindingException() {
        override val message
            get() = ""
    }
    
    class InvalidData(
        val `detail`: kotlin.String
    ) : BindingException() {
        override val message
            get() = "detail=${ `detail` }"
    }
    
    class KeyProvider(
        val `detail`: kotlin.String
    ) : BindingException() {
        override val message
            get() = "detail=${ `detail` }"
    }
    
    
    /**
     * As the call-status error handler, it leaves all decoding of the buffer to the converter and
     * returns what the converter gives back.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<BindingException> {
        override fun lift(error_buf: RustBuffer.ByValue): BindingException = FfiConverterTypeBindingError.lift(error_buf)
    }

    
}
