package com.jallaza.colophon

/** Blob read outcome. */
sealed class BlobReadOutcome {
    
    /** Available bytes. */
    
    data class Available(val `bytes`: kotlin.ByteArray) : BlobReadOutcome() {
        /**
         * Generated equality compares bytes by array reference, not contents.
         */
        companion object
    }
    
    /** The stored bytes are invalid. */
    
    data class Invalid(val `detail`: kotlin.String) : BlobReadOutcome() {
        companion object
    }
    
    /** No blob exists. */
    
    object Missing : BlobReadOutcome()
    
    /** The blob could not be accessed. */
    
    data class Inaccessible(val `detail`: kotlin.String) : BlobReadOutcome() {
        companion object
    }
    
    /**
     * Because the class is sealed, a when over its four subclasses is exhaustive.
     */
    companion object
}
