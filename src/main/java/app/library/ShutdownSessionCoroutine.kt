/*
 * Shuts down the session in the shared holder and does nothing if the holder was never filled.
 */
package app.library

import com.jallaza.colophon.session.ColophonSession

import kotlin.jvm.internal.Ref

internal class ShutdownSessionCoroutine(
    private val sessionHolder: Ref.ObjectRef<ColophonSession>,
) {
    suspend fun run() {
        (sessionHolder.element ?: return).shutdown()
    }
}
