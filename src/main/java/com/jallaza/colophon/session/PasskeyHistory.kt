package com.jallaza.colophon.session

import com.jallaza.colophon.PasskeyControllerView

/**
 * An account's accepted passkey registrations: the signing passkey, its
 * controller record, the accepted controllers and copies of the files.
 */
class PasskeyHistory private constructor(
    files: Map<String, ByteArray>,
    /** The signing passkey. */
    val signer: OwnerPasskey,
    /** The signer's accepted controller record. */
    val signerController: PasskeyControllerView,
    /** All accepted passkey controllers. */
    val controllers: List<PasskeyControllerView>,
) {
    /**
     * Each array is copied at construction, so later changes to the caller's arrays never reach
     * the history.
     */
    private val held: Map<String, ByteArray> =
        files.mapValues { (_, bytes) -> bytes.copyOf() }

    /** The files keyed by path. A copy of the internal storage. */
    val files: Map<String, ByteArray>
        get() = held.mapValues { (_, bytes) -> bytes.copyOf() }

    companion object {
        /**
         * The only way to build a PasskeyHistory, since the constructor is private.
         */
        internal fun accepted(
            files: Map<String, ByteArray>,
            signer: OwnerPasskey,
            signerController: PasskeyControllerView,
            controllers: List<PasskeyControllerView>,
        ): PasskeyHistory = PasskeyHistory(files, signer, signerController, controllers)
    }
}
