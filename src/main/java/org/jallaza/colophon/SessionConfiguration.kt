/*
 * Holds the settings a session is opened with: who the member is, which namespaces it reads, what
 * access it asks for, where private files live, and which key, controller, store, relay and
 * migration providers it uses. The companion factory fills most of these for an app and picks the
 * private home directory under the given files directory.
 */
package org.jallaza.colophon

import com.jallaza.colophon.Access
import com.jallaza.colophon.ControllerProvider
import com.jallaza.colophon.KeyProvider
import com.jallaza.colophon.MemberKind
import java.io.File

/**
 * libraryNamespaces is bound at construction, so copy() with new namespaces keeps the old
 * libraryNamespaces unless it is passed too.
 */
data class SessionConfiguration(
    val memberLabel: String,
    val memberKind: MemberKind = MemberKind.APP,
    val namespaces: List<String>,
    val access: List<Access> = listOf(Access.READ, Access.WRITE),
    val libraryNamespaces: List<String> = namespaces,
    val privateHome: File,
    val keys: KeyProvider,
    val ownerController: ControllerProvider? = null,
    val recoveryKit: ControllerProvider? = null,
    val store: RecordStore? = null,
    val relay: RelayConfiguration? = null,
    val migrationMarker: File? = null,
    val migrationWriter: Boolean = false,
    val recoveryLabel: String = "Recovery kit",
) {
    companion object {
        /**
         * Places privateHome in a "colophon" child of filesDir, for example filesDir/colophon. It
         * leaves store at null, access at READ and WRITE, and libraryNamespaces equal to
         * namespaces.
         */
        fun app(
            filesDir: File,
            memberLabel: String,
            namespaces: List<String>,
            keys: KeyProvider,
            ownerController: ControllerProvider? = null,
            recoveryKit: ControllerProvider? = null,
            memberKind: MemberKind = MemberKind.APP,
            relay: RelayConfiguration? = null,
            migrationMarker: File? = null,
            migrationWriter: Boolean = false,
            recoveryLabel: String = "Recovery kit",
        ) = SessionConfiguration(
            memberLabel = memberLabel,
            memberKind = memberKind,
            namespaces = namespaces,
            privateHome = File(filesDir, "colophon"),
            keys = keys,
            ownerController = ownerController,
            recoveryKit = recoveryKit,
            relay = relay,
            migrationMarker = migrationMarker,
            migrationWriter = migrationWriter,
            recoveryLabel = recoveryLabel,
        )
    }
}
