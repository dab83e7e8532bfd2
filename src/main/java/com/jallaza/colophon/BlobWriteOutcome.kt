package com.jallaza.colophon

/** Result of preparing a blob write: either a writer or a denial. */
sealed class BlobWriteOutcome : Disposable {
    data class Ready(val writer: NativeBlobWriter) : BlobWriteOutcome() {
        companion object
    }

    data class Failure(val denial: Denial) : BlobWriteOutcome() {
        companion object
    }

    /**
     * The when is exhaustive over the sealed subclasses, so adding a subclass breaks compilation
     * until it's handled.
     */
    override fun destroy() = when (this) {
        is Ready -> Disposable.destroy(writer)
        is Failure -> Disposable.destroy(denial)
    }

    companion object
}
