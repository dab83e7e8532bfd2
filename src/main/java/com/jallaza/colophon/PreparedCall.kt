package com.jallaza.colophon

/**
 * The outcome of preparing a tool call: the bytes of a read, a [HostAction] for a write, or a
 * [Denial].
 */
sealed class PreparedCall : Disposable {
    /** A read; [value] is its answer. */
    data class Read(val value: ByteArray) : PreparedCall() {
        companion object
    }

    /** A write, ready to sign and commit. */
    data class Write(val action: HostAction) : PreparedCall() {
        companion object
    }

    /** The call was denied; [denial] says why. */
    data class Failure(val denial: Denial) : PreparedCall() {
        companion object
    }

    /** Destroys whichever value this outcome carries. */
    override fun destroy() = when (this) {
        is Read -> Disposable.destroy(value)
        is Write -> Disposable.destroy(action)
        is Failure -> Disposable.destroy(denial)
    }

    companion object
}
