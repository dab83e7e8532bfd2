package com.jallaza.colophon

/** One controller's part of a combined slot: a sealed controller, or a passkey with its PRF. */
sealed class CombinedSlotPart : Disposable {
    /** A controller sealed into the slot. */
    data class Sealed(val controller: ByteArray) : CombinedSlotPart() {
        companion object
    }

    /** A passkey controller, with its PRF action and the ceremony's result. */
    data class Prf(
        val controller: ByteArray,
        val action: PrfAction,
        val result: WebauthnResult,
    ) : CombinedSlotPart() {
        companion object
    }

    /** Destroys whichever values this part carries. */
    override fun destroy() = when (this) {
        is Sealed -> Disposable.destroy(controller)
        is Prf -> Disposable.destroy(controller, action, result)
    }

    companion object
}
